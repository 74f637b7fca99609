/*
 * Wraps device location services for an activity: checkPlayServices confirms Google Play services
 * are usable, getLocation reads a cached fix from the platform LocationManager, getAddress
 * reverse-geocodes coordinates, and buildGoogleApiClient starts fused location updates. The field
 * mLastLocation is shared: getLocation overwrites it when a provider is enabled and the update
 * callback overwrites it with each new fix, so getLocation with both providers off returns
 * whatever was last stored, or null.
 */
package com.dm.apps.winddetails.rs.classes;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.dm.apps.winddetails.rs.EUGeneralClass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    private Context mContext;
    private Location mLastLocation;
    private static final int PLAY_SERVICES_REQUEST = 1000;
    private static final int REQUEST_CHECK_SETTINGS = 2000;

    /**
     * Static, so it is shared by all instances and replaced on every getLocation call.
     */
    public static LocationManager mLocationManager;
    private Activity current_activity;

    /**
     * Both intervals are milliseconds, so updates are requested every 5 seconds and not delivered
     * faster than that.
     */
    private long UPDATE_INTERVAL = 5000;  /* 5 secs */
    private long FASTEST_INTERVAL = 5000; /* 5 secs */

    FusedLocationProviderClient mFusedLocationClient = null;
    LocationCallback mLocationCallback = null;
    LocationRequest mLocationRequest = null;

    /**
     * The context is cast to Activity, so it must be one or construction throws
     * ClassCastException; the error dialog in checkPlayServices needs that activity.
     */
    public LocationHelper(Context context) {
        this.mContext = context;
        current_activity = (Activity) this.mContext;
    }

    /**
     * Returns true only when the check reports SUCCESS; a fixable error shows the platform error
     * dialog tagged with PLAY_SERVICES_REQUEST, any other shows an error toast, and both return
     * false.
     */
    public boolean checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
        if (errorCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(errorCode)) {
                googleApiAvailability.getErrorDialog(current_activity, errorCode, PLAY_SERVICES_REQUEST).show();
            } else {
                showToast("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns a cached last known fix without requesting a new one; with neither provider enabled,
     * mLastLocation is returned unchanged.
     */
    public Location getLocation() {

        try {
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {

                if (isNetworkEnabled) {
                    if (mLocationManager != null) {
                        mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }

                if (isGPSEnabled) {
                    // GPS is read only when the network provider is off or gave no cached fix;
                    // e.g. network on with nothing cached and GPS on returns the GPS fix, while a
                    // cached network fix skips GPS.
                    if (!isNetworkEnabled || mLastLocation == null) {
                        if (mLocationManager != null) {
                            mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }

            }

            return mLastLocation;

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks for at most one match and returns it; a null or empty list, or an IOException, gives
     * null, while other exceptions are not caught here.
     */
    public Address getAddress(double latitude, double longitude) {

        List<Address> addresses;
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The request is built before the permission check, so mLocationRequest is set even when the
     * method returns early and mFusedLocationClient stays null.
     */
    public void buildGoogleApiClient() {

        mLocationRequest = LocationRequest.create()
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without a location permission no updates are requested and nothing is reported.
        if ((ActivityCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(mContext, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Keeps the newest fix of the delivered result.
                mLastLocation = locationResult.getLastLocation();
            }
        };

        // Callbacks run on the main looper, so mLastLocation is written on the UI thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest,mLocationCallback,Looper.getMainLooper());

    }

    private void showToast(String toast_msg) {
        EUGeneralClass.ShowErrorToast(mContext, toast_msg);
    }

}
