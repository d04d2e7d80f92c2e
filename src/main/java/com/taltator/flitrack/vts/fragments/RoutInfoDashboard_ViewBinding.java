/*
 * Connects the dashboard fragment's fields to views in its inflated layout and routes tile clicks
 * to its two handlers. ButterKnife.bind builds it in onCreateView, and the fragment keeps it as
 * its Unbinder. unbind reverses every assignment and listener, and may be called only once.
 */
package com.taltator.flitrack.vts.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Keeps the target and each clickable view so that unbind can detach exactly the listeners it
 * added.
 */
public class RoutInfoDashboard_ViewBinding implements Unbinder {
    private RoutInfoDashboard target;

    private View runningView;
    private View stopView;
    private View idleView;
    private View alertView;
    private View noDataView;
    private View totalView;

    /**
     * Each required lookup throws if the id is absent or has the wrong type, so the layout must
     * contain every id listed here.
     */
    public RoutInfoDashboard_ViewBinding(final RoutInfoDashboard target, View source) {
        this.target = target;

        View view;
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
        target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_running, "field 'vgRunning' and method 'onViewClicked'");
        target.vgRunning = Utils.castView(view, R.id.vg_running, "field 'vgRunning'", ViewGroup.class);
        runningView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first one
        // is released, so a double tap on a tile does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_stop, "field 'vgStop' and method 'onViewClicked'");
        target.vgStop = Utils.castView(view, R.id.vg_stop, "field 'vgStop'", ViewGroup.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvIdle = Utils.findRequiredViewAsType(source, R.id.tv_idle, "field 'tvIdle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_idle, "field 'vgIdle' and method 'onViewClicked'");
        target.vgIdle = Utils.castView(view, R.id.vg_idle, "field 'vgIdle'", ViewGroup.class);
        idleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        // The alert tile is the only one wired to onCLickAlert; all other tiles go to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.vg_alert, "field 'vgAlert' and method 'onCLickAlert'");
        target.vgAlert = Utils.castView(view, R.id.vg_alert, "field 'vgAlert'", ViewGroup.class);
        alertView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLickAlert(v);
            }
        });
        // The no-data and total tiles also route to onViewClicked, which tells the tiles apart by
        // view id.
        view = Utils.findRequiredView(source, R.id.vg_no_data, "field 'vgNoData' and method 'onViewClicked'");
        target.vgNoData = Utils.castView(view, R.id.vg_no_data, "field 'vgNoData'", ViewGroup.class);
        noDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_total, "field 'vgTotal' and method 'onViewClicked'");
        target.vgTotal = Utils.castView(view, R.id.vg_total, "field 'vgTotal'", ViewGroup.class);
        totalView = view;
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
        RoutInfoDashboard target = this.target;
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
        target.tvNoData = null;
        target.tvTotal = null;
        target.vgAlert = null;
        target.vgNoData = null;
        target.vgTotal = null;
        target.swipeRefresh = null;

        runningView.setOnClickListener(null);
        runningView = null;
        stopView.setOnClickListener(null);
        stopView = null;
        idleView.setOnClickListener(null);
        idleView = null;
        alertView.setOnClickListener(null);
        alertView = null;
        noDataView.setOnClickListener(null);
        noDataView = null;
        totalView.setOnClickListener(null);
        totalView = null;
    }
}
