/*
 * Holds a location and its sun and moon times for one lookup; every value, including epoch and
 * coordinates, is a string that starts empty rather than null.
 */
package com.dm.apps.winddetails.rs.classes;

public class AstronomyData {
    public String location_name = "";
    public String location_region = "";
    public String location_country = "";
    public String location_latitude = "";
    public String location_longitude = "";
    public String location_tz_id = "";
    public String location_time_epoch = "";
    public String location_time = "";

    public String astro_sunrise = "";
    public String astro_sunset = "";
    public String astro_moonrise = "";
    public String astro_moonset = "";
    public String astro_moon_phase = "";
    public String astro_moon_illumination = "";
    public String is_moon_up = "";
    public String is_sun_up = "";
}
