/*
 * Binds and clears the dashboard view group of an AditiDashboard. The constructor finds the
 * required vg_dashboard view in the given source view and stores it on the target. unbind sets it
 * back to null and allows only one unbind.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class AditiDashboard_ViewBinding implements Unbinder {
  private AditiDashboard target;

  public AditiDashboard_ViewBinding(AditiDashboard target, View source) {
    this.target = target;

    target.vgDashboard = Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AditiDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgDashboard = null;
  }
}
