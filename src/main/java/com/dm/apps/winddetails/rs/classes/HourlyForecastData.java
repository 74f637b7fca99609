/*
 * Holds one hour of forecast for a place together with that day's summary values (highs, lows,
 * averages, day condition, day rain and snow chances, day UV) and its sun and moon times; most
 * measurements come in paired units, each stored as its own string.
 */
package com.dm.apps.winddetails.rs.classes;

import android.graphics.Bitmap;

public class HourlyForecastData {
    /**
     * Integer position of this entry, defaulting to 0; nothing in this class assigns it.
     */
    public int row_id = 0;

    public String date_time = "";
    public String date = "";
    public String time = "";

    public String city_name = "";
    public String state_name = "";
    public String country_name = "";
    public String latitude = "";
    public String longitude = "";

    /**
     * Numbers are held as text defaulting to empty, so a caller that parses one must handle the
     * empty default, which Double.parseDouble rejects with NumberFormatException.
     */
    public String temp_celsius = "";
    public String temp_fahrenheit = "";

    public String max_temp_celsius = "";
    public String max_temp_fahrenheit = "";

    public String min_temp_celsius = "";
    public String min_temp_fahrenheit = "";

    public String avg_temp_celsius = "";
    public String avg_temp_fahrenheit = "";

    public String temp_feels_like_celsius = "";
    public String temp_feels_like_fahrenheit = "";

    /**
     * The day_ fields describe the whole day, while the hour_condition_ fields below describe this
     * hour.
     */
    public String day_condition_text = "";
    public String day_condition_icon = "";
    public String day_condition_code = "";

    public String hour_condition_text = "";
    public String hour_condition_icon = "";
    public String hour_condition_code = "";

    public String sunrise = "";
    public String sunset = "";

    public String moonrise = "";
    public String moonset = "";

    public String moon_phase = "";
    public String moon_illumination = "";

    public String is_moon_up = "";
    public String is_sun_up = "";

    public String wind_mph = "";
    public String wind_kph = "";

    public String wind_degree = "";
    public String wind_direction = "";

    public String max_wind_mph = "";
    public String max_wind_kph = "";

    public String gust_mph = "";
    public String gust_kph = "";

    public String wind_chill_celsius = "";
    public String wind_chill_fahrenheit = "";

    public String pressure_mb = "";
    public String pressure_in = "";

    public String precipitation_mm = "";
    public String precipitation_in = "";

    public String total_precipitation_mm = "";
    public String total_precipitation_in = "";

    public String humidity = "";
    public String avg_humidity = "";

    public String visibility_km = "";
    public String visibility_miles = "";

    public String avg_visibility_km = "";
    public String avg_visibility_miles = "";

    public String heat_index_celsius = "";
    public String heat_index_fahrenheit = "";

    public String dew_point_celsius = "";
    public String dew_point_fahrenheit = "";

    public String day_will_it_rain = "";
    public String day_chance_of_rain = "";
    public String will_it_rain = "";
    public String chance_of_rain = "";
    public String will_it_snow = "";
    public String chance_of_snow = "";
    public String day_will_it_snow = "";
    public String day_chance_of_snow = "";

    public String day_uv_index = "";
    public String uv_index = "";

    public String cloud_percentage = "";
    public String is_day = "";

    /**
     * Remains null until an icon bitmap is set, so readers must check it before use.
     */
    public Bitmap bmp_weather_icon = null;
}
