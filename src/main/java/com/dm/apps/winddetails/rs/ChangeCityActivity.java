/*
 * Lets the user pick a city from either a full city list or a saved favourites list and hands it
 * back to the calling screen as an activity result. SetView opens two SQLite helpers, then loads
 * the cities and the favourites on AsyncTasks. Each task's doInBackground fills a shared list
 * field and posts a message code to data_handler: 0 for cities, 1 for favourites, 99 for failure.
 * The handler builds the adapters on the main thread. A row tap fills selectedCity, mLatitude and
 * mLongitude, and SetSelectedLocation returns them. Deleting a favourite goes through
 * ConformDialog and then reloads the favourites.
 */
package com.dm.apps.winddetails.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dm.apps.winddetails.rs.adapters.AllCitiesAdapter;
import com.dm.apps.winddetails.rs.adapters.FavouriteCitiesAdapter;
import com.dm.apps.winddetails.rs.appads.AdNetworkClass;
import com.dm.apps.winddetails.rs.classes.AllCitiesData;
import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.databases.SQLiteCitiesQueries;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps a static reference to the current instance in change_city_activity from SetView until
 * onDestroy, and shows a banner ad on every resume.
 */
public class ChangeCityActivity extends AppCompatActivity {
    public static Activity change_city_activity;
    Animation push_animation;
    /**
     * Both list fields are replaced wholesale by background tasks or by the shared cache, and are
     * then read by data_handler once the matching message arrives.
     */
    GetCitiesTask get_cities_task;
    ArrayList<AllCitiesData> array_cities = new ArrayList<>();

    GetFavouritesDataTask get_favourites_task;
    ArrayList<FavouritesData> array_favourite_cities = new ArrayList<>();

    SQLiteWeatherForecast SQLite_forecast;

    RelativeLayout rel_all_cities, rel_favourite_cities, rel_all_cities_layout, rel_favourite_cities_layout;
    ImageView img_dot_all_cities, img_dot_favourite_cities;
    TextView txt_no_cities, txt_no_favourite_cities, txt_all_cities, txt_favourite_cities;
    EditText et_search;
    RecyclerView rv_cities, rv_favourite_cities;
    FavouriteCitiesAdapter adapter_favourites;

    LottieAnimationView cities_anim_view;

    /**
     * These three values are filled by a row tap just before SetSelectedLocation and become the
     * result extras.
     */
    String selectedCity;
    String mLatitude;
    String mLongitude;

    /**
     * Opened for reading in SetView and closed in onDestroy; only GetCitiesTask reads through it.
     */
    SQLiteCitiesQueries sqlite_cities;

