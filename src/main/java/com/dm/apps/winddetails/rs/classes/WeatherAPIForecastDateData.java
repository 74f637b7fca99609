/*
 * Holds one forecast date with its day, month and year as separate strings.
 */
package com.dm.apps.winddetails.rs.classes;

public class WeatherAPIForecastDateData {

    public String forecast_date = "";
    public String forecast_day = "";
    public String forecast_month = "";
    public String forecast_year = "";

}
