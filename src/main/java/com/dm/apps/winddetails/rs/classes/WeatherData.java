/*
 * Holds one weather reading with descriptions, icon name, temperatures in both scales, pressure,
 * humidity, wind, sunrise and sunset, as text defaulting to empty.
 */
package com.dm.apps.winddetails.rs.classes;

import android.graphics.Bitmap;

public class WeatherData {

    public String forecast_date_time = "";
    public String weather_visibility = "";
    public String weather_main_desc = "";
    public String weather_sub_desc = "";
    public String weather_icon_name = "";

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

    public String windSpeed = "";
    public String windDegree = "";
    public String windDirection = "";

    public String sunRise = "";
    public String sunSet = "";

    /**
     * Stays null until a bitmap is assigned; weather_icon_name only holds a name, so users must
     * check this before drawing.
     */
    public Bitmap weather_image = null;
}
