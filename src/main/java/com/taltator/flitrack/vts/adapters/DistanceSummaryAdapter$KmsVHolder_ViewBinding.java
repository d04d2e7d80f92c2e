package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Binds the vehicle icon, number and total distance of one lay_distance_summary row.
 */
public class DistanceSummaryAdapter$KmsVHolder_ViewBinding implements Unbinder {
  private DistanceSummaryAdapter.KmsVHolder target;

  public DistanceSummaryAdapter$KmsVHolder_ViewBinding(DistanceSummaryAdapter.KmsVHolder target, View source) {
    this.target = target;

    target.ivVehicle = Utils.findRequiredViewAsType(source, R.id.ivVehicle, "field 'ivVehicle'", ImageView.class);
    target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tvVehicleNo, "field 'tvVehicleNo'", TextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tvTotalDistance, "field 'tvTotalDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    DistanceSummaryAdapter.KmsVHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVehicle = null;
    target.tvVehicleNo = null;
    target.tvTotalDistance = null;
  }
}
