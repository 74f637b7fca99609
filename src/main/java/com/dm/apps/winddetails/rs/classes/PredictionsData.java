/*
 * Holds one place suggestion: id, name, address, and its position both as a LatLng, null by
 * default, and as two doubles.
 */
package com.dm.apps.winddetails.rs.classes;

import com.google.android.gms.maps.model.LatLng;

public class PredictionsData {
    public int row_id = 0;
    public String place_id = "";
    public String place_name = "";
    public String place_address = "";
    public LatLng place_lat_lng = null;

    public double place_latitude = 0;
    public double place_longitude = 0;
}
