/*
 * Lists vehicles in a RecyclerView, each row showing the vehicle number and one
 * DigitalPortListView per port, and narrows the list by a text query on the vehicle number. Two
 * lists work together: allItems is the full set given to setItems, and items is what is on screen.
 * The filter searches allItems, and publishResults swaps items. filterText is stored when
 * filtering runs and is read by onBindViewHolder to colour and embolden the matched part of each
 * shown number. Port taps go through onPortClicked to the listener set with
 * setOnPortClickListener, together with the row position and the port.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.listener.DigitalPortListener;

import com.taltator.flitrack.vts.models.DigitalPortSummaryItem;
import com.taltator.flitrack.vts.reports.digitalport.DigitalPortListView;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Locale;

public class DigitalPortSummaryAdapter extends RecyclerView.Adapter<DigitalPortSummaryAdapter.ViewHolder> implements Filterable {
    private final Context context;
    private ArrayList<DigitalPortSummaryItem> items;
    /**
     * May stay null, in which case onPortClicked ignores taps.
     */
    private DigitalPortListener portClickListener;
    private ArrayList<DigitalPortSummaryItem> allItems;
    private String filterText = "";

    public DigitalPortSummaryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        allItems = new ArrayList<>();
    }


    private void onPortClicked(int vehiclePosition, DigitalPortSummaryItem.Ports port, View view) {
        if (portClickListener != null)
            portClickListener.onPortSelected(vehiclePosition, port);
    }

    public void setItems(ArrayList<DigitalPortSummaryItem> items) {
        // Both fields now refer to the caller's list, and they stay the same list until a
        // non-empty filter gives items a new one.
        this.items = items;
        allItems = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        allItems.clear();
        notifyDataSetChanged();
    }

    public DigitalPortSummaryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DigitalPortSummaryItem item = items.get(holder.getAdapterPosition());
        holder.tvVehicleNo.setText(item.getVehicleNo());
        // Rows are recycled, so the port views added for an earlier vehicle are removed before
        // this vehicle's ports are added.
        holder.panelTripView.removeAllViews();
        ArrayList<DigitalPortSummaryItem.Ports> ports = item.getPorts();
        String vehicleNumber = item.getVehicleNo().toLowerCase(Locale.ENGLISH);

        if (ports != null && ports.size() > 0) {
            for (DigitalPortSummaryItem.Ports portItem : ports) {
                DigitalPortListView tripView = new DigitalPortListView(context);
                tripView.setTripData(portItem);
                holder.panelTripView.addView(tripView);
                // The lambda captures the position argument of this bind and this port, and these
                // are what the listener receives.
                tripView.setOnClickListener((view) -> {
                    onPortClicked(position, portItem, view);
                });
            }
        }

        String query = filterText;
        // With filter "ab" and vehicle "MH12AB", the lowercase copy is "mh12ab", so start is 4 and
        // end is 6, and the last two shown characters turn red and bold. Indexes found in the
        // lowercase copy are applied to the displayed text.
        if (vehicleNumber.contains(query)) {
            int start = vehicleNumber.indexOf(query);
            int end = start + query.length();
            // The spans are laid over a copy of the text just set, and that copy then replaces it
            // as spannable text.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.tvVehicleNo.getText());
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvVehicleNo.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_digital_port_summary_item_header, parent, false);
        return new ViewHolder(view);
    }

    public void setOnPortClickListener(DigitalPortListener listener) {
        portClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new DigitalPortFilter();
    }

    public class DigitalPortFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Stored before the query is checked, so every filter run, including one with an empty
            // query, replaces the highlight text.
            filterText = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // A non-empty query builds a new list holding, in allItems order, each item whose
            // lowercased number contains the lowercased query. An empty query returns allItems
            // itself.
            if (charSequence.length() > 0) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<DigitalPortSummaryItem> filterList = new ArrayList();
                int size = allItems.size();
                for (int index = 0; index < size; index++) {
                    if (allItems.get(index).getVehicleNo().toLowerCase().contains(query)) {
                        filterList.add(allItems.get(index));
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                filterResults.count = allItems.size();
                filterResults.values = allItems;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Both branches of performFiltering put an ArrayList of items into values, which is
            // what this cast relies on.
            items = (ArrayList<DigitalPortSummaryItem>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_vehicle_no) TextView tvVehicleNo;
        @BindView(R.id.panel_trip_view) LinearLayout panelTripView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
