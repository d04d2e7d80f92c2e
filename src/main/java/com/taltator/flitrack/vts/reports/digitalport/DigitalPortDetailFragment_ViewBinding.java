/*
 * Links the fragment's event list and its open and close count labels to views found in the given
 * root. The lookup fails with an error naming the field if any view is missing or has the wrong
 * type. unbind sets the three fields back to null and may be called only once per binding.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortDetailFragment_ViewBinding implements Unbinder {
  private DigitalPortDetailFragment target;

  public DigitalPortDetailFragment_ViewBinding(DigitalPortDetailFragment target, View source) {
    this.target = target;

    target.rvDigitalPortDetail = Utils.findRequiredViewAsType(source, R.id.rv_digital_port_detail, "field 'rvDigitalPortDetail'", RecyclerView.class);
    target.tvOpenCount = Utils.findRequiredViewAsType(source, R.id.tvOpenCount, "field 'tvOpenCount'", AppCompatTextView.class);
    target.tvCloseCount = Utils.findRequiredViewAsType(source, R.id.tvCloseCount, "field 'tvCloseCount'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DigitalPortDetailFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDigitalPortDetail = null;
    target.tvOpenCount = null;
    target.tvCloseCount = null;
  }
}
