/*
 * Connects the reports fragment to its inflated layout. For each of six cards it finds the view,
 * stores it cast to CardView in the fragment, keeps its own reference, and sets a debounced click
 * listener that forwards to onViewClicked. unbind reverses this: it nulls the fragment's fields,
 * then removes each listener through the references this object kept. Those references stay usable
 * after the fragment's fields are gone.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class ReportsHome_ViewBinding implements Unbinder {
    private ReportsHome reportsHome;
    /**
     * Separate references to the same six views, held so unbind can still reach them to remove
     * listeners after the fragment's fields are nulled.
     */
    private View distanceSummaryView, stoppageSummaryView, vehicleInfoView, driverInfoView, alertReportView, playbackReportView;

    public ReportsHome_ViewBinding(ReportsHome target, View source) {
        reportsHome = target;

        View view;
        // Fields
        view = Utils.findRequiredView(source, R.id.cv_distance_summary, "field 'cvDistanceSummary' and method 'onViewClicked'");
        // findRequiredView throws, naming both the field and onViewClicked, if the id is absent.
        // castView throws if the view found is not a CardView.
        reportsHome.cvDistanceSummary = Utils.castView(view, R.id.cv_distance_summary, "field 'cvDistanceSummary'", CardView.class);
        distanceSummaryView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before it has
        // re-enabled after the previous one, so near-simultaneous taps produce a single
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Calls target, the constructor argument, not the reportsHome field, so the call
                // does not depend on that field, which unbind sets to null.
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_stoppage_summary, "field 'cvStoppageSummary' and method 'onViewClicked'");
        reportsHome.cvStoppageSummary = Utils.castView(view, R.id.cv_stoppage_summary, "field 'cvStoppageSummary'", CardView.class);
        stoppageSummaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_vehicle_info, "field 'cvVehicleInfo' and method 'onViewClicked'");
        reportsHome.cvVehicleInfo = Utils.castView(view, R.id.cv_vehicle_info, "field 'cvVehicleInfo'", CardView.class);
        vehicleInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_driver_info, "field 'cvDriverInfo' and method 'onViewClicked'");
        reportsHome.cvDriverInfo = Utils.castView(view, R.id.cv_driver_info, "field 'cvDriverInfo'", CardView.class);
        driverInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_alert_report, "field 'cvAlertReport' and method 'onViewClicked'");
        reportsHome.cvAlertReport = Utils.castView(view, R.id.cv_alert_report, "field 'cvAlertReport'", CardView.class);
        alertReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // The playback card is wired like the others even when the fragment hides it. A view set
        // to GONE receives no taps.
        view = Utils.findRequiredView(source, R.id.cv_playback_report, "field 'cvPlaybackReport' and method 'onViewClicked'");
        reportsHome.cvPlaybackReport = Utils.castView(view, R.id.cv_playback_report, "field 'cvPlaybackReport'", CardView.class);
        playbackReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        ReportsHome target = reportsHome;
        // Checking reportsHome before clearing it makes a second unbind throw instead of touching
        // listeners that were already removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        reportsHome = null;

        // Fields
        target.cvDistanceSummary = null;
        target.cvStoppageSummary = null;
        target.cvVehicleInfo = null;
        target.cvDriverInfo = null;
        target.cvAlertReport = null;
        target.cvPlaybackReport = null;

        // Views
        distanceSummaryView.setOnClickListener(null);
        distanceSummaryView = null;

        // The remaining five views repeat the same two steps as the one above. First the listener
        // is removed, since it holds the fragment through target, then the reference is dropped.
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