    /**
     * Bound to the main looper, so messages posted from doInBackground are handled on the UI
     * thread, where touching views is allowed.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 means array_cities is ready, either from GetCitiesTask or from the
                // AppConstants cache.
                case 0:
                    if (array_cities.size() > 0) {
                        txt_no_cities.setVisibility(View.GONE);
                        // A fresh adapter is built per load and is captured by both the click
                        // override and the search watcher below.
                        AllCitiesAdapter adapter_cities = new AllCitiesAdapter(ChangeCityActivity.this, array_cities) {
                            @Override
                            public void onCitiesAdapterClickItem(int position, View v) {
                                if (v.getId() == R.id.row_cities_rel_main) {
                                    // The position indexes the adapter's array_filter_cities, not
                                    // array_cities, so after a search filter the tap still maps to
                                    // the visible row. For example, with three matches shown,
                                    // position 1 is the second match.
                                    if (array_filter_cities != null) {
                                        selectedCity = array_filter_cities.get(position).city_name.trim();
                                        mLatitude = array_filter_cities.get(position).city_latitude.trim();
                                        mLongitude = array_filter_cities.get(position).city_longitude.trim();
                                        Log.e("City", "Selected City :- " + selectedCity + "\n" +
                                                "Latitude :- " + mLatitude + "\n" +
                                                "Longitude :- " + mLongitude);
                                        SetSelectedLocation();
                                    }
                                }
                            }
                        };
                        rv_cities.setAdapter(adapter_cities);

                        // Each keystroke passes the whole current text to CitiesFilter, so
                        // clearing the box hands it an empty key.
                        et_search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                if (et_search.getText().length() >= 0) {
                                    String key = String.valueOf(s);
                                    if (adapter_cities != null)
                                        adapter_cities.CitiesFilter(key);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                    } else {
                        txt_no_cities.setVisibility(View.VISIBLE);
                    }
                    // Code 0 is the only path besides 99 that hides the loading animation, which
                    // GetCitiesTask shows in onPreExecute.
                    DismissDialogProgressBar();
                    break;
                // Code 1 means array_favourite_cities holds the rows from GetFavouritesData.
                case 1:
                    if (array_favourite_cities.size() > 0) {
                        // Reverses the list in place, so rows show in the opposite order from the
                        // database result. Click positions below index this reversed list.
                        Collections.reverse(array_favourite_cities);
                        txt_no_favourite_cities.setVisibility(View.GONE);
                        rv_favourite_cities.setVisibility(View.VISIBLE);
                        adapter_favourites = new FavouriteCitiesAdapter(ChangeCityActivity.this, array_favourite_cities) {
                            @Override
                            public void onFavouriteAdapterClickItem(int position, View v) {
                                if (v.getId() == R.id.favourite_row_rel_main) {
                                    selectedCity = array_favourite_cities.get(position).city_name.trim();
                                    mLatitude = array_favourite_cities.get(position).latitude.trim();
                                    mLongitude = array_favourite_cities.get(position).longitude.trim();
                                    SetSelectedLocation();
                                }
                                // A delete tap only records the city name in selected_city; the
                                // row is removed only if the user confirms in ConformDialog.
                                if (v.getId() == R.id.favourite_row_rel_delete) {
                                    selected_city = array_favourite_cities.get(position).city_name;
                                    ConformDialog();
                                }
                            }
                        };
                        rv_favourite_cities.setAdapter(adapter_favourites);
                    } else {
                        txt_no_favourite_cities.setVisibility(View.VISIBLE);
                        rv_favourite_cities.setVisibility(View.GONE);
                    }

                    break;
                // Code 99 comes from either task's catch block and only hides the animation,
                // leaving the lists as they were.
                case 99:
                    DismissDialogProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_change_city);
        change_city_activity = this;
        // Sets the shared open-ad flag on EUGeneralHelper each time this screen is built;
        // BackScreen sets it again on leaving.
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        // The forecast helper is opened for writing because the unfavourite action deletes rows
        // through it.
        SQLite_forecast = new SQLiteWeatherForecast(this);
        SQLite_forecast.openToWrite();

        sqlite_cities = new SQLiteCitiesQueries(this);
        sqlite_cities.openToRead();

        cities_anim_view = findViewById(R.id.favourite_animation_view);
        cities_anim_view.setVisibility(View.GONE);
        et_search = findViewById(R.id.favourite_et_search);
        txt_no_cities = findViewById(R.id.favourite_lbl_empty);
        txt_no_cities.setVisibility(View.GONE);

        rel_all_cities = findViewById(R.id.favourite_rel_all_cities);
        rel_favourite_cities = findViewById(R.id.favourite_rel_favourite_cities);

        rel_all_cities_layout = findViewById(R.id.favourite_rel_all_cities_layout);
        rel_favourite_cities_layout = findViewById(R.id.favourite_rel_favourite_cities_layout);

        img_dot_all_cities = findViewById(R.id.favourite_rel_all_cities_dot);
        img_dot_favourite_cities = findViewById(R.id.favourite_rel_favourite_cities_dot);

        txt_all_cities = findViewById(R.id.favourite_txt_all_cities);
        txt_favourite_cities = findViewById(R.id.favourite_txt_favourite_cities);

        rv_cities = findViewById(R.id.favourite_rv_data);
        // All cities show in a two-column grid, while favourites use a single-column linear list.
        GridLayoutManager grid_manager = new GridLayoutManager(this, 2);
        rv_cities.setLayoutManager(grid_manager);
        rv_cities.setItemAnimator(new DefaultItemAnimator());

        rv_favourite_cities = findViewById(R.id.favourite_rv_favourites);
        LinearLayoutManager linear_manager = new LinearLayoutManager(getApplicationContext());
        rv_favourite_cities.setLayoutManager(linear_manager);
        rv_favourite_cities.setItemAnimator(new DefaultItemAnimator());
        rv_favourite_cities.setHasFixedSize(false);
        txt_no_favourite_cities = findViewById(R.id.favourite_txt_no_favourites);
        txt_no_favourite_cities.setVisibility(View.GONE);

        // Starts on the All Cities tab; the favourites list is still loaded in the background so
        // switching tabs is immediate.
        SelectAllCitiesView();

        // Reuse the already loaded city list if available, otherwise load it from the database
        if (AppConstants.array_world_cities == null) {
            GetCities();
        } else {
            // An empty cache is treated like a missing one and triggers a database load.
            // array_cities then refers to the same list object as AppConstants.array_world_cities.
            if (AppConstants.array_world_cities.size() > 0) {

                array_cities = AppConstants.array_world_cities;
                // Posting code 0 rather than calling the handler body directly runs the adapter
                // setup after SetView returns, on the next main-loop pass.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } else {
                GetCities();
            }
        }

        // Runs regardless of which city path was taken, so both lists are always requested on
        // create.
        GetFavouriteCities();

        rel_all_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectAllCitiesView();
            }
        });

        rel_favourite_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectFavouriteCitiesView();
            }
        });
    }

    /**
     * SelectAllCitiesView and SelectFavouriteCitiesView are mirror images: each swaps the tab
     * background, text colour and dot, and shows one list layout while hiding the other.
     */
    private void SelectAllCitiesView() {
        rel_all_cities.setBackgroundResource(R.drawable.category_selected_bg);
        rel_favourite_cities.setBackgroundResource(R.drawable.category_normal_bg);
        txt_all_cities.setTextColor(getResources().getColor(R.color.category_selected_text_color));
        txt_favourite_cities.setTextColor(getResources().getColor(R.color.category_normal_text_color));
        img_dot_all_cities.setVisibility(View.VISIBLE);
        img_dot_favourite_cities.setVisibility(View.INVISIBLE);
        rel_all_cities_layout.setVisibility(View.VISIBLE);
        rel_favourite_cities_layout.setVisibility(View.GONE);
    }

