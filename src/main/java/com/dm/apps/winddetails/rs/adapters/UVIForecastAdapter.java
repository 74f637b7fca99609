/*
 * Renders hourly UV forecast rows, each with the time, the raw UV value and a condition label. The
 * label comes from AppConstants.GetUVIndexCondition applied to the parsed value, and each
 * recognised label also picks a background drawable and text colour for the condition box. The
 * adapter is concrete and attaches no click listeners. Rows read straight from the caller's
 * HourlyForecastData list.
 */
package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.AppConstants;
import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.HourlyForecastData;

import java.util.ArrayList;

public class UVIForecastAdapter extends RecyclerView.Adapter<UVIForecastAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<HourlyForecastData> array_all_apps = new ArrayList<>();
    HourlyForecastData all_apps_data;

    public UVIForecastAdapter(Context mContext, ArrayList<HourlyForecastData> array_all_apps){
        this.mContext = mContext;
        this.array_all_apps = array_all_apps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_uvi_forecast, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Overwritten on every bind, so only the last bound item is ever held here.
        all_apps_data = array_all_apps.get(position);
        String time = all_apps_data.time.trim();
        String uv_index = all_apps_data.uv_index.trim();

        // uv_index is stored as text. Float.parseFloat throws NumberFormatException if it is empty
        // or not numeric, so one malformed entry makes this bind fail.
        String condition = AppConstants.GetUVIndexCondition(Float.parseFloat(uv_index));
        // The match ignores case, but otherwise the helper's label must match one of these five
        // names exactly. For any other label this method sets neither the background nor the text
        // colour.
        if(condition.equalsIgnoreCase("Low")) {
            holder.rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_low_bg);
            holder.txt_uvi_condition.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        else if(condition.equalsIgnoreCase("Moderate")) {
            holder.rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_moderate_bg);
            // Moderate is the only level drawn with black text. The other four use white text on
            // their own background drawable.
            holder.txt_uvi_condition.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        else if(condition.equalsIgnoreCase("High")) {
            holder.rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_high_bg);
            holder.txt_uvi_condition.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        else if(condition.equalsIgnoreCase("Very High")) {
            holder.rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_very_high_bg);
            holder.txt_uvi_condition.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        else if(condition.equalsIgnoreCase("Extreme")) {
            holder.rel_uvi_condition.setBackgroundResource(R.drawable.row_uvi_extreme_bg);
            holder.txt_uvi_condition.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Text is set after styling. The value shown is the trimmed original string, not the
        // parsed float, so "3.0" displays as "3.0" even though the condition was worked out from
        // 3.0f.
        holder.txt_time.setText(time);
        holder.txt_uvi_value.setText(uv_index);
        holder.txt_uvi_condition.setText(condition);
    }

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_uvi_condition;
        TextView txt_time, txt_uvi_value, txt_uvi_condition;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_time = itemView.findViewById(R.id.row_uvi_forecast_txt_time);
            txt_uvi_value = itemView.findViewById(R.id.row_uvi_forecast_txt_value);
            rel_uvi_condition = itemView.findViewById(R.id.row_uvi_forecast_rel_condition);
            txt_uvi_condition = itemView.findViewById(R.id.row_uvi_forecast_txt_condition);
        }
    }
}
