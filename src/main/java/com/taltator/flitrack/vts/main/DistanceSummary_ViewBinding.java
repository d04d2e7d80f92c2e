/*
 * Binds DistanceSummary's tab layout, date label and pager from the inflated layout when
 * ButterKnife.bind runs, and clears those fields on unbind.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.tabs.TabLayout;
import com.taltator.trackmyvehicle.vts.R;

public class DistanceSummary_ViewBinding implements Unbinder {
  private DistanceSummary target;

  public DistanceSummary_ViewBinding(DistanceSummary target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not of the given class.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DistanceSummary target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tvDate = null;
    target.viewPager = null;
  }
}
