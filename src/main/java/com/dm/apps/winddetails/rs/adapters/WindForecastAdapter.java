/*
 * Renders hourly wind forecast rows with time, speed and gust in kph, and a Beaufort number and
 * description. The Beaufort values come from AppConstants helpers applied to the mph speed.
 * Direction and degree appear twice, once in a compass area and once in the detail fields. Each
 * bind also starts a rotation animation that turns the compass needle image to that hour's wind
 * degree. The adapter attaches no listeners and reads the caller's list directly.
 */
package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.AppConstants;
import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;

import java.util.ArrayList;

public class WindForecastAdapter extends RecyclerView.Adapter<WindForecastAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<HourlyForecastData> array_all_apps = new ArrayList<>();
    HourlyForecastData all_apps_data;

    public WindForecastAdapter(Context mContext, ArrayList<HourlyForecastData> array_all_apps) {
        this.mContext = mContext;
        this.array_all_apps = array_all_apps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_wind_forecast, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Overwritten on every bind, so it holds only the last bound item.
        all_apps_data = array_all_apps.get(position);
        String time = all_apps_data.time.trim();
        String wind_kph = all_apps_data.wind_kph.trim();
        // wind_mph is read only to feed the Beaufort helpers below. The speed actually shown in
        // the row is the kph value.
        String wind_mph = all_apps_data.wind_mph.trim();
        String gust_kph = all_apps_data.gust_kph.trim();
        String wind_direction = all_apps_data.wind_direction.trim();
        String wind_degree = all_apps_data.wind_degree.trim();

        // Beaufort value and description from the wind speed in mph
        String bft_value = AppConstants.ConvertToBFT(Float.parseFloat(wind_mph));
        // Both helpers receive the same parsed mph value. parseFloat throws NumberFormatException
        // on empty or non-numeric text, so a malformed entry makes the bind fail.
        String bft_condition = AppConstants.GetBFTCondition(Float.parseFloat(wind_mph));

        // The compass labels and the detail labels further down show the same degree and direction
        // strings.
        holder.txt_compass_wind_degree.setText(wind_degree + " °");
        holder.txt_compass_wind_direction.setText(wind_direction);

        holder.txt_time.setText(time);
        holder.txt_wind_speed.setText(wind_kph);
        holder.txt_wind_gust.setText(gust_kph);
        holder.txt_wind_bft_value.setText(bft_value);
        holder.txt_wind_bft_condition.setText(bft_condition);
        holder.txt_wind_degree.setText(wind_degree + " °");
        holder.txt_wind_direction.setText(wind_direction);
        // The degree is parsed again as a float to drive the needle. For example, a wind_degree of
        // "270" labels the row "270 °" and rotates the needle to 270 degrees about its own centre.
        // Because fill-after is set, the needle stays at that angle once the 210 ms animation
        // ends.
        float new_degree = Float.parseFloat(wind_degree);
        // create a rotation animation turning the needle to the wind degree
        RotateAnimation ra = new RotateAnimation(
                lastDegrees,
                new_degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // how long the animation will take place
        ra.setDuration(210);
        // keep the end state after the animation finishes
        ra.setFillAfter(true);
        // Start the animation
        holder.img_compass_needle.startAnimation(ra);
    }

    /**
     * Start angle, in degrees, for every needle rotation. It is declared after onBindViewHolder,
     * but as an instance field it already holds -1 before any bind runs.
     */
    float lastDegrees = -1;

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_compass_needle;
        TextView txt_time, txt_wind_speed, txt_wind_direction, txt_wind_degree, txt_wind_gust,
                txt_wind_bft_value, txt_wind_bft_condition, txt_compass_wind_degree, txt_compass_wind_direction;

        public MyViewHolder(View itemView) {
            super(itemView);

            img_compass_needle = itemView.findViewById(R.id.row_wind_forecast_img_needle);
            txt_compass_wind_degree = itemView.findViewById(R.id.row_wind_forecast_txt_wind_degree);
            txt_compass_wind_direction = itemView.findViewById(R.id.row_wind_forecast_txt_wind_direction);
            txt_time = itemView.findViewById(R.id.row_wind_forecast_txt_time);
            txt_wind_speed = itemView.findViewById(R.id.row_wind_forecast_txt_speed);
            txt_wind_gust = itemView.findViewById(R.id.row_wind_forecast_txt_gust);
            txt_wind_bft_value = itemView.findViewById(R.id.row_wind_forecast_txt_bft_value);
            txt_wind_bft_condition = itemView.findViewById(R.id.row_wind_forecast_txt_bft_condition);
            txt_wind_degree = itemView.findViewById(R.id.row_wind_forecast_txt_degree);
            txt_wind_direction = itemView.findViewById(R.id.row_wind_forecast_txt_direction);
        }
    }
}
