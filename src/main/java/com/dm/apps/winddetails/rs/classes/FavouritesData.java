/*
 * Holds one saved place: an integer row id, its name parts, a display address and coordinates kept
 * as text.
 */
package com.dm.apps.winddetails.rs.classes;

public class FavouritesData {
    public int row_id = 0;
    public String city_name = "";
    public String state_name = "";
    public String country_name = "";
    public String display_address = "";
    public String latitude = "";
    public String longitude = "";
}
