/*
 * Connects a HistoryAdapter.HistoryViewHolder to the views of one history row. The constructor
 * finds five views in the row by id and stores them in the holder's fields, and unbind clears
 * those fields again. unbind may be called only once.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not of the requested
    // type, and the quoted field name appears in that message.
    target.ivEngineStatus = Utils.findRequiredViewAsType(source, R.id.ivEngineStatus, "field 'ivEngineStatus'", AppCompatImageView.class);
    target.imgFrom = Utils.findRequiredViewAsType(source, R.id.imgFrom, "field 'imgFrom'", AppCompatImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
    target.tvActionBy = Utils.findRequiredViewAsType(source, R.id.tvActionBy, "field 'tvActionBy'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEngineStatus = null;
    target.imgFrom = null;
    target.tvStatus = null;
    target.tvDateTime = null;
    target.tvActionBy = null;
  }
}
