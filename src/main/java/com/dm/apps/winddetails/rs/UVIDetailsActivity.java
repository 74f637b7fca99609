/*
 * Shows the current temperature and UV index for one location, a saved list of cities' UV
 * readings, and entry points to an hourly forecast, a city search, favourites and a city change.
 * SetView builds the screen and checks GPS. A location then comes from a device fix, a stored
 * favourite or a city returned by ChangeCityActivity, and goes to setLocation. setLocation either
 * reuses weather cached in AppConstants or requests it from the weather API through Volley.
 * Network callbacks and background tasks pass results on as numbered messages to data_handler or
 * prediction_data_handler, which update the views on the main thread. Weather, forecast, UVI and
 * favourite rows live in SQLiteWeatherForecast, world cities in SQLiteCitiesQueries, and
 * action_name records which user action is in progress.
 */
package com.dm.apps.winddetails.rs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dm.apps.winddetails.rs.adapters.AllCitiesAdapter;
import com.dm.apps.winddetails.rs.adapters.CitiesUVIAdapter;
import com.dm.apps.winddetails.rs.adapters.FavouriteCitiesAdapter;
import com.dm.apps.winddetails.rs.adapters.UVIForecastAdapter;
import com.dm.apps.winddetails.rs.appads.AdNetworkClass;
import com.dm.apps.winddetails.rs.appads.MyInterstitialAdsManager;
import com.dm.apps.winddetails.rs.classes.AllCitiesData;
import com.dm.apps.winddetails.rs.classes.FavouritesData;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;
import com.dm.apps.winddetails.rs.classes.LocationHelper;
import com.dm.apps.winddetails.rs.classes.UVIData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIForecastData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIForecastDayData;
import com.dm.apps.winddetails.rs.classes.WeatherAPIForecastHourData;
import com.dm.apps.winddetails.rs.classes.WindForecastDateData;
import com.dm.apps.winddetails.rs.databases.SQLiteCitiesQueries;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.libraries.places.api.Places;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UVIDetailsActivity extends AppCompatActivity
{
    TextView txt_city, txt_date, txt_temp, txt_temp_condition, txt_uvi_value, txt_uvi_condition;
    ImageView img_temp, img_search_city;
    RelativeLayout rel_uvi_condition, rel_forecast;

    /**
     * Coordinates of the location being shown. Every weather, forecast and UVI request formats
     * these at call time, so whatever last wrote them decides what a later request or refresh
     * fetches. Writers are a device fix, a picked or favourite city, and a city tapped in the
     * search dialog. accuracy is copied by setLocation and stays 0 for locations built from
     * strings, since such a Location carries no accuracy.
     */
    double current_latitude = 0, current_longitude = 0, accuracy = 0;
    /**
     * Filled from the Geocoder result in GetLocationName. current_city can be null because
     * Address.getLocality may return null, which is why RefreshData and DoFavouriteProcess test it
     * before use. display_address joins the four parts for the favourite record.
     */
    String current_city = "", current_country = "", current_state = "", current_postalCode = "", display_address = "";
    LocationHelper locationHelper;

    /**
     * Each list holds at most one element after a successful request, because the response
     * handlers clear it before adding the parsed object. The lists are handed to AppConstants by
     * data_handler so a later visit can reuse them.
     */
    ArrayList<WeatherAPIData> array_weather_data = new ArrayList<>();
    ArrayList<WeatherAPIForecastData> array_forecast_data = new ArrayList<>();
    ArrayList<UVIData> array_uvi_data = new ArrayList<>();

    /**
     * Plain strings copied from array_weather_data by data_handler cases 0 and 3, then read by
     * SetUVICondition. They stay null until one of those cases runs, so SetUVICondition must not
     * be called earlier.
     */
    String temp_celsius, temp_condition, temp_condition_code, is_day, uv_index_value, uv_index_condition;
    String location_name, location_region, location_country;

    RequestQueue requestQueue;

    /**
     * Static, so only the most recently created loading dialog is reachable. DismissProgressBar
     * closes that one alone, and a second LoadingDialog call replaces the reference to the first.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;
    public static Activity wind_details_activity;

    Animation push_animation;

    /**
     * action_name holds one of CHANGE_CITY, ADD_CITY, DELETE_CITY, FAVOURITE_PROCESS or
     * SELECT_FAVOURITE_CITY. setLocation tests it to force a fresh weather request, and
     * ConformDialog tests it to pick the dialog text and the action its Yes button performs. It
     * starts empty, so the first setLocation may use cached data.
     */
    String action_name = "", CHANGE_CITY = "change_city", ADD_CITY = "add_city", DELETE_CITY = "delete_city";
    String FAVOURITE_PROCESS = "favourite_process", SELECT_FAVOURITE_CITY = "favourite_city";

    SQLiteWeatherForecast SQLite_forecast;
    SQLiteCitiesQueries sqlite_cities;

    MyInterstitialAdsManager interstitialAdManager;

    CitiesUVIAdapter cities_uvi_adapter;
    LottieAnimationView dialog_cities_anim_view;
    EditText dialog_et_search;
    TextView dialog_txt_no_cities, dialog_txt_no_favourite_cities, dialog_txt_date;
    UVIForecastAdapter adapter_wind_forecast;
    ImageView dialog_img_dialog_previous, dialog_img_dialog_next;
    Dialog cities_dialog;

    RecyclerView rv_cities_uvi, dialog_rv_cities, dialog_rv_favourite_cities, dialog_rv_forecast_data;
    FavouriteCitiesAdapter adapter_favourites;
    MenuItem menu_favourite;

    /**
     * Dates and hourly rows read from SQLite for the forecast dialog. The list objects are
     * replaced by the query results, not refilled, so the clear() before each query only empties
     * the old list.
     */
    ArrayList<WindForecastDateData> array_wind_forecast_dates = new ArrayList<>();
    ArrayList<HourlyForecastData> array_wind_forecast = new ArrayList<>();
    /**
     * Index into array_wind_forecast_dates of the day shown in the forecast dialog. It is -1 until
     * BindForecastView sets it to 0, and the previous/next handlers keep it in the range 0 to size
     * - 1 while showing a day.
     */
    int forecast_day_position = -1;

    /**
     * array_cities is assigned on the GetCitiesTask background thread or from
     * AppConstants.array_world_cities. array_favourite_cities is assigned by
     * GetFavouritesDataTask. prediction_data_handler reads both on the main thread.
     */
    ArrayList<AllCitiesData> array_cities = new ArrayList<>();
    ArrayList<FavouritesData> array_favourite_cities = new ArrayList<>();
    GetFavouritesDataTask get_favourites_task;
    /**
     * City name that SetFavourite checks and that ConformDialog removes from favourites. It is
     * written by GetLocationName, by the city picker result, by DoFavouriteProcess and by the
     * favourite delete icon.
     */
    String selected_city;

    /**
     * SQLite row id of the saved UVI entry chosen for deletion. It is set from the tapped row in
     * data_handler case 2 and read when the DELETE_CITY confirmation is accepted.
     */
    int  delete_city_row_id;

    /**
     * All setup happens in SetView. savedInstanceState is not read, so a recreated screen runs the
     * full GPS, location and weather lookup again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * Builds the screen and starts loading, in an order that matters. The Places key is fetched
     * before Places.initialize, and the request queue and both databases are opened before
     * CheckGPSStatus and message 2. Those later steps can call GetWeatherData and SQLite_forecast
     * queries straight away.
     */
    private void SetView()
    {
        setContentView(R.layout.activity_uvi_details);
        // Static handle to this instance, reachable from other classes. It is overwritten each
        // time the screen is created and cleared when this instance is destroyed.
        wind_details_activity = UVIDetailsActivity.this;
        EUGeneralHelper.is_show_open_ad = true;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        // The Places key is fetched only when the shared GetAPIKeyClass field is still null or
        // empty, so later screens reuse the key already loaded.
        if (GetAPIKeyClass.place_api_key == null || GetAPIKeyClass.place_api_key.isEmpty())
        {
            GetAPIKeyClass getAPIKeyClass = new GetAPIKeyClass(this);
            getAPIKeyClass.GetPlaceAPIKey();
        }

        // Places.initialize runs once per process. A later screen finds it initialized and skips
        // the call even if the key has changed since.
        if (!Places.isInitialized()) { Places.initialize(getApplicationContext(), GetAPIKeyClass.place_api_key); }

        //  init action bar
        setUpActionBar();

        requestQueue = Volley.newRequestQueue(this);

        // Opened for writing because this screen inserts and deletes forecast, UVI and favourite
        // rows through it. It stays open for the screen's lifetime and is closed in onDestroy.
        SQLite_forecast = new SQLiteWeatherForecast(this);
        SQLite_forecast.openToWrite();

        // The world city table is only queried here, so a read handle is enough.
        sqlite_cities = new SQLiteCitiesQueries(this);
        sqlite_cities.openToRead();

        txt_city = findViewById(R.id.uvi_txt_city);
        txt_date = findViewById(R.id.uvi_txt_date);
        img_search_city = findViewById(R.id.uvi_img_search_city);
        img_temp = findViewById(R.id.uvi_img_temp_logo);
        txt_temp = findViewById(R.id.uvi_txt_temp_celsius);
        txt_temp_condition = findViewById(R.id.uvi_txt_temp_condition);
        txt_temp_condition.setSelected(true);
        txt_uvi_value = findViewById(R.id.uvi_txt_index_value);
        rel_uvi_condition = findViewById(R.id.uvi_rel_condition);
        txt_uvi_condition = findViewById(R.id.uvi_txt_condition);
        rel_forecast = findViewById(R.id.uvi_rel_forecast);
        rv_cities_uvi = findViewById(R.id.uvi_rel_cities_uvi_data);

        // The saved UVI readings are shown two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv_cities_uvi.setLayoutManager(layoutManager);
        rv_cities_uvi.setItemAnimator(new DefaultItemAnimator());

        //  set current date & time
        SetCurrentDate();

        // With GPS off, the lookup continues only after the settings screen returns with
        // GPS_REQUEST_CODE.
        CheckGPSStatus();

        // Loads the saved UVI list from SQLite at once, independent of the location lookup above.
        // Case 2 then dismisses any loading dialog that exists.
        data_handler.sendMessage(data_handler.obtainMessage(2));

        // The search icon sets CHANGE_CITY before opening the picker, so when the picked city
        // reaches setLocation the weather is fetched again rather than taken from the AppConstants
        // cache.
        img_search_city.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(push_animation);
                action_name = CHANGE_CITY;
                ChangeCityScreen();
            }
        });

        // The forecast panel opens ForecastActivity through ForecastScreen, which passes the city
        // through AppConstants fields.
        rel_forecast.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ForecastScreen();
            }
        });
    }

    //  set forecast days dialog
    private void ShowForecastDialog()
    {
        // The dialog's views are kept in fields because BindForecastView and the previous/next
        // handlers update them after this method returns.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_forecast);

        Button btn_cancel = conform_dialog.findViewById(R.id.dialog_forecast_btn_cancel);
        dialog_img_dialog_previous = conform_dialog.findViewById(R.id.dialog_forecast_img_previous);
        dialog_img_dialog_next = conform_dialog.findViewById(R.id.dialog_forecast_img_next);
        dialog_rv_forecast_data = conform_dialog.findViewById(R.id.dialog_forecast_rv_data);
        dialog_txt_date = conform_dialog.findViewById(R.id.dialog_forecast_txt_date);
        TextView dialog_txt_no_forecast_days = conform_dialog.findViewById(R.id.dialog_forecast_lbl_empty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        dialog_rv_forecast_data.setLayoutManager(layoutManager);
        dialog_rv_forecast_data.setItemAnimator(new DefaultItemAnimator());

        // The empty-state label is always hidden; when a day has no rows, SetForecastData just
        // leaves the list as it was.
        dialog_txt_no_forecast_days.setVisibility(View.GONE);

        // Must run after the date text and arrow views are assigned above, since it writes to them
        // directly.
        BindForecastView();

        dialog_img_dialog_previous.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(push_animation);
                SetPreviousDayForecast();
            }
        });

        dialog_img_dialog_next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(push_animation);
                SetNextDayForecast();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    //  bind forecast data view
    private void BindForecastView()
    {
        String date = "";

        // Reloads the dates that GetWeatherForecastData stored. The table must hold at least one
        // date, because get(0) is read without a size check. Opening on index 0 hides the previous
        // arrow and shows the next one.
        array_wind_forecast_dates.clear();
        array_wind_forecast_dates = (ArrayList<WindForecastDateData>) SQLite_forecast.GetForecastDatesList();
        date = array_wind_forecast_dates.get(0).forecast_date.trim();

        dialog_txt_date.setText(date);

        dialog_img_dialog_previous.setVisibility(View.INVISIBLE);
        dialog_img_dialog_next.setVisibility(View.VISIBLE);

        forecast_day_position = 0;

        SetForecastData(date);
    }

    //  set privous day forecast data
    private void SetPreviousDayForecast()
    {
        // Steps back one day. For example, with three dates at index 2, one tap shows index 1 with
        // both arrows. A second tap shows index 0, shows the "first day" toast and hides the
        // previous arrow. The size test keeps an empty list from being indexed.
        if (array_wind_forecast_dates.size() > 0)
        {
            forecast_day_position--;

            // The lower bound check stops index -1 from being read if the handler runs while
            // already at day 0.
            if (forecast_day_position > -1)
            {
                String date = array_wind_forecast_dates.get(forecast_day_position).forecast_date.trim();

                dialog_txt_date.setText(date);
                SetForecastData(date);

                if (forecast_day_position == 0)
                {
                    forecast_day_position = 0;
                    EUGeneralClass.ShowErrorToast(this, "This is first day data!");

                    dialog_img_dialog_previous.setVisibility(View.INVISIBLE);
                    dialog_img_dialog_next.setVisibility(View.VISIBLE);
                }
                else if (forecast_day_position > 0)
                {
                    dialog_img_dialog_previous.setVisibility(View.VISIBLE);
                    dialog_img_dialog_next.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //  set next day forecast data
    private void SetNextDayForecast()
    {
        // Steps forward one day. With three dates, starting at index 0, one tap shows index 1 with
        // both arrows. A second tap reaches index 2 = size - 1, shows the "last day" toast and
        // hides the next arrow.
        if (array_wind_forecast_dates.size() > 0)
        {
            forecast_day_position++;

            if (forecast_day_position < array_wind_forecast_dates.size())
            {
                String date = array_wind_forecast_dates.get(forecast_day_position).forecast_date.trim();

                dialog_txt_date.setText(date);
                SetForecastData(date);

                // The last valid index is size - 1. Reaching it hides the next arrow, so the user
                // cannot step past the end.
                if (forecast_day_position == array_wind_forecast_dates.size() - 1)
                {
                    forecast_day_position = array_wind_forecast_dates.size() - 1;
                    EUGeneralClass.ShowErrorToast(this, "This is last day data!");

                    dialog_img_dialog_previous.setVisibility(View.VISIBLE);
                    dialog_img_dialog_next.setVisibility(View.INVISIBLE);
                }
                else
                {
                    dialog_img_dialog_previous.setVisibility(View.VISIBLE);
                    dialog_img_dialog_next.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //  set forecast data in recyclerview list
    private void SetForecastData(String today_date)
    {
        // Queries the hourly rows stored for the given date string, which must match a date from
        // GetForecastDatesList.
        array_wind_forecast.clear();
        array_wind_forecast = (ArrayList<HourlyForecastData>) SQLite_forecast.GetSingleForecastData(today_date);

        // When the query returns no rows the adapter is not replaced, so the list keeps showing
        // the rows of the previously shown day.
        if (array_wind_forecast.size() > 0)
        {
            adapter_wind_forecast = new UVIForecastAdapter(this, array_wind_forecast);
            dialog_rv_forecast_data.setAdapter(adapter_wind_forecast);
        }
    }

    //  set search cities dialog
    private void SearchCitiesDialog()
    {
        // Stored in a field so the city and favourite row click handlers built in
        // prediction_data_handler can close it after a choice.
        cities_dialog = new Dialog(this, R.style.TransparentBackground);
        cities_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cities_dialog.setContentView(R.layout.dialog_search_cities);

        final RelativeLayout rel_all_cities = cities_dialog.findViewById(R.id.dialog_cities_rel_all_cities);
        final RelativeLayout rel_favourite_cities = cities_dialog.findViewById(R.id.dialog_cities_rel_favourite_cities);

        dialog_cities_anim_view = cities_dialog.findViewById(R.id.dialog_cities_animation_view);
        dialog_cities_anim_view.setVisibility(View.GONE);

        dialog_et_search = cities_dialog.findViewById(R.id.dialog_cities_et_search);
        dialog_txt_no_cities = cities_dialog.findViewById(R.id.dialog_cities_lbl_empty);
        dialog_txt_no_cities.setVisibility(View.GONE);

        final RelativeLayout dialog_rel_all_cities = cities_dialog.findViewById(R.id.dialog_cities_rel_all);
        final RelativeLayout dialog_rel_favourite_cities = cities_dialog.findViewById(R.id.dialog_cities_rel_favourites);
        final ImageView dialog_img_all_cities_dot = cities_dialog.findViewById(R.id.dialog_cities_rel_all_cities_dot);
        final ImageView dialog_img_favourite_cities_dot = cities_dialog.findViewById(R.id.dialog_cities_rel_favourite_cities_dot);
        final TextView dialog_txt_all_cities = cities_dialog.findViewById(R.id.dialog_cities_txt_all);
        final TextView dialog_txt_favourite_cities = cities_dialog.findViewById(R.id.dialog_cities_txt_favourites);

        Button btn_cancel = cities_dialog.findViewById(R.id.dialog_cities_btn_cancel);

        dialog_rv_cities = cities_dialog.findViewById(R.id.dialog_cities_rv_data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        dialog_rv_cities.setLayoutManager(layoutManager);
        dialog_rv_cities.setItemAnimator(new DefaultItemAnimator());

        dialog_rv_favourite_cities = cities_dialog.findViewById(R.id.dialog_cities_rv_favourites);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        dialog_rv_favourite_cities.setLayoutManager(linearLayoutManager);
        dialog_rv_favourite_cities.setItemAnimator(new DefaultItemAnimator());
        dialog_rv_favourite_cities.setHasFixedSize(false);

        dialog_txt_no_favourite_cities = cities_dialog.findViewById(R.id.dialog_cities_txt_no_favourites);
        dialog_txt_no_favourite_cities.setVisibility(View.GONE);

        // The dialog opens on the All tab. The two click handlers below swap backgrounds, dots,
        // text colours and panel visibility between the All and Favourites tabs.
        dialog_rel_all_cities.setBackgroundResource(R.drawable.category_selected_bg);
        dialog_rel_favourite_cities.setBackgroundResource(R.drawable.category_normal_bg);

        dialog_img_all_cities_dot.setVisibility(View.VISIBLE);
        dialog_img_favourite_cities_dot.setVisibility(View.INVISIBLE);

        dialog_txt_all_cities.setTextColor(getResources().getColor(R.color.category_selected_text_color));
        dialog_txt_favourite_cities.setTextColor(getResources().getColor(R.color.category_normal_text_color));

        rel_all_cities.setVisibility(View.VISIBLE);
        rel_favourite_cities.setVisibility(View.GONE);

        // The world city list is cached in AppConstants.array_world_cities. When it is null or
        // empty, GetCitiesTask loads it from SQLite. Otherwise it is reused and message 0 is sent
        // at once to build the list without a query.
        if (AppConstants.array_world_cities == null)
        {
            new GetCitiesTask().execute();
        }
        else if (AppConstants.array_world_cities.size() > 0)
        {
            array_cities = AppConstants.array_world_cities;
            prediction_data_handler.sendMessage(prediction_data_handler.obtainMessage(0));
        }
        else
        {
            new GetCitiesTask().execute();
        }

        // Favourites are read again on each opening, so cities favourited or removed since the
        // last opening appear correctly.
        get_favourites_task = new GetFavouritesDataTask();
        get_favourites_task.execute();

        // Shows the All tab; only views change, no data is reloaded.
        dialog_rel_all_cities.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog_rel_all_cities.setBackgroundResource(R.drawable.category_selected_bg);
                dialog_rel_favourite_cities.setBackgroundResource(R.drawable.category_normal_bg);

                dialog_img_all_cities_dot.setVisibility(View.VISIBLE);
                dialog_img_favourite_cities_dot.setVisibility(View.INVISIBLE);

                dialog_txt_all_cities.setTextColor(getResources().getColor(R.color.category_selected_text_color));
                dialog_txt_favourite_cities.setTextColor(getResources().getColor(R.color.category_normal_text_color));

                rel_all_cities.setVisibility(View.VISIBLE);
                rel_favourite_cities.setVisibility(View.GONE);
            }
        });
        // Shows the Favourites tab, using the list that GetFavouritesDataTask loaded when the
        // dialog opened.
        dialog_rel_favourite_cities.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog_rel_all_cities.setBackgroundResource(R.drawable.category_normal_bg);
                dialog_rel_favourite_cities.setBackgroundResource(R.drawable.category_selected_bg);

                dialog_img_all_cities_dot.setVisibility(View.INVISIBLE);
                dialog_img_favourite_cities_dot.setVisibility(View.VISIBLE);

                dialog_txt_all_cities.setTextColor(getResources().getColor(R.color.category_normal_text_color));
                dialog_txt_favourite_cities.setTextColor(getResources().getColor(R.color.category_selected_text_color));

                rel_all_cities.setVisibility(View.GONE);
                rel_favourite_cities.setVisibility(View.VISIBLE);
            }
        });

        // Closes the dialog without changing the location or the saved UVI list.
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                cities_dialog.dismiss();
            }
        });

        cities_dialog.show();
    }

    /**
     * The animation view exists only after SearchCitiesDialog has run, so the null test lets
     * GetCitiesTask call this safely before any dialog was built.
     */
    public void ShowDialogProgressBar()
    {
        if (dialog_cities_anim_view != null) { dialog_cities_anim_view.setVisibility(View.VISIBLE); }
    }

    public void DismissDialogProgressBar()
    {
        if (dialog_cities_anim_view != null) { dialog_cities_anim_view.setVisibility(View.GONE); }
    }

    /*
    ** Function to show the "enable GPS" Dialog box
    */
    private void NoGpsDialog()
    {
        // Asks the user to enable GPS. It cannot be dismissed by tapping outside, so the user must
        // choose Yes or No.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Launched for a result so onActivityResult can continue the location
                        // lookup when the settings screen closes.
                        startActivityForResult(intent, AppConstants.GPS_REQUEST_CODE);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Choosing No only closes the dialog. No location is requested, so the
                        // weather panel keeps its initial content until the user picks a city or
                        // refreshes.
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // GPS_REQUEST_CODE is the request code used by NoGpsDialog, and SELECT_CITY_REQUEST_CODE
        // is the one used by ChangeCityScreen.
        if (requestCode == AppConstants.GPS_REQUEST_CODE && resultCode == RESULT_OK)
        {
            getCurrentLocation();
        }

        // The picker must return all three extras. Double.parseDouble throws on a null or
        // non-numeric string before setLocation is reached. action_name was set to CHANGE_CITY
        // before the picker opened, so setLocation fetches new weather.
        if (requestCode == AppConstants.SELECT_CITY_REQUEST_CODE && resultCode == RESULT_OK)
        {
            selected_city = data.getStringExtra("city_name");
            String latitude = data.getStringExtra("city_latitude");
            String longitude = data.getStringExtra("city_longitude");

            // An empty provider name is enough here, since only latitude and longitude are read
            // later.
            Location location = new Location("");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));

            setLocation(location);
        }
    }

    /*
    ** Function to check GPS is enabled
     */
    public void CheckGPSStatus()
    {
        // Only the GPS provider is tested. Network-based location being on does not stop the
        // enable-GPS prompt.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps_enable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gps_enable)
        {
            NoGpsDialog();
        }
        else
        {
            getCurrentLocation();
        }
    }

    private void getCurrentLocation()
    {
        // When this screen was opened from a favourite, the stored favourite coordinates are used
        // instead of a device fix. setLocation copies them into the fields, since the locals below
        // shadow the fields of the same name.
        if (AppConstants.is_from_favourite)
        {
            if (AppConstants.selected_favourite_data != null)
            {
                double current_latitude = Double.parseDouble(AppConstants.selected_favourite_data.latitude);
                double current_longitude = Double.parseDouble(AppConstants.selected_favourite_data.longitude);

                Location location = new Location("");
                location.setLatitude(current_latitude);
                location.setLongitude(current_longitude);

                setLocation(location);
            }
            else
            {
                EUGeneralClass.ShowErrorToast(this, "Something issue in favourite city data!");
            }
        }
        else
        {
            // Asks for high-accuracy updates every 60 * 1000 = 60000 ms, and
            // setWaitForAccurateLocation holds the first result until an accurate fix is
            // available.
            LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 60 * 1000).setWaitForAccurateLocation(true).build();
            // Without fine or coarse permission the method returns without asking for permission.
            // No location is set, and the screen waits for a manual city choice.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback()
            {
                @Override
                public void onLocationResult(@NonNull LocationResult locationResult)
                {
                    super.onLocationResult(locationResult);
                    // Updates are removed on the first callback, so each call to
                    // getCurrentLocation produces at most one setLocation.
                    LocationServices.getFusedLocationProviderClient(UVIDetailsActivity.this).removeLocationUpdates(this);

                    if (locationResult != null && locationResult.getLocations().size() > 0)
                    {
                        // The last entry in the batch is used because LocationResult lists
                        // locations oldest first.
                        int latest_location_index = locationResult.getLocations().size() - 1;
                        double lat = locationResult.getLocations().get(latest_location_index).getLatitude();
                        double lng = locationResult.getLocations().get(latest_location_index).getLongitude();

                        current_latitude = lat;
                        current_longitude = lng;

                        locationHelper = new LocationHelper(UVIDetailsActivity.this);

                        if (locationHelper.checkPlayServices())
                        {
                            locationHelper.buildGoogleApiClient();
                        }

                        Location location = new Location("");
                        location.setLatitude(current_latitude);
                        location.setLongitude(current_longitude);

                        setLocation(location);
                    }
                    else
                    {
                        // With no locations the coordinates are reset to 0 and setLocation is not
                        // called, so no weather request is made.
                        current_latitude = 0;
                        current_longitude = 0;
                    }
                }
            }, Looper.getMainLooper());
        }
    }

    private void setLocation(Location location)
    {
        // Order matters: the coordinates are stored before GetLocationName reverse-geocodes them.
        // GetLocationName sets selected_city before SetFavourite checks it. The weather request
        // uses the same coordinates.
        try
        {
            current_latitude = location.getLatitude();
            current_longitude = location.getLongitude();
            accuracy = location.getAccuracy();

            GetLocationName();
            SetFavourite();
            SetCurrentDate();

            // A city change always fetches fresh weather. Any other action may reuse the weather
            // and forecast cached in AppConstants from an earlier load.
            if (action_name.equalsIgnoreCase(CHANGE_CITY))
            {
                GetWeatherData();
            }
            else
            {
                // Reuse needs both cached lists to be non-null and non-empty. Message 3 then fills
                // the panel without a network call or a loading dialog.
                if ((AppConstants.array_weather_api_data != null && AppConstants.array_weather_api_data.size() > 0) && (AppConstants.array_forecast_api_data != null && AppConstants.array_forecast_api_data.size() > 0))
                {
                    array_weather_data = AppConstants.array_weather_api_data;
                    array_forecast_data = AppConstants.array_forecast_api_data;
                    data_handler.sendMessage(data_handler.obtainMessage(3));
                }
                else
                {
                    GetWeatherData();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     ** get & set address from latitude & longitude
     */
    private void GetLocationName()
    {
        try
        {
            // Asks the Geocoder for one result for the current coordinates. If the list is empty,
            // get(0) throws and the catch below leaves all address fields unchanged.
            Geocoder geocoder = new Geocoder(this);
            List<Address> addresses = geocoder.getFromLocation(current_latitude, current_longitude, 1);
            String address = "", address_2 = "", address_3 = "";
            int max_line_count = addresses.get(0).getMaxAddressLineIndex();

            for (int a = 0; a < max_line_count; a++)
            {
                address = addresses.get(0).getAddressLine(a);
            }

            for (int a = 0; a < 2; a++)
            {
                address_2 = addresses.get(0).getAddressLine(a);
            }

            // Any of these Address getters may return null. In that case the text "null" is built
            // into display_address, and current_city stays null for RefreshData to detect.
            current_city = addresses.get(0).getLocality();
            current_postalCode = addresses.get(0).getPostalCode();
            current_state = addresses.get(0).getAdminArea();
            current_country = addresses.get(0).getCountryName();
            selected_city = current_city;

            // Joins the parts as "city, state, country, postal code". This string is saved as
            // display_address when the city is favourited.
            display_address = current_city + ", " + current_state + ", " + current_country + ", " + current_postalCode;
            Log.e("Address", "Display Address :- " + display_address);

            // The city label is later read by ForecastScreen to name the city passed to the
            // forecast screen.
            txt_city.setText(current_city);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetWeatherData()
    {
        // Shows the loading dialog, which stays up through the forecast request that message 0
        // starts. Only message 1 or 99 closes it.
        ShowProgressBar();

        try
        {
            // Formats with at most four decimals and US symbols, so the separator is always '.',
            // whatever the device locale. For example, 51.507351 becomes "51.5074", whereas a
            // German locale would give "51,5074" and break the query.
            DecimalFormat decimalFormat = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
            String latitude = decimalFormat.format(current_latitude);
            String longitude = decimalFormat.format(current_longitude);

            Log.e("Weather URL", "Weather Today :-" + current_city + "\n" + "Latitude :- " + latitude + "\nLongitude :- " + longitude);

            String coordinates = latitude + "," + longitude;

            // The query is "lat,lon", for example "?q=51.5074,-0.1278&key=..." with the trimmed
            // key appended.
            String url = AppConstants.weather_api_url + "?q=" + coordinates + "&key=" + AppConstants.weather_api_app_id.trim();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response);
                        }
                        catch (Exception e)
                        {
                            Log.e("JSON", e.toString());
                        }

                        // An unparsable body is reported as message 99, which only closes the
                        // loading dialog.
                        if (jsonObject == null)
                        {
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                            return;
                        }

                        WeatherAPIData weather_data = new WeatherAPIData();

                        String city_name = "", region_name = "", country_name = "", latitude = "", longitude = "", timezone_id = "", timezone_local_time_epoch = "", timezone_local_time = "";
                        String last_updated_epoch = "", last_updated = "", temp_celsius = "", temp_fahrenheit = "";
                        String condition_text = "", condition_icon = "", condition_code = "";
                        String wind_mph = "", wind_kph = "", gust_mph = "", gust_kph = "", wind_degree = "", wind_direction = "";
                        String pressure_mb = "", pressure_in = "", preciptation_mm = "", preciptation_in = "";
                        String humidity = "", cloud = "", visibility_km = "", visibility_miles = "";
                        String temp_feels_like_celsius = "", temp_feels_like_fahrenheit = "", is_day = "", uv_index = "";

                        // getString turns JSON numbers into text, so values such as lat or temp_c
                        // are kept as strings. A section that is missing leaves its strings empty,
                        // but a missing key inside a present section throws JSONException, which
                        // ends in message 99.
                        if (jsonObject.has("location"))
                        {
                            JSONObject object_location = jsonObject.getJSONObject("location");
                            city_name = object_location.getString("name");
                            region_name = object_location.getString("region");
                            country_name = object_location.getString("country");
                            latitude = object_location.getString("lat");
                            longitude = object_location.getString("lon");
                            timezone_id = object_location.getString("tz_id");
                            timezone_local_time_epoch = object_location.getString("localtime_epoch");
                            timezone_local_time = object_location.getString("localtime");
                        }

                        if (jsonObject.has("current"))
                        {
                            JSONObject object_current = jsonObject.getJSONObject("current");
                            last_updated_epoch = object_current.getString("last_updated_epoch");
                            last_updated = object_current.getString("last_updated");
                            temp_celsius = object_current.getString("temp_c");
                            temp_fahrenheit = object_current.getString("temp_f");
                            is_day = object_current.getString("is_day");

                            if (object_current.has("condition"))
                            {
                                JSONObject object_condition = object_current.getJSONObject("condition");
                                condition_text = object_condition.getString("text");
                                condition_icon = object_condition.getString("icon");
                                condition_code = object_condition.getString("code");
                            }

                            wind_mph = object_current.getString("wind_mph");
                            wind_kph = object_current.getString("wind_kph");
                            wind_degree = object_current.getString("wind_degree");
                            wind_direction = object_current.getString("wind_dir");
                            pressure_mb = object_current.getString("pressure_mb");
                            pressure_in = object_current.getString("pressure_in");
                            preciptation_mm = object_current.getString("precip_mm");
                            preciptation_in = object_current.getString("precip_in");
                            humidity = object_current.getString("humidity");
                            cloud = object_current.getString("cloud");
                            temp_feels_like_celsius = object_current.getString("feelslike_c");
                            temp_feels_like_fahrenheit = object_current.getString("feelslike_f");
                            visibility_km = object_current.getString("vis_km");
                            visibility_miles = object_current.getString("vis_miles");
                            uv_index = object_current.getString("uv");
                            gust_mph = object_current.getString("gust_mph");
                            gust_kph = object_current.getString("gust_kph");
                        }

                        weather_data.location_name = city_name;
                        weather_data.location_region = region_name;
                        weather_data.location_country = country_name;
                        weather_data.location_latitude = latitude;
                        weather_data.location_longitude = longitude;
                        weather_data.location_tz_id = timezone_id;
                        weather_data.location_time_epoch = timezone_local_time_epoch;
                        weather_data.location_time = timezone_local_time;
                        weather_data.current_last_updated_epoch = last_updated_epoch;
                        weather_data.current_last_updated = last_updated;
                        weather_data.temperature_celsius = temp_celsius;
                        weather_data.temperature_fahrenheit = temp_fahrenheit;
                        weather_data.is_day = is_day;
                        weather_data.condition_text = condition_text;
                        weather_data.condition_icon = condition_icon;
                        weather_data.condition_code = condition_code;
                        weather_data.wind_mph = wind_mph;
                        weather_data.wind_kph = wind_kph;
                        weather_data.wind_degree = wind_degree;
                        weather_data.wind_direction = wind_direction;
                        weather_data.pressure_mb = pressure_mb;
                        weather_data.pressure_in = pressure_in;
                        weather_data.precipitation_mm = preciptation_mm;
                        weather_data.precipitation_in = preciptation_in;
                        weather_data.humidity = humidity;
                        weather_data.cloud = cloud;
                        weather_data.temperature_feels_like_celsius = temp_feels_like_celsius;
                        weather_data.temperature_feels_like_fahrenheit = temp_feels_like_fahrenheit;
                        weather_data.visibility_km = visibility_km;
                        weather_data.visibility_miles = visibility_miles;
                        weather_data.uvi_index = uv_index;
                        weather_data.gust_mph = gust_mph;
                        weather_data.gust_kph = gust_kph;

                        // The list is cleared first so it always holds exactly the latest parsed
                        // object.
                        array_weather_data.clear();
                        array_weather_data.add(weather_data);

                        // Message 0 shows this data and then starts the forecast request, so the
                        // two requests run one after the other, never in parallel.
                        data_handler.sendMessage(data_handler.obtainMessage(0));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // This toast appears for every Volley error, including network failures and
                    // HTTP errors, because the error object is not inspected.
                    EUGeneralClass.ShowErrorToast(UVIDetailsActivity.this, "City Name Not Correct!");
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            });

            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetWeatherForecastData()
    {
        try
        {
            DecimalFormat decimalFormat = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
            String latitude = decimalFormat.format(current_latitude);
            String longitude = decimalFormat.format(current_longitude);

            Log.e("Forecast URL", "Forecast :-" + current_city + "\n" + "Latitude :- " + latitude + "\nLongitude :- " + longitude);

            String coordinates = latitude + "," + longitude;

            // Same coordinate format as GetWeatherData, plus the day count from AppConstants. For
            // example, a setting of "3" adds "&days=3".
            String url = AppConstants.forecast_weather_api_url + "?q=" + coordinates + "&key=" + AppConstants.weather_api_app_id.trim() + "&days=" + AppConstants.forecast_days.trim();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject;

                        try { jsonObject = new JSONObject(response); } catch (Exception e) { jsonObject = null; Log.e("JSON", e.toString()); }

                        if (jsonObject == null) { data_handler.sendMessage(data_handler.obtainMessage(99)); return; }

                        // All stored forecast rows are deleted before any are inserted, so the
                        // table only ever holds the forecast of the latest successfully parsed
                        // location.
                        SQLite_forecast.DeleteAllForecastData();

                        String city_name = "", region_name = "", country_name = "", latitude = "", longitude = "", timezone_id = "", local_time_epoch = "", local_time = "";
                        String updated_epoch = "", updated_time = "", temp_c = "", temp_f = "";
                        String is_day = "", condition_text = "", condition_icon = "", condition_code = "";
                        String wind_mph = "", wind_kph = "", wind_degree = "", wind_direction = "";
                        String pressure_mb = "", pressure_in = "", weather_precip_mm = "", weather_precip_in = "";
                        String weather_humidity = "", weather_cloud = "", temp_feels_like_c = "", temp_feels_like_f = "";
                        String visibility_km = "", visibility_miles = "", uv_index = "", gust_mph = "", gust_kph = "";

                        WeatherAPIForecastData metro_forecast = new WeatherAPIForecastData();

                        if (jsonObject.has("location"))
                        {
                            JSONObject location = jsonObject.getJSONObject("location");
                            city_name = location.getString("name");
                            region_name = location.getString("region");
                            country_name = location.getString("country");
                            latitude = location.getString("lat");
                            longitude = location.getString("lon");
                            timezone_id = location.getString("tz_id");
                            local_time_epoch = location.getString("localtime_epoch");
                            local_time = location.getString("localtime");
                        }

                        if (jsonObject.has("current"))
                        {
                            JSONObject current = jsonObject.getJSONObject("current");
                            updated_epoch = current.getString("last_updated_epoch");
                            updated_time = current.getString("last_updated");
                            temp_c = current.getString("temp_c");
                            temp_f = current.getString("temp_f");
                            is_day = current.getString("is_day");

                            if (current.has("condition"))
                            {
                                JSONObject condition = current.getJSONObject("condition");
                                condition_text = condition.getString("text");
                                condition_icon = condition.getString("icon");
                                condition_code = condition.getString("code");
                            }

                            wind_mph = current.getString("wind_mph");
                            wind_kph = current.getString("wind_kph");
                            wind_degree = current.getString("wind_degree");
                            wind_direction = current.getString("wind_dir");
                            pressure_mb = current.getString("pressure_mb");
                            pressure_in = current.getString("pressure_in");
                            weather_precip_mm = current.getString("precip_mm");
                            weather_precip_in = current.getString("precip_in");
                            weather_humidity = current.getString("humidity");
                            weather_cloud = current.getString("cloud");
                            temp_feels_like_c = current.getString("feelslike_c");
                            temp_feels_like_f = current.getString("feelslike_f");
                            visibility_km = current.getString("vis_km");
                            visibility_miles = current.getString("vis_miles");
                            uv_index = current.getString("uv");
                            gust_mph = current.getString("gust_mph");
                            gust_kph = current.getString("gust_kph");
                        }

                        metro_forecast.location_name = city_name;
                        metro_forecast.location_region = region_name;
                        metro_forecast.location_country = country_name;
                        metro_forecast.location_latitude = latitude;
                        metro_forecast.location_longitude = longitude;
                        metro_forecast.location_tz_id = timezone_id;
                        metro_forecast.location_time_epoch = local_time_epoch;
                        metro_forecast.location_time = local_time;
                        metro_forecast.current_last_updated_epoch = updated_epoch;
                        metro_forecast.current_last_updated = updated_time;
                        metro_forecast.temperature_celsius = temp_c;
                        metro_forecast.temperature_fahrenheit = temp_f;
                        metro_forecast.is_day = is_day;
                        metro_forecast.condition_text = condition_text;
                        metro_forecast.condition_icon = condition_icon;
                        metro_forecast.condition_code = condition_code;
                        metro_forecast.wind_mph = wind_mph;
                        metro_forecast.wind_kph = wind_kph;
                        metro_forecast.wind_degree = wind_degree;
                        metro_forecast.wind_direction = wind_direction;
                        metro_forecast.pressure_mb = pressure_mb;
                        metro_forecast.pressure_in = pressure_in;
                        metro_forecast.precipitation_mm = weather_precip_mm;
                        metro_forecast.precipitation_in = weather_precip_in;
                        metro_forecast.humidity = weather_humidity;
                        metro_forecast.cloud = weather_cloud;
                        metro_forecast.temperature_feels_like_celsius = temp_feels_like_c;
                        metro_forecast.temperature_feels_like_fahrenheit = temp_feels_like_f;
                        metro_forecast.visibility_km = visibility_km;
                        metro_forecast.visibility_miles = visibility_miles;
                        metro_forecast.uvi_index = uv_index;
                        metro_forecast.gust_mph = gust_mph;
                        metro_forecast.gust_kph = gust_kph;

                        // The nested structure is forecast.forecastday[], and each day has "day",
                        // "astro" and "hour" entries. Without "forecast" the parsed object carries
                        // no day list, but message 1 is still sent.
                        if (jsonObject.has("forecast"))
                        {
                            JSONObject forecast_object = jsonObject.getJSONObject("forecast");
                            JSONArray array_forecastday = forecast_object.getJSONArray("forecastday");

                            if (array_forecastday.length() != 0)
                            {
                                ArrayList<WeatherAPIForecastDayData> forecast_days_list = new ArrayList<>();
                                forecast_days_list.clear();

                                // These day-level strings are declared outside the loop. A day
                                // that lacks a "day" or "astro" object therefore keeps the values
                                // of the previous day rather than empty strings.
                                String forecast_date = "", forecast_date_epoch = "";
                                String astro_sunrise = "", astro_sunset = "", astro_moonrise = "", astro_moonset = "";
                                String astro_moon_phase = "", astro_moon_illumination = "", is_moon_up = "", is_sun_up = "";
                                String c_maxtemp_c = "", c_maxtemp_f = "", c_mintemp_c = "", c_mintemp_f = "", c_avgtemp_c = "", c_avgtemp_f = "";
                                String c_maxwind_mph = "", c_maxwind_kph = "", c_totalprecip_mm = "", c_totalprecip_in = "", c_totalsnow_cm = "";
                                String c_avgvis_km = "", c_avgvis_miles = "", c_avghumidity = "";
                                String condition_text_days = "", condition_icon_days = "", condition_code_days = "";
                                String daily_will_it_rain = "", daily_chance_of_rain = "";
                                String daily_will_it_snow = "", daily_chance_of_snow = "";
                                String uv = "", metro_astro_sunrise = "", metro_astro_sunset = "";

                                // Each day yields one WeatherAPIForecastDayData for the in-memory
                                // object. Each of its hours yields one row in SQLite.
                                for (int i = 0; i < array_forecastday.length(); i++)
                                {
                                    JSONObject forecast = array_forecastday.getJSONObject(i);
                                    forecast_date = forecast.getString("date");
                                    forecast_date_epoch = forecast.getString("date_epoch");

                                    WeatherAPIForecastDayData forecast_data = new WeatherAPIForecastDayData();

                                    if (forecast.has("day"))
                                    {
                                        JSONObject day = forecast.getJSONObject("day");
                                        c_maxtemp_c = day.getString("maxtemp_c");
                                        c_maxtemp_f = day.getString("maxtemp_f");
                                        c_mintemp_c = day.getString("mintemp_c");
                                        c_mintemp_f = day.getString("mintemp_f");
                                        c_avgtemp_c = day.getString("avgtemp_c");
                                        c_avgtemp_f = day.getString("avgtemp_f");
                                        c_maxwind_mph = day.getString("maxwind_mph");
                                        c_maxwind_kph = day.getString("maxwind_kph");
                                        c_totalprecip_mm = day.getString("totalprecip_mm");
                                        c_totalprecip_in = day.getString("totalprecip_in");
                                        c_totalsnow_cm = day.getString("totalsnow_cm");
                                        c_avgvis_km = day.getString("avgvis_km");
                                        c_avgvis_miles = day.getString("avgvis_miles");
                                        c_avghumidity = day.getString("avghumidity");
                                        daily_will_it_rain = day.getString("daily_will_it_rain");
                                        daily_chance_of_rain = day.getString("daily_chance_of_rain");
                                        daily_will_it_snow = day.getString("daily_will_it_snow");
                                        daily_chance_of_snow = day.getString("daily_chance_of_snow");

                                        if (day.has("condition"))
                                        {
                                            JSONObject condition = day.getJSONObject("condition");
                                            condition_text_days = condition.getString("text");
                                            condition_icon_days = condition.getString("icon");
                                            condition_code_days = condition.getString("code");
                                        }

                                        uv = day.getString("uv");
                                    }

                                    if (forecast.has("astro"))
                                    {
                                        JSONObject astro = forecast.getJSONObject("astro");
                                        astro_sunrise = astro.getString("sunrise");
                                        astro_sunset = astro.getString("sunset");
                                        astro_moonrise = astro.getString("moonrise");
                                        astro_moonset = astro.getString("moonset");
                                        astro_moon_phase = astro.getString("moon_phase");
                                        astro_moon_illumination = astro.getString("moon_illumination");
                                        is_moon_up = astro.getString("is_moon_up");
                                        is_sun_up = astro.getString("is_sun_up");
                                    }

                                    // Unlike "day" and "astro", "hour" is read without a has()
                                    // check, so a day without it throws. The exception is caught
                                    // below and ends in message 99.
                                    JSONArray array_forecast_hrs = forecast.getJSONArray("hour");

                                    if (array_forecast_hrs.length() != 0)
                                    {
                                        String time_epoch = "", time_date = "", hour_temp_celsius = "", hour_temp_fahrenheit = "", hour_daytime = "";
                                        String hour_condition_text = "", hour_condition_icon = "", hour_condition_code = "";
                                        String hour_wind_mph = "", hour_wind_kph = "", hour_wind_degree = "", hour_wind_direction = "", hour_gust_mph = "", hour_gust_kph = "";
                                        String hour_pressure_mb = "", hour_pressure_in = "";
                                        String hour_precip_mm = "", hour_precip_in = "", hour_humidity = "", hour_cloud = "";
                                        String temp_feels_like_celsius = "", temp_feels_like_fahrenheit = "";
                                        String wind_chill_celsius = "", wind_chill_fahrenheit = "", heat_index_celsius = "", heat_index_fahrenheit = "";
                                        String dew_point_celsius = "", dew_point_fahrenheit = "", hour_will_it_rain = "", hour_chance_of_rain = "";
                                        String hour_will_it_snow = "", hour_chance_of_snow = "", hour_visibility_km = "", hour_visibility_miles = "";
                                        String hour_uv_index = "";

                                        ArrayList<WeatherAPIForecastHourData> forecast_hours_list = new ArrayList<>();
                                        forecast_hours_list.clear();

                                        for (int j = 0; j < array_forecast_hrs.length(); j++)
                                        {
                                            JSONObject hour = array_forecast_hrs.getJSONObject(j);

                                            time_epoch = hour.getString("time_epoch");
                                            time_date = hour.getString("time");
                                            hour_temp_celsius = hour.getString("temp_c");
                                            hour_temp_fahrenheit = hour.getString("temp_f");
                                            hour_daytime = hour.getString("is_day");

                                            if (hour.has("condition"))
                                            {
                                                JSONObject condition = hour.getJSONObject("condition");
                                                hour_condition_text = condition.getString("text");
                                                hour_condition_icon = condition.getString("icon");
                                                hour_condition_code = condition.getString("code");
                                            }

                                            hour_wind_mph = hour.getString("wind_mph");
                                            hour_wind_kph = hour.getString("wind_kph");
                                            hour_wind_degree = hour.getString("wind_degree");
                                            hour_wind_direction = hour.getString("wind_dir");
                                            hour_pressure_mb = hour.getString("pressure_mb");
                                            hour_pressure_in = hour.getString("pressure_in");
                                            hour_precip_mm = hour.getString("precip_mm");
                                            hour_precip_in = hour.getString("precip_in");
                                            hour_humidity = hour.getString("humidity");
                                            hour_cloud = hour.getString("cloud");
                                            temp_feels_like_celsius = hour.getString("feelslike_c");
                                            temp_feels_like_fahrenheit = hour.getString("feelslike_f");
                                            wind_chill_celsius = hour.getString("windchill_c");
                                            wind_chill_fahrenheit = hour.getString("windchill_f");
                                            heat_index_celsius = hour.getString("heatindex_c");
                                            heat_index_fahrenheit = hour.getString("heatindex_f");
                                            dew_point_celsius = hour.getString("dewpoint_c");
                                            dew_point_fahrenheit = hour.getString("dewpoint_f");
                                            hour_will_it_rain = hour.getString("will_it_rain");
                                            hour_chance_of_rain = hour.getString("chance_of_rain");
                                            hour_will_it_snow = hour.getString("will_it_snow");
                                            hour_chance_of_snow = hour.getString("chance_of_snow");
                                            hour_visibility_km = hour.getString("vis_km");
                                            hour_visibility_miles = hour.getString("vis_miles");
                                            hour_gust_mph = hour.getString("gust_mph");
                                            hour_gust_kph = hour.getString("gust_kph");
                                            hour_uv_index = hour.getString("uv");

                                            WeatherAPIForecastHourData forecast_hour = new WeatherAPIForecastHourData();

                                            forecast_hour.time_epoch = time_epoch;
                                            forecast_hour.time = time_date;
                                            forecast_hour.temperature_celsius = hour_temp_celsius;
                                            forecast_hour.temperature_fahrenheit = hour_temp_fahrenheit;
                                            forecast_hour.is_day = hour_daytime;
                                            forecast_hour.condition_text = hour_condition_text;
                                            forecast_hour.condition_icon = hour_condition_icon;
                                            forecast_hour.condition_code = hour_condition_code;
                                            forecast_hour.wind_mph = hour_wind_mph;
                                            forecast_hour.wind_kph = hour_wind_kph;
                                            forecast_hour.wind_degree = hour_wind_degree;
                                            forecast_hour.wind_direction = hour_wind_direction;
                                            forecast_hour.pressure_mb = hour_pressure_mb;
                                            forecast_hour.pressure_in = hour_pressure_in;
                                            forecast_hour.precipitation_mm = hour_precip_mm;
                                            forecast_hour.precipitation_in = hour_precip_in;
                                            forecast_hour.humidity = hour_humidity;
                                            forecast_hour.cloud = hour_cloud;
                                            forecast_hour.temperature_feels_like_celsius = temp_feels_like_celsius;
                                            forecast_hour.temperature_feels_like_fahrenheit = temp_feels_like_fahrenheit;
                                            forecast_hour.wind_chill_celsius = wind_chill_celsius;
                                            forecast_hour.wind_chill_fahrenheit = wind_chill_fahrenheit;
                                            forecast_hour.heat_index_celsius = heat_index_celsius;
                                            forecast_hour.heat_index_fahrenheit = heat_index_fahrenheit;
                                            forecast_hour.dew_point_celsius = dew_point_celsius;
                                            forecast_hour.dew_point_fahrenheit = dew_point_fahrenheit;
                                            forecast_hour.will_it_rain = hour_will_it_rain;
                                            forecast_hour.chance_of_rain = hour_chance_of_rain;
                                            forecast_hour.will_it_snow = hour_will_it_snow;
                                            forecast_hour.chance_of_snow = hour_chance_of_snow;
                                            forecast_hour.visibility_km = hour_visibility_km;
                                            forecast_hour.visibility_miles = hour_visibility_miles;
                                            forecast_hour.gust_mph = hour_gust_mph;
                                            forecast_hour.gust_kph = hour_gust_kph;
                                            forecast_hour.uvi_index = hour_uv_index;

                                            HourlyForecastData hour_forecast = new HourlyForecastData();
                                            String datetime_format = "", date_format = "", time_format = "";

                                            // Converts the API's "yyyy-MM-dd HH:mm" time into
                                            // day-first date and 12-hour time strings. For
                                            // example, a time part of "14:00" becomes "02:00 PM"
                                            // and "00:30" becomes "12:30 AM" in an English locale.
                                            SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                                            try
                                            {
                                                Date d = dtf.parse(time_date);
                                                SimpleDateFormat metro_datetime_format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                                                SimpleDateFormat metro_date_format = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat metro_time_format = new SimpleDateFormat("hh:mm aa");

                                                datetime_format = metro_datetime_format.format(d);
                                                date_format = metro_date_format.format(d);
                                                time_format = metro_time_format.format(d);

                                                hour_forecast.date_time = datetime_format;
                                                hour_forecast.date = date_format;
                                                hour_forecast.time = time_format;

                                            }
                                            catch (ParseException e)
                                            {
                                                e.printStackTrace();
                                            }

                                            // Each hourly row is flattened: it repeats the
                                            // location, the day's min/max/avg values, the day
                                            // condition and the astro times next to the hour's own
                                            // readings. That lets a single row be read on its own.
                                            hour_forecast.city_name = city_name;
                                            hour_forecast.state_name = region_name;
                                            hour_forecast.country_name = country_name;
                                            hour_forecast.latitude = latitude;
                                            hour_forecast.longitude = longitude;
                                            hour_forecast.temp_celsius = hour_temp_celsius;
                                            hour_forecast.temp_fahrenheit = hour_temp_fahrenheit;
                                            hour_forecast.min_temp_celsius = c_mintemp_c;
                                            hour_forecast.min_temp_fahrenheit = c_mintemp_f;
                                            hour_forecast.max_temp_celsius = c_maxtemp_c;
                                            hour_forecast.max_temp_fahrenheit = c_maxtemp_f;
                                            hour_forecast.avg_temp_celsius = c_avgtemp_c;
                                            hour_forecast.avg_temp_fahrenheit = c_avgtemp_f;
                                            hour_forecast.temp_feels_like_celsius = temp_feels_like_celsius;
                                            hour_forecast.temp_feels_like_fahrenheit = temp_feels_like_fahrenheit;
                                            hour_forecast.day_condition_text = condition_text_days;
                                            hour_forecast.day_condition_icon = condition_icon_days;
                                            hour_forecast.day_condition_code = condition_code_days;
                                            hour_forecast.hour_condition_text = hour_condition_text;
                                            hour_forecast.hour_condition_icon = hour_condition_icon;
                                            hour_forecast.hour_condition_code = hour_condition_code;
                                            hour_forecast.sunrise = astro_sunrise;
                                            hour_forecast.sunset = astro_sunset;
                                            hour_forecast.moonrise = astro_moonrise;
                                            hour_forecast.moonset = astro_moonset;
                                            hour_forecast.moon_phase = astro_moon_phase;
                                            hour_forecast.moon_illumination = astro_moon_illumination;
                                            hour_forecast.is_moon_up = is_moon_up;
                                            hour_forecast.is_sun_up = is_sun_up;
                                            hour_forecast.wind_mph = hour_wind_mph;
                                            hour_forecast.wind_kph = hour_wind_kph;
                                            hour_forecast.max_wind_mph = c_maxwind_mph;
                                            hour_forecast.max_wind_kph = c_maxwind_kph;
                                            hour_forecast.wind_degree = hour_wind_degree;
                                            hour_forecast.wind_direction = hour_wind_direction;
                                            hour_forecast.gust_mph = hour_gust_mph;
                                            hour_forecast.gust_kph = hour_gust_kph;
                                            hour_forecast.wind_chill_celsius = wind_chill_celsius;
                                            hour_forecast.wind_chill_fahrenheit = wind_chill_fahrenheit;
                                            hour_forecast.pressure_mb = hour_pressure_mb;
                                            hour_forecast.pressure_in = hour_pressure_in;
                                            hour_forecast.precipitation_mm = hour_precip_mm;
                                            hour_forecast.precipitation_in = hour_precip_in;
                                            hour_forecast.total_precipitation_mm = c_totalprecip_mm;
                                            hour_forecast.total_precipitation_in = c_totalprecip_in;
                                            hour_forecast.humidity = hour_humidity;
                                            hour_forecast.avg_humidity = c_avghumidity;
                                            hour_forecast.visibility_km = hour_visibility_km;
                                            hour_forecast.visibility_miles = hour_visibility_miles;
                                            hour_forecast.avg_visibility_km = c_avgvis_km;
                                            hour_forecast.avg_visibility_miles = c_avgvis_miles;
                                            hour_forecast.heat_index_celsius = heat_index_celsius;
                                            hour_forecast.heat_index_fahrenheit = heat_index_fahrenheit;
                                            hour_forecast.dew_point_celsius = dew_point_celsius;
                                            hour_forecast.dew_point_fahrenheit = dew_point_fahrenheit;
                                            hour_forecast.will_it_rain = hour_will_it_rain;
                                            hour_forecast.chance_of_rain = hour_chance_of_rain;
                                            hour_forecast.day_will_it_rain = daily_will_it_rain;
                                            hour_forecast.day_chance_of_rain = daily_chance_of_rain;
                                            hour_forecast.will_it_snow = hour_will_it_snow;
                                            hour_forecast.chance_of_snow = hour_chance_of_snow;
                                            hour_forecast.day_will_it_snow = daily_will_it_snow;
                                            hour_forecast.day_chance_of_snow = daily_chance_of_snow;
                                            hour_forecast.uv_index = hour_uv_index;
                                            hour_forecast.day_uv_index = uv;
                                            hour_forecast.is_day = hour_daytime;
                                            hour_forecast.cloud_percentage = hour_cloud;

                                            //  insert hourly forecast data
                                            SQLite_forecast.InsertForecastData(hour_forecast);

                                            // One row is inserted per hour before this add. For
                                            // example, 3 days of 24 hours insert 72 rows.
                                            forecast_hours_list.add(forecast_hour);
                                        }
                                        // Attached only when the day has at least one hour, so a
                                        // day with an empty "hour" array keeps whatever hour list
                                        // the object starts with.
                                        forecast_data.SetForecastHoursData(forecast_hours_list);
                                    }
                                    // The day-level strings carry the values assigned in this
                                    // iteration, or the previous day's values when a section was
                                    // missing.
                                    forecast_data.date = forecast_date;
                                    forecast_data.date_epoch = forecast_date_epoch;
                                    forecast_data.max_temp_c = c_maxtemp_c;
                                    forecast_data.max_temp_f = c_maxtemp_f;
                                    forecast_data.min_temp_c = c_mintemp_c;
                                    forecast_data.min_temp_f = c_mintemp_f;
                                    forecast_data.avg_temp_c = c_avgtemp_c;
                                    forecast_data.avg_temp_f = c_avgtemp_f;
                                    forecast_data.max_wind_mph = c_maxwind_mph;
                                    forecast_data.max_wind_kph = c_maxwind_kph;
                                    forecast_data.total_precipitation_mm = c_totalprecip_mm;
                                    forecast_data.total_precipitation_in = c_totalprecip_in;
                                    forecast_data.total_snow_cm = c_totalsnow_cm;
                                    forecast_data.avg_visibility_km = c_avgvis_km;
                                    forecast_data.avg_visibility_miles = c_avgvis_miles;
                                    forecast_data.avg_humidity = c_avghumidity;
                                    forecast_data.daily_will_it_rain = daily_will_it_rain;
                                    forecast_data.daily_chance_of_rain = daily_chance_of_rain;
                                    forecast_data.daily_will_it_snow = daily_will_it_snow;
                                    forecast_data.daily_chance_of_snow = daily_chance_of_snow;
                                    forecast_data.condition_text = condition_text_days;
                                    forecast_data.condition_icon = condition_icon_days;
                                    forecast_data.condition_code = condition_code_days;
                                    forecast_data.uvi_index = uv;
                                    forecast_data.astro_sunrise = astro_sunrise;
                                    forecast_data.astro_sunset = astro_sunset;
                                    forecast_data.astro_moonrise = astro_moonrise;
                                    forecast_data.astro_moonset = astro_moonset;
                                    forecast_data.astro_moon_phase = astro_moon_phase;
                                    forecast_data.astro_moon_illumination = astro_moon_illumination;
                                    forecast_data.is_moon_up = is_moon_up;
                                    forecast_data.is_sun_up = is_sun_up;

                                    forecast_days_list.add(forecast_data);
                                }

                                metro_forecast.SetForecastDaysData(forecast_days_list);
                            }
                        }

                        // The single parsed forecast replaces the earlier one. Message 1 then
                        // publishes it to AppConstants.
                        array_forecast_data.clear();
                        array_forecast_data.add(metro_forecast);

                        data_handler.sendMessage(data_handler.obtainMessage(1));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    EUGeneralClass.ShowErrorToast(UVIDetailsActivity.this, "City Name Not Correct!");
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            });
            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetUVIData()
    {
        // Adds one city's UV reading to the saved list. It uses the same current-weather endpoint
        // as GetWeatherData but keeps only the location fields and "uv".
        ShowProgressBar();

        try
        {
            DecimalFormat decimalFormat = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
            String latitude = decimalFormat.format(current_latitude);
            String longitude = decimalFormat.format(current_longitude);

            String coordinates = latitude + "," + longitude;
            // The coordinates come from the fields that the city or favourite click handler
            // assigned just before this call.
            String url = AppConstants.weather_api_url + "?q=" + coordinates + "&key=" + AppConstants.weather_api_app_id.trim();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = null;
                        try
                        {
                            jsonObject = new JSONObject(response);
                        }
                        catch (Exception e)
                        {
                            Log.e("JSON", e.toString());
                        }

                        if (jsonObject == null)
                        {
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                            return;
                        }

                        UVIData uvi_data = new UVIData();

                        String city_name = "", region_name = "", country_name = "", latitude = "", longitude = "", timezone_id = "", timezone_local_time_epoch = "", timezone_local_time = "";
                        String uvi_value = "", uvi_condition = "";

                        if (jsonObject.has("location"))
                        {
                            JSONObject object_location = jsonObject.getJSONObject("location");
                            city_name = object_location.getString("name");
                            region_name = object_location.getString("region");
                            country_name = object_location.getString("country");
                            latitude = object_location.getString("lat");
                            longitude = object_location.getString("lon");
                            timezone_id = object_location.getString("tz_id");
                            timezone_local_time_epoch = object_location.getString("localtime_epoch");
                            timezone_local_time = object_location.getString("localtime");
                        }

                        if (jsonObject.has("current"))
                        {
                            JSONObject object_current = jsonObject.getJSONObject("current");
                            uvi_value = object_current.getString("uv");

                            // The numeric UV string is mapped to a category name by
                            // AppConstants.GetUVIndexCondition. A missing "current" section leaves
                            // both values empty.
                            uvi_condition = AppConstants.GetUVIndexCondition(Float.parseFloat(uvi_value));
                        }

                        uvi_data.location_name = city_name;
                        uvi_data.location_region = region_name;
                        uvi_data.location_country = country_name;
                        uvi_data.location_latitude = latitude;
                        uvi_data.location_longitude = longitude;
                        uvi_data.location_tz_id = timezone_id;
                        uvi_data.location_time_epoch = timezone_local_time_epoch;
                        uvi_data.location_time = timezone_local_time;
                        uvi_data.uvi_value = uvi_value;
                        uvi_data.uvi_condition = uvi_condition;

                        // The reading is saved before the list reloads. Message 2 then reads it
                        // back from SQLite, so the shown list always matches the table.
                        SQLite_forecast.InsertUVIData(uvi_data);

                        data_handler.sendMessage(data_handler.obtainMessage(2));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    EUGeneralClass.ShowErrorToast(UVIDetailsActivity.this, "City Name Not Correct!");
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            });

            requestQueue.add(stringRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void SetUVICondition()
    {
        // Requires is_day and temp_condition_code to hold integers. Integer.parseInt throws on the
        // empty strings left when the response has no "current" or "condition" section.
        Bitmap weather_bitmap = AppConstants.GetWeatherBitmap(this, Integer.parseInt(is_day), Integer.parseInt(temp_condition_code));
        img_temp.setImageBitmap(weather_bitmap);

        // The temperature is shown as received, with " °C" appended, for example "21.5 °C".
        txt_temp.setText(temp_celsius + " " + "°C");
        txt_temp_condition.setText(temp_condition);
        txt_uvi_value.setText(uv_index_value);
        txt_uvi_condition.setText(uv_index_condition);

        // Only these five category names change the badge. Any other value from
        // GetUVIndexCondition keeps the previous background and text colour. Moderate uses black
        // text; the others use white.
        if (uv_index_condition.equalsIgnoreCase("Low"))
        {
            rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_low_bg);
            txt_uvi_condition.setTextColor(getResources().getColor(R.color.white));
        }
        else if (uv_index_condition.equalsIgnoreCase("Moderate"))
        {
            rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_moderate_bg);
            txt_uvi_condition.setTextColor(getResources().getColor(R.color.black));
        }
        else if (uv_index_condition.equalsIgnoreCase("High"))
        {
            rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_high_bg);
            txt_uvi_condition.setTextColor(getResources().getColor(R.color.white));
        }
        else if (uv_index_condition.equalsIgnoreCase("Very High"))
        {
            rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_very_high_bg);
            txt_uvi_condition.setTextColor(getResources().getColor(R.color.white));
        }
        else if (uv_index_condition.equalsIgnoreCase("Extreme"))
        {
            rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_extreme_bg);
            txt_uvi_condition.setTextColor(getResources().getColor(R.color.white));
        }
    }

    //  set current date time
    private void SetCurrentDate()
    {
        // AppConstants.GetCurrentDateTime refreshes AppConstants.current_date, which is read right
        // after it.
        AppConstants.GetCurrentDateTime();
        String current_date = AppConstants.current_date;

        txt_date.setText(current_date);
    }

    private void SetFavourite()
    {
        // Syncs the menu icon with whether selected_city is stored as a favourite. Before the menu
        // is created menu_favourite is null and nothing changes, which is why onCreateOptionsMenu
        // calls this again.
        if (!SQLite_forecast.CheckFavouriteExist(selected_city))
        {
            if (menu_favourite != null) { menu_favourite.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_unfavourite)); }
        }
        else
        {
            if (menu_favourite != null) { menu_favourite.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_favourite)); }
        }
    }

    private void DoFavouriteProcess()
    {
        // Toggles favourite status for the geocoded city. A new city is inserted at once; an
        // existing one goes through the confirmation dialog before removal. A null current_city
        // does nothing.
        if (current_city != null)
        {
            if (!SQLite_forecast.CheckFavouriteExist(current_city))
            {
                FavouritesData favouritesData = new FavouritesData();
                favouritesData.city_name = current_city;
                favouritesData.state_name = current_state;
                favouritesData.country_name = current_country;
                favouritesData.display_address = display_address;
                // Coordinates are stored as their full double text, for example "51.507351".
                // getCurrentLocation and the favourite row handler parse them back with
                // Double.parseDouble.
                favouritesData.latitude = String.valueOf(current_latitude);
                favouritesData.longitude = String.valueOf(current_longitude);

                SQLite_forecast.InsertFavouritesData(favouritesData);
                EUGeneralClass.ShowSuccessToast(UVIDetailsActivity.this, "City set as favourite successfully!");
                if (menu_favourite != null) { menu_favourite.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_favourite)); }
            }
            else
            {
                // selected_city and action_name must be set before ConformDialog, which reads both
                // when choosing the text and the action.
                selected_city = current_city;
                action_name = FAVOURITE_PROCESS;
                ConformDialog();
            }
        }
    }

    private void ConformDialog()
    {
        // One dialog serves two confirmations chosen by action_name. With any other value, the
        // header, message and button labels stay empty, and Yes only closes the dialog.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String header = "", message = "", btn_yes_text = "", btn_no_text = "";

        if (action_name.equalsIgnoreCase(FAVOURITE_PROCESS))
        {
            header = "Unfavourite";
            message = "Are you sure you want to Unfavouirte this city?";
            btn_yes_text = getResources().getString(R.string.lbl_unfavourite);
            btn_no_text = getResources().getString(R.string.lbl_cancel);
        }
        else if (action_name.equalsIgnoreCase(DELETE_CITY))
        {
            header = "Delete City";
            message = "Are you sure you want to delete this city?";
            btn_yes_text = getResources().getString(R.string.lbl_delete);
            btn_no_text = getResources().getString(R.string.lbl_cancel);
        }

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(btn_yes_text);
        btn_no.setText(btn_no_text);

        btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // action_name is read again when Yes is tapped, not when the dialog is built,
                    // so it must not change while the dialog is open.
                    if (action_name.equalsIgnoreCase(FAVOURITE_PROCESS))
                    {
                        SQLite_forecast.DeleteFavouriteByCity(selected_city);
                        EUGeneralClass.ShowSuccessToast(UVIDetailsActivity.this, "City set as Unfavourite!");
                        SetFavourite();
                    }
                    else if(action_name.equalsIgnoreCase(DELETE_CITY))
                    {
                        // After the row is deleted, message 2 is queued to rebuild the list. The
                        // code then queries the table again here because case 2 only shows the
                        // list when rows exist. The list is hidden here when the table is now
                        // empty.
                        SQLite_forecast.DeleteUVICityByID(delete_city_row_id);

                        data_handler.sendMessage(data_handler.obtainMessage(2));

                        array_uvi_data.clear();
                        array_uvi_data = (ArrayList<UVIData>) SQLite_forecast.GetCitiesUVIData();

                        if (array_uvi_data.size() == 0)
                        {
                            rv_cities_uvi.setVisibility(View.GONE);
                        }
                    }
                }
                catch (ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the action above succeeded.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    //  call get favourite cities method
    private void GetFavouriteCities()
    {
        get_favourites_task = new GetFavouritesDataTask();
        get_favourites_task.execute();
    }

    //  load all cities from sqlite
    private class GetCitiesTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Shows the search dialog's loading animation on the main thread before the query starts
         * in doInBackground.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            ShowDialogProgressBar();
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            // The city query runs off the main thread. Results reach the views only through
            // prediction_data_handler, whose Looper is the main one.
            try
            {
                //  get city data list from sqlite
                array_cities = (ArrayList<AllCitiesData>) sqlite_cities.GetAllCitiesData();

                // Message 0 builds the city list and hides the animation. Message 99 only hides
                // the animation, leaving the list empty.
                prediction_data_handler.sendMessage(prediction_data_handler.obtainMessage(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();

                prediction_data_handler.sendMessage(prediction_data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void o)
        {
            // No work is done after the query, because the handler message sent in doInBackground
            // already covers the result.
            super.onPostExecute(null);
        }
    }

    //  refresh data
    private void RefreshData()
    {
        // A null city means geocoding never succeeded, so a new location lookup is started. An
        // empty city does nothing. Otherwise weather is fetched again for the coordinates
        // currently stored, whatever code set them last.
        if (current_city == null)
        {
            getCurrentLocation();
        }
        else
        {
            if (current_city.length() > 0)
            {
                GetWeatherData();
            }
        }
    }

    //  show progress dialog
    public void LoadingDialog(String message)
    {
        // A new dialog is created on each call and stored in the static field. A call while one is
        // showing leaves the earlier dialog without a reference.
        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        // Not cancelable, so it stays until DismissProgressBar runs from message 1, 2, 3's callers
        // or 99.
        loading_dialog.setCancelable(false);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    //  show progress dialog
    public void ShowProgressBar()
    {
        LoadingDialog("Fetching UVI Data...");
    }

    //  dismiss progress dialog
    public void DismissProgressBar()
    {
        // The null test covers the case where no loading dialog has been created yet, such as
        // message 2 sent from SetView.
        if (loading_dialog != null)
        {
            loading_dialog.dismiss();
        }
    }

    //  launch change city screen
    private void ChangeCityScreen()
    {
       // Started for a result. onActivityResult reads the chosen city's name and coordinates under
       // SELECT_CITY_REQUEST_CODE.
       Intent change_city_intent = new Intent(this, ChangeCityActivity.class);
        startActivityForResult(change_city_intent, AppConstants.SELECT_CITY_REQUEST_CODE);
    }

    //  initialize actionbar
    private void setUpActionBar()
    {
        // The toolbar carries its own title view and back image, so the support action bar's title
        // and up button are turned off below.
        Toolbar tool_bar = findViewById(R.id.toolbar_actionbar);
        TextView txt_title = findViewById(R.id.toolbar_title);
        String title = getResources().getString(R.string.lbl_header_uvi_details);
        txt_title.setText(title);

        ImageView img_back = findViewById(R.id.toolbar_img_back);
        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Animation animation = AnimationUtils.loadAnimation(UVIDetailsActivity.this, R.anim.view_push);
                view.startAnimation(animation);

                // The toolbar back image takes the same path as the system back key, including the
                // interstitial ad check.
                onBackPressed();
            }
        });

        setSupportActionBar(tool_bar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.uvi_menu, menu);

        menu_favourite = menu.findItem(R.id.uvi_menu_favourite);

        // The first call where menu_favourite is set, so the favourite icon becomes correct here
        // even if SetFavourite ran earlier.
        SetFavourite();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each menu item maps to one flow. Search and add set action_name first, because
        // setLocation and ConformDialog read it later.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.uvi_menu_refresh:
                RefreshData();
                break;

            case R.id.uvi_menu_search:
                action_name = CHANGE_CITY;
                ChangeCityScreen();
                break;

            case R.id.uvi_menu_add_city:
                action_name = ADD_CITY;
                SearchCitiesDialog();
                break;

            case R.id.uvi_menu_favourite:
                DoFavouriteProcess();
                break;

            default:
                break;
        }
        // The result of the superclass call is returned even for handled items, so no item is
        // reported as consumed by this method.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives results for the search dialog: message 0 when the city list is ready, 1 when
     * favourites are ready, 99 when a query failed. It runs on the main thread, so background
     * tasks can send to it.
     */
    private Handler prediction_data_handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Assumes SearchCitiesDialog has assigned the dialog views. With cities, a new
                // adapter is built and the search box is wired to it; with none, the empty label
                // shows.
                case 0:
                    if (array_cities.size() > 0)
                    {
                        dialog_txt_no_cities.setVisibility(View.GONE);

                        final AllCitiesAdapter adapter_cities = new AllCitiesAdapter(UVIDetailsActivity.this, array_cities)
                        {
                            @Override
                            public void onCitiesAdapterClickItem(int position, View view)
                            {
                                if (view.getId() == R.id.row_cities_rel_main)
                                {
                                    // Positions are looked up in the adapter's array_filter_cities
                                    // rather than array_cities, so a tap after searching is
                                    // matched against the list the search box produced.
                                    if (array_filter_cities != null)
                                    {
                                        String city_name = "", city_latitude = "", city_longitude = "";
                                        city_name = array_filter_cities.get(position).city_name.trim();
                                        city_latitude = array_filter_cities.get(position).city_latitude.trim();
                                        city_longitude = array_filter_cities.get(position).city_longitude.trim();

                                        Log.e("City", "Selected City :- " + city_name + "\nLatitude :- " + city_latitude + "\nLongitude :- " + city_longitude);

                                        // Writing the shared coordinates here also changes what a
                                        // later refresh on the main screen fetches.
                                        current_latitude = Double.parseDouble(city_latitude);
                                        current_longitude = Double.parseDouble(city_longitude);

                                        // A city already present in the saved UVI table is not
                                        // requested again; a toast shows instead.
                                        if (!SQLite_forecast.CheckUVICityExist(city_name))
                                        {
                                            GetUVIData();
                                        }
                                        else
                                        {
                                            EUGeneralClass.ShowErrorToast(UVIDetailsActivity.this, "This city data already exist!");
                                        }

                                        // The dialog closes in both cases, whether or not a
                                        // request was started.
                                        if (cities_dialog != null)
                                        {
                                            cities_dialog.dismiss();
                                        }
                                    }

                                    cities_dialog.dismiss();
                                }
                            }
                        };
                        dialog_rv_cities.setAdapter(adapter_cities);

                        // Each text change passes the whole current text to CitiesFilter, so
                        // deleting characters widens the match again.
                        dialog_et_search.addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {
                                if (dialog_et_search.getText().length() >= 0)
                                {
                                    String character_search = String.valueOf(s);

                                    if (adapter_cities != null)
                                    {
                                        adapter_cities.CitiesFilter(character_search);
                                    }
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                            }
                        });
                    }
                    else
                    {
                        dialog_txt_no_cities.setVisibility(View.VISIBLE);
                    }

                    DismissDialogProgressBar();
                    break;

                case 1:
                    // Builds the favourites list with two tap targets per row: the row body adds
                    // that city's UV reading, and the delete image asks to remove it from
                    // favourites.
                    if (array_favourite_cities.size() > 0)
                    {
                        dialog_txt_no_favourite_cities.setVisibility(View.GONE);
                        dialog_rv_favourite_cities.setVisibility(View.VISIBLE);

                        adapter_favourites = new FavouriteCitiesAdapter(UVIDetailsActivity.this, array_favourite_cities) {
                            @Override
                            public void onFavouriteAdapterClickItem(int itemIndex, View view)
                            {
                                if (view.getId() == R.id.favourite_row_rel_main)
                                {
                                    // Tapping a favourite sets SELECT_FAVOURITE_CITY and fills the
                                    // shared coordinates, then follows the same duplicate check as
                                    // the All list.
                                    action_name = SELECT_FAVOURITE_CITY;

                                    String favourite_city_name = array_favourite_cities.get(itemIndex).city_name.trim();
                                    String favourite_latitude = array_favourite_cities.get(itemIndex).latitude.trim();
                                    String favourite_longitude = array_favourite_cities.get(itemIndex).longitude.trim();

                                    current_latitude = Double.parseDouble(favourite_latitude);
                                    current_longitude = Double.parseDouble(favourite_longitude);

                                    if (!SQLite_forecast.CheckUVICityExist(favourite_city_name))
                                    {
                                        GetUVIData();
                                    }
                                    else
                                    {
                                        EUGeneralClass.ShowErrorToast(UVIDetailsActivity.this, "This city data already exist!");
                                    }

                                    if (cities_dialog != null)
                                    {
                                        cities_dialog.dismiss();
                                    }
                                }

                                // Removal goes through ConformDialog with FAVOURITE_PROCESS. Yes
                                // deletes by city name and refreshes the favourite menu icon.
                                if (view.getId() == R.id.favourite_row_rel_delete)
                                {
                                    view.startAnimation(push_animation);

                                    selected_city = array_favourite_cities.get(itemIndex).city_name;
                                    action_name = FAVOURITE_PROCESS;

                                    ConformDialog();
                                }
                            }
                        };
                        dialog_rv_favourite_cities.setAdapter(adapter_favourites);
                    }
                    else
                    {
                        // With no favourites the list is hidden and the empty label is shown
                        // instead.
                        dialog_txt_no_favourite_cities.setVisibility(View.VISIBLE);
                        dialog_rv_favourite_cities.setVisibility(View.GONE);
                    }
                    break;

                // A failed query only stops the animation, leaving the list views as they were.
                case 99:
                    DismissDialogProgressBar();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Drives the main panel. 0: current weather parsed, which then requests the forecast. 1:
     * forecast parsed. 2: reload the saved UVI list. 3: show cached data. 99: a request failed.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // set city details
                case 0:
                    // Publishes the parsed weather to AppConstants so setLocation can reuse it
                    // later. It then copies the fields the panel needs and requires uvi_index to
                    // hold a number for Float.parseFloat.
                    if (array_weather_data.size() > 0)
                    {
                        AppConstants.array_weather_api_data = array_weather_data;

                        location_name = array_weather_data.get(0).location_name.trim();
                        location_region = array_weather_data.get(0).location_region.trim();
                        location_country = array_weather_data.get(0).location_country.trim();
                        temp_celsius = array_weather_data.get(0).temperature_celsius.trim();
                        temp_condition = array_weather_data.get(0).condition_text.trim();
                        temp_condition_code = array_weather_data.get(0).condition_code.trim();
                        is_day = array_weather_data.get(0).is_day.trim();
                        uv_index_value = array_weather_data.get(0).uvi_index.trim();

                        uv_index_condition = AppConstants.GetUVIndexCondition(Float.parseFloat(uv_index_value));

                        SetUVICondition();
                        SetFavourite();
                    }

                    // Runs even when no weather was parsed. The loading dialog opened by
                    // GetWeatherData stays until the forecast reply sends 1 or 99.
                    GetWeatherForecastData();
                    break;

                // set forecast details
                case 1:
                    // Publishing both lists is what lets setLocation take the cache path on a
                    // later load.
                    if (array_forecast_data.size() > 0)
                    {
                        AppConstants.array_forecast_api_data = array_forecast_data;

                        Log.e("Forecast Data :", "Forecast Count :- " + array_forecast_data.size());
                    }

                    // Closes the loading dialog opened by GetWeatherData, ending the
                    // weather-then-forecast sequence.
                    DismissProgressBar();
                    break;

                // get data from sqlite
                case 2:
                    // Rebuilds the saved UVI list from SQLite. When the table is empty the list is
                    // neither filled nor hidden here; the DELETE_CITY path hides it itself.
                    array_uvi_data.clear();
                    array_uvi_data = (ArrayList<UVIData>) SQLite_forecast.GetCitiesUVIData();

                    if (array_uvi_data.size() > 0)
                    {
                        // Only the delete image is handled. It records the row id from
                        // array_uvi_data and asks for confirmation before deleting.
                        cities_uvi_adapter = new CitiesUVIAdapter(UVIDetailsActivity.this, array_uvi_data) {
                            @Override
                            public void onCitiesUVIAdapterClickItem(int itemIndex, View view)
                            {
                                if (view.getId() == R.id.row_uvi_img_delete)
                                {
                                    action_name = DELETE_CITY;
                                    delete_city_row_id = array_uvi_data.get(itemIndex).row_id;

                                    ConformDialog();
                                }
                            }
                        };
                        rv_cities_uvi.setAdapter(cities_uvi_adapter);
                        rv_cities_uvi.setVisibility(View.VISIBLE);
                    }

                    // Message 2 is also sent when GetUVIData has saved a reading, so this closes
                    // the loading dialog that GetUVIData opened.
                    DismissProgressBar();
                    break;

                // set data from global variable
                case 3:
                    // Same panel update as case 0, except that it skips SetFavourite and starts no
                    // forecast request, because both cached lists were already available.
                    if (array_weather_data.size() > 0)
                    {
                        AppConstants.array_weather_api_data = array_weather_data;

                        location_name = array_weather_data.get(0).location_name.trim();
                        location_region = array_weather_data.get(0).location_region.trim();
                        location_country = array_weather_data.get(0).location_country.trim();
                        temp_celsius = array_weather_data.get(0).temperature_celsius.trim();
                        temp_condition = array_weather_data.get(0).condition_text.trim();
                        temp_condition_code = array_weather_data.get(0).condition_code.trim();
                        is_day = array_weather_data.get(0).is_day.trim();
                        uv_index_value = array_weather_data.get(0).uvi_index.trim();

                        uv_index_condition = AppConstants.GetUVIndexCondition(Float.parseFloat(uv_index_value));

                        SetUVICondition();
                    }

                    if (array_forecast_data.size() > 0)
                    {
                        AppConstants.array_forecast_api_data = array_forecast_data;

                        Log.e("Forecast Data :", "Splash Forecast Count :- " + array_forecast_data.size());
                    }
                    break;

                // Network, parse or query failures only close the loading dialog. The panel and
                // lists keep their earlier content.
                case 99:
                    DismissProgressBar();
                    break;

                default:
                    break;
            }
        }
    };

    //  launch forecast screen
    private void ForecastScreen()
    {
        // The city is passed through AppConstants fields, not intent extras, and is read from the
        // city label as currently shown.
        AppConstants.forecast_name = AppConstants.uvi_forecast_name;
        AppConstants.forecast_selected_city = txt_city.getText().toString().trim();

        Intent intent_forecast_details = new Intent(this, ForecastActivity.class);
        startActivity(intent_forecast_details);
    }

    @Override
    protected void onResume()
    {
        // The favourite icon is checked again each time the screen returns to the foreground, and
        // ads are loaded again.
        super.onResume();

        SetFavourite();

        // Runs on every resume, so a new interstitial manager replaces the previous one each time.
        AdMobConsent();
    }

    @Override
    protected void onDestroy()
    {
        // This instance clears the static handle only when it still points to itself.
        super.onDestroy();
        // Releases what SetView opened: the request queue and both databases.
        requestQueue.stop();
        SQLite_forecast.close();
        sqlite_cities.close();
        if (wind_details_activity == this) { wind_details_activity = null; }
    }

    //  load banner & interstitial ads
    private void AdMobConsent()
    {
        LoadBannerAd();

        LoadInterstitialAd();
    }

    //  Load & Intialize Banner Ad
    private void LoadBannerAd()
    {
        RelativeLayout ad_container = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_container);
    }

    // load & initialize interstitial ad
    private void LoadInterstitialAd()
    {
        // Both ad callbacks, whether the ad was shown or failed, end in BackScreen, so leaving the
        // screen does not depend on the ad succeeding.
        interstitialAdManager = new MyInterstitialAdsManager(this)
        {
            @Override
            public void onSuccessInterstitialAd()
            {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd()
            {
                BackScreen();
            }
        };
    }

    //  back screen
    private void BackScreen()
    {
        // Clearing is_from_favourite makes the next opening use a device fix instead of the stored
        // favourite in getCurrentLocation.
        AppConstants.is_from_favourite = false;
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        // When interstitials are enabled and a manager exists, the screen closes from the
        // manager's callback. Otherwise it closes straight away.
        if(EUGeneralHelper.is_show_interstitial_ad)
        {
            if(interstitialAdManager != null)
            {
                interstitialAdManager.ShowInterstitialAd(this);
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Reads the favourites table on a background thread and reports through
     * prediction_data_handler: message 1 on success, 99 on failure.
     */
    public class GetFavouritesDataTask extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                //  get data from sqlite
                array_favourite_cities = (ArrayList<FavouritesData>) SQLite_forecast.GetFavouritesData();
                // The list field is replaced before the message is sent, so case 1 always reads
                // the list from this query.
                prediction_data_handler.sendMessage(prediction_data_handler.obtainMessage(1));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                prediction_data_handler.sendMessage(prediction_data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }
}
