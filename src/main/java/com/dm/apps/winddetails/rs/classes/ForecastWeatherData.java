/*
 * Holds one forecast entry's time, conditions, temperatures, pressure, humidity, wind and an
 * optional image, with values kept as text defaulting to empty.
 */
package com.dm.apps.winddetails.rs.classes;

import android.graphics.Bitmap;

public class ForecastWeatherData {

    /**
     * Static, so one value is shared by every instance and read through the class, not stored per
     * entry.
     */
    public static int row_id = 0;
    public String date_time = "";
    public String forecast_date = "";
    public String forecast_time = "";
    public String forecast_date_time = "";
    public String forecast_visibility = "";

    public String weatherMainDescription = "";
    public String weatherSubDescription = "";
    public String weatherIcon = "";

    public String temperature_celsius = "";
    public String temperature_fahrenheit = "";
    public String temperature_feels_like_celsius = "";
    public String temperature_feels_like_fahrenheit = "";
    public String temperature_min_celsius = "";
    public String temperature_min_fahrenheit = "";
    public String temperature_max_celsius = "";
    public String temperature_max_fahrenheit = "";

    public String pressure = "";
    public String humidity = "";

    public String windDegree = "";
    public String windSpeed = "";
    public String windDirection = "";

    /**
     * Stays null until a bitmap is assigned, unlike the text fields, so readers must check it.
     */
    public Bitmap weather_image = null;

    public ForecastWeatherData() {
        // the shared row counter is reset with every new instance
        row_id = 0;
    }
}
