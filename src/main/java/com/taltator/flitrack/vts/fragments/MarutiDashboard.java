/*
 * Shows a fleet dashboard of vehicle counts by status (running, idle, stop, inactive, no data and
 * total) plus an alert count, fetched from the server and shown with each status's share of the
 * total. onCreateView binds the views, wires the seven panels and the pull-to-refresh, and sends a
 * first request. onResume and onRefresh send further requests. Each response fills the shared
 * count strings, and updateCountViews then writes them and their percentages to the views. A panel
 * tap reads those same strings to decide whether to open a detail screen for that status, open the
 * alert report, or show a no-data message.
 */
package com.taltator.flitrack.vts.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.google.gson.JsonObject;
import app.network.StatusResponse;

import retrofit2.Response;
import com.taltator.flitrack.vts.reports.AlertReport;
/**
 * The fragment is its own click and refresh listener, so one onClick handles all seven panels by
 * view id.
 */
public class MarutiDashboard extends BaseFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_running_vehicle_count) TextView tvRunningVehicleCount;
    @BindView(R.id.tv_running_vehicle_ratio) TextView tvRunningVehicleRatio;
    @BindView(R.id.tv_idle_vehicle_count) TextView tvIdleVehicleCount;
    @BindView(R.id.tv_idle_vehicle_ratio) TextView tvIdleVehicleRatio;
    @BindView(R.id.tv_stop_vehicle_count) TextView tvStopVehicleCount;
    @BindView(R.id.tv_stop_vehicle_ratio) TextView tvStopVehicleRatio;
    @BindView(R.id.tv_inactive_vehicle_count) TextView tvInactiveVehicleCount;
    @BindView(R.id.tv_inactive_vehicle_ratio) TextView tvInactiveVehicleRatio;
    @BindView(R.id.tv_no_data_vehicle_count) TextView tvNoDataVehicleCount;
    @BindView(R.id.tv_no_data_vehicle_ratio) TextView tvNoDataVehicleRatio;
    @BindView(R.id.tv_all_vehicle_count) TextView tvAllVehicleCount;
    @BindView(R.id.tv_all_vehicle_ratio) TextView tvAllVehicleRatio;
    @BindView(R.id.tv_alert_count) TextView tvAlertCount;

    @BindView(R.id.panel_running) ViewGroup panelRunning;
    @BindView(R.id.panel_idle) ViewGroup panelIdle;
    @BindView(R.id.panel_stop) ViewGroup panelStop;
    @BindView(R.id.panel_inactive) ViewGroup panelInactive;
    @BindView(R.id.panel_no_data) ViewGroup panelNoData;
    @BindView(R.id.panel_alert) ViewGroup panelAlert;
    @BindView(R.id.panel_all) ViewGroup panelAll;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;

    /**
     * A new Bundle is created each time the view is created, and every detail fragment opened from
     * here is handed this same object. Each openStatusReport call overwrites its keys.
     */
    private Bundle fragmentArgs;
    private FragmentManager fragmentManager;

    /**
     * Counts are kept as the server's strings and default to "0", so hasCount and the alert check
     * treat a dashboard that has not loaded as empty. percentOf parses them back to int.
     */
    private String totalCount = "0";
    private String runningCount = "0";
    private String stopCount = "0";
    private String idleCount = "0";
    private String inactiveCount = "0";
    private String noDataCount = "0";
    private String alertCount = "0";

    private Unbinder unbinder;
    /**
     * Stays true until the first response arrives. It decides whether onResume sends the full
     * "Open" request or the bare one with null arguments.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.maruti_dashboard, container, false);
        // Binding must happen before any panel or swipeRefresh field is used below. The Unbinder
        // is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        fragmentArgs = new Bundle();

        // getActivity can return null while the fragment is detached, and the host may have no
        // support action bar, so both are checked before the title is set.
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) actionBar.setTitle(R.string.DASHBOARD);
        }

        // Kept for openStatusReport, which swaps the detail fragment into the host's container.
        fragmentManager = getHostActivity().getSupportFragmentManager();

        panelAll.setOnClickListener(this);
        panelRunning.setOnClickListener(this);
        panelIdle.setOnClickListener(this);
        panelStop.setOnClickListener(this);
        panelInactive.setOnClickListener(this);
        panelNoData.setOnClickListener(this);
        panelAlert.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(
                androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapYellow, null)
        );

        // firstLoad only turns false inside the response callback. So onResume, which runs after
        // this, also sends an "Open" request unless this response has already arrived.
        loadDashboardData("Open", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the next onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection no request is sent, and the counts on screen stay as they were.
        if (isConnected()) {
            if (firstLoad) loadDashboardData("Open", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
            else {
                // Later resumes send action, user, action type and group as null with alert type
                // 0, unlike the first request and the refresh request.
                loadDashboardData(null, null, null, 0, null);
            }
        } else {
            showNoConnection();
        }
    }

    /**
     * Each status panel opens its detail list only when its count is not null, empty or "0".
     * Otherwise a snackbar says no data is available.
     */
    @Override
    public void onClick(View v) {
        if (isConnected()) {
            switch (v.getId()) {
                case R.id.panel_all:
                    if (hasCount(totalCount)) openStatusReport("TOTAL");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_running:
                    if (hasCount(runningCount)) openStatusReport("RUNNING");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_idle:
                    if (hasCount(idleCount)) openStatusReport("IDLE");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_stop:
                    if (hasCount(stopCount)) openStatusReport("STOP");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_inactive:
                    if (hasCount(inactiveCount)) openStatusReport("INACTIVE");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_no_data:
                    if (hasCount(noDataCount)) openStatusReport("NODATA");
                    else AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    break;
                case R.id.panel_alert:
                    // The alert panel checks only for the exact string "0", not hasCount. It
                    // re-checks the network with isNetworkAvailable before starting the alert
                    // report activity.
                    if (alertCount.equals("0")) AppUtils.showSnackbar(v, getHostActivity().getString(R.string.nodata_available));
                    else if (isNetworkAvailable()) startActivity(new Intent(getActivity(), AlertReport.class));
                    else showNoConnection();
                    break;
            }
        } else showNoConnection();
    }

    /**
     * Sends one asynchronous dashboard request. action, userId, actionType, alertType and groupId
     * are passed through as request parameters, and the stored user id from preferences is sent as
     * well. The loading indicator is shown before the call and hidden in both callbacks.
     */
    private void loadDashboardData(String action, String userId, String actionType, int alertType, String groupId) {
        setLoadingVisible(true);
        try {
            // The "getDashboardData" argument names the server action. The null and false
            // arguments after the user id are fixed for this screen.
            retrofit2.Call<StatusResponse> call = getApiService().toggleTemperatureStatus("getDashboardData", getAppPreferences().getUserId(), null, false, action, userId, actionType, alertType, groupId);
            call.enqueue(new retrofit2.Callback<StatusResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StatusResponse> call, retrofit2.Response<StatusResponse> response) {
                    // Runs on any HTTP response, successful or not. It clears the stored vehicle
                    // filter and marks the first load done before the body is checked.
                    getAppPreferences().setVehicleFilter("");
                    firstLoad = false;
                    setLoadingVisible(false);
                    Log.e("getDashboardData", "" + response.body());
                    try {
                        StatusResponse data = response.body();
                        if (data != null) {
                            // An empty data list still counts as success, and the views are
                            // redrawn from the counts already held.
                            if (data.result.equals("SUCCESS")) {
                                if (data.data.size() > 0) {
                                    // Only the first object in data is read. Each key must be
                                    // present: a missing one throws inside this try, which leaves
                                    // the fields set before it updated and skips updateCountViews.
                                    com.google.gson.JsonObject counts = data.data.get(0);
                                    runningCount = counts.get("RUNNING").getAsString();
                                    stopCount = counts.get("STOP").getAsString();
                                    inactiveCount = counts.get("INACTIVE").getAsString();
                                    idleCount = counts.get("IDLE").getAsString();
                                    noDataCount = counts.get("NODATA").getAsString();
                                    totalCount = counts.get("TOTAL").getAsString();
                                    alertCount = counts.get("ALERTS").getAsString();
                                }
                                updateCountViews();
                            } else {
                                showError(getHostActivity().getString(R.string.oops_something_wrong_server));
                            }
                        } else {
                            showError(getHostActivity().getString(R.string.oops_something_wrong_server));
                        }

                    } catch (Exception e) {
                        // Parse failures are only printed, and no error is shown to the user in
                        // that case.
                        e.printStackTrace();
                    }
                }

                // Network or conversion failures hide the loading indicator and show the generic
                // server error. The held counts are left unchanged.
                @Override
                public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                    Log.e("getDashboardData", "" + t.getMessage());
                    setLoadingVisible(false);
                    showError(getHostActivity().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the held counts as they are, then each status's share of totalCount. The total row is
     * fixed at "100%" rather than computed.
     */
    @SuppressLint("SetTextI18n")
    private void updateCountViews() {
        tvAllVehicleCount.setText(totalCount);
        tvRunningVehicleCount.setText(runningCount);
        tvIdleVehicleCount.setText(idleCount);
        tvStopVehicleCount.setText(stopCount);
        tvInactiveVehicleCount.setText(inactiveCount);
        tvNoDataVehicleCount.setText(noDataCount);
        tvAlertCount.setText(alertCount);

        tvAllVehicleRatio.setText("100%");
        tvRunningVehicleRatio.setText(percentOf(runningCount));
        tvIdleVehicleRatio.setText(percentOf(idleCount));
        tvStopVehicleRatio.setText(percentOf(stopCount));
        tvInactiveVehicleRatio.setText(percentOf(inactiveCount));
        tvNoDataVehicleRatio.setText(percentOf(noDataCount));
    }

    /**
     * Returns count as a percentage of totalCount, rounded half-up to two places, with "%" added.
     * For total "40" and count "10": 10*100 = 1000, and 1000/40 = 25.0, giving "25.0%". For total
     * "3" and count "1": 100/3 = 33.333334, which rounds to 33.33, giving "33.33%".
     */
    private String percentOf(String count) {
        int total = Integer.parseInt(totalCount);
        int value = Integer.parseInt(count);
        // Casting to float before the division keeps the fraction. Integer division would turn
        // 100/3 into 33.
        float percentage = (float) (value * 100) / total;
        return String.valueOf(roundToScale(percentage, 2)).concat("%");
    }

    /**
     * Treats null, empty and "0" as no vehicles. Any other string, even one that is not a number,
     * counts as having some.
     */
    private boolean hasCount(String count) {
        return count != null && !count.equals("") && !count.equals("0");
    }

    /**
     * The swipe layout's spinner is stopped at once, so only the fragment's own loading indicator
     * shows progress. The request sent here uses "Reset" instead of "Open".
     */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(false);
        if (isNetworkAvailable()) loadDashboardData("Reset", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
        else showNoConnection();
    }

    /**
     * Clears the vehicle filter, then replaces the content of frame_container with a detail
     * fragment for the given status key. The transaction is added to the back stack, so Back
     * returns to this dashboard.
     */
    private void openStatusReport(String status) {
        Fragment fragment = new DashboardDetailFragment();
        getAppPreferences().setVehicleFilter("");
        // fragmentArgs is shared, so opening another status later overwrites this key in the same
        // Bundle.
        fragmentArgs.putString("status", status);
        fragmentArgs.putBoolean(AppConstants.openFromDashboardKey, true);
        fragment.setArguments(fragmentArgs);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Rounds half-up to scale decimal places through BigDecimal. new BigDecimal(float) uses the
     * float's exact binary value, so 2.675f, which is stored slightly below 2.675, rounds to 2.67
     * at scale 2. The result passes back through floatValue and may again be inexact.
     */
    public float roundToScale(float d, int scale) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(scale, RoundingMode.HALF_UP);
        float newD = bd.floatValue();
        return newD;
    }
}
