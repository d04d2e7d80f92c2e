/*
 * Lists vehicles with their location, lets a text query narrow the list, and marks the first match
 * of the query in red bold in each shown row. Two lists are kept: filteredItems holds the full set
 * given to setItems and is what the filter searches, while items holds what is on screen and is
 * replaced by each filter result. The filter searches off the UI thread, then on the UI thread
 * stores the lower-cased query and the result and refreshes. getView then binds each row with its
 * highlight, icon and visibility.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Locale;

public class DashboardDetailAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; after a filter pass this is the filter's result list, and getCount,
     * getItem and getView all read it.
     */
    private ArrayList<DashboardDetailItem> items;
    private Context context;
    /**
     * Holder of the row being bound, set at the start of getView and read by both highlight
     * helpers, so those helpers only work during a getView call.
     */
    private DetailViewHolder viewHolder;
    /**
     * Holds the unfiltered list; each filter pass searches it, so a new query is never applied to
     * an already narrowed result.
     */
    private ArrayList<DashboardDetailItem> filteredItems;
    private DetailFilter filter;
    /**
     * Empty until the first filter result is published; getView tests each row's lower-cased texts
     * against it.
     */
    private String searchQuery = "";
    private MarkerIcons iconLoader;
    private final StyleSpan boldSpan;

    public DashboardDetailAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        filteredItems = new ArrayList<>();
        boldSpan = new StyleSpan(Typeface.BOLD);
        iconLoader = new MarkerIcons(context);
    }

    public void setItems(ArrayList<DashboardDetailItem> items) {
        this.items = items;
        // Both fields point to the same list object until a filter publishes a new result into
        // items.
        this.filteredItems = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // While both fields refer to the same list, this empties that one list, which is also the
        // list the caller passed to setItems.
        items.clear();
        filteredItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new DetailFilter();
        }

        return filter;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Applies red colour and bold to the given range and puts the text into the current row's
     * vehicle number view; the range is found in the lower-cased text and applied to the original
     * text.
     */
    private void highlightVehicleNumber(Spannable spanText, int startIndex, int endIndex) {
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
        spanText.setSpan(foregroundSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.vehicleNumberView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same steps as highlightVehicleNumber, but for the location view and using the bold span
     * field.
     */
    private void highlightLocation(Spannable spanText, int startIndex, int endIndex) {
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.RED);
        spanText.setSpan(foregroundSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        viewHolder.locationView.setText(spanText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup viewGroup) {
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.lay_playback_overview, viewGroup, false);
            viewHolder = new DetailViewHolder();
            viewHolder.vehicleIcon = rowView.findViewById(R.id.imgVehicle);
            viewHolder.vehicleNumberView = rowView.findViewById(R.id.txtV_No);
            viewHolder.locationView = rowView.findViewById(R.id.txtLocation);
            viewHolder.locationIcon = rowView.findViewById(R.id.img_location);
            viewHolder.playIcon = rowView.findViewById(R.id.img_play);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (DetailViewHolder) rowView.getTag();
        }

        DashboardDetailItem item = items.get(position);

        // Plain text is set first, then read back as a Spannable so the highlight spans wrap the
        // text just shown; any exception here is only printed, and binding continues with the icon
        // and visibility below.
        try {
            viewHolder.vehicleNumberView.setText(item.getVehicleNumber());
            viewHolder.locationView.setText(item.getLocation());
            String vn = item.getVehicleNumber().toLowerCase(Locale.ENGLISH);
            String loc = item.getLocation().toLowerCase(Locale.ENGLISH);

            // Example: query "ka" and vehicle number "KA01AB" give "ka01ab", start 0 and end 2, so
            // "KA" is drawn red and bold; only the first occurrence is marked.
            if (vn.contains(searchQuery)) {
                int startIndex = vn.indexOf(searchQuery);
                int endIndex = startIndex + searchQuery.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.vehicleNumberView.getText());
                highlightVehicleNumber(spanText, startIndex, endIndex);
            }

            if (loc.contains(searchQuery)) {
                int startIndex = loc.indexOf(searchQuery);
                int endIndex = startIndex + searchQuery.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(viewHolder.locationView.getText());
                highlightLocation(spanText, startIndex, endIndex);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        iconLoader.setVehicleIcon(viewHolder.vehicleIcon,item.getVehicleType(),item.getVehicleStatus());
        // Rows are recycled, so both branches set visibility explicitly; otherwise a row once
        // bound to a NODATA vehicle would keep its location and play views hidden.
        if(item.getVehicleStatus().equalsIgnoreCase("NODATA")){
            viewHolder.locationView.setVisibility(View.GONE);
            viewHolder.locationIcon.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);

        }else {
            viewHolder.locationView.setVisibility(View.VISIBLE);
            viewHolder.locationIcon.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        return rowView;
    }


    private static class DetailViewHolder {
        ImageView vehicleIcon, locationIcon, playIcon;
        TextView vehicleNumberView, locationView;
    }

    /**
     * Keeps each item of the full list whose vehicle number or location contains the query,
     * ignoring case.
     */
    private class DetailFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty query returns the full list itself rather than a copy, which brings back
            // every row.
            if (constraint.length() > 0) {
                String query = constraint.toString().toLowerCase();
                int n = filteredItems.size();
                ArrayList<DashboardDetailItem> filteredArrList = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    if (filteredItems.get(i).getVehicleNumber().toLowerCase().contains(query) ||
                            filteredItems.get(i).getLocation().toLowerCase().contains(query)) {
                        filteredArrList.add(filteredItems.get(i));
                    }
                }
                // set the Filtered result to return
                results.count = filteredArrList.size();
                results.values = filteredArrList;

            } else {

                results.count = filteredItems.size();
                results.values = filteredItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // lower-cased so that highlighting matches the lower-cased item texts; set here, on
            // the UI thread, so a row being bound never sees it change
            searchQuery = constraint.toString().toLowerCase(Locale.ENGLISH);
            // The result replaces items, while filteredItems keeps the full list for the next
            // pass.
            items = (ArrayList<DashboardDetailItem>) results.values;
            DashboardDetailAdapter.this.notifyDataSetChanged();

        }
    }
}
