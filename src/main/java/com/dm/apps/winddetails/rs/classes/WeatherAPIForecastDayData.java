/*
 * Holds one forecast day: highs, lows and averages, wind, precipitation, snow, visibility,
 * humidity, rain and snow chances, condition, UV and sun and moon times, plus that day's hourly
 * entries.
 */
package com.dm.apps.winddetails.rs.classes;

import java.util.ArrayList;

public class WeatherAPIForecastDayData {

    public String date = "";
    public String date_epoch = "";
    public String max_temp_c = "";
    public String max_temp_f = "";
    public String min_temp_c = "";
    public String min_temp_f = "";
    public String avg_temp_c = "";
    public String avg_temp_f = "";

    public String max_wind_mph = "";
    public String max_wind_kph = "";

    public String total_precipitation_mm = "";
    public String total_precipitation_in = "";

    /**
     * Snow total comes only in centimetres, unlike the paired-unit fields around it.
     */
    public String total_snow_cm = "";

    public String avg_visibility_km = "";
    public String avg_visibility_miles = "";

    public String avg_humidity = "";

    public String daily_will_it_rain = "";
    public String daily_chance_of_rain = "";
    public String daily_will_it_snow = "";
    public String daily_chance_of_snow = "";

    public String condition_text = "";
    public String condition_icon = "";
    public String condition_code = "";

    public String uvi_index = "";

    public String astro_sunrise = "";
    public String astro_sunset = "";
    public String astro_moonrise = "";
    public String astro_moonset = "";
    public String astro_moon_phase = "";
    public String astro_moon_illumination = "";
    public String is_moon_up = "";
    public String is_sun_up = "";

    /**
     * Null until SetForecastHoursData is called; GetForecastHoursData returns this same list and
     * the setter stores the caller's list, not a copy, so both sides share one list.
     */
    public ArrayList<WeatherAPIForecastHourData> array_hour_data;

    public ArrayList<WeatherAPIForecastHourData> GetForecastHoursData() {
        return array_hour_data;
    }

    public void SetForecastHoursData(ArrayList<WeatherAPIForecastHourData> array_vals) {
        array_hour_data = array_vals;
    }

}
