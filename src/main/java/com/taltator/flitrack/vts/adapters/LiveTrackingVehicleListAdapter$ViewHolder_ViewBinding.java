/*
 * Connects a LiveTrackingVehicleListAdapter.ViewHolder to its row. The constructor finds the
 * vehicle image and number views by id and stores them in the holder, and unbind clears them
 * again. A second unbind throws because target is already null.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class LiveTrackingVehicleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveTrackingVehicleListAdapter.ViewHolder target;

  public LiveTrackingVehicleListAdapter$ViewHolder_ViewBinding(
      LiveTrackingVehicleListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgVehicle = Utils.findRequiredViewAsType(source, R.id.img_vehicle, "field 'imgVehicle'", ImageView.class);
    target.tvVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTrackingVehicleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVehicle = null;
    target.tvVehicleNumber = null;
  }
}
