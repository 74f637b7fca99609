/*
 * Renders hourly weather forecast rows: time, temperature, feels-like temperature, condition text,
 * pressure, humidity, wind speed, visibility, cloud cover and a weather icon. Every value comes
 * from the caller's HourlyForecastData list. Binding only formats and copies these values into
 * views, and the adapter attaches no listeners. Text fields are trimmed first, and unit suffixes
 * are appended to some of them here.
 */
package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;

import java.util.ArrayList;

public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<HourlyForecastData> array_all_apps = new ArrayList<>();
    HourlyForecastData all_apps_data;

    public WeatherForecastAdapter(Context mContext, ArrayList<HourlyForecastData> array_all_apps){
        this.mContext = mContext;
        this.array_all_apps = array_all_apps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_weather_forecast, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Overwritten on every bind, so it holds only the most recently bound item.
        all_apps_data = array_all_apps.get(position);
        // Each trim call throws NullPointerException if that item lacks the field, so every text
        // field of a forecast entry must be set before this list is shown.
        String time = all_apps_data.time.trim();
        String temp_celsius = all_apps_data.temp_celsius.trim();
        String pressure_mb = all_apps_data.pressure_mb.trim();
        String humidity = all_apps_data.humidity.trim();
        String wind_kph = all_apps_data.wind_kph.trim();
        String temp_feels_like_celsius = all_apps_data.temp_feels_like_celsius.trim();
        String visibility_km = all_apps_data.visibility_km.trim();
        String cloud_percentage = all_apps_data.cloud_percentage.trim();
        String hour_condition_text = all_apps_data.hour_condition_text.trim();
        // The icon is a Bitmap already held by the item, so binding does no loading or decoding. A
        // null bitmap simply leaves the ImageView empty.
        Bitmap bmp_weather_icon = all_apps_data.bmp_weather_icon;

        holder.txt_date_time.setText(time);
        // Units are appended only to temperature, feels-like, humidity and cloud values. For
        // example, a temp_celsius of "21.5" shows as "21.5 °C" and a humidity of "60" shows as "60
        // %". Pressure, wind speed and visibility are shown as bare strings.
        holder.txt_celsius.setText(temp_celsius + " °C");
        holder.txt_condition.setText(hour_condition_text);
        holder.txt_pressure.setText(pressure_mb);
        holder.txt_humidity.setText(humidity + " %");
        holder.txt_wind_speed.setText(wind_kph);
        holder.txt_temp_feels_like.setText(temp_feels_like_celsius + " °C");
        holder.txt_visibility.setText(visibility_km);
        holder.txt_clouds.setText(cloud_percentage + " %");
        // The image is set on every bind, so a recycled holder always shows the icon of its
        // current item.
        holder.img_temp.setImageBitmap(bmp_weather_icon);

    }

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_date_time, txt_celsius, txt_condition, txt_wind_speed,
                txt_humidity, txt_pressure, txt_clouds, txt_temp_feels_like, txt_visibility;
        ImageView img_temp;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_date_time = itemView.findViewById(R.id.weather_row_txt_datetime);
            txt_celsius = itemView.findViewById(R.id.weather_row_txt_temp_celsius);
            txt_condition = itemView.findViewById(R.id.weather_row_txt_condition);
            txt_pressure = itemView.findViewById(R.id.weather_row_txt_pressure);
            txt_humidity = itemView.findViewById(R.id.weather_row_txt_humidity);
            txt_wind_speed = itemView.findViewById(R.id.weather_row_txt_wind_speed);
            txt_temp_feels_like = itemView.findViewById(R.id.weather_row_txt_temp_feels_like);
            txt_visibility = itemView.findViewById(R.id.weather_row_txt_visibility);
            txt_clouds = itemView.findViewById(R.id.weather_row_txt_cloud);
            img_temp = itemView.findViewById(R.id.weather_row_img_description);
        }
    }
}
