/*
 * Connects a ParkingObjectAdapter.VHNormal holder to its row layout. The constructor looks up six
 * views by id in the source view and stores them in the holder's fields, and unbind sets those
 * fields back to null. Each lookup is a required one, so a missing id, or a view of another type,
 * fails while the holder is being built.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class ParkingObjectAdapter$VHNormal_ViewBinding implements Unbinder {
  private ParkingObjectAdapter.VHNormal target;

  @UiThread
  public ParkingObjectAdapter$VHNormal_ViewBinding(ParkingObjectAdapter.VHNormal target,
      View source) {
    this.target = target;

    target.ivObject = Utils.findRequiredViewAsType(source, R.id.iv_object, "field 'ivObject'", AppCompatImageView.class);
    target.tvObjectNo = Utils.findRequiredViewAsType(source, R.id.tv_object_no, "field 'tvObjectNo'", AppCompatTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", AppCompatTextView.class);
    target.swPark = Utils.findRequiredViewAsType(source, R.id.sw_park, "field 'swPark'", SwitchCompat.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", ViewGroup.class);
    // bgBlink is looked up without a type check, since the holder keeps it as a plain View.
    target.bgBlink = Utils.findRequiredView(source, R.id.bg_blink, "field 'bgBlink'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingObjectAdapter.VHNormal target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivObject = null;
    target.tvObjectNo = null;
    target.tvAddress = null;
    target.swPark = null;
    target.lay = null;
    target.bgBlink = null;
  }
}
