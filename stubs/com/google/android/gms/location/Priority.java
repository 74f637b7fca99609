/*
 * STAND-IN for Google Play services' location API (see README.md): the served client needs the Play services
 * app, which this machine lacks. Fixes come from android.location.LocationManager instead.
 */
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
