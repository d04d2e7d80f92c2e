/*
 * Binds a PortAllocationAdapter.PortHolder to its row layout. The constructor finds the required
 * checkbox, spinner and spinner container by id and stores them in the holder, and unbind sets all
 * three fields to null. A lookup that finds no view, or a view of the wrong type, fails while the
 * holder is built.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class PortAllocationAdapter$PortHolder_ViewBinding implements Unbinder {
  private PortAllocationAdapter.PortHolder target;

  @UiThread
  public PortAllocationAdapter$PortHolder_ViewBinding(PortAllocationAdapter.PortHolder target,
      View source) {
    this.target = target;

    target.chProperty = Utils.findRequiredViewAsType(source, R.id.ch_property_name, "field 'chProperty'", AppCompatCheckBox.class);
    target.spPort = Utils.findRequiredViewAsType(source, R.id.sp_port, "field 'spPort'", AppCompatSpinner.class);
    target.spinnnerLayout = Utils.findRequiredViewAsType(source, R.id.spinnner_layout, "field 'spinnnerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortAllocationAdapter.PortHolder target = this.target;
    // A second unbind throws because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chProperty = null;
    target.spPort = null;
    target.spinnnerLayout = null;
  }
}
