/*
 * Backs a filterable dropdown of device models. setItems makes the given list both the full list
 * and the shown list. ItemFilter searches the full list, and publishResults installs the matches
 * as the shown list. getCount, getItem and getView all read the shown list, while the full list
 * stays available for the next search.
 */
package com.taltator.flitrack.vts.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.trackmyvehicle.vts.R;

import androidx.core.content.ContextCompat;
import java.util.ArrayList;

public class DeviceModelAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList<AddDeviceSpinnerItem> allItems;
    private ArrayList<AddDeviceSpinnerItem> displayedItems;


    public DeviceModelAdapter(Context context) {
        this.context = context;
        this.displayedItems = new ArrayList<>();
        this.allItems = new ArrayList<>();
    }

    /**
     * Both fields then point to the caller's list itself, so a later clear empties that list too.
     */
    public void setItems(ArrayList<AddDeviceSpinnerItem> items) {
        this.allItems = items;
        this.displayedItems = items;
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.allItems.clear();
        this.displayedItems.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public AddDeviceSpinnerItem getItem(int position) {
        return displayedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so it changes whenever the filter changes.
        return position;
    }

    /**
     * A fresh row is inflated on every call and the recycled view passed in is ignored. Text size
     * 13 uses unit 2, the scaled-pixel unit of TypedValue.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView tvText = itemView.findViewById(android.R.id.text1);
        tvText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorEditText));
        tvText.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.colorSettingBg));
        tvText.setTextSize(2, 13f);
        tvText.setText(displayedItems.get(position).getName());
        return itemView;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter that reads allItems as it stands when filtering runs.
        return new ItemFilter();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<AddDeviceSpinnerItem> filterList;
            // A null or empty query yields the whole list. Otherwise the match is a
            // case-insensitive substring test, so "al" keeps a model named "Alpha".
            if (constraint != null) {
                String filterStr = constraint.toString().toLowerCase();
                if (constraint.length() <= 0) { results.count = allItems.size(); results.values = allItems; return results; }
                filterList = new ArrayList<>();
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).getName().toLowerCase().contains(filterStr)) {
                        filterList.add(allItems.get(i));
                    }
                }
                results.count = filterList.size();
            } else {
                results.count = allItems.size();
                filterList = allItems;
            }
            results.values = filterList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list is replaced; allItems keeps every model, so a wider query later
            // brings hidden entries back.
            displayedItems = (ArrayList<AddDeviceSpinnerItem>) results.values;
            notifyDataSetChanged();
        }
    }

}
