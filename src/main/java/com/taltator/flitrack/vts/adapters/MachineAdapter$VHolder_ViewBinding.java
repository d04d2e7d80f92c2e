/*
 * Connects a MachineAdapter.VHolder to a machine row. The constructor finds six text views by id
 * (idle, inactive, working and machine hours, vehicle number and date) and stores them in the
 * holder. unbind clears them again.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class MachineAdapter$VHolder_ViewBinding implements Unbinder {
  private MachineAdapter.VHolder target;

  public MachineAdapter$VHolder_ViewBinding(MachineAdapter.VHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks that id or the view is not a TextView, and the message
    // names the field.
    target.tvIdleHour = Utils.findRequiredViewAsType(source, R.id.tv_idle_value, "field 'tvIdleHour'", TextView.class);
    target.tvInactiveHour = Utils.findRequiredViewAsType(source, R.id.tv_inactive_value, "field 'tvInactiveHour'", TextView.class);
    target.tvWorkingHour = Utils.findRequiredViewAsType(source, R.id.tv_working_hr_value, "field 'tvWorkingHour'", TextView.class);
    target.tvMachineHour = Utils.findRequiredViewAsType(source, R.id.tv_machine_value, "field 'tvMachineHour'", TextView.class);
    target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_machine, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MachineAdapter.VHolder target = this.target;
    // unbind may run only once; target is cleared on the first call, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIdleHour = null;
    target.tvInactiveHour = null;
    target.tvWorkingHour = null;
    target.tvMachineHour = null;
    target.tvVehicleNo = null;
    target.tvDate = null;
  }
}
