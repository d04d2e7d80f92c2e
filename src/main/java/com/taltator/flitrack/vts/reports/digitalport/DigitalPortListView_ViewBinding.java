/*
 * Links the port row's name, the open and close counts, the open and close durations, and the port
 * icon to views found inside the inflated row. The lookup fails with an error naming the field if
 * any view is missing or has the wrong type. unbind nulls all six fields, leaving the row unusable
 * for setTripData.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortListView_ViewBinding implements Unbinder {
  private DigitalPortListView target;

  public DigitalPortListView_ViewBinding(DigitalPortListView target, View source) {
    this.target = target;

    target.tvPortName = Utils.findRequiredViewAsType(source, R.id.tvPortName, "field 'tvPortName'", AppCompatTextView.class);
    target.tvOpenCount = Utils.findRequiredViewAsType(source, R.id.tvOpenCount, "field 'tvOpenCount'", AppCompatTextView.class);
    target.tvCloseCount = Utils.findRequiredViewAsType(source, R.id.tvCloseCount, "field 'tvCloseCount'", AppCompatTextView.class);
    target.tvOpenDuration = Utils.findRequiredViewAsType(source, R.id.tvOpenDuration, "field 'tvOpenDuration'", AppCompatTextView.class);
    target.tvCloseDuration = Utils.findRequiredViewAsType(source, R.id.tvCloseDuration, "field 'tvCloseDuration'", AppCompatTextView.class);
    target.ivPort = Utils.findRequiredViewAsType(source, R.id.iv_port, "field 'ivPort'", ImageView.class);
  }

  @Override
  public void unbind() {
    DigitalPortListView target = this.target;
    // Only one unbind is allowed; a repeat call throws because the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPortName = null;
    target.tvOpenCount = null;
    target.tvCloseCount = null;
    target.tvOpenDuration = null;
    target.tvCloseDuration = null;
    target.ivPort = null;
  }
}
