package com.taltator.flitrack.vts.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taltator.flitrack.vts.fragments.DriverInfoFragment;
import com.taltator.flitrack.vts.reports.VehicleServiceInfo;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Hosts one report screen, chosen by the "ScreenName" extra its callers (ReportsHome,
 * SingleVehicleActivity) put: "vehicleInfo" or "driverInfo".
 */
public class RoutInfoReportsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rout_info_reports);
        String screenName = getIntent().getStringExtra("ScreenName");
        Fragment fragment = null;
        if ("vehicleInfo".equals(screenName)) {
            fragment = new VehicleServiceInfo();
        } else if ("driverInfo".equals(screenName)) {
            fragment = new DriverInfoFragment();
        }
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