    private void SelectFavouriteCitiesView() {
        rel_all_cities.setBackgroundResource(R.drawable.category_normal_bg);
        rel_favourite_cities.setBackgroundResource(R.drawable.category_selected_bg);
        txt_all_cities.setTextColor(getResources().getColor(R.color.category_normal_text_color));
        txt_favourite_cities.setTextColor(getResources().getColor(R.color.category_selected_text_color));
        img_dot_all_cities.setVisibility(View.INVISIBLE);
        img_dot_favourite_cities.setVisibility(View.VISIBLE);
        rel_all_cities_layout.setVisibility(View.GONE);
        rel_favourite_cities_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the favourites delete tap and read by the confirm button. It holds the raw city name
     * without trimming, unlike the selection path.
     */
    String selected_city;

    /**
     * Reuses the dialog_rate layout as a yes/no prompt, with header and message text set in code
     * and button labels taken from string resources.
     */
    private void ConformDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button button_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button button_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String unfavourite_text = getResources().getString(R.string.lbl_unfavourite);
        String cancel_text = getResources().getString(R.string.lbl_cancel);

        txt_header.setText("Unfavourite");
        txt_message.setText("Are you sure you want to Unfavouirte this city?");
        button_yes.setText(unfavourite_text);
        button_no.setText(cancel_text);

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Deletes by city name and then reruns GetFavouriteCities, so the list is
                    // rebuilt from the database and the reverse order is applied again to fresh
                    // data.
                    SQLite_forecast.DeleteFavouriteByCity(selected_city);
                    EUGeneralClass.ShowSuccessToast(ChangeCityActivity.this, "City set as Unfavourite!");
                    GetFavouriteCities();
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    private void GetCities() {
        get_cities_task = new GetCitiesTask();
        get_cities_task.execute();
    }

    /**
     * Unlike GetCitiesTask, this task does not show the loading animation, and code 1 does not
     * hide it.
     */
    public class GetFavouritesDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Reassigns the field from the worker thread, then posts code 1 so the handler
                // reads the new list on the main thread.
                array_favourite_cities = (ArrayList<FavouritesData>) SQLite_forecast.GetFavouritesData();
                data_handler.sendMessage(data_handler.obtainMessage(1));
            } catch (Exception ex) {
                ex.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    private void GetFavouriteCities() {
        get_favourites_task = new GetFavouritesDataTask();
        get_favourites_task.execute();
    }

    /**
     * The caller receives RESULT_OK with string extras under city_name, city_latitude and
     * city_longitude. Lat and long stay strings, trimmed at the tap site.
     */
    private void SetSelectedLocation() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("city_name", selectedCity);
        returnIntent.putExtra("city_latitude", mLatitude);
        returnIntent.putExtra("city_longitude", mLongitude);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both progress methods toggle the Lottie view instead of a dialog, and do nothing if it has
     * not been bound yet.
     */
    public void ShowDialogProgressBar() {
        if (cities_anim_view != null)
            cities_anim_view.setVisibility(View.VISIBLE);
    }

    public void DismissDialogProgressBar() {
        if (cities_anim_view != null)
            cities_anim_view.setVisibility(View.GONE);
    }

    private void setUpActionBar() {
        Toolbar actionbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_toolbar_title = findViewById(R.id.toolbar_title);
        txt_toolbar_title.setText(getResources().getString(R.string.lbl_header_select_city));
        ImageView btn_back = findViewById(R.id.toolbar_img_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(ChangeCityActivity.this, R.anim.view_push));
                onBackPressed();
            }
        });

        // The custom title text and image back button replace the default action bar title and up
        // arrow, which are both turned off here.
        setSupportActionBar(actionbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Since home-as-up is disabled, this branch handles android.R.id.home only if that id
        // still reaches the menu.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Closes both database helpers and clears the static reference only when it still points at
     * this instance, so a newer instance's reference survives.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQLite_forecast.close();
        sqlite_cities.close();
        if (change_city_activity == this) {
            change_city_activity = null;
        }
    }

    /**
     * Only the banner is loaded on this screen; no interstitial manager is created.
     */
    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * super.onBackPressed finishes the activity, and BackScreen then sets the open-ad flag and
     * calls finish with no transition animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the loading animation before the query, then hands the result to data_handler.
     * onPostExecute does no work because the handler takes care of the UI.
     */
    private class GetCitiesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ShowDialogProgressBar();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                // Fills array_cities from the cities database; any exception, including a failed
                // cast, sends code 99 instead of 0.
                array_cities = (ArrayList<AllCitiesData>) sqlite_cities.GetAllCitiesData();
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
