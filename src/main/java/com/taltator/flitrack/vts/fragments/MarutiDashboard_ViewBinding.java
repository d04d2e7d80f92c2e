/*
 * Binds the dashboard fragment's view fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each id in source and assigns the typed view straight into the
 * fragment's fields. That direct write works because those fields have package access and this
 * class is in the same package. unbind nulls the same fields and drops the reference to the
 * fragment, so it can run only once per binding.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class MarutiDashboard_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses null here to detect a second call.
     */
    private MarutiDashboard dashboard;

    public MarutiDashboard_ViewBinding(MarutiDashboard target, View source) {
        this.dashboard = target;
        // Fields
        target.tvRunningVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_running_vehicle_count, "field 'tvRunningVehicleCount'",
                TextView.class);
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // source or the view is not of the given type. A layout change that drops or retypes one
        // of these ids therefore breaks binding at view creation.
        target.tvRunningVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_running_vehicle_ratio, "field 'tvRunningVehicleRatio'",
                TextView.class);
        target.tvIdleVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_idle_vehicle_count, "field 'tvIdleVehicleCount'",
                TextView.class);
        target.tvIdleVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_idle_vehicle_ratio, "field 'tvIdleVehicleRatio'",
                TextView.class);
        target.tvStopVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_stop_vehicle_count, "field 'tvStopVehicleCount'",
                TextView.class);
        target.tvStopVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_stop_vehicle_ratio, "field 'tvStopVehicleRatio'",
                TextView.class);
        target.tvInactiveVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_inactive_vehicle_count, "field 'tvInactiveVehicleCount'",
                TextView.class);
        target.tvInactiveVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_inactive_vehicle_ratio, "field 'tvInactiveVehicleRatio'",
                TextView.class);
        target.tvNoDataVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_no_data_vehicle_count, "field 'tvNoDataVehicleCount'",
                TextView.class);
        target.tvNoDataVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_no_data_vehicle_ratio, "field 'tvNoDataVehicleRatio'",
                TextView.class);
        target.tvAllVehicleCount = Utils.findRequiredViewAsType(source, R.id.tv_all_vehicle_count, "field 'tvAllVehicleCount'",
                TextView.class);
        target.tvAllVehicleRatio = Utils.findRequiredViewAsType(source, R.id.tv_all_vehicle_ratio, "field 'tvAllVehicleRatio'",
                TextView.class);
        target.tvAlertCount = Utils.findRequiredViewAsType(source, R.id.tv_alert_count, "field 'tvAlertCount'",
                TextView.class);

        // Panels are bound as plain ViewGroup. The fragment only sets click listeners on them, so
        // any container type in the layout works.
        target.panelRunning = Utils.findRequiredViewAsType(source, R.id.panel_running, "field 'panelRunning'",
                ViewGroup.class);
        target.panelIdle = Utils.findRequiredViewAsType(source, R.id.panel_idle, "field 'panelIdle'",
                ViewGroup.class);
        target.panelStop = Utils.findRequiredViewAsType(source, R.id.panel_stop, "field 'panelStop'",
                ViewGroup.class);
        target.panelInactive = Utils.findRequiredViewAsType(source, R.id.panel_inactive, "field 'panelInactive'",
                ViewGroup.class);
        target.panelNoData = Utils.findRequiredViewAsType(source, R.id.panel_no_data, "field 'panelNoData'",
                ViewGroup.class);
        target.panelAlert = Utils.findRequiredViewAsType(source, R.id.panel_alert, "field 'panelAlert'",
                ViewGroup.class);
        target.panelAll = Utils.findRequiredViewAsType(source, R.id.panel_all, "field 'panelAll'",
                ViewGroup.class);

        // The fragment later gives this same view its refresh listener and its color scheme in
        // onCreateView.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MarutiDashboard target = this.dashboard;
        // Clearing dashboard before the fields makes any second call throw instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.dashboard = null;

        // Every field set in the constructor is nulled here, so a field added on one side must be
        // added on the other. No listeners are removed, because the fragment set them itself on
        // these views.
        target.tvRunningVehicleCount = null;
        target.tvRunningVehicleRatio = null;
        target.tvIdleVehicleCount = null;
        target.tvIdleVehicleRatio = null;
        target.tvStopVehicleCount = null;
        target.tvStopVehicleRatio = null;
        target.tvInactiveVehicleCount = null;
        target.tvInactiveVehicleRatio = null;
        target.tvNoDataVehicleCount = null;
        target.tvNoDataVehicleRatio = null;
        target.tvAllVehicleCount = null;
        target.tvAllVehicleRatio = null;
        target.tvAlertCount = null;

        target.panelRunning = null;
        target.panelIdle = null;
        target.panelStop = null;
        target.panelInactive = null;
        target.panelNoData = null;
        target.panelAlert = null;
        target.panelAll = null;

        target.swipeRefresh = null;
    }
}
