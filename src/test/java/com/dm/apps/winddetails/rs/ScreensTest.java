/*
 * Builds the app's secondary screens with Robolectric and reads their views directly. It covers
 * the Change City tab switch, the forecast screen in its UV, weather and wind modes, the Beaufort
 * scale screen, and the rotating needle view from the wind row layout. Forecast tests seed hourly
 * rows through storeHours and set the mode and city in static AppConstants fields before the
 * activity is built. Lists are laid out with TestSupport.row before their rows are read, and
 * drawables are identified by the resource they were created from.
 */
package com.dm.apps.winddetails.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.classes.HourlyForecastData;
import com.dm.apps.winddetails.rs.customviews.RotatableImageView;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The screens besides the launcher, their rows and the custom views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Expected badge background for each UV band name, checked against the condition text of a
     * forecast row.
     */
    static final Map<String, Integer> UV_BADGES = Map.of("Low", R.drawable.row_uvi_low_bg, "Moderate", R.drawable.row_uvi_moderate_bg,
            "High", R.drawable.row_uvi_high_bg, "Very High", R.drawable.row_uvi_very_high_bg, "Extreme", R.drawable.row_uvi_extreme_bg);

    @Test
    public void changeCityOpensOnAllCitiesAndSwitchesTabs() throws Exception {
        // The screen opens on the all-cities tab, with the favourites layout hidden.
        ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        assertEquals("Select City", TestSupport.text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(View.VISIBLE, activity.rel_all_cities_layout.getVisibility());
        assertEquals(View.GONE, activity.rel_favourite_cities_layout.getVisibility());

        // Switching tabs swaps the layouts' visibility and moves the dot, with the other dot set
        // to INVISIBLE so it keeps its space; it also restyles the selected tab's text colour and
        // background.
        activity.rel_favourite_cities.performClick();
        assertEquals(View.GONE, activity.rel_all_cities_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.rel_favourite_cities_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.img_dot_favourite_cities.getVisibility());
        assertEquals(View.INVISIBLE, activity.img_dot_all_cities.getVisibility());
        assertEquals(activity.getColor(R.color.category_selected_text_color), activity.txt_favourite_cities.getCurrentTextColor());
        assertEquals(R.drawable.category_selected_bg, shadowOf(activity.rel_favourite_cities.getBackground()).getCreatedFromResId());

        // The toolbar back image finishes the screen.
        activity.findViewById(R.id.toolbar_img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes one hourly row per UV value for a date, timed 01:00 AM, 02:00 AM and so on from the
     * position plus one. Every other field is fixed, with 20 mph wind at 90 degrees from the east
     * and 21.5 degrees Celsius.
     */
    private static void storeHours(SQLiteWeatherForecast store, String date, String... uvs) {
        for (int i = 0; i < uvs.length; i++) {
            HourlyForecastData hour = new HourlyForecastData();
            hour.date = date;
            hour.time = String.format("%02d:00 AM", i + 1);
            hour.uv_index = uvs[i];
            hour.is_day = "1";
            hour.day_condition_code = "1000";
            hour.wind_mph = "20";
            hour.wind_kph = "32.2";
            hour.wind_degree = "90";
            hour.wind_direction = "E";
            hour.temp_celsius = "21.5";
            store.InsertForecastData(hour);
        }
    }


    @Test
    public void forecastScreenPagesThroughStoredDates() throws Exception {
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(RuntimeEnvironment.getApplication()).openToWrite();
        // Five hours on the first date span the five UV bands from Low to Extreme; the second date
        // has one hour, whose 0.5 falls in no band.
        storeHours(store, "17-12-2026", "2.0", "4.0", "7.0", "9.0", "12.0");
        storeHours(store, "18-12-2026", "0.5");
        // Mode and city are static and are set before the build, so the screen starts in UV mode
        // for Pune.
        AppConstants.forecast_name = AppConstants.uvi_forecast_name;
        AppConstants.forecast_selected_city = "Pune";

        ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        assertEquals("UV Index Forecast", TestSupport.text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("Pune", activity.txt_city.getText().toString());
        assertEquals("17-12-2026", activity.txt_date.getText().toString());
        assertEquals(5, activity.rv_forecast.getAdapter().getItemCount());
        String[] bands = {"Low", "Moderate", "High", "Very High", "Extreme"};
        // Each row carries its band's badge, and the condition text is black only on Moderate, row
        // 1, and white on every other row.
        for (int i = 0; i < bands.length; i++) {
            View row = TestSupport.row(activity.rv_forecast, i);
            assertEquals(bands[i], TestSupport.text(row, R.id.row_uvi_forecast_txt_condition));
            assertEquals(UV_BADGES.get(bands[i]).intValue(), shadowOf(row.findViewById(R.id.row_uvi_forecast_rel_condition).getBackground()).getCreatedFromResId());
            int textColor = ((TextView) row.findViewById(R.id.row_uvi_forecast_txt_condition)).getCurrentTextColor();
            assertEquals(activity.getColor(i == 1 ? R.color.black : R.color.white), textColor);
        }

        // Moving to the last date reloads the list with its single hour, shows a toast that it is
        // the last day and hides the next arrow; going back does the same for the first day and
        // the previous arrow.
        activity.img_next.performClick();
        assertEquals("18-12-2026", activity.txt_date.getText().toString());
        assertEquals(1, activity.rv_forecast.getAdapter().getItemCount());
        assertEquals("This is last day data!", TestSupport.lastToast());
        assertEquals(View.INVISIBLE, activity.img_next.getVisibility());

        activity.img_previous.performClick();
        assertEquals("17-12-2026", activity.txt_date.getText().toString());
        assertEquals("This is first day data!", TestSupport.lastToast());
        assertEquals(View.INVISIBLE, activity.img_previous.getVisibility());
    }

    @Test
    public void forecastScreenBindsWeatherAndWindRows() throws Exception {
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(RuntimeEnvironment.getApplication()).openToWrite();
        storeHours(store, "17-12-2026", "3.0");

        // Weather mode shows temp_celsius with a space and °C appended.
        AppConstants.forecast_name = AppConstants.weather_forecast_name;
        ForecastActivity weather = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        assertEquals("Weather Forecast", TestSupport.text(weather.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("21.5 °C", TestSupport.text(TestSupport.row(weather.rv_forecast, 0), R.id.weather_row_txt_temp_celsius));

        AppConstants.forecast_name = AppConstants.wind_forecast_name;
        ForecastActivity wind = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        View row = TestSupport.row(wind.rv_forecast, 0);
        assertEquals("Wind Forecast", TestSupport.text(wind.getWindow().getDecorView(), R.id.toolbar_title));
        // The Bft value follows the 20 mph field, which lies in the 19 to 24.99 band, while the
        // speed text shows the 32.2 kph field unchanged; 32.2 on the same scale would give 7.
        assertEquals("5 Bft", TestSupport.text(row, R.id.row_wind_forecast_txt_bft_value));
        assertEquals("Fresh Breeze", TestSupport.text(row, R.id.row_wind_forecast_txt_bft_condition));
        assertEquals("32.2", TestSupport.text(row, R.id.row_wind_forecast_txt_speed));
    }

    @Test
    public void forecastScreenWithoutStoredDataSaysSoAndBackLeaves() throws Exception {
        // With no stored hours, the no-data text shows and the next arrow is hidden, and a back
        // press still finishes the screen.
        AppConstants.forecast_name = AppConstants.uvi_forecast_name;
        ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.txt_no_data.getVisibility());
        assertEquals(View.INVISIBLE, activity.img_next.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void beaufortScreenShowsTheScaleAndBackLeaves() throws Exception {
        Activity activity = Robolectric.buildActivity(BFTDetailsActivity.class).setup().get();
        // Only visible, non-empty texts are gathered, so a hidden level would fail the check
        // below.
        List<String> texts = TestSupport.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.contains("Beaufort Scale"));
        for (int level = 0; level <= 12; level++) {
            // The trailing space requires more text after the level within the same view.
            String prefix = level + " Bft";
            assertTrue(prefix, texts.stream().anyMatch(t -> t.startsWith(prefix + " ")));
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving this screen also leaves EUGeneralHelper.is_show_interstitial_ad set to true.
        assertTrue(EUGeneralHelper.is_show_interstitial_ad);
    }

    @Test
    public void rotatableNeedleReadsItsAngleAndMeasuresTurnedBounds() {
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflating the real row layout gives the needle its angle and drawable from that layout:
        // 45 degrees and an 8 by 40 drawable.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.row_wind_forecast, parent, false);
        RotatableImageView needle = row.findViewById(R.id.row_wind_forecast_img_needle);
        assertEquals(45, needle.getAngle());

        assertEquals(8, needle.getDrawable().getIntrinsicWidth());
        assertEquals(40, needle.getDrawable().getIntrinsicHeight());
        // Measuring with unspecified specs sizes the view to the drawable turned by its angle,
        // about 33.9, which is truncated to 33 in both directions.
        needle.measure(0, 0);
        assertEquals(33, needle.getMeasuredWidth()); // (8 + 40) * cos 45°
        assertEquals(33, needle.getMeasuredHeight());

        // At 90 degrees the width and height swap to 40 by 8.
        needle.setAngle(90);
        needle.measure(0, 0);
        assertEquals(40, needle.getMeasuredWidth());
        assertEquals(8, needle.getMeasuredHeight());
    }
}
