/*
 * Lists estimated fuel summaries, one lay_fuel_estimated_summary row per vehicle object. The
 * constructor registers ObjectNumberExtractor through addFilters, and findTextViews returns the
 * vehicle-number view. The item text handed to the base class and the view handed to it therefore
 * both refer to the object number that bindItem writes into tvVehicleNumber.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Adapter Class for Summary available for a device object
 */

public final class SummaryAdapter extends BaseSelectionAdapter<EstimatedFuelSummaryModel> {
  public SummaryAdapter() {
    super();
    this.addFilters(new ObjectNumberExtractor());
  }

  @Override
  public int getLayoutResId() {
    return R.layout.lay_fuel_estimated_summary;
  }

  @Override
  public ArrayList<TextView> findTextViews(View itemView) {
    // Returns a list holding just the vehicle-number view, the same view bindItem fills with
    // getObjectNumber.
    return CollectionsKt.arrayListOf(new TextView[]{itemView.findViewById(R.id.tvVehicleNumber)});
  }

  @Override
  public void bindItem(View itemView, EstimatedFuelSummaryModel item, int position) {
    TextView tvVehicleNumber = itemView.findViewById(R.id.tvVehicleNumber);
    tvVehicleNumber.setText((CharSequence)(item.getObjectNumber()));
    TextView tvFuelConsumption = itemView.findViewById(R.id.tvFuelConsumption);
    tvFuelConsumption.setText((CharSequence)String.valueOf(item.getFuelConsumption()));
    TextView tvDuration = itemView.findViewById(R.id.tvDuration);
    // The duration view shows getBasedOn rather than a duration value. Fuel consumption, distance
    // and average fuel go through String.valueOf before display.
    tvDuration.setText((CharSequence)(item.getBasedOn()));
    TextView tvDistance = itemView.findViewById(R.id.tvDistance);
    tvDistance.setText((CharSequence)String.valueOf(item.getDistance()));
    TextView tvWorkingDuration = itemView.findViewById(R.id.tvWorkingDuration);
    tvWorkingDuration.setText((CharSequence)(item.getWorkingDuration()));
    TextView tvAverageFuelConsumption = itemView.findViewById(R.id.tvAverageFuelConsumption);
    tvAverageFuelConsumption.setText((CharSequence)String.valueOf(item.getAvgFuel()));
  }
}
