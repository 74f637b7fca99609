/*
 * Shows saved locations one per row, each with its UV index value and condition text, from a list
 * the caller passes in. The adapter keeps the caller's list reference rather than a copy of it, so
 * the caller must change that list and notify the adapter before rows update. A tap on a row's
 * delete icon plays a short push animation and hands the row position to the abstract
 * onCitiesUVIAdapterClickItem, so the subclass decides what the tap does.
 */
package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.UVIData;

import java.util.ArrayList;

public abstract class CitiesUVIAdapter extends RecyclerView.Adapter<CitiesUVIAdapter.MyViewHolder> {
    Context mContext;
    /**
     * Loaded once in the constructor and shared by every row's delete icon, so all clicks reuse
     * the same Animation object.
     */
    Animation push_animation;
    ArrayList<UVIData> array_all_apps = new ArrayList<>();
    /**
     * Scratch reference that is overwritten on every bind; it only ever holds the item bound last.
     */
    UVIData all_data;

    public CitiesUVIAdapter(Context mContext, ArrayList<UVIData> array_all_apps) {
        this.mContext = mContext;
        this.array_all_apps = array_all_apps;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    @NonNull
    @Override
    public CitiesUVIAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_city_uvi, parent, false);
        return new CitiesUVIAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CitiesUVIAdapter.MyViewHolder holder, int position) {
        // Every field is trimmed before display, so a null location name, value or condition
        // throws here.
        all_data = array_all_apps.get(position);
        String location_name = all_data.location_name.trim();
        String uvi_value = all_data.uvi_value.trim();
        String uvi_condition = all_data.uvi_condition.trim();

        holder.txt_city_name.setText(location_name);
        holder.txt_uvi_value.setText(uvi_value);
        holder.txt_uvi_condition.setText(uvi_condition);

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The position is read when the click happens rather than captured at bind time,
                // so it still matches the list after earlier rows are removed. It can be
                // RecyclerView.NO_POSITION (-1) once the holder is unbound, and the subclass must
                // handle that case.
                int position = holder.getAdapterPosition();
                onCitiesUVIAdapterClickItem(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_delete;
        TextView txt_uvi_value, txt_city_name, txt_uvi_condition;

        public MyViewHolder(View itemView) {
            super(itemView);

            img_delete = itemView.findViewById(R.id.row_uvi_img_delete);
            txt_city_name = itemView.findViewById(R.id.row_uvi_txt_city);
            txt_uvi_value = itemView.findViewById(R.id.row_uvi_txt_value);
            txt_uvi_condition = itemView.findViewById(R.id.row_uvi_txt_condition);
        }
    }

    public abstract void onCitiesUVIAdapterClickItem(int pos, View v);

}
