/*
 * Lists favourite city names one per row, reading the caller's list directly without copying it.
 * Taps on the row body and on its delete area both go to the same abstract
 * onFavouriteAdapterClickItem. The subclass tells the two actions apart only by the View it
 * receives.
 */
package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.FavouritesData;

import java.util.ArrayList;

public abstract class FavouriteCitiesAdapter extends RecyclerView.Adapter<FavouriteCitiesAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<FavouritesData> array_all_apps = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the item bound last and has no meaning between
     * binds.
     */
    FavouritesData all_apps_data;

    public FavouriteCitiesAdapter(Context mContext, ArrayList<FavouritesData> array_all_apps) {
        this.mContext = mContext;
        this.array_all_apps = array_all_apps;
    }

    @NonNull
    @Override
    public FavouriteCitiesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_favourite_cities, parent, false);
        return new FavouriteCitiesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavouriteCitiesAdapter.MyViewHolder holder, int position) {
        all_apps_data = array_all_apps.get(position);
        // The name is trimmed before display, and a null city_name throws here.
        String city_name = all_apps_data.city_name.trim();
        holder.txt_name.setText(city_name);

        // This listener and the delete listener pass the same position. Only the view argument
        // differs, so the subclass must check v, for example by its id, to choose between opening
        // the city and removing it.
        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so it stays correct after rows shift. It may
                // be NO_POSITION (-1) if the holder has already been detached from the data.
                int position = holder.getAdapterPosition();
                onFavouriteAdapterClickItem(position, view);
            }
        });

        holder.rel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                onFavouriteAdapterClickItem(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main, rel_delete;
        TextView txt_name;
        ImageView img_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            rel_main = itemView.findViewById(R.id.favourite_row_rel_main);
            txt_name = itemView.findViewById(R.id.favourite_row_txt_name);
            rel_delete = itemView.findViewById(R.id.favourite_row_rel_delete);
            img_delete = itemView.findViewById(R.id.favourite_row_img_delete);
        }
    }

    public abstract void onFavouriteAdapterClickItem(int pos, View v);

}
