/*
 * Binds the vehicle icon and the number, insurance, tax and CF text views of a vehicle service row
 * to VehicleServiceAdapter.VH, and nulls them again on unbind.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class VehicleServiceAdapter$VH_ViewBinding implements Unbinder {
  private VehicleServiceAdapter.VH target;

  public VehicleServiceAdapter$VH_ViewBinding(VehicleServiceAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the row layout or names a view of another
    // type.
    target.imgVehicle = Utils.findRequiredViewAsType(source, R.id.img_vehicle, "field 'imgVehicle'", ImageView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
    target.tvInsurance = Utils.findRequiredViewAsType(source, R.id.tv_insurance, "field 'tvInsurance'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvCf = Utils.findRequiredViewAsType(source, R.id.tv_cf, "field 'tvCf'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleServiceAdapter.VH target = this.target;
    // Unbinding twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVehicle = null;
    target.tvVehicleNumber = null;
    target.tvInsurance = null;
    target.tvTax = null;
    target.tvCf = null;
  }
}
