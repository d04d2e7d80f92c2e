/*
 * Shows a set of report cards and opens the matching report screen when one is tapped. After
 * binding, onCreateView sets the title and hides the playback card. It then lets
 * applyCardVisibility hide or reveal cards according to the ids held in AppConstants.itemList.
 * Taps reach onViewClicked through the ButterKnife binding, which checks connectivity and starts
 * one activity per card. Four cards share one activity and differ only in a "ScreenName" extra.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.DistanceSummary;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

public class ReportsHome extends BaseFragment {
    @BindView(R.id.cv_distance_summary) CardView cvDistanceSummary;
    @BindView(R.id.cv_stoppage_summary) CardView cvStoppageSummary;
    @BindView(R.id.cv_vehicle_info) CardView cvVehicleInfo;
    @BindView(R.id.cv_driver_info) CardView cvDriverInfo;
    @BindView(R.id.cv_alert_report) CardView cvAlertReport;
    @BindView(R.id.cv_playback_report) CardView cvPlaybackReport;

    /**
     * Kept so onDestroyView can release the bound cards and their click listeners.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.reports_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        setToolbarTitle(getHostActivity().getString(R.string.reports));
        // Playback must be hidden before applyCardVisibility runs, since that method can only make
        // it visible. The other cards start as the layout declares them and can only be hidden.
        cvPlaybackReport.setVisibility(View.GONE);

        applyCardVisibility();
        return rootView;
    }

    /**
     * Shows or hides the report cards depending on the ids in AppConstants.itemList:
     *   1228 -> Distance Summary
     *   1217 -> Stoppage Summary
     *   1475 | 2032 -> Playback Report (hidden by default, shown when either id is present)
     *   1212 -> Alert Report
     *   1243 -> Vehicle Info + Driver Info
     */
    public void applyCardVisibility() {
        // Nothing here makes a hidden card visible again, so calling this again after itemList
        // gains ids does not bring back cards it already hid.
        if (!AppConstants.itemList.contains("1228")) cvDistanceSummary.setVisibility(View.GONE);
        if (!AppConstants.itemList.contains("1217")) cvStoppageSummary.setVisibility(View.GONE);
        if (AppConstants.itemList.contains("1475") || AppConstants.itemList.contains("2032")) cvPlaybackReport.setVisibility(View.VISIBLE);
        if (!AppConstants.itemList.contains("1212")) cvAlertReport.setVisibility(View.GONE);
        // One id controls two cards, so both are hidden together.
        if (!AppConstants.itemList.contains("1243")) {
            cvVehicleInfo.setVisibility(View.GONE);
            cvDriverInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cv_playback_report, R.id.cv_distance_summary, R.id.cv_stoppage_summary, R.id.cv_vehicle_info, R.id.cv_driver_info, R.id.cv_alert_report})
    public void onViewClicked(View view) {
        // Without a connection no screen opens, and only showNoConnection runs.
        if (isConnected()) {
            Intent linkToNextScreen;
            switch (view.getId()) {
                case R.id.cv_playback_report:
                    // RoutInfoReportsActivity is launched by four cards. The "ScreenName" value
                    // ("playback", "stoppageSummary", "vehicleInfo" or "driverInfo") is the only
                    // thing that differs between these launches.
                    linkToNextScreen = new Intent(getHostActivity(), RoutInfoReportsActivity.class);
                    linkToNextScreen.putExtra("ScreenName", "playback");
                    startActivity(linkToNextScreen);
                    break;
                case R.id.cv_distance_summary:
                    // Distance summary and the alert report each have their own activity and get
                    // no extras.
                    linkToNextScreen = new Intent(getHostActivity(), DistanceSummary.class);
                    startActivity(linkToNextScreen);
                    break;
                case R.id.cv_stoppage_summary:
                    linkToNextScreen = new Intent(getHostActivity(), RoutInfoReportsActivity.class);
                    linkToNextScreen.putExtra("ScreenName", "stoppageSummary");
                    startActivity(linkToNextScreen);
                    break;
                case R.id.cv_vehicle_info:
                    linkToNextScreen = new Intent(getHostActivity(), RoutInfoReportsActivity.class);
                    linkToNextScreen.putExtra("ScreenName", "vehicleInfo");
                    startActivity(linkToNextScreen);
                    break;
                case R.id.cv_driver_info:
                    linkToNextScreen = new Intent(getHostActivity(), RoutInfoReportsActivity.class);
                    linkToNextScreen.putExtra("ScreenName", "driverInfo");
                    startActivity(linkToNextScreen);
                    break;
                case R.id.cv_alert_report:
                    linkToNextScreen = new Intent(getHostActivity(), AlertReport.class);
                    startActivity(linkToNextScreen);
                    break;
            }
        } else {
            showNoConnection();
        }
    }
}
