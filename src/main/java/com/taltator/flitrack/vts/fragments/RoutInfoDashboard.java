/*
 * Shows a vehicle-status dashboard: a pie chart plus count tiles for running, stopped, idle,
 * no-data and alert vehicles, with pull-to-refresh. Each resume or refresh calls fetchDashboard,
 * whose callback loads the counts from the first data object into the shared count fields, then
 * redraws the chart and labels. The click handlers read those same fields to decide whether a tile
 * has anything to open. ButterKnife must bind the views in onCreateView before the chart setup or
 * any callback touches them, and they are released again in onDestroyView.
 */
package com.taltator.flitrack.vts.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.network.StatusResponse;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltator.flitrack.vts.reports.AlertReport;

public class RoutInfoDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_running)
    TextView tvRunning;
    @BindView(R.id.vg_running)
    ViewGroup vgRunning;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.vg_stop)
    ViewGroup vgStop;
    @BindView(R.id.tv_idle)
    TextView tvIdle;
    @BindView(R.id.vg_idle)
    ViewGroup vgIdle;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView( R.id.vg_total)
    ViewGroup vgTotal;
    @BindView( R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the binding returned by ButterKnife.bind so onDestroyView can clear the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView( R.id.vg_alert)
    ViewGroup vgAlert;
    @BindView( R.id.vg_no_data)
    ViewGroup vgNoData;

    /**
     * These counts are written only by the fetch callback and read by the labels, the chart and
     * the tile click guards. totalCount copies totalVehicles, but only after a SUCCESS result, so
     * it can keep an older value when other counts were reset to zero.
     */
    private int runningCount = 0, stopCount = 0, inactiveCount = 0, idleCount = 0, noDataCount = 0, totalCount, totalVehicles = 0, alertCount = 0;
    /**
     * Chooses the request arguments in onResume: the first load sends "Open" with the saved screen
     * id, and later resumes send nulls. The flag is cleared on any response, not on a failure.
     */
    private boolean isFirstLoad = true;


    @Override
    public void onAttach(Context context) {
        // Stores the host in the base class's activity field before the superclass runs; the cast
        // fails if the host is not a FragmentActivity.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.route_info_dashboard, container, false);
        setToolbarTitle(getAppContext().getString(R.string.DASHBOARD));
        // Binding must come before the two calls below, because swipeRefresh and pieChart stay
        // null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, view);
        swipeRefresh.setOnRefreshListener(this);

        setupPieChart();
        return view;
    }

    /**
     * The run / stop / idle / no-data / total tiles share this handler. A tile with a zero count
     * shows a snackbar and returns before any navigation.
     */
    @OnClick({R.id.vg_running, R.id.vg_stop, R.id.vg_idle, R.id.vg_no_data, R.id.vg_total})
    public void onViewClicked(View view) {
        if (isInternetAvailable()) {
            // Nothing happens unless AppConstants.itemList contains "1243"; there is no message in
            // that case.
            if (AppConstants.itemList.contains("1243")) {
                Fragment vehicleStatusFragment = new DashboardDetailFragment();
                // Clears any saved vehicle filter so the status list opens unfiltered.
                getAppPreferences().setVehicleFilter("");
                Bundle bundle = new Bundle();
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                vehicleStatusFragment.setArguments(bundle);
                switch (view.getId()) {
                    case R.id.vg_total:
                        if (totalCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        } else {
                            bundle.putString("status", "TOTAL");
                        }
                        break;
                    case R.id.vg_running:
                        if (runningCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        } else {
                            bundle.putString("status", "RUNNING");
                        }
                        break;
                    case R.id.vg_stop:
                        if (stopCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        } else {
                            bundle.putString("status", "STOP");
                        }
                        break;
                    case R.id.vg_idle:
                        if (idleCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        } else {
                            bundle.putString("status", "IDLE");
                        }
                        break;

                    // This tile stands for INACTIVE and NODATA vehicles together, so its guard
                    // checks their sum, matching the combined label and pie slice.
                    case R.id.vg_no_data:
                        if (noDataCount + inactiveCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        } else {
                            bundle.putString("status", "INACTIVE");
                        }
                        break;


                }
                // The status chosen above travels only in bundle, under the key "status", together
                // with the dashboard flag.
                MainActivity.getInstance().showFragment(AppConstants.vehicleStatusTitle, bundle, true);

            }
        } else {
            showNoInternetDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isNetworkAvailable()) {
                // The first load sends the saved screen id and sub-action. Later resumes reuse the
                // fetch with null arguments and mode 0.
                if (isFirstLoad)
                    fetchDashboard("Open", getAppPreferences().getDashboardScreenId(), "Overview", 0, getAppPreferences().getSubAction());
                else
                    fetchDashboard(null, null, null, 0, null);
            } else {
                showNoInternetDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The parameters are passed unchanged as the request arguments of the "getDashboardData" call
     * for the current user. The result arrives asynchronously in the callback, which owns all
     * count updates and redraws.
     */
    private void fetchDashboard(String direction, String fetchCount, String search, int mode, String vehicleid) {

        // The loading indicator is turned off in both onResponse and onFailure.
        setLoadingVisible(true);
        try {

            getApiService().toggleTemperatureStatus("getDashboardData", getAppPreferences().getUserId(), null, false, direction, fetchCount, search, mode, vehicleid).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    // Every count is zeroed before parsing, so a non-SUCCESS result or an empty
                    // data list leaves the tiles showing 0 rather than stale numbers.
                    getAppPreferences().setVehicleFilter("");
                    isFirstLoad = false;
                    setLoadingVisible(false);
                    runningCount = 0;
                    stopCount = 0;
                    inactiveCount = 0;
                    idleCount = 0;
                    noDataCount = 0;
                    totalVehicles = 0;
                    alertCount = 0;
                    try {
                        StatusResponse statusResponse = response.body();

                        if (statusResponse != null) {

                            if (statusResponse.result.equals("SUCCESS")) {
                                JsonObject dashboardObject;

                                // Only the first element of data is read. It must contain all
                                // seven keys, or the get(...).getAsInt() call throws and the catch
                                // below shows "error".
                                if (statusResponse.data.size() > 0) {
                                    dashboardObject = statusResponse.data.get(0);
                                    runningCount = dashboardObject.get("RUNNING").getAsInt();
                                    stopCount = dashboardObject.get("STOP").getAsInt();
                                    idleCount = dashboardObject.get("IDLE").getAsInt();
                                    inactiveCount = dashboardObject.get("INACTIVE").getAsInt();
                                    noDataCount = dashboardObject.get("NODATA").getAsInt();
                                    totalVehicles = dashboardObject.get("TOTAL").getAsInt();
                                    alertCount = dashboardObject.get("ALERTS").getAsInt();
                                }

                                totalCount = totalVehicles;

                                // The entries are kept in running, stop, idle, no-data order,
                                // matching the four colours in showPieChart. Each entry's value is
                                // a percentage of TOTAL, and its data object holds the raw count.
                                ArrayList<PieEntry> valueList = new ArrayList<>();
                                valueList.add(new PieEntry(percentOf(runningCount, totalVehicles), getString(R.string.running), runningCount));
                                valueList.add(new PieEntry(percentOf(stopCount, totalVehicles), getString(R.string.stop), stopCount));
                                valueList.add(new PieEntry(percentOf(idleCount, totalVehicles), getString(R.string.idle), idleCount));
                                valueList.add(new PieEntry(percentOf(inactiveCount + noDataCount, totalVehicles), getString(R.string.no_data), inactiveCount + noDataCount));

                                showPieChart(valueList);

                            }
                        } else {
                            showError(getAppContext().getString(R.string.oops_something_wrong_server));
                        }

                        // Labels refresh for any non-null body, even if the result is not SUCCESS;
                        // onFailure leaves them untouched.
                        updateLabels();

                    } catch (Exception e) {
                        Log.e("dashboard", "msg", e);
                        showError("error");
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {

                    setLoadingVisible(false);
                    Log.e("getDashboardData", "" + t.getMessage());
                    showError(getAppContext().getString(R.string.oops_something_wrong_server));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Gives count as a percentage of total in float arithmetic, e.g. count 3, total 12 gives 3 *
     * 100 / 12 = 25.0.
     */
    private float percentOf(int count, int total) {
        float percent = count * 100.0F / total;
        Log.e("PERCENT", "" + percent);
        return percent;
    }

    /**
     * Sets up a static, non-interactive chart: no touch, description, slice labels or centre hole.
     * The legend carries the slice names instead.
     */
    private void setupPieChart() {

        pieChart.setTouchEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(true);
        pieChart.setDrawHoleEnabled(false);

    }

    @SuppressLint("SetTextI18n")
    private void updateLabels() {
        pieChart.removeAllViews();
        tvTotal.setText(getString(R.string.total) + " - " + totalCount);
        tvRunning.setText(getString(R.string.running) + "\n" + runningCount);
        tvStop.setText(getString(R.string.stop) + "\n" + stopCount);
        tvIdle.setText(getString(R.string.idle) + "\n" + idleCount);
        tvNoData.setText(getString(R.string.no_data) + "\n" + (inactiveCount + noDataCount));
        tvAlert.setText(getString(R.string.alert) + "\n" + alertCount);
    }


    /**
     * Builds one data set from the four entries and colours them by position, so dataList must
     * keep the order used by the fetch callback.
     */
    private void showPieChart(ArrayList<PieEntry> dataList) {
        pieChart.removeAllViews();

        List<Integer> mColors = new ArrayList<>();

        mColors.add(ContextCompat.getColor(getAppContext(), R.color.r_running));
        mColors.add(ContextCompat.getColor(getAppContext(), R.color.r_stop));
        mColors.add(ContextCompat.getColor(getAppContext(), R.color.r_idle));
        mColors.add(ContextCompat.getColor(getAppContext(), R.color.r_no_data));


        PieDataSet pieDataSet = new PieDataSet(dataList, null);
        pieDataSet.setSliceSpace(1f);
        pieDataSet.setColors(mColors);

        PieData pieData = new PieData();
        pieData.setDataSet(pieDataSet);
        pieData.setValueTextColor(Color.WHITE);
        pieData.setValueTextSize(12f);
        pieData.setDrawValues(true);
        // With percent values on, the chart redraws each slice as its share of the sum of all
        // entries. For running 6, stop 3, idle 1, no-data 2 this gives 50, 25, 8.33 and 16.67%.
        pieChart.setUsePercentValues(true);
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        // Zero slices get an empty label so no "0%" text overlaps neighbouring slices. Other
        // values are shown with at most two decimal places.
        pieData.setValueFormatter((value, entry, index, viewPortHandler) -> {

            if (value == 0) return "";
            else
                return df.format(value) + "%";
        });

        pieChart.setData(pieData);
        pieChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
    }

    @Override
    public void onRefresh() {

        try {
            if (isNetworkAvailable()) {
                fetchDashboard("Reset", getAppPreferences().getDashboardScreenId(), "Overview", 0, getAppPreferences().getSubAction());
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The swipe spinner is stopped as soon as the request is queued. Progress is then shown
        // only by setLoadingVisible.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and detaches the click listeners set up by the generated binding.
        unbinder.unbind();
    }


    @OnClick(R.id.vg_alert)
    void onCLickAlert(View view) {
        // Requires "1212" in AppConstants.itemList and a non-zero alertCount before the alert
        // report activity can start.
        if (AppConstants.itemList.contains("1212")) {
            if (alertCount == 0) {
                Snackbar.make(view, getAppContext().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT).show();
            } else {
                if (isNetworkAvailable()) {
                    Intent start = new Intent(getContext(), AlertReport.class);
                    startActivity(start);

                } else {
                    showNoInternetDialog();
                }
            }
        }
    }

}
