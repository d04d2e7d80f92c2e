/*
 * Binds the five text views of an RFID report row to an RfIdHolder by looking each one up by id in
 * the row view, and clears them again on unbind.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class RfIdReportAdapter$RfIdHolder_ViewBinding implements Unbinder {
  private RfIdReportAdapter.RfIdHolder target;

  public RfIdReportAdapter$RfIdHolder_ViewBinding(RfIdReportAdapter.RfIdHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the field named in the
    // message.
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
    target.tvWeaponType = Utils.findRequiredViewAsType(source, R.id.tv_weapon_type, "field 'tvWeaponType'", TextView.class);
    target.tvRfId = Utils.findRequiredViewAsType(source, R.id.tv_rf_id, "field 'tvRfId'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RfIdReportAdapter.RfIdHolder target = this.target;
    // A second unbind throws because the first call set target to null. The fields are then nulled
    // so the holder keeps no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.tvBranch = null;
    target.tvWeaponType = null;
    target.tvRfId = null;
    target.tvDateTime = null;
  }
}
