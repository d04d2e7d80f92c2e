package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.TemperatureDetailItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import o.z.c.l_2;
import o.z.d.k_2;

/**
 * Lists one row per TemperatureDetailItem. A tap hands that row's item to itemClickListener.
 */
public final class TemperatureDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TemperatureDetailItem> items;
    private l_2<? super TemperatureDetailItem, o.t> itemClickListener;
    private final Context context;

    public final class TemperatureDetailViewHolder extends RecyclerView.ViewHolder {

        public TemperatureDetailViewHolder(View itemView) {
            super(itemView);
            k_2.e(itemView, "itemView");
        }

        public final void bind() {
            // The item is read at getAdapterPosition(), not at the position given to
            // onBindViewHolder. The two must agree when bind() runs.
            Object obj = TemperatureDetailAdapter.this.items.get(getAdapterPosition());
            k_2.d(obj, "alTemperatureData[adapterPosition]");
            final TemperatureDetailItem temperatureDetailItem = (TemperatureDetailItem) obj;
            TextView textView = (AppCompatTextView) itemView.findViewById(R.id.tvVehicleTemperature);
            k_2.d(textView, "itemView.tvVehicleTemperature");
            // 8 is View.GONE, so the temperature field takes no space in this layout.
            textView.setVisibility(8);
            TextView textView2 = (AppCompatTextView) itemView.findViewById(R.id.tvVehicleNo);
            k_2.d(textView2, "itemView.tvVehicleNo");
            // In this list the vehicle-number field shows the row's date.
            textView2.setText(temperatureDetailItem.getDate());
            TextView textView3 = (AppCompatTextView) itemView.findViewById(R.id.tvAvgTempValue);
            k_2.d(textView3, "itemView.tvAvgTempValue");
            // The unit is appended with no space. An average of 24.5 with unit "°C" shows
            // "24.5°C".
            textView3.setText(String.valueOf(temperatureDetailItem.getAvgTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView4 = (AppCompatTextView) itemView.findViewById(R.id.tvMinTempValue);
            k_2.d(textView4, "itemView.tvMinTempValue");
            textView4.setText(String.valueOf(temperatureDetailItem.getMinTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView5 = (AppCompatTextView) itemView.findViewById(R.id.tvMaxTempValue);
            k_2.d(textView5, "itemView.tvMaxTempValue");
            textView5.setText(String.valueOf(temperatureDetailItem.getMaxTemp()) + temperatureDetailItem.getTemperatureUnit());
            TextView textView6 = (AppCompatTextView) itemView.findViewById(R.id.tvDistanceValue);
            k_2.d(textView6, "itemView.tvDistanceValue");
            // Distance puts a space before its unit, unlike the temperature values.
            textView6.setText(String.valueOf(temperatureDetailItem.getDistance()) + " " + temperatureDetailItem.getDistanceUnit());
            TextView textView7 = (AppCompatTextView) itemView.findViewById(R.id.tvStartLocationValue);
            k_2.d(textView7, "itemView.tvStartLocationValue");
            textView7.setText(temperatureDetailItem.getStartLocation());
            TextView textView8 = (AppCompatTextView) itemView.findViewById(R.id.tvEndLocationValue);
            k_2.d(textView8, "itemView.tvEndLocationValue");
            textView8.setText(temperatureDetailItem.getEndLocation());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read at click time, so a listener set after binding still
                    // receives taps.
                    l_2<TemperatureDetailItem, o.t> itemClickListener = TemperatureDetailAdapter.this.getItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.j(temperatureDetailItem);
                    }
                }
            });
        }
    }

    public TemperatureDetailAdapter(Context context) {
        k_2.e(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
        new ArrayList();
    }

    public final void setItems(ArrayList<TemperatureDetailItem> arrayList) {
        k_2.e(arrayList, "alTempData");
        // The caller's list is kept by reference. Later changes to it show only after the next
        // notify.
        this.items = arrayList;
        notifyDataSetChanged();
    }

    public final l_2<TemperatureDetailItem, o.t> getItemClickListener() {
        return (l_2<TemperatureDetailItem, o.t>) this.itemClickListener;
    }

    public final void setItemClickListener(l_2<? super TemperatureDetailItem, o.t> l_2Var) {
        this.itemClickListener = l_2Var;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        k_2.e(holder, "holder");
        ((TemperatureDetailViewHolder) holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        k_2.e(parent, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.lay_temperature_summary_detail_item, parent, false);
        k_2.d(inflate, "LayoutInflater.from(cont…tail_item, parent, false)");
        return new TemperatureDetailViewHolder(inflate);
    }
}
