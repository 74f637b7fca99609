/*
 * Drives the bundled cities database and the screens that read it under Robolectric. It covers a
 * direct query of the copied database, the Change City screen reached from the launcher, its
 * favourites tab, the add-city dialog that creates saved UVI city cards, and the flow that deletes
 * those cards. Each test starts from setUp, which brings up the local HTTP server, clears the
 * static weather lists in AppConstants and opens a writable SQLiteWeatherForecast. The tests use
 * that store to seed favourites and cards and to check what the screens wrote. Screens load their
 * lists on other threads, so list sizes are checked through TestSupport.waitFor or settle, and the
 * count helper treats a list with no adapter as empty.
 */
package com.dm.apps.winddetails.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.adapters.AllCitiesAdapter;
import com.dm.apps.winddetails.rs.classes.AllCitiesData;
import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.UVIData;
import com.dm.apps.winddetails.rs.databases.SQLiteCitiesCopyDB;
import com.dm.apps.winddetails.rs.databases.SQLiteCitiesQueries;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The bundled cities database, Change City, favourites and the saved UVI city cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.DeviceGeocoder.class)
public class CitiesTest {
    /**
     * Writable store shared by setUp, addFavourite and the tests; rows put here before an activity
     * is built are what that activity loads.
     */
    SQLiteWeatherForecast store;

    @Before
    public void setUp() throws Exception {
        // startServer returns at once when a server already answers, so calling it before every
        // test costs only one probe after the first run.
        TestSupport.startServer();
        // AppConstants fields are static and can keep a previous test's weather data, so each test
        // starts with empty lists and the favourite flag off.
        AppConstants.array_weather_api_data = new ArrayList<>();
        AppConstants.array_forecast_api_data = new ArrayList<>();
        AppConstants.is_from_favourite = false;
        store = new SQLiteWeatherForecast(RuntimeEnvironment.getApplication()).openToWrite();
    }

    /**
     * Seeds one favourite row directly in the store, in the form the Change City screen and the
     * add-city dialog read it.
     */
    private void addFavourite(String city, String latitude, String longitude) {
        FavouritesData favourite = new FavouritesData();
        favourite.city_name = city;
        favourite.latitude = latitude;
        favourite.longitude = longitude;
        store.InsertFavouritesData(favourite);
    }


