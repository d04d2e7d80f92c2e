/*
 * Links the activity's tab layout, custom pager and date radio group to views found in the given
 * root. The lookup fails with an error naming the field if a view is missing or has the wrong
 * type. unbind clears the three fields and may run only once.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.tabs.TabLayout;
import com.taltator.flitrack.vts.widgets.CustomViewPager;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortDetailActivity_ViewBinding implements Unbinder {
  private DigitalPortDetailActivity target;

  public DigitalPortDetailActivity_ViewBinding(DigitalPortDetailActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.rgPortDate = Utils.findRequiredViewAsType(source, R.id.rgPortDate, "field 'rgPortDate'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    DigitalPortDetailActivity target = this.target;
    // A second unbind throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.rgPortDate = null;
  }
}
