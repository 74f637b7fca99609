/*
 * Checks the rules the screens rely on without building the app's own screens. Most of these rules
 * are static AppConstants methods, and the rest are store behaviour, place lookup and the two
 * custom views. Boundary values sit in parallel arrays, so each band edge is tried just below and
 * at its start, with the input value as the assertion message. Geocoding goes through
 * TestSupport.DeviceGeocoder, whose static answer list these tests replace or clear. Locations are
 * fed in through the Robolectric location manager shadow.
 */
package com.dm.apps.winddetails.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;

import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;
import com.dm.apps.winddetails.rs.classes.LocationHelper;
import com.dm.apps.winddetails.rs.classes.WindForecastDateData;
import com.dm.apps.winddetails.rs.customviews.CompassView;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the screens rest on: AppConstants' conversions, the stores' rules and the helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.DeviceGeocoder.class)
public class RulesTest {

    @Test
    public void beaufortNumberAndLabelShareTheirBands() {
        // Each speed is paired by index with its Beaufort number and label. Values below 1, even
        // negative ones, give 0 and Calm, and a band starts at its lower edge, so 4 gives 2 and 13
        // gives 4. Anything from 73 up gives 12.
        float[] speeds = {-2, 1, 1.5f, 3.99f, 4, 12.99f, 13, 19, 24.99f, 25, 32, 39, 47, 55, 63.99f, 64, 72.99f, 73, 120};
        String[] numbers = {"0", "0", "1", "1", "2", "3", "4", "5", "5", "6", "7", "8", "9", "10", "10", "11", "11", "12", "12"};
        String[] labels = {"Calm", "Calm", "Light Air", "Light Air", "Light Breeze", "Gentle Breeze", "Moderate Breeze", "Fresh Breeze",
                "Fresh Breeze", "Strong Breeze", "High Wind, Moderate Gale, Near Gale", "Gale, Fresh Gale", "Strong/Severe Gale",
                "Storm Whole Gale", "Storm Whole Gale", "Violent Storm", "Violent Storm", "Hurricane-force", "Hurricane-force"};
        for (int i = 0; i < speeds.length; i++) {
            // ConvertToBFT gives the number followed by a space and Bft, and GetBFTCondition must
            // use the same bands, so both are checked for every speed.
            assertEquals(String.valueOf(speeds[i]), numbers[i] + " Bft", AppConstants.ConvertToBFT(speeds[i]));
            assertEquals(String.valueOf(speeds[i]), labels[i], AppConstants.GetBFTCondition(speeds[i]));
        }
    }

    @Test
    public void uvBandsTemperatureAndHindiWords() {
        // UV values below 1 have no band and give an empty string; bands start at 1, 3, 6, 8 and
        // 11, so 2.99 is still Low and 11 is Extreme.
        float[] uvs = {0, 0.99f, 1, 2.99f, 3, 5.99f, 6, 7.99f, 8, 10.99f, 11, 15};
        String[] bands = {"", "", "Low", "Low", "Moderate", "Moderate", "High", "High", "Very High", "Very High", "Extreme", "Extreme"};
        for (int i = 0; i < uvs.length; i++) assertEquals(String.valueOf(uvs[i]), bands[i], AppConstants.GetUVIndexCondition(uvs[i]));

        // Temperatures come in as kelvin. Unit 1 gives Celsius, so 273.15 becomes 0 °C and 300.05
        // becomes 26.9 °C. Unit 0 gives Fahrenheit, 32 °F, and any other unit gives an empty
        // string.
        assertEquals("0 °C", AppConstants.temperatureConversion(273.15f, 1));
        assertEquals("32 °F", AppConstants.temperatureConversion(273.15f, 0));
        assertEquals("26.9 °C", AppConstants.temperatureConversion(300.05f, 1));
        assertEquals("", AppConstants.temperatureConversion(300, 2));

        // Only the digits change to Devanagari, while spaces and the colon stay; a null input
        // comes back as the text null.
        assertEquals("२०२६ ९:४५", AppConstants.ConvertDigitToHindi("2026 9:45"));
        assertEquals("null", AppConstants.ConvertDigitToHindi(null));
        // Weather words match regardless of case, so CLEAR works, but an unknown phrase such as
        // Clear sky gives an empty string.
        assertEquals("साफ़", AppConstants.ConvertWeatherToHindi("CLEAR"));
        assertEquals("हलकी बारिश", AppConstants.ConvertWeatherToHindi("Light Rain"));
        assertEquals("", AppConstants.ConvertWeatherToHindi("Clear sky"));
    }

