/*
 * Provides the host-side helpers the Robolectric tests share. These start a local HTTP server
 * process, wait on the main looper, grant location and feed locations, shadow the geocoder and
 * Play services, and read toasts, list rows and texts. State is static and lasts as long as the
 * test JVM: the server process and the geocoder answer list are set here and read by later calls.
 * Tests call startServer before building activities that reach the network. They then use waitFor
 * or settle, so replies from background threads are delivered on the main looper before they
 * assert.
 */
package com.dm.apps.winddetails.rs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** What the host does for the app under Robolectric: the stand-in server, permission, fix, geocoder, Play services. */
public final class TestSupport {
    /**
     * Port the server is launched on and probed at, on 127.0.0.1.
     */
    static final int PORT = 8089;
    /**
     * The launched process, kept so the shutdown hook can stop it; it stays null when a server was
     * already answering.
     */
    private static Process server;

    private TestSupport() {
    }

    /** Starts stubs/WeatherApiServer.java once for the whole test run, unless one already answers. */
    public static synchronized void startServer() throws Exception {
        // Synchronized so that two callers cannot launch two servers; an answer from any server
        // already listening, even one not started here, is enough to skip the launch.
        if (serverAnswers()) return;
        // Uses the same Java installation as the tests to run the single source file directly,
        // with the port as its argument, from the working directory, and shares its output with
        // the test output.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/WeatherApiServer.java", String.valueOf(PORT))
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        // The hook stops the server when the test JVM exits, not after each test, so one process
        // serves the whole run.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        // Polls every 200 ms for up to 60 s, and fails early if the process has died.
        long end = System.currentTimeMillis() + 60000;
        while (!serverAnswers()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) throw new IllegalStateException("stand-in server did not start");
            Thread.sleep(200);
        }
    }

    private static boolean serverAnswers() {
        try {
            // Any HTTP status, including an error status, counts as answering, while a refused or
            // timed-out connection throws and gives false. Only the connect step has a 500 ms
            // limit.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/v1/current.json").openConnection();
            c.setConnectTimeout(500);
            return c.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs everything queued on the main looper before testing the condition, so
        // results posted back from background threads are applied first. The 20 ms sleep gives
        // those threads time to work, and after 20 s the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Lets requests already sent come back, without waiting for anything in particular. */
    public static void settle(long millis) throws InterruptedException {
        // Same loop as waitFor, but it runs for a fixed time with no condition and never fails.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Grants fine and coarse location and enables only the GPS provider; the network provider
     * stays as it was.
     */
    public static void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The device's geocoder: every Geocoder answers with the address set by geocodeAs. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared answer for every call; geocodeAs replaces the list, and tests may clear it or
         * change its addresses.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets code that checks isPresent go on to call it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the position and returns a new list of the first maxResults addresses, so
            // callers cannot change the shared answer. With an empty answer the list is empty;
            // with maxResults 1 and one stored address it holds that one.
            return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // Name lookups ignore the name and give the same answer.
            return getFromLocation(0, 0, maxResults);
        }
    }

    /** The device has Google Play services (the fused location client is the stand-in in stubs/). */
    @Implements(GoogleApiAvailability.class)
    public static class DevicePlayServices {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Reports Play services as available for any context.
            return ConnectionResult.SUCCESS;
        }
    }

    /** The geocoder's answer for any place or name: the given city. */
    public static void geocodeAs(String city, String state, String country) {
        // Builds one address with a locality, admin area and country, two address lines (city with
        // state, then country) and a fixed postal code; no coordinates are set.
        Address address = new Address(Locale.US);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setCountryName(country);
        address.setPostalCode("000000");
        address.setAddressLine(0, city + ", " + state);
        address.setAddressLine(1, country);
        // Replacing the list drops any earlier answer.
        DeviceGeocoder.answer = new ArrayList<>();
        DeviceGeocoder.answer.add(address);
    }

    /**
     * Hands the location manager shadow a GPS location with 5 m accuracy, stamped with the current
     * time.
     */
    public static void giveFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out on a tall screen and gives the row at that position. */
    public static View row(RecyclerView list, int position) {
        // Measuring exactly at 1080 by 6000 and then laying out makes the layout manager bind the
        // rows that fit. A position below that height is not laid out, and findViewByPosition
        // returns null for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View root, int id) {
        // Assumes the id exists under root and is a TextView; otherwise it throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every visible text under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Any view that is INVISIBLE or GONE is skipped together with its whole subtree, and an
        // empty TextView adds nothing. Children are walked depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
