/*
 * Holds one forecast date with day, month and year kept as separate strings.
 */
package com.dm.apps.winddetails.rs.classes;

public class WindForecastDateData {
    public String forecast_date = "";
    public String forecast_day = "";
    public String forecast_month = "";
    public String forecast_year = "";
}
