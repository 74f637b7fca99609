/*
 * STAND-IN for Google Play services' location API (see README.md): receives the fixes that
 * FusedLocationProviderClient takes from android.location.LocationManager.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
