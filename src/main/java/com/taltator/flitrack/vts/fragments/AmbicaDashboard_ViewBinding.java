/*
 * Binds and clears the dashboard RelativeLayout of an AmbicaDashboard. The constructor finds the
 * required vg_dashboard view in the source view and assigns it to the target. unbind sets the
 * target to null first, so a second unbind throws IllegalStateException.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class AmbicaDashboard_ViewBinding implements Unbinder {
  private AmbicaDashboard target;

  public AmbicaDashboard_ViewBinding(AmbicaDashboard target, View source) {
    this.target = target;

    target.vgDashboard = Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AmbicaDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgDashboard = null;
  }
}
