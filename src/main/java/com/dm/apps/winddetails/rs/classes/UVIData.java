/*
 * Holds a location and its ultraviolet index value with a condition label, all as text defaulting
 * to empty, plus an integer row id.
 */
package com.dm.apps.winddetails.rs.classes;

public class UVIData {

    public int row_id = 0;
    public String location_name = "";
    public String location_region = "";
    public String location_country = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_tz_id = "";
    public String location_time_epoch = "";
    public String location_time = "";

    public String uvi_value = "";
    public String uvi_condition = "";

}
