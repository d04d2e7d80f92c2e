package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.StoppageSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import o.u.h;
import o.z.d.k_2;

/**
 * Stoppage summary rows that can be searched by vehicle number or company.
 */
public final class StoppageSummaryAdapter extends BaseSelectionAdapter<StoppageSummaryItem> implements Filterable {

    public StoppageSummaryAdapter(Context context) {
        super();
        k_2.e(context, "context");
        // The extractors decide which fields the search matches, in this order.
        setSearchableFields(new VehicleNumberExtractor(), new CompanyExtractor());
    }

    @Override
    public int getLayoutId() {
        return R.layout.lay_stopreport;
    }

    @Override
    public ArrayList<TextView> getHighlightViews(View itemView) {
        k_2.e(itemView, "itemView");
        // These views must show the same fields the extractors return so highlights line up with
        // the text that matched.
        return h.c(new TextView[]{(TextView) itemView.findViewById(R.id.tv_vehicle), (TextView) itemView.findViewById(R.id.tv_company)});
    }

    @Override
    public void bindView(View itemView, StoppageSummaryItem item, int position) {
        k_2.e(itemView, "itemView");
        k_2.e(item, "item");
        TextView tv_company = (TextView) itemView.findViewById(R.id.tv_company);
        k_2.d(tv_company, "itemView.tv_company");
        tv_company.setText(item.getCompany());
        TextView tv_vehicle = (TextView) itemView.findViewById(R.id.tv_vehicle);
        k_2.d(tv_vehicle, "itemView.tv_vehicle");
        tv_vehicle.setText(item.getVehicleNumber());
        TextView tv_distanceValue = (TextView) itemView.findViewById(R.id.tv_distanceValue);
        k_2.d(tv_distanceValue, "itemView.tv_distanceValue");
        tv_distanceValue.setText(item.getRunningDistance());
        TextView tv_runningValue = (TextView) itemView.findViewById(R.id.tv_runningValue);
        k_2.d(tv_runningValue, "itemView.tv_runningValue");
        tv_runningValue.setText(item.getRunningTime());
        TextView tv_idleValue = (TextView) itemView.findViewById(R.id.tv_idleValue);
        k_2.d(tv_idleValue, "itemView.tv_idleValue");
        tv_idleValue.setText(item.getIdleTime());
        TextView tv_stopValue = (TextView) itemView.findViewById(R.id.tv_stopValue);
        k_2.d(tv_stopValue, "itemView.tv_stopValue");
        tv_stopValue.setText(item.getStopTime());
        TextView tv_avgValue = (TextView) itemView.findViewById(R.id.tv_avgValue);
        k_2.d(tv_avgValue, "itemView.tv_avgValue");
        tv_avgValue.setText(item.getAvgSpeed());
        TextView tv_maxValue = (TextView) itemView.findViewById(R.id.tv_maxValue);
        k_2.d(tv_maxValue, "itemView.tv_maxValue");
        tv_maxValue.setText(item.getMaxSpeed());
        TextView tv_total_stop = (TextView) itemView.findViewById(R.id.tv_total_stop);
        k_2.d(tv_total_stop, "itemView.tv_total_stop");
        tv_total_stop.setText(item.getTotalStop());
    }
}
