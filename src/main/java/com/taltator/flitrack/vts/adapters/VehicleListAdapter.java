/*
 * Feeds an AdapterView with vehicle numbers for live tracking and narrows them by a typed query.
 * vehicles is what getCount, getItem and getView read, while allVehicles keeps the full list from
 * setVehicles for VehicleFilter to search. The filter builds a new list in performFiltering, and
 * publishResults swaps that list into vehicles before redrawing.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.taltator.flitrack.vts.models.LiveTrackingVehicleFind;

import java.util.ArrayList;

public class VehicleListAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private ArrayList<LiveTrackingVehicleFind> vehicles;
    private ArrayList<LiveTrackingVehicleFind> allVehicles;

    public VehicleListAdapter(Context context) {
        this.context = context;
        vehicles = new ArrayList<>();
        allVehicles = new ArrayList<>();
    }

    /**
     * Both fields share one list object until a filter result replaces vehicles.
     */
    public void setVehicles(ArrayList<LiveTrackingVehicleFind> vehicles) {
        this.vehicles = vehicles;
        this.allVehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Filter getFilter() {
        return new VehicleFilter();
    }

    @Override
    public Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so the same vehicle gets a different id whenever
        // filtering shifts its row.
        return position;
    }

    public class VehicleFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence searchParam) {
            FilterResults filteredResults = new FilterResults();
            // Matches case-insensitively anywhere in the vehicle number, so query "ab12" matches
            // "KAB12X". A null or empty query returns allVehicles itself, showing every vehicle
            // again. Each query searches allVehicles, so results never narrow from the previous
            // query.
            if (searchParam != null && searchParam.length() > 0) {
                ArrayList<LiveTrackingVehicleFind> filteredData = new ArrayList<>();
                for (int index = 0; index < allVehicles.size(); index++)
                    if (allVehicles.get(index).getVehicleNumber().toLowerCase().contains(searchParam.toString().toLowerCase()))
                        filteredData.add(allVehicles.get(index));
                filteredResults.count = filteredData.size();
                filteredResults.values = filteredData;
            } else {
                filteredResults.count = allVehicles.size();
                filteredResults.values = allVehicles;
            }
            return filteredResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults finalResults) {
            vehicles = (ArrayList<LiveTrackingVehicleFind>) finalResults.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows use the platform's simple_list_item_1 layout. A newly inflated view gets the fixed
        // background and a holder stored as its tag once, while a recycled convertView reuses the
        // holder from its tag. The text and its black color are set on every call, so a reused
        // view never keeps an old label.
        LiveTrackingVehicleFind item = vehicles.get(position);
        VehicleViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            viewHolder = new VehicleViewHolder();
            convertView.setBackgroundColor(Color.parseColor("#FFEEEFEF"));
            viewHolder.label = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (VehicleViewHolder) convertView.getTag();
        viewHolder.label.setText(item.getVehicleNumber());
        viewHolder.label.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.black, null));
        return convertView;
    }

    public static class VehicleViewHolder {
        TextView label;
        public VehicleViewHolder() { }
    }
}
