/*
 * Fills ReportsHome's six card fields from the inflated layout and routes each card's click to
 * onViewClicked through a debouncing listener. A reference to each clicked view is kept so that
 * unbind can detach the listener from the view as well as clear the fragment's fields. A second
 * unbind throws IllegalStateException.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class ReportsHome_ViewBinding implements Unbinder {
  private ReportsHome target;

  /**
   * These six references exist only so that unbind can remove the click listeners. The fragment's
   * own fields are cleared separately.
   */
  private View distanceSummaryView;

  private View stoppageSummaryView;

  private View vehicleInfoView;

  private View driverInfoView;

  private View alertReportView;

  private View playbackReportView;

  public ReportsHome_ViewBinding(final ReportsHome target, View source) {
    this.target = target;

    View view;
    // Throws if the card id is missing from the layout. The message names both the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.cv_distance_summary, "field 'cvDistanceSummary' and method 'onViewClicked'");
    // castView throws if the view is not a CardView.
    target.cvDistanceSummary = Utils.castView(view, R.id.cv_distance_summary, "field 'cvDistanceSummary'", CardView.class);
    distanceSummaryView = view;
    // After one click, further clicks on any bound view are ignored until the main thread has
    // posted the reset. This stops a double tap from starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes on the clicked view so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_stoppage_summary, "field 'cvStoppageSummary' and method 'onViewClicked'");
    target.cvStoppageSummary = Utils.castView(view, R.id.cv_stoppage_summary, "field 'cvStoppageSummary'", CardView.class);
    stoppageSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_vehicle_info, "field 'cvVehicleInfo' and method 'onViewClicked'");
    target.cvVehicleInfo = Utils.castView(view, R.id.cv_vehicle_info, "field 'cvVehicleInfo'", CardView.class);
    vehicleInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_driver_info, "field 'cvDriverInfo' and method 'onViewClicked'");
    target.cvDriverInfo = Utils.castView(view, R.id.cv_driver_info, "field 'cvDriverInfo'", CardView.class);
    driverInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_alert_report, "field 'cvAlertReport' and method 'onViewClicked'");
    target.cvAlertReport = Utils.castView(view, R.id.cv_alert_report, "field 'cvAlertReport'", CardView.class);
    alertReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_playback_report, "field 'cvPlaybackReport' and method 'onViewClicked'");
    target.cvPlaybackReport = Utils.castView(view, R.id.cv_playback_report, "field 'cvPlaybackReport'", CardView.class);
    playbackReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call fails on the null check instead of clearing the
   * fields again.
   */
  @Override
  public void unbind() {
    ReportsHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvDistanceSummary = null;
    target.cvStoppageSummary = null;
    target.cvVehicleInfo = null;
    target.cvDriverInfo = null;
    target.cvAlertReport = null;
    target.cvPlaybackReport = null;

    // Removing each listener drops its reference to the fragment, which would otherwise stay
    // reachable from the detached view.
    distanceSummaryView.setOnClickListener(null);
    distanceSummaryView = null;
    stoppageSummaryView.setOnClickListener(null);
    stoppageSummaryView = null;
    vehicleInfoView.setOnClickListener(null);
    vehicleInfoView = null;
    driverInfoView.setOnClickListener(null);
    driverInfoView = null;
    alertReportView.setOnClickListener(null);
    alertReportView = null;
    playbackReportView.setOnClickListener(null);
    playbackReportView = null;
  }
}
