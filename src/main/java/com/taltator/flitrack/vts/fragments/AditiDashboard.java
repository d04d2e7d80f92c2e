/*
 * Shows the fleet dashboard: counts of running, stopped, idle, inactive, no-data and total
 * vehicles plus an alert count, each in a coloured tile. loadDashboardData fetches the counts
 * whenever the fragment resumes or the user swipes to refresh, keeps them in string fields and
 * copies them into the tiles. Tapping a tile opens DashboardDetailFragment for that status, or
 * AlertReport for alerts. The click handler reads the text already shown in a tile to decide
 * whether there is anything to open. Tile clicks stay enabled only for permission codes present in
 * AppConstants.itemList.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import app.network.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltator.flitrack.vts.reports.AlertReport;

/**
 * This fragment contains all dashboard details
 */

public class AditiDashboard extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled by ButterKnife.bind at the end of onCreateView and released in onDestroyView.
     */
    @BindView(R.id.vgDashboard)
    ViewGroup vgDashboard;
    private FragmentManager fragmentManager;
    private View rootView;
    /**
     * These hold the last counts received from the server. They start at "0" and keep their
     * previous values when a response has no data rows.
     */
    private String runningCount = "0";
    private String stopCount = "0";
    private String inactiveCount = "0";
    private String idleCount = "0";
    private String noDataCount = "0";
    private String totalCount = "0";
    private String alertCount = "0";
    private ProgressBar progressBar;
    private TextView runningText,stopText,idleText,inactiveText,noDataText,totalText;
    private TextView alertText;
    private SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    /**
     * True until the first response arrives; onResume uses it to choose between the "Open" request
     * and the later request with null parameters.
     */
    private boolean firstLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.aditi_dashboard, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null){
                actionBar.setTitle(R.string.DASHBOARD);
            }
        }
        // The status text views are also what onClick reads to decide whether a tile has anything
        // to show.
        totalText = rootView.findViewById(R.id.tvTotal);
        progressBar = rootView.findViewById(R.id.pbDashboard);
        runningText = rootView.findViewById(R.id.tvRunning);
        inactiveText = rootView.findViewById(R.id.tvInactive);
        stopText = rootView.findViewById(R.id.tvStop);
        idleText = rootView.findViewById(R.id.tvIdle);
        noDataText = rootView.findViewById(R.id.tvNoData);
        alertText = rootView.findViewById(R.id.tvAlert);
        // Every tile gets this fragment as its click listener first. applyClickPermissions then
        // removes the listeners that are not allowed, so it must run after these lines.
        rootView.findViewById(R.id.vgTotal).setOnClickListener(this);
        rootView.findViewById(R.id.vgRunning).setOnClickListener(this);
        rootView.findViewById(R.id.vgStop).setOnClickListener(this);
        rootView.findViewById(R.id.vgInactive).setOnClickListener(this);
        rootView.findViewById(R.id.vgIdle).setOnClickListener(this);
        rootView.findViewById(R.id.vgNoData).setOnClickListener(this);
        rootView.findViewById(R.id.vgAlert).setOnClickListener(this);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(
                    ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            // Setup refresh listener which triggers new data loading
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        applyClickPermissions();

        // Each tile gets its own GradientDrawable, so the tile colours stay independent of each
        // other.
        setOvalBackground(runningText, ContextCompat.getColor(getActivity(), R.color.cMoving));
        setOvalBackground(stopText, ContextCompat.getColor(getActivity(), R.color.cStop));
        setOvalBackground(idleText, ContextCompat.getColor(getActivity(), R.color.cIdle)); // orange
        setOvalBackground(inactiveText, ContextCompat.getColor(getActivity(), R.color.cInActive));
        setOvalBackground(noDataText, ContextCompat.getColor(getActivity(), R.color.cNoData));
        setOvalBackground(totalText, ContextCompat.getColor(getActivity(), R.color.cTotal));
        setAlertBackground(rootView.findViewById(R.id.vgAlert));

        // Binding after the manual lookups fills only the annotated vgDashboard field;
        // onDestroyView relies on this unbinder being set.
        unbinder=ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Removes tile clicks unless a permission code is in AppConstants.itemList: "1243" gates the
     * six status tiles and "1212" gates the alert tile. The codes are compared as exact strings.
     */
    public void applyClickPermissions() {
        if (!AppConstants.itemList.contains("1243")) {
            rootView.findViewById(R.id.vgTotal).setOnClickListener(null);
            rootView.findViewById(R.id.vgRunning).setOnClickListener(null);
            rootView.findViewById(R.id.vgStop).setOnClickListener(null);
            rootView.findViewById(R.id.vgInactive).setOnClickListener(null);
            rootView.findViewById(R.id.vgIdle).setOnClickListener(null);
            rootView.findViewById(R.id.vgNoData).setOnClickListener(null);
        }

        if (!AppConstants.itemList.contains("1212")) {
            rootView.findViewById(R.id.vgAlert).setOnClickListener(null);
        }
    }

    /**
     * Replaces the view's background with a solid oval of the given colour.
     */
    private void setOvalBackground(View view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    private void setAlertBackground(View view) {
        GradientDrawable shape =  new GradientDrawable();
        // The radius is in pixels, so 8 gives the same pixel rounding on every screen density.
        shape.setCornerRadius(8);

        shape.setColor(ContextCompat.getColor(getActivity(), R.color.cAlert));
        view.setBackground(shape);
    }

    /**
     * A new detail fragment is made for each click, and the vehicle filter is cleared before any
     * branch runs, even when the click only shows a message.
     */
    @Override
    public void onClick(View v) {
        Fragment fragment  = new DashboardDetailFragment();
        getAppPreferences().setVehicleFilter("");

        FragmentTransaction fragmentTransaction;
        switch (v.getId()) {
            case R.id.vgRunning:
                // The tile text is the count last shown. When it is empty or "0" a snackbar
                // appears and break leaves the switch without navigating.
                String running = runningText.getText().toString();
                if (running.equals("") || running.equals("0")) {
                    String noData = getAppContext().getString(R.string.nodata_available);
                    Snackbar.make(v, noData, Snackbar.LENGTH_SHORT).show();
                    break;
                }
                // commit only schedules the transaction, so the arguments set right after it are
                // in place when the fragment is created.
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                // Adding to the back stack lets Back return to the dashboard.
                fragmentTransaction.addToBackStack("11");
                fragmentTransaction.commit();

                Bundle bundle = new Bundle();
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                bundle.putString("status", "RUNNING");
                fragment.setArguments(bundle);

                break;
            case R.id.vgStop:
                String stop = stopText.getText().toString();
                if (stop.equals("") || stop.equals("0")) {
                    String noData = getAppContext().getString(R.string.nodata_available);
                    Snackbar.make(v, noData, Snackbar.LENGTH_SHORT).show();
                    break;
                }

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack("14");
                fragmentTransaction.commit();

                bundle = new Bundle();
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                bundle.putString("status", "STOP");
                fragment.setArguments(bundle);

                break;
            case R.id.vgInactive:
                String inActive = inactiveText.getText().toString();
                if (inActive.equals("") || inActive.equals("0")) {
                    String noData = getAppContext().getString(R.string.nodata_available);
                    Snackbar.make(v, noData, Snackbar.LENGTH_SHORT).show();
                    break;
                }

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack("12");
                fragmentTransaction.commit();

                bundle = new Bundle();
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                bundle.putString("status", "INACTIVE");
                fragment.setArguments(bundle);

                break;
            case R.id.vgIdle:
                String idle = idleText.getText().toString();
                if (idle.equals("") || idle.equals("0")) {
                    String noData = getAppContext().getString(R.string.nodata_available);
                    Snackbar.make(v, noData, Snackbar.LENGTH_SHORT).show();
                    break;
                }

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack("11");
                fragmentTransaction.commit();

                bundle = new Bundle();
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                bundle.putString("status", "IDLE");
                fragment.setArguments(bundle);

                break;
            // The no-data tile never navigates; it always shows the no_data message.
            case R.id.vgNoData:
                String noData = getAppContext().getString(R.string.no_data);
                Snackbar.make(v, noData, Snackbar.LENGTH_SHORT).show();
                break;
            // The total tile opens the list without checking its count.
            case R.id.vgTotal:
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment);
                fragmentTransaction.addToBackStack("11");
                fragmentTransaction.commit();

                bundle = new Bundle();
                bundle.putString("status", "TOTAL");
                bundle.putBoolean(AppConstants.openFromDashboardKey, true);
                fragment.setArguments(bundle);
                break;
            case R.id.vgAlert:
                // Only an exact "0" blocks the alert report. Unlike the status tiles, an empty
                // text goes on to the internet check.
                String alert = alertText.getText().toString().trim();
                if (alert.equals("0")) {
                    String noDataAvailable = getAppContext().getString(R.string.nodata_available);
                    Snackbar.make(v, noDataAvailable, Snackbar.LENGTH_SHORT).show();
                } else {
                    if (isInternetAvailable()) {
                        getAppPreferences().setVehicleFilter("");
                        Intent intent = new Intent(getActivity(), AlertReport.class);
                        startActivity(intent);
                    } else {
                        showNoInternetMessage();
                    }
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first load sends "Open" with the saved screen id and sub-action, and later resumes
        // send nulls. firstLoad is cleared only in onResponse, so after a failed first request the
        // next resume sends "Open" again.
        if (isInternetAvailable()) {
            if (firstLoad) {
                loadDashboardData("Open",getSettings().getDashboardScreenId(),"Overview", 0,getSettings().getSubAction());
            } else {
                loadDashboardData(null, null,null, 0,null);
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * A pull sends "Reset" with the same screen id and sub-action. The swipe spinner stops at
     * once, and progressBar shows the pending request instead.
     */
    @Override
    public void onRefresh() {
        if (isInternetAvailable()) {
            loadDashboardData("Reset",getSettings().getDashboardScreenId(),"Overview", 0,getSettings().getSubAction());
        } else {
            showNoInternetDialog();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the progress bar and enqueues an asynchronous getDashboardData call for the current
     * user. The callback fills the count fields from the first data row and writes them into the
     * tiles. If creating the call throws, the exception is printed and the progress bar stays
     * visible.
     */
    private void loadDashboardData(String mode, String screenId, String message, int progress, String subAction) {
        progressBar.setVisibility(View.VISIBLE);
        Call<StatusResponse> dashboardResponseCall;
        try {
            dashboardResponseCall = getApiService().toggleTemperatureStatus("getDashboardData", getAppPreferences().getUserId(),
                    null,false,mode,screenId,message,progress,subAction);
            dashboardResponseCall.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    // Any response, even an error result, ends the first-load state and hides the
                    // progress bar before parsing.
                    firstLoad = false;
                    getAppPreferences().setVehicleFilter("");
                    progressBar.setVisibility(View.INVISIBLE);
                    Log.e("getDashboardData", ""+response.body());
                    try {
                        StatusResponse statusResponse = response.body();
                        if (statusResponse != null) {
                            if (statusResponse.result.equals("SUCCESS")) {
                                // Only the first row is read, and with an empty list the tiles are
                                // rewritten with the counts already stored. A missing key makes
                                // get return null and getAsString throw, and the catch below then
                                // leaves every tile unchanged. For example, a row without "IDLE"
                                // stores the new RUNNING, STOP and INACTIVE values in their fields
                                // but shows none of them.
                                if (statusResponse.data.size() > 0) {
                                    JsonObject jsonObject =statusResponse.data.get(0);
                                    runningCount = jsonObject.get("RUNNING").getAsString();
                                    stopCount = jsonObject.get("STOP").getAsString();
                                    inactiveCount = jsonObject.get("INACTIVE").getAsString();
                                    idleCount = jsonObject.get("IDLE").getAsString();
                                    noDataCount = jsonObject.get("NODATA").getAsString();
                                    totalCount = jsonObject.get("TOTAL").getAsString();
                                    alertCount = jsonObject.get("ALERTS").getAsString();
                                }
                                totalText.setText(totalCount);
                                runningText.setText(runningCount);
                                stopText.setText(stopCount);
                                idleText.setText(idleCount);
                                inactiveText.setText(inactiveCount);
                                noDataText.setText(noDataCount);
                                alertText.setText(alertCount);
                            } else {
                                // A result other than SUCCESS, like a null body below, shows the
                                // generic server error and leaves the tiles as they were.
                                showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                            }
                        } else {
                            showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // On a network failure the counts, the tiles and firstLoad all keep their
                    // previous values.
                    Log.e("getDashboardData", ""+t.getMessage());
                    progressBar.setVisibility(View.INVISIBLE);
                    showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
