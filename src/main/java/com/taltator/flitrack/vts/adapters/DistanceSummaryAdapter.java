/*
 * Shows vehicles ordered by distance travelled, largest first; each row has a vehicle icon, the
 * vehicle number and the distance with a smaller unit. Rows can be filtered by a text query on the
 * vehicle number. setItems sorts and shows the given list and appends its entries to allItems,
 * which is the list the filter searches. publishResults then replaces items and stores the
 * lowercased query in filterText, which onBindViewHolder uses to colour the matching part of each
 * number. One MarkerIcons instance, built in the constructor, sets every row's icon.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class DistanceSummaryAdapter extends RecyclerView.Adapter<DistanceSummaryAdapter.KmsVHolder> implements Filterable {

    private Context context;
    private ArrayList<DistanceSummaryItem> items, allItems;
    private MarkerIcons vehicleIconHelper;
    private String filterText = "";

    public DistanceSummaryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        vehicleIconHelper = new MarkerIcons(context);
    }

    private void setDistanceText(TextView textView, String distance, String unit) {
        Spannable distanceSpan = new SpannableString(distance + unit);
        // The size span covers only the unit, from the end of the number to the end of the text.
        // For "12.5" and "km" it runs from 4 to 6, drawing "km" at AppUtils.toPixels(context, 10)
        // pixels.
        distanceSpan.setSpan(new AbsoluteSizeSpan(AppUtils.toPixels(context, 10)), distance.length(), distanceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(distanceSpan);
    }

    public void setItems(ArrayList<DistanceSummaryItem> items) {
        // Sorts the caller's list in place with the larger getDistanceInDouble value first, so
        // distances 3.0, 10.5 and 7.2 are shown as 10.5, 7.2 and 3.0.
        Collections.sort(items, (o1, o2) -> {
            return Double.compare(o2.getDistanceInDouble(), o1.getDistanceInDouble());
        });
        this.items = items;
        // allItems receives the entries rather than the list itself, so it still holds the full
        // set after a filter replaces items. Only clearItems ever empties it.
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Clears whichever list is currently shown; right after setItems, that is the caller's own
        // list.
        this.items.clear();
        allItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(KmsVHolder holder, int position) {
        DistanceSummaryItem item = items.get(holder.getAdapterPosition());
        String vehicleNo = item.getVehicleNo().toLowerCase(Locale.ENGLISH);
        holder.tvVehicleNo.setText(item.getVehicleNo());
        // The icon is chosen from the vehicle type with a fixed "running" state.
        vehicleIconHelper.setVehicleIcon(holder.ivVehicle, item.getVehicleType(), "running");
        setDistanceText(holder.tvTotalDistance, item.getDistance(), item.getDistanceUnit());
        // With filterText "12" and vehicle "MH12AB", the lowercase copy gives start 2 and end 4,
        // so "12" is shown in red and bold.
        if (vehicleNo.contains(filterText)) {
            int start = vehicleNo.indexOf(filterText);
            int end = start + filterText.length();
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(holder.tvVehicleNo.getText());
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(boldSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvVehicleNo.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public KmsVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_distance_summary, parent, false);
        return new KmsVHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new DistanceFilter();
    }

    private class DistanceFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // A non-empty query builds a new list in allItems order. An empty query hands back
            // allItems itself, so items and allItems then become the same list.
            if (charSequence.length() > 0) {
                String query = charSequence.toString().toLowerCase();
                ArrayList<DistanceSummaryItem> filterList = new ArrayList();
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
            // filterText is set here, together with items and just before the redraw, so the bind
            // calls see the query and its results at the same time.
            filterText = charSequence.toString().toLowerCase();
            items = (ArrayList<DistanceSummaryItem>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so a holder keeps no reference to the adapter and carries only the three views bound
     * by ButterKnife.
     */
    static
    class KmsVHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivVehicle)
        ImageView ivVehicle;
        @BindView(R.id.tvVehicleNo)
        TextView tvVehicleNo;
        @BindView(R.id.tvTotalDistance)
        TextView tvTotalDistance;

        KmsVHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
