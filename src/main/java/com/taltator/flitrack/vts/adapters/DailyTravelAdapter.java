/*
 * Binds daily travel entries to rows showing company, location, time, distance and average speed,
 * plus icons for ignition state and vehicle type. One MarkerIcons helper, built in the
 * constructor, supplies both icons. The row layout and the binding plug into BaseSelectionAdapter
 * through getLayoutResId and bindItem.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import kotlin.jvm.internal.Intrinsics;
public final class DailyTravelAdapter extends BaseSelectionAdapter<DailyTravelItem> implements Filterable {

    /**
     * Built once from the constructor's context and reused for every row bind.
     */
    private final MarkerIcons iconHelper;

    /**
     * The context is used only to build the icon helper.
     */
    public DailyTravelAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.iconHelper = new MarkerIcons(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_travel_daily;
    }

    /**
     * Text fields take the item's values as given; no unit is added to distance or average speed
     * here.
     */
    @Override
    public void bindItem(View itemView, DailyTravelItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvCompanyName = (AppCompatTextView) itemView.findViewById(R.id.tvCompanyName);
        Intrinsics.checkNotNullExpressionValue(tvCompanyName, "itemView.tvCompanyName");
        tvCompanyName.setText(item.getCompanyName());
        TextView txtLocation = (AppCompatTextView) itemView.findViewById(R.id.txtLocation);
        Intrinsics.checkNotNullExpressionValue(txtLocation, "itemView.txtLocation");
        txtLocation.setText(item.getLocation());
        TextView tvDateTime = (AppCompatTextView) itemView.findViewById(R.id.tvDateTime);
        Intrinsics.checkNotNullExpressionValue(tvDateTime, "itemView.tvDateTime");
        tvDateTime.setText(item.getDateTime());
        TextView tvDistanceValue = (TextView) itemView.findViewById(R.id.tvDistanceValue);
        Intrinsics.checkNotNullExpressionValue(tvDistanceValue, "itemView.tvDistanceValue");
        tvDistanceValue.setText(item.getDistance());
        TextView tvAvgSpeedValue = (TextView) itemView.findViewById(R.id.tvAvgSpeedValue);
        Intrinsics.checkNotNullExpressionValue(tvAvgSpeedValue, "itemView.tvAvgSpeedValue");
        tvAvgSpeedValue.setText(item.getAvgSpeed());
        // The ignition icon is found by the port name "IGNITION" and the item's ignition value,
        // which must be non-null or the check below throws.
        AppCompatImageView imgIgnition = (AppCompatImageView) itemView.findViewById(R.id.imgIgnition);
        MarkerIcons markerIcons = this.iconHelper;
        String ignition = item.getIgnition();
        Intrinsics.checkNotNullExpressionValue(ignition, "item.ignition");
        imgIgnition.setImageResource(markerIcons.portIconResId("IGNITION", ignition));
        // The vehicle icon is always drawn in the "running" state, whatever the item's ignition
        // value.
        MarkerIcons markerIcons2 = this.iconHelper;
        ImageView imgVehicle = (ImageView) itemView.findViewById(R.id.imgVehicle);
        Intrinsics.checkNotNullExpressionValue(imgVehicle, "itemView.imgVehicle");
        String vehicleType = item.getVehicleType();
        Intrinsics.checkNotNullExpressionValue(vehicleType, "item.vehicleType");
        markerIcons2.setVehicleIcon(imgVehicle, vehicleType, "running");
    }
}
