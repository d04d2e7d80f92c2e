/*
 * Connects EyeslineDashboard to its inflated layout. The constructor looks up each required view
 * and assigns it to the fragment's field. For the five status tiles, the total image and the alert
 * tile, it also installs a click listener that calls back into the fragment. Those clickable views
 * are kept here, so unbind can detach their listeners after nulling the fragment's fields.
 * ButterKnife.bind in the fragment's onCreateView creates this object, and the fragment's
 * onDestroyView calls unbind to reverse it.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.trackmyvehicle.vts.R;

public class EyeslineDashboard_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private EyeslineDashboard target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the six view
   * fields below.
   */
  private View viewRunning;

  private View viewStop;

  private View viewIdle;

  private View viewInActive;

  private View viewAlert;

  private View viewNoData;

  private View viewTotal;

  public EyeslineDashboard_ViewBinding(final EyeslineDashboard target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the string names the field in that error.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
    // Clickable views are looked up as plain Views first and then cast for the field, so the same
    // object also receives the listener.
    view = Utils.findRequiredView(source, R.id.vg_running, "field 'vgRunning' and method 'onViewClicked'");
    target.vgRunning = Utils.castView(view, R.id.vg_running, "field 'vgRunning'", ViewGroup.class);
    viewRunning = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, where the
    // fragment checks the counts and the network.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_stop, "field 'vgStop' and method 'onViewClicked'");
    target.vgStop = Utils.castView(view, R.id.vg_stop, "field 'vgStop'", ViewGroup.class);
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_idle, "field 'vgIdle' and method 'onViewClicked'");
    target.vgIdle = Utils.castView(view, R.id.vg_idle, "field 'vgIdle'", ViewGroup.class);
    viewIdle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tv_inactive, "field 'tvInactive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_in_active, "field 'vgInActive' and method 'onViewClicked'");
    target.vgInActive = Utils.castView(view, R.id.vg_in_active, "field 'vgInActive'", ViewGroup.class);
    viewInActive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    // Only the alert tile routes to onCLickAlert; every other listener here calls onViewClicked,
    // which tells the tiles apart by view id.
    view = Utils.findRequiredView(source, R.id.vg_alert, "field 'vgAlert' and method 'onCLickAlert'");
    target.vgAlert = Utils.castView(view, R.id.vg_alert, "field 'vgAlert'", ViewGroup.class);
    viewAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickAlert(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vg_no_data, "field 'vgNoData' and method 'onViewClicked'");
    target.vgNoData = Utils.castView(view, R.id.vg_no_data, "field 'vgNoData'", ViewGroup.class);
    viewNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_total, "field 'imgTotal' and method 'onViewClicked'");
    target.imgTotal = Utils.castView(view, R.id.img_total, "field 'imgTotal'", ImageView.class);
    viewTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EyeslineDashboard target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.tvAlert = null;
    target.tvRunning = null;
    target.vgRunning = null;
    target.tvStop = null;
    target.vgStop = null;
    target.tvIdle = null;
    target.vgIdle = null;
    target.tvInactive = null;
    target.vgInActive = null;
    target.tvNoData = null;
    target.vgAlert = null;
    target.vgNoData = null;
    target.imgTotal = null;
    target.swipeRefresh = null;

    // The listeners are detached after the fields are nulled; until this point the views still
    // hold the lambdas that reference the fragment.
    viewRunning.setOnClickListener(null);
    viewRunning = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewIdle.setOnClickListener(null);
    viewIdle = null;
    viewInActive.setOnClickListener(null);
    viewInActive = null;
    viewAlert.setOnClickListener(null);
    viewAlert = null;
    viewNoData.setOnClickListener(null);
    viewNoData = null;
    viewTotal.setOnClickListener(null);
    viewTotal = null;
  }
}
