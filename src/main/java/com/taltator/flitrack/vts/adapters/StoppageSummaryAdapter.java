/*
 * Shows per-vehicle stoppage summary rows with company, vehicle number, distance, running, idle
 * and stop time, average and maximum speed and total stops. The constructor registers
 * VehicleNumberExtractor and CompanyExtractor with addFilters, and findTextViews returns the
 * vehicle and company views in that same order, so each searched value lines up with the view that
 * shows it. All other fields are only displayed by bindItem.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.StoppageSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
public final class StoppageSummaryAdapter extends BaseSelectionAdapter<StoppageSummaryItem> implements Filterable {

    public StoppageSummaryAdapter(Context context) {
        super();
        // The context is checked for null but is not stored or used further.
        Intrinsics.checkNotNullParameter(context, "context");
        // Order matters: vehicle number first, then company, matching the view order in
        // findTextViews.
        addFilters(new VehicleNumberExtractor(), new CompanyExtractor());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_stopreport;
    }

    @Override
    public ArrayList<TextView> findTextViews(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Vehicle view first and company view second, the same order as the registered extractors.
        return CollectionsKt.arrayListOf(new TextView[]{(TextView) itemView.findViewById(R.id.tv_vehicle), (TextView) itemView.findViewById(R.id.tv_company)});
    }

    @Override
    public void bindItem(View itemView, StoppageSummaryItem item, int position) {
        // Every field is set on each bind, so a recycled row never keeps values of the item it
        // showed before.
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tv_company = (TextView) itemView.findViewById(R.id.tv_company);
        Intrinsics.checkNotNullExpressionValue(tv_company, "itemView.tv_company");
        tv_company.setText(item.getCompany());
        TextView tv_vehicle = (TextView) itemView.findViewById(R.id.tv_vehicle);
        Intrinsics.checkNotNullExpressionValue(tv_vehicle, "itemView.tv_vehicle");
        tv_vehicle.setText(item.getVehicleNumber());
        TextView tv_distanceValue = (TextView) itemView.findViewById(R.id.tv_distanceValue);
        Intrinsics.checkNotNullExpressionValue(tv_distanceValue, "itemView.tv_distanceValue");
        tv_distanceValue.setText(item.getRunningDistance());
        TextView tv_runningValue = (TextView) itemView.findViewById(R.id.tv_runningValue);
        Intrinsics.checkNotNullExpressionValue(tv_runningValue, "itemView.tv_runningValue");
        tv_runningValue.setText(item.getRunningTime());
        TextView tv_idleValue = (TextView) itemView.findViewById(R.id.tv_idleValue);
        Intrinsics.checkNotNullExpressionValue(tv_idleValue, "itemView.tv_idleValue");
        tv_idleValue.setText(item.getIdleTime());
        TextView tv_stopValue = (TextView) itemView.findViewById(R.id.tv_stopValue);
        Intrinsics.checkNotNullExpressionValue(tv_stopValue, "itemView.tv_stopValue");
        tv_stopValue.setText(item.getStopTime());
        TextView tv_avgValue = (TextView) itemView.findViewById(R.id.tv_avgValue);
        Intrinsics.checkNotNullExpressionValue(tv_avgValue, "itemView.tv_avgValue");
        tv_avgValue.setText(item.getAvgSpeed());
        TextView tv_maxValue = (TextView) itemView.findViewById(R.id.tv_maxValue);
        Intrinsics.checkNotNullExpressionValue(tv_maxValue, "itemView.tv_maxValue");
        tv_maxValue.setText(item.getMaxSpeed());
        TextView tv_total_stop = (TextView) itemView.findViewById(R.id.tv_total_stop);
        Intrinsics.checkNotNullExpressionValue(tv_total_stop, "itemView.tv_total_stop");
        tv_total_stop.setText(item.getTotalStop());
    }
}
