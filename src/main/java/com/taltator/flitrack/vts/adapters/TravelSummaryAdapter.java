/*
 * Shows travel summary rows, one lay_travelsummary view per TravelSummaryItem, by overriding the
 * hooks of BaseSelectionAdapter: the layout id, the text views to search and the binder. The
 * constructor registers two text extractors with the base class through addFilters, vehicle number
 * then company, so filtering can match on either. bindItem fills every field of a row, derives the
 * distance unit from the item's speed unit, and sets a vehicle-type icon through MarkerIcons.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
public final class TravelSummaryAdapter extends BaseSelectionAdapter<TravelSummaryItem> implements Filterable {

    private final MarkerIcons vehicleIconHelper;

    /**
     * The context is passed on to MarkerIcons and not stored in this adapter.
     */
    public TravelSummaryAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        addFilters(new ItemTextExtractor<TravelSummaryItem>() {
            @Override
            public String apply(TravelSummaryItem item) {
                // checkNotNull throws a NullPointerException when the item or its vehicle number
                // is null, so every item that is filtered must carry a vehicle number. The company
                // extractor below has the same rule for company.
                String vehicleNumber = item != null ? item.getVehicleNumber() : null;
                Intrinsics.checkNotNull(vehicleNumber);
                return vehicleNumber;
            }
        }, new ItemTextExtractor<TravelSummaryItem>() {
            @Override
            public String apply(TravelSummaryItem item) {
                String company = item != null ? item.getCompany() : null;
                Intrinsics.checkNotNull(company);
                return company;
            }
        });
        vehicleIconHelper = new MarkerIcons(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_travelsummary;
    }

    @Override
    public ArrayList<TextView> findTextViews(View view) {
        // Returns the vehicle and company views in the same order as the extractors were
        // registered in the constructor.
        Intrinsics.checkNotNullParameter(view, "itemView");
        return CollectionsKt.arrayListOf(
                (TextView) view.findViewById(R.id.tv_vehicle),
                (TextView) view.findViewById(R.id.tv_company));
    }

    @Override
    public void bindItem(View view, TravelSummaryItem item, int position) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Each view is looked up by id on every bind, since no holder caches them.
        // checkNotNullExpressionValue throws if the layout lacks the id.
        TextView tvVehicle = (TextView) view.findViewById(R.id.tv_vehicle);
        Intrinsics.checkNotNullExpressionValue(tvVehicle, "itemView.tv_vehicle");
        tvVehicle.setText(item != null ? item.getVehicleNumber() : null);

        TextView tvCompany = (TextView) view.findViewById(R.id.tv_company);
        Intrinsics.checkNotNullExpressionValue(tvCompany, "itemView.tv_company");
        tvCompany.setText(item != null ? item.getCompany() : null);

        // The distance unit is the part of the speed unit before "/"
        String distanceUnit = "";
        // For "km/h", the split gives ["km", "h"] and the label becomes "km". A unit with no
        // slash, such as "kmph", is used whole, and a null item or speed unit leaves the label
        // empty.
        if (item != null) {
            String speedUnit = item.getSpeedUnit();
            if (speedUnit != null) {
                List<String> parts = StringsKt.split(speedUnit, new String[]{"/"}, false, 0);
                if (!parts.isEmpty()) {
                    distanceUnit = parts.get(0);
                }
            }
        }

        TextView tvDistanceValue = (TextView) view.findViewById(R.id.tv_distanceValue);
        Intrinsics.checkNotNullExpressionValue(tvDistanceValue, "itemView.tv_distanceValue");
        tvDistanceValue.setText(item != null ? item.getRunningDistance() : null);

        TextView tvDistanceUnit = (TextView) view.findViewById(R.id.tv_distanceUnit);
        Intrinsics.checkNotNullExpressionValue(tvDistanceUnit, "itemView.tv_distanceUnit");
        tvDistanceUnit.setText(distanceUnit);

        TextView tvRunningValue = (TextView) view.findViewById(R.id.tv_runningValue);
        Intrinsics.checkNotNullExpressionValue(tvRunningValue, "itemView.tv_runningValue");
        tvRunningValue.setText(item != null ? item.getRunningTime() : null);

        TextView tvIdleValue = (TextView) view.findViewById(R.id.tv_idleValue);
        Intrinsics.checkNotNullExpressionValue(tvIdleValue, "itemView.tv_idleValue");
        tvIdleValue.setText(item != null ? item.getIdelTime() : null);

        TextView tvStopValue = (TextView) view.findViewById(R.id.tv_stopValue);
        Intrinsics.checkNotNullExpressionValue(tvStopValue, "itemView.tv_stopValue");
        tvStopValue.setText(item != null ? item.getStopTime() : null);

        TextView tvAvgValue = (TextView) view.findViewById(R.id.tv_avgValue);
        Intrinsics.checkNotNullExpressionValue(tvAvgValue, "itemView.tv_avgValue");
        tvAvgValue.setText(item != null ? item.getAvgSpeed() : null);

        TextView tvMaxValue = (TextView) view.findViewById(R.id.tv_maxValue);
        Intrinsics.checkNotNullExpressionValue(tvMaxValue, "itemView.tv_maxValue");
        tvMaxValue.setText(item != null ? item.getMaxSpeed() : null);

        TextView tvAlertValue = (TextView) view.findViewById(R.id.tv_alertValue);
        Intrinsics.checkNotNullExpressionValue(tvAlertValue, "itemView.tv_alertValue");
        tvAlertValue.setText(item != null ? item.getAlert() : null);

        TextView tvInactiveValue = (TextView) view.findViewById(R.id.tv_inactiveValue);
        Intrinsics.checkNotNullExpressionValue(tvInactiveValue, "itemView.tv_inactiveValue");
        tvInactiveValue.setText(item != null ? item.getInactiveTime() : null);

        MarkerIcons helper = vehicleIconHelper;
        ImageView ivVehicleType = (ImageView) view.findViewById(R.id.imgVehicle);
        Intrinsics.checkNotNullExpressionValue(ivVehicleType, "itemView.imgVehicle");
        // A null item throws a NullPointerException here, after the text fields above were set to
        // null, so only non-null items can be bound without failing.
        Intrinsics.checkNotNull(item);
        // The icon is always requested for the "running" state, whatever the item's figures are.
        helper.setVehicleIcon(ivVehicleType, item.getVehicleType(), "running");
    }
}
