/*
 * Holds a location and its current conditions: temperatures, condition text, icon and code, wind,
 * pressure, precipitation, humidity, cloud, visibility, UV and gusts. Measurements come in paired
 * units (celsius and fahrenheit, mph and kph, mb and in, mm and in, km and miles), each stored as
 * its own string.
 */
package com.dm.apps.winddetails.rs.classes;

public class WeatherAPIData {

    public String location_name = "";
    public String location_region = "";
    public String location_country = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_tz_id = "";
    /**
     * Epoch values are text too, so arithmetic on them needs a parse, which fails on the empty
     * default.
     */
    public String location_time_epoch = "";
    public String location_time = "";

    public String current_last_updated_epoch = "";
    public String current_last_updated = "";
    public String temperature_celsius = "";
    public String temperature_fahrenheit = "";
    public String temperature_feels_like_celsius = "";
    public String temperature_feels_like_fahrenheit = "";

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

    public String visibility_km = "";
    public String visibility_miles = "";

    public String uvi_index = "";

    public String gust_mph = "";
    public String gust_kph = "";

}
