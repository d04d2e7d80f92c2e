/*
 * Lists machine hours per vehicle in a RecyclerView and narrows them by vehicle number through
 * Filterable. allItems keeps the full list and items holds the one shown. MachineFilter builds a
 * matching subset from allItems and swaps it into items. It also stores the search text in
 * filterText, so onBindViewHolder can paint the matched part of each vehicle number red and bold.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.MachineItems;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class MachineAdapter extends RecyclerView.Adapter<MachineAdapter.VHolder>
        implements Filterable {

    private Context context;
    private ArrayList<MachineItems> items;
    private ArrayList<MachineItems> allItems;
    /**
     * Lowercased search text, written by performFiltering and read when rows are bound.
     */
    private String filterText = "";

    public MachineAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
    }

    public void setItems(ArrayList<MachineItems> items) {
        this.items = items;
        // Both fields share the caller's list until a non-empty filter publishes a new one; an
        // empty filter puts this same list back into items.
        this.allItems = items;
        notifyDataSetChanged();

    }

    public MachineItems getItem(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder vHolder, int i) {

        MachineItems model = items.get(i);

        // Lowercased only to find the match; the displayed number keeps its case.
        String vehicleNo = model.getVehicleNo().toLowerCase();

        vHolder.tvIdleHour.setText(model.getIdleHour());
        vHolder.tvInactiveHour.setText(model.getInactiveHour());
        vHolder.tvWorkingHour.setText(model.getWorkingHour());
        vHolder.tvMachineHour.setText(model.getMachineHour());
        vHolder.tvVehicleNo.setText(model.getVehicleNo());
        vHolder.tvDate.setText(AppUtils.formatDate
                ("hh:mm a", model.getDateMillies()));

        // Example: filter text ab on XAB12 searches xab12, giving start 1 and end 3, so the
        // characters AB are drawn red and bold.
        if (vehicleNo.contains(filterText))
        {
                int startIndex = vehicleNo.indexOf(filterText);
                int endIndex = startIndex + filterText.length();

                // A Spannable copy of the text just set lets the two spans be laid over the match;
                // setText with SPANNABLE then replaces the plain text.
                Spannable spanRef = Spannable.Factory.getInstance()
                        .newSpannable(vHolder.tvVehicleNo.getText());
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spanRef.setSpan(new ForegroundColorSpan
                        (Color.RED), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanRef.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                vHolder.tvVehicleNo.setText(spanRef, TextView.BufferType.SPANNABLE);
        }
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.lay_machine_item, viewGroup, false);
        return new VHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new MachineFilter, but every one writes the same adapter fields.
        return new MachineFilter();
    }

    static class VHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_idle_value)
        TextView tvIdleHour;

        @BindView(R.id.tv_inactive_value)
        TextView tvInactiveHour;

        @BindView(R.id.tv_working_hr_value)
        TextView tvWorkingHour;

        @BindView(R.id.tv_machine_value)
        TextView tvMachineHour;

        @BindView(R.id.tv_vehicle_no)
        TextView tvVehicleNo;

        @BindView(R.id.tv_date_machine)
        TextView tvDate;

        VHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private class MachineFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence)
        {
            // Filter runs this off the main thread and calls publishResults on it afterwards, so
            // filterText is already updated when the redrawn rows read it.
            String filterPattern = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            filterText = filterPattern;
            // Empty text returns allItems itself, restoring the full list. Otherwise the result is
            // a new list of the items whose vehicle number contains the text, ignoring case, in
            // the order of allItems.
            if (filterPattern.isEmpty())
            {
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            } else {

                ArrayList<MachineItems> res = new ArrayList<>();
                for (MachineItems item : allItems)
                {

                    if (item.getVehicleNo().toLowerCase().contains(filterPattern))
                    {
                        res.add(item);
                    }
                }

                filterResults.values = res;
                filterResults.count = res.size();

            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces only the shown list; allItems stays whole, so the next filter searches
            // everything again.
            items = (ArrayList<MachineItems>) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
