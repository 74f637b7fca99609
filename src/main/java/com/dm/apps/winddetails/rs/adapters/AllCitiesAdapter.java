package com.dm.apps.winddetails.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dm.apps.winddetails.rs.R;
import com.dm.apps.winddetails.rs.classes.AllCitiesData;

import java.util.ArrayList;

/**
 * Abstract list of city names; the subclass handles row taps. Rows are drawn from
 * array_filter_cities, while searches always run over the full array_cities.
 */
public abstract class AllCitiesAdapter extends RecyclerView.Adapter<AllCitiesAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<AllCitiesData> array_cities = new ArrayList<>();
    AllCitiesData all_apps_data;
    /**
     * Static, so it is shared by every instance. Each constructor call replaces it, and every
     * adapter then shows the list set last.
     */
    public static ArrayList<AllCitiesData> array_filter_cities = new ArrayList<>();


    public AllCitiesAdapter(Context mContext, ArrayList<AllCitiesData> array_cities) {
        this.mContext = mContext;
        this.array_cities = array_cities;
        // Filtering starts empty, so this points at the same list object as array_cities rather
        // than a copy.
        array_filter_cities = array_cities;
    }

    @NonNull
    @Override
    public AllCitiesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_all_cities, parent, false);
        return new AllCitiesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllCitiesAdapter.MyViewHolder holder, int position) {
        // Positions index the filtered list, so the position a subclass receives refers to the
        // filtered rows, not to array_cities.
        all_apps_data = array_filter_cities.get(position);
        String city_name = all_apps_data.city_name.trim();
        holder.txt_city_name.setText(city_name);

        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time because rows can move after binding. It can be
                // RecyclerView.NO_POSITION (-1).
                int position = holder.getAdapterPosition();
                onCitiesAdapterClickItem(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_filter_cities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_city_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            rel_main = itemView.findViewById(R.id.row_cities_rel_main);
            txt_city_name = itemView.findViewById(R.id.row_cities_txt_city);
        }
    }

    public abstract void onCitiesAdapterClickItem(int pos, View v);


    public void filterList(ArrayList<AllCitiesData> filterlist) {
        // below line is to store the filtered
        // list as the list shown by the adapter.
        array_filter_cities = filterlist;
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged();
    }


    /**
     * Matches a case-insensitive substring. An empty string matches every city. If nothing
     * matches, the rows on screen are left as they were.
     */
    public void CitiesFilter(String newText) {
        // creating a new array list to filter our data.
        ArrayList<AllCitiesData> filteredlist = new ArrayList<AllCitiesData>();
        for (AllCitiesData item : array_cities) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.city_name.toLowerCase().contains(newText.toLowerCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        if (!filteredlist.isEmpty()) {
            // at last we are passing that filtered
            // list to our adapter class.
            filterList(filteredlist);
        }
    }

}
