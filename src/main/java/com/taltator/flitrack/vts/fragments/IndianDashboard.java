/*
 * Shows a dashboard of vehicle status counts (total, running, stop, idle, inactive, no data) with
 * a pie chart, and lets the user open a detail list for a status. onResume and the
 * swipe-to-refresh gesture call loadDashboardData, whose Retrofit callback stores the counts as
 * strings in fields, writes them into the TextViews and rebuilds the chart. onClick reads those
 * same fields through hasValidCount to decide whether a tile opens DashboardDetailFragment or
 * shows a "no data" snackbar. The views must be looked up in onCreateView before any load or
 * click, because both paths use them directly.
 */
package com.taltator.flitrack.vts.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.text.NumberFormat;
import java.util.ArrayList;

import com.google.gson.JsonObject;
import app.network.StatusResponse;

import org.achartengine.model.CategorySeries;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndianDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.vg_dashboard)
    ViewGroup vgDashboard;

    /**
     * Counts are kept exactly as the server sends them as strings, so "0" and null (nothing loaded
     * yet) are both possible values.
     */
    private String totalCount, runningCount, stopCount, idleCount, noDataCount, inActiveCount;

    private ViewGroup totalGroup, movingGroup, ignOffGroup, idleGroup, inActiveGroup;
    private TextView tvTotal, tvMoving, tvIgnOff, tvIdle, tvNoData, tvInActive;
    private ProgressBar progressBar;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    private FragmentManager fragmentManager;
    private Bundle args;
    /**
     * Stays true until the first response arrives, so a failed first load repeats the "Open"
     * request on the next resume.
     */
    private boolean firstLoad = true;
    Unbinder unbinder;

    // Fetches the vehicle status counts, fills the counters and redraws the pie chart.
    private void loadDashboardData(String isOpenOrReset, String userId, String liveOrOverView, int status, String deviceId) {
        // The bar is hidden again in both onResponse and onFailure, so it shows for as long as the
        // request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        try {
            String secret_key = "getDashboardData";
            // The fixed "getDashboardData" key and the current user id come first; the remaining
            // arguments pass through from the caller unchanged.
            Call<StatusResponse> call = getApiService().toggleTemperatureStatus(secret_key, getAppPreferences().getUserId(),
                    null, false, isOpenOrReset, userId, liveOrOverView, status, deviceId);
            call.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    // The vehicle filter is cleared and firstLoad dropped on any HTTP response,
                    // even one whose body is null or not a success.
                    getAppPreferences().setVehicleFilter("");
                    firstLoad = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.e("getDashboardData", "" + response.body());
                    try {
                        StatusResponse dashboardData = response.body();
                        if (dashboardData == null) {
                            showMessage(getBaseActivity().getString(R.string.oops_something_wrong_server));
                            return;
                        }
                        if (!dashboardData.result.equals("SUCCESS")) {
                            showMessage(getBaseActivity().getString(R.string.oops_something_wrong_server));
                            return;
                        }
                        // With an empty data list nothing is reassigned, so the counts from the
                        // previous load stay on screen and in the chart.
                        if (dashboardData.data.size() > 0) {
                            JsonObject values = dashboardData.data.get(0);
                            runningCount = values.get("RUNNING").getAsString();
                            stopCount = values.get("STOP").getAsString();
                            inActiveCount = values.get("INACTIVE").getAsString();
                            idleCount = values.get("IDLE").getAsString();
                            noDataCount = values.get("NODATA").getAsString();
                            totalCount = values.get("TOTAL").getAsString();
                        }
                        CategorySeries chartData = new CategorySeries("Android version distribution as on October 1, 2012");
                        ArrayList<Integer> colorCode = new ArrayList();
                            // Only non-zero statuses get a slice, and each slice pushes its colour
                            // at the same moment, so colorCode index i always matches slice i in
                            // the loop below; for example running "3" and total "12" give a slice
                            // value of 0.25.
                            if (!runningCount.equals("0")) {
                                chartData.add("", Double.parseDouble(runningCount) / Integer.parseInt(totalCount));
                                colorCode.add(ContextCompat.getColor(getBaseActivity(), R.color.piegreen));
                            }
                            if (!stopCount.equals("0")) {
                                chartData.add("", Double.parseDouble(stopCount) / Integer.parseInt(totalCount));
                                colorCode.add(ContextCompat.getColor(getBaseActivity(), R.color.piered));
                            }
                            if (!idleCount.equals("0")) {
                                chartData.add("", Double.parseDouble(idleCount) / Integer.parseInt(totalCount));
                                colorCode.add(ContextCompat.getColor(getBaseActivity(), R.color.pieyellow));
                            }
                            if (!inActiveCount.equals("0")) {
                                chartData.add("", Double.parseDouble(inActiveCount) / Integer.parseInt(totalCount));
                                colorCode.add(ContextCompat.getColor(getBaseActivity(), R.color.pieblue));
                            }
                            if (!noDataCount.equals("0")) {
                                chartData.add("", Double.parseDouble(noDataCount) / Integer.parseInt(totalCount));
                                colorCode.add(ContextCompat.getColor(getBaseActivity(), R.color.pieblack));
                            }
                            // The text views are filled from the same strings used for the chart,
                            // so the numbers and the slices come from one response.
                            tvMoving.setText(runningCount);
                            tvIgnOff.setText(stopCount);
                            tvIdle.setText(idleCount);
                            tvNoData.setText(noDataCount);
                            tvTotal.setText(totalCount);
                            tvInActive.setText(inActiveCount);
                            org.achartengine.renderer.DefaultRenderer options = new org.achartengine.renderer.DefaultRenderer();
                            // One renderer is built per slice in chartData order, giving each the
                            // colour collected above and a percent format, so the 0.25 slice is
                            // labelled "25%".
                            for (int i = 0; i < chartData.getItemCount(); i++) {
                                org.achartengine.renderer.SimpleSeriesRenderer slice = new org.achartengine.renderer.SimpleSeriesRenderer();
                                slice.setColor(colorCode.get(i));
                                options.setShowLegend(false);
                                options.setDisplayValues(true);
                                options.setLabelsColor(Color.WHITE);
                                options.setLabelsTextSize(20f);
                                options.setZoomButtonsVisible(false);
                                options.setPanEnabled(false);
                                options.setZoomEnabled(false);
                                slice.setChartValuesFormat(NumberFormat
                                        .getPercentInstance());
                                options.addSeriesRenderer(slice);
                            }
                            RelativeLayout chatLayout = (RelativeLayout) rootView.findViewById(R.id.chart);
                            // Clearing the container first keeps each reload from stacking a
                            // second chart view on top of the old one.
                            chatLayout.removeAllViews();
                            chatLayout.addView(org.achartengine.ChartFactory.getPieChartView(getHostActivity(), chartData, options));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // On a network or conversion failure the counts are left unchanged and only an
                    // error message is shown.
                    Log.e("getDashboardData", "" + t.getMessage());
                    progressBar.setVisibility(View.INVISIBLE);
                    showMessage(getBaseActivity().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns false for null, "" and "0", so a tile opens the list only for a count that was
     * loaded and is non-zero; for example "5" passes and "0" does not.
     */
    private boolean hasValidCount(String key) {
        if (key == null || key.equals("") || key.equals("0")) {
            return false;
        }
        return true;
    }

    private void openStatusList(String statusType) {
        // The one args bundle is reused, so each call overwrites the previous "status" value
        // before handing it to the new fragment.
        Fragment fragment = new DashboardDetailFragment();
        args.putString("status", statusType);
        args.putBoolean(AppConstants.openFromDashboardKey, true);
        fragment.setArguments(args);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing the container and adding to the back stack lets Back return to this dashboard,
        // which then reloads in onResume.
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onRefresh() {
        if (isNetworkAvailable()) {
            // A pull always sends "Reset" with the full parameters, unlike the later resumes,
            // which send nulls.
            loadDashboardData("Reset", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
        } else {
            showNoInternetDialog();
        }
        // The refresh spinner stops straight after the request is queued; the progress bar, not
        // the spinner, shows the load in progress.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.indian_dashboard, container, false);
        // A fresh bundle is made each time the view is created, so the status arguments never
        // carry over from an earlier view.
        args = new Bundle();
        if (getActivity() != null) {
            androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.DASHBOARD);
            }
        }
        
        // Views and listeners are looked up once at creation, whether or not a network is
        // available.
        {
            fragmentManager = getBaseActivity().getSupportFragmentManager();
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
            tvMoving = (TextView) rootView.findViewById(R.id.tv_moving);
            tvIgnOff = (TextView) rootView.findViewById(R.id.tv_ign_off);
            tvIdle = (TextView) rootView.findViewById(R.id.tv_idle);
            tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
            tvInActive = (TextView) rootView.findViewById(R.id.tv_in_active);

            movingGroup = (ViewGroup) rootView.findViewById(R.id.vg_moving);
            ignOffGroup = (ViewGroup) rootView.findViewById(R.id.vg_ign_off);
            idleGroup = (ViewGroup) rootView.findViewById(R.id.vg_idle);
            inActiveGroup = (ViewGroup) rootView.findViewById(R.id.vg_in_active);
            totalGroup = (ViewGroup) rootView.findViewById(R.id.vg_total);

            // These listeners are set first so that restrictClickListeners, called afterwards, can
            // remove them; reversing the order would leave the tiles clickable.
            totalGroup.setOnClickListener(this);
            movingGroup.setOnClickListener(this);
            ignOffGroup.setOnClickListener(this);
            idleGroup.setOnClickListener(this);
            inActiveGroup.setOnClickListener(this);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                        ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
                swipeRefreshLayout.setOnRefreshListener(this);
            }

            restrictClickListeners();
        }
        // Bound after the manual lookups; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // The status tiles only open the detail list when "1243" is in the item list.
    public void restrictClickListeners() {
        if (!AppConstants.itemList.contains("1243")) {
            totalGroup.setOnClickListener(null);
            movingGroup.setOnClickListener(null);
            ignOffGroup.setOnClickListener(null);
            idleGroup.setOnClickListener(null);
            inActiveGroup.setOnClickListener(null);
        }
    }


    @Override
    public void onClick(View view) {
        if (isNetworkAvailable()) {
            switch (view.getId()) {
                // Each tile maps to the status key the detail list is opened with; the
                // ignition-off tile uses "STOP".
                case R.id.vg_total:
                    if (hasValidCount(totalCount)) {
                        openStatusList("TOTAL");
                        return;
                    }
                    break;
                case R.id.vg_moving:
                    if (hasValidCount(runningCount)) {
                        openStatusList("RUNNING");
                        return;
                    }
                    break;
                case R.id.vg_idle:
                    if (hasValidCount(idleCount)) {
                        openStatusList("IDLE");
                        return;
                    }
                    break;
                case R.id.vg_ign_off:
                    if (hasValidCount(stopCount)) {
                        openStatusList("STOP");
                        return;
                    }
                    break;
                case R.id.vg_in_active:
                    if (hasValidCount(inActiveCount)) {
                        openStatusList("INACTIVE");
                        return;
                    }
                    break;
                // Clicks on any other view end here without the snackbar.
                default:
                    return;
            }
            // Reached only by a break, i.e. when the tapped tile's count is null, empty or "0".
            AppUtils.showSnackBar(view, getBaseActivity().getString(R.string.nodata_available));
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a network no request is sent and the counts already shown are kept.
        if (isNetworkAvailable()) {
            if (firstLoad) {
                // The first load sends "Open" with the user id and sub-action; every later resume
                // after a response sends only nulls and 0 in those arguments.
                loadDashboardData("Open", getAppPreferences().getUserId(), "Overview", 0, getAppPreferences().getSubAction());
            } else {
                loadDashboardData(null, null,null,0, null);
            }
        } else {
            showNoInternetDialog();
        }
    }

}
