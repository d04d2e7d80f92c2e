/*
 * Binds the fragment's annotated view fields to views in the inflated layout and later releases
 * them. The constructor looks up each id in the source view and assigns the view to the matching
 * field. unbind nulls those fields so the fragment no longer holds the views.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.trackmyvehicle.vts.R;

public class WeaponTracking_ViewBinding implements Unbinder {
  private WeaponTracking target;

  public WeaponTracking_ViewBinding(WeaponTracking target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.viewToolTip = Utils.findRequiredViewAsType(source, R.id.tooltipWeapon, "field 'viewToolTip'", ViewGroup.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvStandBy = Utils.findRequiredViewAsType(source, R.id.tvStandBy, "field 'tvStandBy'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    target.fabSoldier = Utils.findRequiredViewAsType(source, R.id.fabSoldier, "field 'fabSoldier'", FloatingActionButton.class);
    target.fabPlayBack = Utils.findRequiredViewAsType(source, R.id.fabPlayBack, "field 'fabPlayBack'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WeaponTracking target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewToolTip = null;
    target.tvDuration = null;
    target.tvDistance = null;
    target.tvSpeed = null;
    target.tvStandBy = null;
    target.tvLocation = null;
    target.fabSoldier = null;
    target.fabPlayBack = null;
    target.progressBar = null;
  }
}