    @Test
    public void weatherBitmapDateAndTransitions() {
        Context context = RuntimeEnvironment.getApplication();
        // The drawable follows is_day and the condition code: 1 picks the day set and 0 the night
        // set. An unknown code such as 800, or an is_day of 2, falls back to the default icon.
        assertEquals(R.drawable.ic_weather_day_1000, shadowOf(AppConstants.GetWeatherBitmap(context, 1, 1000)).getCreatedFromResId());
        assertEquals(R.drawable.ic_weather_night_1183, shadowOf(AppConstants.GetWeatherBitmap(context, 0, 1183)).getCreatedFromResId());
        assertEquals(R.drawable.ic_default_weather, shadowOf(AppConstants.GetWeatherBitmap(context, 1, 800)).getCreatedFromResId());
        assertEquals(R.drawable.ic_default_weather, shadowOf(AppConstants.GetWeatherBitmap(context, 2, 1000)).getCreatedFromResId());

        // The method's result is not used; it writes current_date as the day, the full month name
        // and the year.
        AppConstants.GetCurrentDateTime();
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new Date()), AppConstants.current_date);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The transition helpers set slide animations on the activity, entering from the right and
        // leaving to the right.
        AppConstants.overridePendingTransitionEnter(activity);
        assertEquals(R.anim.activity_slide_from_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        AppConstants.overridePendingTransitionExit(activity);
        assertEquals(R.anim.activity_slide_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void favouritesStripApostrophesAndForecastDatesSplit() {
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(RuntimeEnvironment.getApplication()).openToWrite();
        FavouritesData favourite = new FavouritesData();
        // The apostrophe is dropped on insert, so the name is stored as St. Johns, yet the
        // existence check still finds it when given the name with the apostrophe; a null name
        // finds nothing.
        favourite.city_name = "St. John's";
        favourite.latitude = "47.5615";
        favourite.longitude = "-52.7126";
        store.InsertFavouritesData(favourite);
        assertEquals("St. Johns", ((FavouritesData) store.GetFavouritesData().get(0)).city_name);
        assertTrue(store.CheckFavouriteExist("St. John's"));
        assertFalse(store.CheckFavouriteExist(null));
        // Deleting by the stored name, without the apostrophe, removes the row.
        store.DeleteFavouriteByCity("St. Johns");
        assertFalse(store.CheckFavouriteExist("St. Johns"));

        HourlyForecastData hour = new HourlyForecastData();
        // Forecast dates are day-month-year strings; the dates list splits 05-01-2027 into day 05,
        // month 01 and year 2027, keeping the leading zeros.
        hour.date = "05-01-2027";
        hour.is_day = "1";
        hour.day_condition_code = "1000";
        store.InsertForecastData(hour);
        WindForecastDateData date = (WindForecastDateData) store.GetForecastDatesList().get(0);
        assertEquals("05", date.forecast_day);
        assertEquals("01", date.forecast_month);
        assertEquals("2027", date.forecast_year);
        // DeleteAllForecastData clears every hour, so no date remains.
        store.DeleteAllForecastData();
        assertEquals(0, store.GetForecastDatesList().size());
    }

    @Test
    public void placeLookupAndLocationHelper() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty geocoder answer makes the place lookup return null instead of a position.
        TestSupport.DeviceGeocoder.answer.clear();
        assertNull(AppHelper.getLatLongPlace(context, "Nowhere"));
        TestSupport.geocodeAs("Paris", "Ile-de-France", "France");
        // geocodeAs sets no coordinates, so they are written onto its stored address, which the
        // lookup then returns as a LatLng.
        TestSupport.DeviceGeocoder.answer.get(0).setLatitude(48.8566);
        TestSupport.DeviceGeocoder.answer.get(0).setLongitude(2.3522);
        LatLng place = AppHelper.getLatLongPlace(context, "Paris");
        assertEquals(48.8566, place.latitude, 1e-9);
        assertEquals(2.3522, place.longitude, 1e-9);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationHelper helper = new LocationHelper(activity);
        // LocationHelper's reverse lookup returns the geocoder's first address.
        assertEquals("Paris", helper.getAddress(48.8566, 2.3522).getLocality());

        // grantLocation enables only GPS, so the network provider is switched on here too; the
        // helper's getLocation then reads the simulated GPS latitude of 10.
        TestSupport.grantLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(10);
        shadowOf(lm).simulateLocation(gps);
        assertEquals(10, helper.getLocation().getLatitude(), 0);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(20);
        shadowOf(lm).simulateLocation(network);
        // A helper built after the network location is simulated reads latitude 20 from it.
        assertEquals(20, new LocationHelper(activity).getLocation().getLatitude(), 0);
    }

    @Test
    public void compassTurnsAgainstTheHeading() {
        // Laying the view out at 100 by 100 gives draw a size to work with; the canvas subclass
        // keeps only the last rotate angle.
        CompassView compass = new CompassView(RuntimeEnvironment.getApplication(), null);
        compass.layout(0, 0, 100, 100);
        float[] turned = new float[1];
        Canvas canvas = new Canvas() {
            @Override
            public void rotate(float degrees) {
                turned[0] = degrees;
            }
        };
        // The compass turns against the heading: a heading of 90 rotates the canvas by 270, which
        // is 360 minus 90.
        compass.setDegrees(90);
        compass.draw(canvas);
        assertEquals(270, turned[0], 0);
    }
}
