/*
 * Shows one card per report and hides each card whose feature code is not in
 * AppConstants.itemList. A click on a visible card opens that report's screen, but only when a
 * network connection is present. Four of the cards open RoutInfoReportsActivity and differ only in
 * their ScreenName extra, while the distance and alert cards open their own activities. Views and
 * click handling are wired by ReportsHome_ViewBinding during onCreateView and released in
 * onDestroyView.
 */
package com.taltator.flitrack.vts.reports;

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
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

public class ReportsHome extends BaseFragment {
    @BindView(R.id.cv_distance_summary)
    CardView cvDistanceSummary;
    @BindView(R.id.cv_stoppage_summary)
    CardView cvStoppageSummary;
    @BindView(R.id.cv_vehicle_info)
    CardView cvVehicleInfo;
    @BindView(R.id.cv_driver_info)
    CardView cvDriverInfo;
    @BindView(R.id.cv_alert_report)
    CardView cvAlertReport;
    @BindView(R.id.cv_playback_report)
    CardView cvPlaybackReport;

    Unbinder unbinder;

    /**
     * Cards are only ever hidden here, never shown again. The code 1243 controls both the vehicle
     * card and the driver card.
     */
    public void applyFeatureVisibility() {
        if (!AppConstants.itemList.contains("1228"))
            cvDistanceSummary.setVisibility(View.GONE);

        if (!AppConstants.itemList.contains("1217"))
            cvStoppageSummary.setVisibility(View.GONE);

        if (!AppConstants.itemList.contains("1475"))
            cvPlaybackReport.setVisibility(View.GONE);

        if (!AppConstants.itemList.contains("1212"))
            cvAlertReport.setVisibility(View.GONE);

        if (!AppConstants.itemList.contains("1243")) {
            cvVehicleInfo.setVisibility(View.GONE);
            cvDriverInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reports_home, container, false);
        unbinder = ButterKnife.bind(this, view);

        setToolbarTitle(getBaseActivity().getString(R.string.reports));
        // Must run after ButterKnife.bind, because it reads the card fields that bind fills in.
        applyFeatureVisibility();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the card fields and removes their click listeners. Calling unbind twice throws.
        unbinder.unbind();
    }

    @OnClick({R.id.cv_distance_summary, R.id.cv_stoppage_summary, R.id.cv_vehicle_info,
            R.id.cv_driver_info, R.id.cv_alert_report, R.id.cv_playback_report})
    public void onViewClicked(View view) {
        // Without a connection no screen opens, and the no-internet notice is shown instead.
        if (isInternetAvailable()) {

            // Used only in the playback case. The other cases build their Intent inline.
            Intent intent;
            switch (view.getId()) {
                case R.id.cv_distance_summary:
                    startActivity(new Intent(getHostActivity(), DistanceSummary.class));
                    break;
                case R.id.cv_stoppage_summary:
                    // The extra is the only thing that tells the four RoutInfoReportsActivity
                    // launches apart.
                    startActivity(new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "stoppageSummary"));
                    break;
                case R.id.cv_vehicle_info:
                    startActivity(new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "vehicleInfo"));
                    break;
                case R.id.cv_driver_info:
                    startActivity(new Intent(getHostActivity(), RoutInfoReportsActivity.class).putExtra("ScreenName", "driverInfo"));
                    break;
                case R.id.cv_alert_report:
                    startActivity(new Intent(getHostActivity(), AlertReport.class));
                    break;
                case R.id.cv_playback_report:
                    // Built from getBaseActivity, whereas the other cases use getHostActivity.
                    intent = new Intent(getBaseActivity(), RoutInfoReportsActivity.class);
                    intent.putExtra("ScreenName", "playback");
                    startActivity(intent);
                    break;
            }
        } else
            showNoInternet();
    }
}
