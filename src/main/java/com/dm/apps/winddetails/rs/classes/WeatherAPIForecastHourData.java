/*
 * Holds one hourly forecast entry: time, temperatures, condition, wind, pressure, precipitation,
 * humidity, cloud, feels-like, wind chill, heat index, dew point, rain and snow chances,
 * visibility, gusts and UV.
 */
package com.dm.apps.winddetails.rs.classes;

public class WeatherAPIForecastHourData {

    /**
     * The epoch and the time text are separate fields, and nothing in this class keeps them
     * consistent.
     */
    public String time_epoch = "";
    public String time = "";

    public String temperature_celsius = "";
    public String temperature_fahrenheit = "";

    public String is_day = "";

    public String condition_text = "";
    public String condition_icon = "";
    public String condition_code = "";

    public String wind_mph = "";
    public String wind_kph = "";

    public String wind_degree = "";
    public String wind_direction = "";

    public String pressure_mb = "";
    public String pressure_in = "";

    public String precipitation_mm = "";
    public String precipitation_in = "";

    public String humidity = "";
    public String cloud = "";

    public String temperature_feels_like_celsius = "";
    public String temperature_feels_like_fahrenheit = "";

    public String wind_chill_celsius = "";
    public String wind_chill_fahrenheit = "";

    public String heat_index_celsius = "";
    public String heat_index_fahrenheit = "";

    public String dew_point_celsius = "";
    public String dew_point_fahrenheit = "";

    /**
     * The will-it and chance fields are text too, so any numeric or yes/no test needs parsing and
     * must handle the empty default.
     */
    public String will_it_rain = "";
    public String chance_of_rain = "";
    public String will_it_snow = "";
    public String chance_of_snow = "";

    public String visibility_km = "";
    public String visibility_miles = "";

    public String gust_mph = "";
    public String gust_kph = "";

    public String uvi_index = "";

}
