/*
 * Drives UVIDetailsActivity under Robolectric and checks what it shows and what it writes to its
 * SQLite store once weather has arrived. Building a new activity does not reset static fields, and
 * the activity's behaviour depends on the AppConstants statics, so setUp resets them before each
 * test. Most tests go through startWithFix: it sets the geocoder's reply, builds the activity,
 * gives the location fix, then polls waitForWeather until the reply is on screen. Tests that
 * change JVM-wide or static settings (default locale, API key, URL) put the old values back in
 * finally blocks, so later tests still see the originals.
 */
package com.dm.apps.winddetails.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.WindForecastDateData;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;
import com.google.android.libraries.places.api.Places;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/** Current weather, forecast rows, favourites and the Places key, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.DeviceGeocoder.class, TestSupport.DevicePlayServices.class}, instrumentedPackages = "com.google.android.gms.common")
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The lists start empty so that waitForWeather's forecast-size check can pass only on data
        // fetched by the current test, not on data left by an earlier one.
        AppConstants.array_weather_api_data = new java.util.ArrayList<>();
        AppConstants.array_forecast_api_data = new java.util.ArrayList<>();
        // Favourite mode is off by default; the favourite test turns it on explicitly, and the
        // back test checks that onBackPressed clears it.
        AppConstants.is_from_favourite = false;
        AppConstants.selected_favourite_data = null;
        // approximateLocationAloneIsEnough revokes the fine permission after this runs.
        TestSupport.grantLocation();
    }

    // The geocoder's reply is set before setup() and the fix is given after it. The coordinates
    // decide what the server returns, while city is what the geocoder reports and what txt_city is
    // expected to show.
    private UVIDetailsActivity startWithFix(String city, double latitude, double longitude) throws Exception {
        TestSupport.geocodeAs(city, "Region", "Country");
        UVIDetailsActivity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        TestSupport.giveFix(latitude, longitude);
        waitForWeather(activity);
        return activity;
    }

    // All three conditions must hold at once: the temperature text ends in °C, at least one
    // forecast entry exists, and the latest dialog is closed. The dialog check keeps callers from
    // asserting while loading is still on screen.
    private static void waitForWeather(UVIDetailsActivity activity) throws InterruptedException {
        TestSupport.waitFor(() -> activity.txt_temp.getText().toString().endsWith("°C")
                && AppConstants.array_forecast_api_data.size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceFixShowsCurrentWeatherAndStoresForecast() throws Exception {
        UVIDetailsActivity activity = startWithFix("Pune", 18.52, 73.85);

        // Every dialog shown during startup, including the loading one, must be closed by now.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Pune", activity.txt_city.getText().toString());
        // Allows an optional minus sign and decimal part with a space before the unit, for example
        // "-3.5 °C" or "28 °C".
        assertTrue(activity.txt_temp.getText().toString().matches("-?\\d+(\\.\\d+)? °C"));
        assertTrue(activity.txt_temp_condition.getText().length() > 0);
        assertNotNull(((ImageView) activity.findViewById(R.id.uvi_img_temp_logo)).getDrawable());
        float uv = Float.parseFloat(activity.txt_uvi_value.getText().toString());
        // The expected label comes from GetUVIndexCondition applied to the number on screen, so
        // the test follows whatever bands that method uses.
        String band = AppConstants.GetUVIndexCondition(uv);
        assertEquals(band, activity.txt_uvi_condition.getText().toString());
        // The badge background is looked up in ScreensTest.UV_BADGES only when the band is
        // non-empty.
        if (!band.isEmpty()) {
            int badge = shadowOf(activity.rel_uvi_condition.getBackground()).getCreatedFromResId();
            assertEquals(ScreensTest.UV_BADGES.get(band).intValue(), badge);
        }

        // Opens a separate reader on the database the activity filled during the fetch.
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(activity).openToRead();
        List<WindForecastDateData> dates = store.GetForecastDatesList();
        // One stored date per configured forecast day, each holding 24 hourly rows, the same count
        // the server's forecast reply gives per day.
        assertEquals(Integer.parseInt(AppConstants.forecast_days), dates.size());
        for (WindForecastDateData date : dates) assertEquals(24, store.GetSingleForecastData(date.forecast_date).size());
    }

    @Test
    public void approximateLocationAloneIsEnough() throws Exception {
        // Fine location is denied on top of setUp's grant, so the city must still be reached with
        // coarse permission alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("Lima", startWithFix("Lima", -12.0464, -77.0428).txt_city.getText().toString());
    }

    @Test
    public void favouriteOpensItsPlaceAndMissingFavouriteIsReported() throws Exception {
        FavouritesData favourite = new FavouritesData();
        favourite.city_name = "London";
        favourite.latitude = "51.5074";
        favourite.longitude = "-0.1278";
        // Both statics are set before the build because the activity reads them during setup.
        // There is no giveFix call here, so the weather must come from the favourite's
        // coordinates.
        AppConstants.selected_favourite_data = favourite;
        AppConstants.is_from_favourite = true;
        TestSupport.geocodeAs("London", "England", "United Kingdom");
        UVIDetailsActivity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        waitForWeather(activity);
        assertEquals("London", activity.txt_city.getText().toString());
        // location_name comes from the server's reply, not from the geocoder.
        assertEquals("London", AppConstants.array_weather_api_data.get(0).location_name);

        // Favourite mode is on with no data. The toast is asserted straight after setup() without
        // any waiting, so it must already be shown by then.
        AppConstants.selected_favourite_data = null;
        AppConstants.is_from_favourite = true;
        Robolectric.buildActivity(UVIDetailsActivity.class).setup();
        assertEquals("Something issue in favourite city data!", TestSupport.lastToast());
    }

    @Test
    public void favouriteMenuTogglesWithConfirmation() throws Exception {
        UVIDetailsActivity activity = startWithFix("Pune", 18.52, 73.85);
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(activity).openToRead();

        // The first click adds the favourite at once. The second click opens a confirmation
        // dialog, and the favourite is removed only after Yes.
        shadowOf(activity).clickMenuItem(R.id.uvi_menu_favourite);
        assertTrue(store.CheckFavouriteExist("Pune"));
        assertEquals("City set as favourite successfully!", TestSupport.lastToast());
        assertEquals(R.drawable.ic_action_favourite, shadowOf(activity.menu_favourite.getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.uvi_menu_favourite);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(store.CheckFavouriteExist("Pune"));
        assertEquals("City set as Unfavourite!", TestSupport.lastToast());
        assertEquals(R.drawable.ic_action_unfavourite, shadowOf(activity.menu_favourite.getIcon()).getCreatedFromResId());
    }

    @Test
    public void refreshFetchesTheCurrentCityAgain() throws Exception {
        UVIDetailsActivity activity = startWithFix("Pune", 18.52, 73.85);
        // Clears both signals that waitForWeather checks, so the wait cannot pass on the results
        // of the first fetch.
        activity.txt_temp.setText("");
        AppConstants.array_forecast_api_data.clear();

        Locale locale = Locale.getDefault();
        // The German default locale formats decimals with a comma, so the refresh runs with
        // formatting that differs from the server's dot-separated numbers. The default locale is
        // JVM-wide, hence the restore in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf(activity).clickMenuItem(R.id.uvi_menu_refresh);
            // The loading dialog is checked straight after the click, before any reply has
            // arrived.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitForWeather(activity);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Pune", AppConstants.array_weather_api_data.get(0).location_name);
    }

    @Test
    public void forecastPanelOpensTheStoredUvForecast() throws Exception {
        UVIDetailsActivity activity = startWithFix("Pune", 18.52, 73.85);
        // The click starts ForecastActivity through an intent; the test then builds that activity
        // from the same intent.
        activity.findViewById(R.id.uvi_rel_forecast).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForecastActivity.class.getName(), started.getComponent().getClassName());
        // The click sets the static forecast_name to the UV forecast, which ForecastActivity reads
        // to choose what to list.
        assertEquals(AppConstants.uvi_forecast_name, AppConstants.forecast_name);
        ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class, started).setup().get();
        assertEquals("Pune", forecast.txt_city.getText().toString());
        // 24 rows, one per hour; row 0 is midnight and row 12 is noon, shown in 12-hour format.
        assertEquals(24, forecast.rv_forecast.getAdapter().getItemCount());
        assertEquals("12:00 AM", TestSupport.text(TestSupport.row(forecast.rv_forecast, 0), R.id.row_uvi_forecast_txt_time));
        assertEquals("12:00 PM", TestSupport.text(TestSupport.row(forecast.rv_forecast, 12), R.id.row_uvi_forecast_txt_time));
    }

    @Test
    public void backLeavesThroughTheInterstitialStandIn() throws Exception {
        // No fix is given, so this test does not wait for weather. The flag is set after setup(),
        // so only onBackPressed can have cleared it.
        UVIDetailsActivity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        AppConstants.is_from_favourite = true;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(AppConstants.is_from_favourite);
    }

    @Test
    public void placesKeyComesFromTheKeyServer() throws Exception {
        // Both the cached key and Places are reset, so the key asserted afterwards must be one
        // fetched during this activity's setup.
        GetAPIKeyClass.place_api_key = null;
        Places.initialize(RuntimeEnvironment.getApplication(), null);
        Robolectric.buildActivity(UVIDetailsActivity.class).setup();
        TestSupport.waitFor(Places::isInitialized);
        // Equals the default PLACES_KEY in WeatherApiServer.
        assertEquals("local-places-key", GetAPIKeyClass.place_api_key);
    }

    @Test
    public void wrongKeyAndUnreadableReplyCloseTheLoadingDialog() throws Exception {
        // The originals are saved because both fields are static, and the finally block puts them
        // back for later tests.
        String key = AppConstants.weather_api_app_id, url = AppConstants.weather_api_url;
        // A second server on a free port (port 0) answers every path with HTML and status 200, so
        // the app gets a success status with a body that is not JSON.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] body = "<html>down for maintenance</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        try {
            TestSupport.geocodeAs("Pune", "Maharashtra", "India");
            UVIDetailsActivity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
            // The key is changed after setup() but before the fix, so the request triggered by the
            // fix carries a key the server does not accept.
            AppConstants.weather_api_app_id = "wrong-key";
            TestSupport.giveFix(18.52, 73.85);
            TestSupport.waitFor(() -> "City Name Not Correct!".equals(TestSupport.lastToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            AppConstants.weather_api_app_id = key;
            // Only the URL is redirected; the path does not matter, since the HTML server answers
            // every path the same way.
            AppConstants.weather_api_url = "http://127.0.0.1:" + html.getAddress().getPort() + "/v1/current.json";
            shadowOf(activity).clickMenuItem(R.id.uvi_menu_refresh);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Passes only if the loading dialog closes even though the reply cannot be parsed.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            AppConstants.weather_api_app_id = key;
            AppConstants.weather_api_url = url;
            html.stop(0);
        }
    }
}
