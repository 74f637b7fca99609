/*
 * Sets up process-wide configuration at startup and offers a geocoding helper. onCreate runs
 * before any activity: it copies service URLs and the app id from manifest meta-data into
 * AppConstants, then constructs and immediately closes SQLiteCitiesCopyDB. getLatLongPlace
 * resolves an address text to coordinates through the platform Geocoder.
 */
package com.dm.apps.winddetails.rs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;

import com.dm.apps.winddetails.rs.databases.SQLiteCitiesCopyDB;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class AppHelper extends Application {
    /**
     * Default that onCreate replaces when the manifest supplies place_api_key_url.
     */
    public static String get_place_api_key_url = "http://placeapi.example/2020/PlaceAPIConsole/get_place_api_key_king_hindi_weather.php";
    public static String query_autocomplete_base_url = "https://maps.googleapis.com/maps/api/place/queryautocomplete/json?";

    public static String label_cancel = "Cancel";

    /**
     * Applies the service settings from the manifest's meta-data and copies the bundled cities database
     * before any screen opens.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A missing package info throws NameNotFoundException here, which also skips the
            // database step below. Each getString passes the current value as its default, so an
            // absent key leaves that value unchanged.
            Bundle settings = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (settings != null) {
                AppConstants.weather_api_url = settings.getString("weather_api_url", AppConstants.weather_api_url);
                AppConstants.forecast_weather_api_url = settings.getString("forecast_weather_api_url", AppConstants.forecast_weather_api_url);
                AppConstants.weather_api_app_id = settings.getString("weather_api_app_id", AppConstants.weather_api_app_id);
                get_place_api_key_url = settings.getString("place_api_key_url", get_place_api_key_url);
            }
            new SQLiteCitiesCopyDB(this).close();
        } catch (PackageManager.NameNotFoundException | IOException e) {
            Log.e("AppHelper", e.toString());
        }
    }

    /**
     * Asks for at most 5 matches, and the loop keeps overwriting lat_lng, so the last address that
     * has both coordinates wins. Returns null when no geocoder is present, when no match has
     * coordinates, or when the lookup throws IOException.
     */
    public static LatLng getLatLongPlace(Context p_context, String p_address) {
        LatLng lat_lng = null;
        if (Geocoder.isPresent()) {
            try {
                Geocoder coder = new Geocoder(p_context);
                List<Address> addresses = coder.getFromLocationName(p_address, 5);
                for (Address location : addresses) {
                    if (location.hasLatitude() && location.hasLongitude()) {
                        lat_lng = new LatLng(location.getLatitude(), location
                                .getLongitude());

                    }
                }
            } catch (IOException ex) {

                ex.printStackTrace();
                Log.e("Error", ex.toString());
            }
        }
        return lat_lng;
    }
}