    /**
     * Counts rows through the adapter; a list whose adapter is not set yet counts as 0, so waitFor
     * can poll before the screen attaches one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void bundledDatabaseIsCopiedWhereTheQueriesReadIt() throws Exception {
        // Building the copy helper places the bundled database where SQLiteCitiesQueries opens it;
        // it is closed before the query helper reads the same file.
        SQLiteCitiesCopyDB copied = new SQLiteCitiesCopyDB(RuntimeEnvironment.getApplication());
        assertNotNull(copied.myDataBase);
        copied.close();
        List<AllCitiesData> cities = new SQLiteCitiesQueries(RuntimeEnvironment.getApplication()).openToRead().GetAllCitiesData();
        // The bundled list holds 40 cities, with Anchorage and then Auckland in the first two
        // rows.
        assertEquals(40, cities.size());
        assertEquals("Anchorage", cities.get(0).city_name);
        assertEquals("Alaska", cities.get(0).state_name);
        assertEquals("US", cities.get(0).country_code);
        assertEquals("Auckland", cities.get(1).city_name);
        // Names are read back without apostrophes: the Canadian city is found as St. Johns at
        // latitude 47.5615, and no name contains one.
        assertTrue(cities.stream().anyMatch(c -> c.city_name.equals("St. Johns") && c.city_latitude.equals("47.5615")));
        assertFalse(cities.stream().anyMatch(c -> c.city_name.contains("'")));
    }

    @Test
    public void changeCityPicksAFilteredCityAndTheLauncherShowsItsWeather() throws Exception {
        // Location permission and a geocoder answer of Pune let the launcher resolve a place
        // before the city search is clicked.
        TestSupport.grantLocation();
        TestSupport.geocodeAs("Pune", "Maharashtra", "India");
        UVIDetailsActivity uvi = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        uvi.findViewById(R.id.uvi_img_search_city).performClick();
        // The search icon must start ChangeCityActivity for a result; the same request intent is
        // reused below to build that screen and to deliver its result back.
        ShadowActivity.IntentForResult request = shadowOf(uvi).getNextStartedActivityForResult();
        assertEquals(ChangeCityActivity.class.getName(), request.intent.getComponent().getClassName());

        ChangeCityActivity change = Robolectric.buildActivity(ChangeCityActivity.class, request.intent).setup().get();
        // Cities load off the main thread, so the list is polled until all 40 rows are bound.
        TestSupport.waitFor(() -> count(change.rv_cities) == 40);
        assertEquals("Anchorage", TestSupport.text(TestSupport.row(change.rv_cities, 0), R.id.row_cities_txt_city));
        assertEquals("Auckland", TestSupport.text(TestSupport.row(change.rv_cities, 1), R.id.row_cities_txt_city));

        // Filtering runs on text change and ignores case: PUN leaves only Pune.
        change.et_search.setText("PUN");
        assertEquals(1, count(change.rv_cities));
        // Picking a row finishes the screen and returns the city name and coordinates as string
        // extras, for Pune a latitude of 18.5204.
        TestSupport.row(change.rv_cities, 0).findViewById(R.id.row_cities_rel_main).performClick();
        assertTrue(change.isFinishing());
        Intent result = shadowOf(change).getResultIntent();
        assertEquals("Pune", result.getStringExtra("city_name"));
        assertEquals("18.5204", result.getStringExtra("city_latitude"));

        // Feeding the result back makes the launcher load Pune's weather; the wait ends once the
        // temperature shows in Celsius and the latest dialog has been dismissed.
        shadowOf(uvi).receiveResult(request.intent, Activity.RESULT_OK, result);
        TestSupport.waitFor(() -> uvi.txt_temp.getText().toString().endsWith("°C") && !ShadowDialog.getLatestDialog().isShowing());
        // Both the on-screen city and the first entry of the static weather list must name Pune.
        assertEquals("Pune", uvi.txt_city.getText().toString());
        assertEquals("Pune", AppConstants.array_weather_api_data.get(0).location_name);
    }

    @Test
    public void favouritesTabListsNewestFirstReturnsAndDeletes() throws Exception {
        // With no favourites stored, the favourites empty text becomes visible once loading
        // completes.
        ChangeCityActivity empty = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        TestSupport.waitFor(() -> empty.txt_no_favourite_cities.getVisibility() == View.VISIBLE);

        addFavourite("Paris", "48.8566", "2.3522");
        addFavourite("Rome", "41.9028", "12.4964");
        // A fresh screen is built so that it reads the two rows just inserted; the favourites tab
        // must be opened before its list fills.
        ChangeCityActivity change = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        change.rel_favourite_cities.performClick();
        TestSupport.waitFor(() -> count(change.rv_favourite_cities) == 2);
        // Rome was inserted last and shows at position 0, so favourites are listed newest first,
        // which puts Paris in row 1.
        assertEquals("Rome", TestSupport.text(TestSupport.row(change.rv_favourite_cities, 0), R.id.favourite_row_txt_name));

        // Deleting asks for confirmation first; the yes button removes Paris, shows the toast and
        // drops the list to one row, and the store no longer holds the city.
        TestSupport.row(change.rv_favourite_cities, 1).findViewById(R.id.favourite_row_rel_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals("City set as Unfavourite!", TestSupport.lastToast());
        TestSupport.waitFor(() -> count(change.rv_favourite_cities) == 1);
        assertFalse(store.CheckFavouriteExist("Paris"));

        // Tapping a favourite returns it the same way as a city pick, with the name and longitude
        // as extras.
        TestSupport.row(change.rv_favourite_cities, 0).findViewById(R.id.favourite_row_rel_main).performClick();
        Intent result = shadowOf(change).getResultIntent();
        assertEquals("Rome", result.getStringExtra("city_name"));
        assertEquals("12.4964", result.getStringExtra("city_longitude"));
    }

    @Test
    public void addCityDialogAddsCardsAndRefusesDuplicates() throws Exception {
        // Paris is seeded so that the dialog's favourites tab has exactly one row later.
        addFavourite("Paris", "48.8566", "2.3522");
        UVIDetailsActivity uvi = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();

        // The add-city menu item opens a dialog that holds its own full city list and search box.
        shadowOf(uvi).clickMenuItem(R.id.uvi_menu_add_city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView all = dialog.findViewById(R.id.dialog_cities_rv_data);
        TestSupport.waitFor(() -> count(all) == 40);
        ((EditText) dialog.findViewById(R.id.dialog_cities_et_search)).setText("tok");
        assertEquals(1, count(all));
        TestSupport.row(all, 0).findViewById(R.id.row_cities_rel_main).performClick();
        // Choosing Tokyo adds one card to the launcher grid; its condition text must equal the UV
        // band computed from the card's own value, so a value of 7.0 would read High.
        TestSupport.waitFor(() -> count(uvi.rv_cities_uvi) == 1);
        View card = TestSupport.row(uvi.rv_cities_uvi, 0);
        assertEquals("Tokyo", TestSupport.text(card, R.id.row_uvi_txt_city));
        String uv = TestSupport.text(card, R.id.row_uvi_txt_value);
        assertEquals(AppConstants.GetUVIndexCondition(Float.parseFloat(uv)), TestSupport.text(card, R.id.row_uvi_txt_condition));

        // Picking Tokyo a second time is refused with a toast and adds no card, because a card for
        // that name already exists.
        shadowOf(uvi).clickMenuItem(R.id.uvi_menu_add_city);
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView list = again.findViewById(R.id.dialog_cities_rv_data);
        TestSupport.waitFor(() -> count(list) == 40);
        ((EditText) again.findViewById(R.id.dialog_cities_et_search)).setText("Tokyo");
        TestSupport.row(list, 0).findViewById(R.id.row_cities_rel_main).performClick();
        assertEquals("This city data already exist!", TestSupport.lastToast());

        // The favourites tab inside the dialog adds the favourite city as a second card, in the
        // same way as a pick from the full list.
        shadowOf(uvi).clickMenuItem(R.id.uvi_menu_add_city);
        Dialog third = ShadowDialog.getLatestDialog();
        third.findViewById(R.id.dialog_cities_rel_favourites).performClick();
        assertEquals(View.VISIBLE, third.findViewById(R.id.dialog_cities_rel_favourite_cities).getVisibility());
        RecyclerView favourites = third.findViewById(R.id.dialog_cities_rv_favourites);
        TestSupport.waitFor(() -> count(favourites) == 1);
        TestSupport.row(favourites, 0).findViewById(R.id.favourite_row_rel_main).performClick();
        TestSupport.waitFor(() -> count(uvi.rv_cities_uvi) == 2);

        // A new launcher instance shows both cards, so cards are kept in the store and not only in
        // memory; settle gives its load time to finish.
        UVIDetailsActivity reopened = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        TestSupport.settle(200);
        assertEquals(2, count(reopened.rv_cities_uvi));
    }

    @Test
    public void deletingCardsAsksFirstAndTheLastHidesTheGrid() throws Exception {
        // Two cards are written straight to the store with a fixed value and band, so no weather
        // request is needed to show them.
        for (String city : new String[]{"Lima", "Cairo"}) {
            UVIData card = new UVIData();
            card.location_name = city;
            card.uvi_value = "6.1";
            card.uvi_condition = "High";
            store.InsertUVIData(card);
        }
        UVIDetailsActivity uvi = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        TestSupport.settle(200);
        assertEquals(2, count(uvi.rv_cities_uvi));

        // Declining the confirmation keeps both cards in the store.
        TestSupport.row(uvi.rv_cities_uvi, 0).findViewById(R.id.row_uvi_img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_no).performClick();
        assertEquals(2, store.GetCitiesUVIData().size());

        // Confirming removes the tapped row, Lima at position 0, and leaves Cairo.
        TestSupport.row(uvi.rv_cities_uvi, 0).findViewById(R.id.row_uvi_img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        TestSupport.settle(100);
        assertEquals(1, count(uvi.rv_cities_uvi));
        assertEquals("Cairo", TestSupport.text(TestSupport.row(uvi.rv_cities_uvi, 0), R.id.row_uvi_txt_city));

        // Removing the last card hides the grid entirely and empties the store.
        TestSupport.row(uvi.rv_cities_uvi, 0).findViewById(R.id.row_uvi_img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(View.GONE, uvi.rv_cities_uvi.getVisibility());
        assertEquals(0, store.GetCitiesUVIData().size());

        // Adding a city afterwards, here row 0 of the full list, makes the grid visible again with
        // one card.
        shadowOf(uvi).clickMenuItem(R.id.uvi_menu_add_city);
        RecyclerView all = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cities_rv_data);
        TestSupport.waitFor(() -> count(all) == 40);
        TestSupport.row(all, 0).findViewById(R.id.row_cities_rel_main).performClick();
        TestSupport.waitFor(() -> count(uvi.rv_cities_uvi) == 1);
        assertEquals(View.VISIBLE, uvi.rv_cities_uvi.getVisibility());
    }

    @Test
    public void searchFilterAndDuplicateCheckRules() {
        List<AllCitiesData> cities = new SQLiteCitiesQueries(RuntimeEnvironment.getApplication()).openToRead().GetAllCitiesData();
        AllCitiesAdapter adapter = new AllCitiesAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(cities)) {
            @Override
            public void onCitiesAdapterClickItem(int pos, View v) {
            }
        };
        // The adapter filters in place and publishes its result through the static
        // array_filter_cities, which is why the match is read from there.
        adapter.CitiesFilter("SAN");
        assertEquals(1, adapter.getItemCount());
        assertEquals("San Francisco", AllCitiesAdapter.array_filter_cities.get(0).city_name);
        adapter.CitiesFilter("zzz");
        assertEquals(1, adapter.getItemCount());
        // An empty query restores all 40 cities.
        adapter.CitiesFilter("");
        assertEquals(40, adapter.getItemCount());

        // Card lookup by name is exact: a different case or a trailing space does not match.
        UVIData card = new UVIData();
        card.location_name = "Tokyo";
        store.InsertUVIData(card);
        assertTrue(store.CheckUVICityExist("Tokyo"));
        assertFalse(store.CheckUVICityExist("tokyo"));
        assertFalse(store.CheckUVICityExist("Tokyo "));
    }
}
