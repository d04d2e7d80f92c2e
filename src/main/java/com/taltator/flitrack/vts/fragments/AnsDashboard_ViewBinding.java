/*
 * Connects AnsDashboard's annotated fields and click handlers to an inflated layout. The
 * constructor looks up each required view, casts it to the field's type and assigns it on the
 * target. It also wraps click handling in debouncing listeners that forward to onViewClicked or
 * onAlertClicked. Views with listeners are kept in private fields so unbind can detach them, and
 * unbind then nulls every target field.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.trackmyvehicle.vts.R;

public class AnsDashboard_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private AnsDashboard target;

  /**
   * Views that received a click listener, held only so unbind can remove those listeners.
   */
  private View viewAlert;

  private View viewIdle;

  private View viewStop;

  private View viewInactive;

  private View viewNoData;

  private View viewRunning;

  private View viewTotal;

  /**
   * A missing view or a view of the wrong type throws here, with the quoted description naming the
   * field or method in the message, so the layout must contain every id used below.
   */
  public AnsDashboard_ViewBinding(final AnsDashboard target, View source) {
    this.target = target;

    View view;
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);
    target.tvInactive = Utils.findRequiredViewAsType(source, R.id.tv_inactive, "field 'tvInactive'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    // Icons that are both fields and click targets are first found as plain views and then cast,
    // so the same view object receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_idle, "field 'ivIdle' and method 'onViewClicked'");
    target.ivIdle = Utils.castView(view, R.id.iv_idle, "field 'ivIdle'", AppCompatImageView.class);
    viewIdle = view;
    // The debouncing listener ignores repeated taps until the main thread has moved past the first
    // one, then passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'ivStop' and method 'onViewClicked'");
    target.ivStop = Utils.castView(view, R.id.iv_stop, "field 'ivStop'", AppCompatImageView.class);
    viewStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_inactive, "field 'ivInactive' and method 'onViewClicked'");
    target.ivInactive = Utils.castView(view, R.id.iv_inactive, "field 'ivInactive'", AppCompatImageView.class);
    viewInactive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData' and method 'onViewClicked'");
    target.ivNoData = Utils.castView(view, R.id.iv_no_data, "field 'ivNoData'", AppCompatImageView.class);
    viewNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_running, "field 'ivRunning' and method 'onViewClicked'");
    target.ivRunning = Utils.castView(view, R.id.iv_running, "field 'ivRunning'", AppCompatImageView.class);
    viewRunning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The alert icon routes to onAlertClicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_alert, "field 'ivAlert' and method 'onAlertClicked'");
    target.ivAlert = Utils.castView(view, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    viewAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlertClicked(v);
      }
    });
    target.pbDashboard = Utils.findRequiredViewAsType(source, R.id.pbDashboard, "field 'pbDashboard'", ProgressBar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTotalAlert = Utils.findRequiredViewAsType(source, R.id.tv_total_alert, "field 'tvTotalAlert'", TextView.class);
    // iv_total has no field on the fragment; it is bound only as a click target.
    view = Utils.findRequiredView(source, R.id.iv_total, "method 'onViewClicked'");
    viewTotal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the fragment's fields and removes every listener added in the constructor. A second
   * call throws IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    AnsDashboard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views are released, so a repeated call fails at the check
    // above.
    this.target = null;

    target.pieChart = null;
    target.tvRunning = null;
    target.tvStop = null;
    target.tvIdle = null;
    target.tvInactive = null;
    target.tvNoData = null;
    target.tvAlert = null;
    target.ivIdle = null;
    target.ivStop = null;
    target.ivInactive = null;
    target.ivNoData = null;
    target.ivRunning = null;
    target.ivAlert = null;
    target.pbDashboard = null;
    target.swipeRefresh = null;
    target.tvTotalAlert = null;

    // Removing the listeners stops later taps from calling into a fragment whose view fields are
    // now null.
    viewIdle.setOnClickListener(null);
    viewIdle = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewInactive.setOnClickListener(null);
    viewInactive = null;
    viewNoData.setOnClickListener(null);
    viewNoData = null;
    viewRunning.setOnClickListener(null);
    viewRunning = null;
    viewAlert.setOnClickListener(null);
    viewAlert = null;
    viewTotal.setOnClickListener(null);
    viewTotal = null;
  }
}
