/*
 * Binds estimated fuel detail rows: getLayoutResId supplies lay_fuel_detail as the row layout and
 * bindItem fills each row. Both override BaseSelectionAdapter.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.EstimatedFuelDetailModel;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Adapter class for the estimated fuel detail rows
 */

public final class EstimateFuelAdapter extends BaseSelectionAdapter<EstimatedFuelDetailModel> {
  @Override
  public int getLayoutResId() {
    return R.layout.lay_fuel_detail;
  }

  @Override
  public void bindItem(View itemView, EstimatedFuelDetailModel item, int position) {
    TextView tvDate = itemView.findViewById(R.id.tvDate);
    tvDate.setText((CharSequence)(item.getDate()));
    TextView tvStartTime = itemView.findViewById(R.id.tvStartTime);
    tvStartTime.setText((CharSequence)(item.getStartTime()));
    TextView tvEndTime = itemView.findViewById(R.id.tvEndTime);
    tvEndTime.setText((CharSequence)(item.getEndTime()));
    TextView tvStartLocation = itemView.findViewById(R.id.tvStartLocation);
    tvStartLocation.setText((CharSequence)(item.getStartLocation()));
    TextView tvEndLocation = itemView.findViewById(R.id.tvEndLocation);
    tvEndLocation.setText((CharSequence)(item.getEndLocation()));
    TextView tvWorkingDuration = itemView.findViewById(R.id.tvWorkingDuration);
    tvWorkingDuration.setText((CharSequence)(item.getWorkingDuration()));
    TextView tvDistance = itemView.findViewById(R.id.tvDistance);
    // String.valueOf gives the value's default text form, with no rounding, formatting or unit
    // added.
    tvDistance.setText((CharSequence)String.valueOf(item.getDistance()));
    TextView tvFuelConsumption = itemView.findViewById(R.id.tvFuelConsumption);
    tvFuelConsumption.setText((CharSequence)String.valueOf(item.getFuelConsumption()));
  }
}
