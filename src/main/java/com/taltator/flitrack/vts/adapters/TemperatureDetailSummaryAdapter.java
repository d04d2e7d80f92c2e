/*
 * Lists time-stamped temperature readings in a RecyclerView, each row showing the time, the
 * temperature with its unit, AC and ignition icons, speed and location. setItems swaps the list
 * and redraws. onBindViewHolder calls the holder's bind, which picks its reading from the current
 * list by adapter position and maps AC and ignition states to icons through MarkerIcons.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.TemperatureDetailSummaryItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
public final class TemperatureDetailSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from setItems and read by every bind.
     */
    private ArrayList<TemperatureDetailSummaryItem> items;
    private final Context context;

    public final class TemperatureDetailSummaryViewHolder extends RecyclerView.ViewHolder {

        public TemperatureDetailSummaryViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * A new MarkerIcons is built on each bind. It resolves the icons for the "ac" and
         * "ignition" ports from the item's status values.
         */
        public final void bind() {
            MarkerIcons markerIcons = new MarkerIcons(TemperatureDetailSummaryAdapter.this.getContext());
            Object obj = TemperatureDetailSummaryAdapter.this.items.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(obj, "alTemperatureData[adapterPosition]");
            TemperatureDetailSummaryItem item = (TemperatureDetailSummaryItem) obj;
            TextView tvTime = (AppCompatTextView) itemView.findViewById(R.id.tvTime);
            Intrinsics.checkNotNullExpressionValue(tvTime, "itemView.tvTime");
            tvTime.setText(item.getTime());
            TextView tvVehicleTemperature = (AppCompatTextView) itemView.findViewById(R.id.tvVehicleTemperature);
            Intrinsics.checkNotNullExpressionValue(tvVehicleTemperature, "itemView.tvVehicleTemperature");
            // The unit is appended straight after the value, with no space between them.
            tvVehicleTemperature.setText(String.valueOf(item.getTemperatureValue()) + item.getTemperatureUnit());
            ((AppCompatImageView) itemView.findViewById(R.id.imgAc)).setImageResource(markerIcons.portIconResId("ac", item.getAcStatus()));
            ((AppCompatImageView) itemView.findViewById(R.id.imgIgnitionStatus)).setImageResource(markerIcons.portIconResId("ignition", item.getIgnitionStatus()));
            TextView tvSpeedValue = (AppCompatTextView) itemView.findViewById(R.id.tvSpeedValue);
            Intrinsics.checkNotNullExpressionValue(tvSpeedValue, "itemView.tvSpeedValue");
            // Speed is always labelled km/h, with no unit taken from the item.
            tvSpeedValue.setText(String.valueOf(item.getSpeed()) + " km/h");
            TextView tvLocation = (AppCompatTextView) itemView.findViewById(R.id.tvLocation);
            Intrinsics.checkNotNullExpressionValue(tvLocation, "itemView.tvLocation");
            tvLocation.setText(item.getLocation());
        }
    }

    public TemperatureDetailSummaryAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = new ArrayList<>();
    }

    public final void setItems(ArrayList<TemperatureDetailSummaryItem> items) {
        Intrinsics.checkNotNullParameter(items, "alTempData");
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Used by bind to build the icon helper.
     */
    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only creates this holder type; the position
     * argument goes unused.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((TemperatureDetailSummaryViewHolder) holder).bind();
    }

    /**
     * One layout serves every view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.lay_temperature_detail_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont…tail_item, parent, false)");
        return new TemperatureDetailSummaryViewHolder(inflate);
    }
}
