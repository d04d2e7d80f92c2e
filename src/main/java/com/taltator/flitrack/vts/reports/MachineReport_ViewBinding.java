/*
 * Sets MachineReport's list and no-data fields from the inflated layout, and clears them on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class MachineReport_ViewBinding implements Unbinder {
  private MachineReport target;

  public MachineReport_ViewBinding(MachineReport target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of the
    // wrong type.
    target.rvMachine = Utils.findRequiredViewAsType(source, R.id.rvMachine, "field 'rvMachine'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    MachineReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMachine = null;
    target.tvNoData = null;
  }
}
