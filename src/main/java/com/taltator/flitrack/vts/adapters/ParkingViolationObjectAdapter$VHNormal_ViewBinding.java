/*
 * Connects a ParkingViolationObjectAdapter.VHNormal holder to its layout by finding the required
 * tv_object_no text view and storing it in tvObjectNo; unbind clears that field and the holder
 * reference.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class ParkingViolationObjectAdapter$VHNormal_ViewBinding implements Unbinder {
  private ParkingViolationObjectAdapter.VHNormal target;

  @UiThread
  public ParkingViolationObjectAdapter$VHNormal_ViewBinding(ParkingViolationObjectAdapter.VHNormal target,
      View source) {
    this.target = target;

    target.tvObjectNo = Utils.findRequiredViewAsType(source, R.id.tv_object_no, "field 'tvObjectNo'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingViolationObjectAdapter.VHNormal target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvObjectNo = null;
  }
}
