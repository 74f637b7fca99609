package com.dm.apps.winddetails.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.classes.UVIData;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensWithTitleDateAndSavedCards() throws Exception {
        File cities = RuntimeEnvironment.getApplication().getDatabasePath("cities_data.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(cities.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM all_cities", null)) {
            c.moveToFirst();
            assertTrue(c.getInt(0) > 20);
        }
        assertEquals("http://127.0.0.1:8089/v1/current.json", AppConstants.weather_api_url);

        // The card is written before the activity is built, so the activity's first load already
        // finds it.
        SQLiteWeatherForecast store = new SQLiteWeatherForecast(RuntimeEnvironment.getApplication()).openToWrite();
        UVIData card = new UVIData();
        card.location_name = "Tokyo";
        card.uvi_value = "4.2";
        card.uvi_condition = "Moderate";
        store.InsertUVIData(card);

        Activity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        // Lets pending work on the main thread run before the views are read.
        TestSupport.settle(300);

        assertEquals("UV Index Details", TestSupport.text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(AppConstants.current_date, TestSupport.text(activity.getWindow().getDecorView(), R.id.uvi_txt_date));
        RecyclerView cards = activity.findViewById(R.id.uvi_rel_cities_uvi_data);
        // Measuring and laying out the RecyclerView makes it create its child rows, without which
        // getChildAt(0) would have no row to read.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Tokyo", TestSupport.text(cards.getChildAt(0), R.id.row_uvi_txt_city));
    }
}
