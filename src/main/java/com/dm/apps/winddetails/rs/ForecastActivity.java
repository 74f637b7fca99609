/*
 * Shows the hourly forecast stored in SQLiteWeatherForecast one date at a time, with previous and
 * next arrows moving an index over the list of stored dates. SetView opens the database for
 * reading, finds the views and shows the first date. Each move reloads that date's hourly rows and
 * sets a new adapter whose class depends on the forecast name. Back goes through the interstitial
 * manager created in onResume, and both of its callbacks end in BackScreen. The database is closed
 * in onDestroy.
 */
package com.dm.apps.winddetails.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.adapters.UVIForecastAdapter;
import com.dm.apps.winddetails.rs.adapters.WeatherForecastAdapter;
import com.dm.apps.winddetails.rs.adapters.WindForecastAdapter;
import com.dm.apps.winddetails.rs.appads.AdNetworkClass;
import com.dm.apps.winddetails.rs.appads.MyInterstitialAdsManager;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;
import com.dm.apps.winddetails.rs.classes.WindForecastDateData;
import com.dm.apps.winddetails.rs.databases.SQLiteWeatherForecast;

import java.util.ArrayList;

/**
 * Hourly forecast of the stored dates, one date at a time. AppConstants.forecast_name picks the rows (UV,
 * weather or wind) and AppConstants.forecast_selected_city is the city shown; both are set by the caller.
 */
public class ForecastActivity extends AppCompatActivity {
    /**
     * Set to the newest instance in SetView; onDestroy clears it only while it still points at the
     * instance being destroyed, so an older instance cannot clear a newer one.
     */
    public static Activity forecast_activity;
    Animation push_animation;
    MyInterstitialAdsManager interstitialAdManager;

    TextView txt_city, txt_date, txt_no_data;
    ImageView img_previous, img_next;
    RecyclerView rv_forecast;

    SQLiteWeatherForecast SQLite_forecast;
    ArrayList<WindForecastDateData> array_forecast_dates = new ArrayList<>();
    ArrayList<HourlyForecastData> array_forecast = new ArrayList<>();
    /**
     * Stays -1 when no date is stored; both arrows are then invisible, so neither move handler can
     * run with that index.
     */
    int forecast_day_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_forecast);
        forecast_activity = this;
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        SQLite_forecast = new SQLiteWeatherForecast(this);
        SQLite_forecast.openToRead();

        txt_city = findViewById(R.id.forecast_txt_city);
        txt_date = findViewById(R.id.forecast_txt_date);
        txt_no_data = findViewById(R.id.forecast_lbl_no_data);
        img_previous = findViewById(R.id.forecast_img_previous);
        img_next = findViewById(R.id.forecast_img_next);
        rv_forecast = findViewById(R.id.forecast_rv_data);
        rv_forecast.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_forecast.setItemAnimator(new DefaultItemAnimator());

        txt_city.setText(AppConstants.forecast_selected_city);

        // Runs after every view lookup above, because it sets the arrows and the no-data label
        // directly.
        BindForecastView();

        img_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                SetPreviousDayForecast();
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                SetNextDayForecast();
            }
        });
    }

    //  start at the first stored date
    private void BindForecastView() {
        array_forecast_dates = (ArrayList<WindForecastDateData>) SQLite_forecast.GetForecastDatesList();

        if (array_forecast_dates.size() == 0) {
            txt_no_data.setVisibility(View.VISIBLE);
            img_previous.setVisibility(View.INVISIBLE);
            img_next.setVisibility(View.INVISIBLE);
            return;
        }

        forecast_day_position = 0;
        img_previous.setVisibility(View.INVISIBLE);
        img_next.setVisibility(View.VISIBLE);
        SetForecastDate();
    }

    /**
     * Example: with 3 dates at position 1, a tap shows date 0, toasts and hides the previous
     * arrow; at position 0 the guard makes a tap do nothing.
     */
    private void SetPreviousDayForecast() {
        if (forecast_day_position > 0) {
            forecast_day_position--;
            SetForecastDate();

            if (forecast_day_position == 0) {
                EUGeneralClass.ShowErrorToast(this, "This is first day data!");
                img_previous.setVisibility(View.INVISIBLE);
            }
            img_next.setVisibility(View.VISIBLE);
        }
    }

    private void SetNextDayForecast() {
        // Example: with 3 dates at position 1, a tap shows date 2, which equals size - 1, so the
        // next arrow is hidden and a toast is shown.
        if (forecast_day_position < array_forecast_dates.size() - 1) {
            forecast_day_position++;
            SetForecastDate();

            if (forecast_day_position == array_forecast_dates.size() - 1) {
                EUGeneralClass.ShowErrorToast(this, "This is last day data!");
                img_next.setVisibility(View.INVISIBLE);
            }
            img_previous.setVisibility(View.VISIBLE);
        }
    }

    //  show the hourly rows of the date at forecast_day_position
    private void SetForecastDate() {
        String date = array_forecast_dates.get(forecast_day_position).forecast_date.trim();
        txt_date.setText(date);

        // Each date change queries the database again and replaces array_forecast with that date's
        // rows.
        array_forecast = (ArrayList<HourlyForecastData>) SQLite_forecast.GetSingleForecastData(date);

        if (array_forecast.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            rv_forecast.setAdapter(GetForecastAdapter());
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Names are compared ignoring case; any name other than the weather or wind name, including
     * the UV one, gets the UVI adapter.
     */
    private RecyclerView.Adapter GetForecastAdapter() {
        if (AppConstants.forecast_name.equalsIgnoreCase(AppConstants.weather_forecast_name)) {
            return new WeatherForecastAdapter(this, array_forecast);
        } else if (AppConstants.forecast_name.equalsIgnoreCase(AppConstants.wind_forecast_name)) {
            return new WindForecastAdapter(this, array_forecast);
        }
        return new UVIForecastAdapter(this, array_forecast);
    }

    private void setUpActionBar() {
        Toolbar actionbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_toolbar_title = findViewById(R.id.toolbar_title);
        // The UV title is the default, mirroring the fallback in GetForecastAdapter.
        int title = R.string.lbl_header_uvi_forecast;
        if (AppConstants.forecast_name.equalsIgnoreCase(AppConstants.weather_forecast_name)) {
            title = R.string.lbl_header_weather_forecast;
        } else if (AppConstants.forecast_name.equalsIgnoreCase(AppConstants.wind_forecast_name)) {
            title = R.string.lbl_header_wind_forecast;
        }
        txt_toolbar_title.setText(getResources().getString(title));
        ImageView btn_back = findViewById(R.id.toolbar_img_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(ForecastActivity.this, R.anim.view_push));
                onBackPressed();
            }
        });

        setSupportActionBar(actionbar);
        ActionBar ab = getSupportActionBar();
        // The built-in title is hidden because toolbar_title shows the text set above.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
        // The manager is created again on each resume, and both of its callbacks call BackScreen,
        // so a back press leaves the screen whether or not an ad is shown.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQLite_forecast.close();
        if (forecast_activity == this) {
            forecast_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Before the first onResume the manager is null, and back finishes the screen directly.
        if (EUGeneralHelper.is_show_interstitial_ad && interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing 0, 0 right after finish turns off the exit animation.
        overridePendingTransition(0, 0);
    }
}
