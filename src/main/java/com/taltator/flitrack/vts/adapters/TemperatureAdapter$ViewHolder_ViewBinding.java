/*
 * Binds the temperature and battery views of a row to TemperatureAdapter.ViewHolder. These include
 * the two constraint-layout Groups that show or hide each section as a whole. unbind nulls all six
 * fields.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class TemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemperatureAdapter.ViewHolder target;

  public TemperatureAdapter$ViewHolder_ViewBinding(TemperatureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or belongs to a view of another
    // type.
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTempPort = Utils.findRequiredViewAsType(source, R.id.tv_temp_port, "field 'tvTempPort'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tvBattery, "field 'tvBattery'", TextView.class);
    target.tvBatteryLabel = Utils.findRequiredViewAsType(source, R.id.tvBatteryLabel, "field 'tvBatteryLabel'", TextView.class);
    // The Groups are bound like other views so the adapter can set one visibility for every view a
    // group references.
    target.groupTemperature = Utils.findRequiredViewAsType(source, R.id.groupTemperature, "field 'groupTemperature'", Group.class);
    target.groupBattery = Utils.findRequiredViewAsType(source, R.id.groupBattery, "field 'groupBattery'", Group.class);
  }

  @Override
  public void unbind() {
    TemperatureAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemp = null;
    target.tvTempPort = null;
    target.tvBattery = null;
    target.tvBatteryLabel = null;
    target.groupTemperature = null;
    target.groupBattery = null;
  }
}
