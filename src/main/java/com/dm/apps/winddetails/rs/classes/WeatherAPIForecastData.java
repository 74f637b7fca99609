/*
 * Holds the same location and current-condition fields as WeatherAPIData plus a list of per-day
 * forecasts, each of which carries its own list of hourly entries, giving a location, then days,
 * then hours.
 */
package com.dm.apps.winddetails.rs.classes;

import java.util.ArrayList;

public class WeatherAPIForecastData {

    public String location_name = "";
    public String location_region = "";
    public String location_country = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_tz_id = "";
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

    /**
     * Has no initializer, so it is null until SetForecastDaysData runs; callers of
     * GetForecastDaysData must handle null.
     */
    public ArrayList<WeatherAPIForecastDayData> array_day_data;

    /**
     * Returns the stored list itself, so changes made through the result alter this object's data.
     */
    public ArrayList<WeatherAPIForecastDayData> GetForecastDaysData() {
        return array_day_data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show here.
     */
    public void SetForecastDaysData(ArrayList<WeatherAPIForecastDayData> array_vals) {
        array_day_data = array_vals;
    }

}
