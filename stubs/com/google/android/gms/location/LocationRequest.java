/*
 * STAND-IN for Google Play services' location API (see README.md): how often fixes are wanted.
 */
package com.google.android.gms.location;

/**
 * Keeps only the update intervals; unlike Play services, which stores them, this stub ignores the
 * priority the Builder is given and the wait-for-accurate-location flag.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private long intervalMillis = 3600000;
    private long fastestIntervalMillis = 600000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        intervalMillis = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestIntervalMillis = millis;
        return this;
    }

    /** Every provider is asked for fixes, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getMinUpdateIntervalMillis() {
        return Math.min(fastestIntervalMillis, intervalMillis);
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(int priority, long intervalMillis) {
            request.intervalMillis = intervalMillis;
            request.fastestIntervalMillis = intervalMillis;
        }

        public Builder setWaitForAccurateLocation(boolean wait) {
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
