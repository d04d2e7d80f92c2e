/*
 * Serves a vehicle list as text rows and filters it as the user types. allItems holds the last
 * list given to updateData, and items holds the rows on screen; the Filter builds a new list from
 * allItems, and publishResults swaps it into items.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.FindNearbyVehicleModel;

import java.util.ArrayList;

/**
 * Suggestions of the near-by screen's vehicle search: the vehicles of the user, filtered by a
 * case-insensitive substring match on the vehicle number (the same shape as AutoCorrectAdapter).
 */
public class NearByVehicleAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private ArrayList<FindNearbyVehicleModel> items;
    private ArrayList<FindNearbyVehicleModel> allItems;

    public NearByVehicleAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
    }

    /** Replaces the vehicles; filtering starts from this full set. */
    public void updateData(ArrayList<FindNearbyVehicleModel> data) {
        // Both fields point at the list passed in, and filtering later gives items a new list
        // while leaving allItems alone. data must not be null, because getCount reads its size.
        this.items = data;
        this.allItems = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FindNearbyVehicleModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes whenever filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is reused when the list offers a convertView; only the text is set on each
            // call.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getVehicleNumber());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<FindNearbyVehicleModel> found = new ArrayList<>();
                if (constraint != null && constraint.length() > 0) {
                    // toLowerCase uses the default locale. Example: typing "b12" keeps a vehicle
                    // numbered "AB123" but not one numbered "A1B2".
                    String query = constraint.toString().toLowerCase();
                    for (FindNearbyVehicleModel item : allItems) {
                        // Vehicles with no number never match a query, but they are kept when the
                        // query is empty or null.
                        if (item.getVehicleNumber() != null && item.getVehicleNumber().toLowerCase().contains(query)) {
                            found.add(item);
                        }
                    }
                } else {
                    found.addAll(allItems);
                }
                results.count = found.size();
                // The list object is always new, so later updates to allItems do not change it.
                results.values = found;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering, which Filter runs on a worker
                // thread.
                items = (ArrayList<FindNearbyVehicleModel>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((FindNearbyVehicleModel) resultValue).getVehicleNumber();
            }
        };
    }
}
