/*
 * Lists vehicles with their insurance, tax and CF values, and lets a search narrow the list by
 * vehicle number. allItems holds the full set and items holds what is shown. getFilter matches the
 * query against allItems ignoring case, stores the lowercased query in filterText, and hands the
 * matches back to replace items. onBindViewHolder then reads filterText to paint the matched part
 * of each number red, so filtering and binding share that field.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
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

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.VehicleServiceBean;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class VehicleServiceAdapter extends RecyclerView.Adapter<VehicleServiceAdapter.VH> implements Filterable {

    private Context context;
    private MarkerIcons imageLoader;
    private ArrayList<VehicleServiceBean> items;
    /**
     * The full set that every filter runs against. items may be this same list or a filtered copy
     * of it.
     */
    private ArrayList<VehicleServiceBean> allItems;
    /**
     * The lowercased query of the last filter. An empty value means no filter and no highlight.
     */
    private String filterText = "";

    public VehicleServiceAdapter(Context context) {
        this.context = context;
        imageLoader = new MarkerIcons(context);
        items = new ArrayList<>();
        allItems = new ArrayList<>();
    }

    /**
     * items becomes the given list itself, while its entries are appended to allItems, which is
     * not cleared here.
     */
    public void setItems(ArrayList<VehicleServiceBean> items) {
        this.items = items;
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Resets the query and empties both lists. After an empty filter, items and allItems are the
     * same list.
     */
    public void clear() {
        filterText = "";
        items.clear();
        allItems.clear();
        notifyDataSetChanged();
    }

    public VehicleServiceBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Reads the item at the holder's current adapter position.
        VehicleServiceBean bean = getItem(holder.getAdapterPosition());
        holder.tvVehicleNumber.setText(bean.getVehicleNo());
        holder.tvInsurance.setText(bean.getInsurance());
        holder.tvTax.setText(bean.getTax());
        holder.tvCf.setText(bean.getCf());
        // The icon is always drawn in the RUNNING state for this list.
        imageLoader.setVehicleIcon(holder.imgVehicle, bean.getVehicletype(), "RUNNING");
        // Highlight the part of the vehicle number that matches the filter
        String vehicleNo = bean.getVehicleNo().toLowerCase();
        // The match is found on a lowercased copy to line up with the lowercased query. For
        // "KA01AB1234" and filter "ab", indexOf gives 4 and endPos is 6, so characters 4 and 5
        // turn red. An empty filter matches at 0 with endPos 0, which gives an empty span and no
        // visible change.
        if (vehicleNo.contains(filterText)) {
            int startPos = vehicleNo.indexOf(filterText);
            int endPos = startPos + filterText.length();
            // The span is built over the text just set, so the red colouring is applied to the
            // same characters.
            Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.tvVehicleNumber.getText());
            spanText.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvVehicleNumber.setText(spanText);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lay_vehicle_service, parent, false);
        return new VH(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so filterText is already updated when the new list is bound.
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                filterText = charString;
                // An empty query returns allItems itself, not a copy.
                if (charString.isEmpty()) {
                    filterResults.values = allItems;
                    filterResults.count = allItems.size();
                } else {
                    ArrayList<VehicleServiceBean> filteredList = new ArrayList<>();
                    for (VehicleServiceBean bean : allItems)
                        if (bean.getVehicleNo().toLowerCase().contains(charString))
                            filteredList.add(bean);

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast is unchecked. values always holds the list built in performFiltering.
                if (filterResults.values != null) {
                    try {
                        items = (ArrayList<VehicleServiceBean>) filterResults.values;
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.img_vehicle)
        ImageView imgVehicle;
        @BindView(R.id.tv_vehicle_number)
        TextView tvVehicleNumber;
        @BindView(R.id.tv_insurance)
        TextView tvInsurance;
        @BindView(R.id.tv_tax)
        TextView tvTax;
        @BindView(R.id.tv_cf)
        TextView tvCf;

        VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
