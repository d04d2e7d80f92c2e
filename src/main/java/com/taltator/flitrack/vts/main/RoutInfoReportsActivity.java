/*
 * Picks a fragment from the ScreenName extra and places it in R.id.container, or shows a vehicle
 * picker for playback. The picker requests getVehicleList, keeps each raw row by vehicle id, fills
 * a searchable adapter, and only then shows the dialog. Picking a vehicle starts PlaybackActivity
 * with fields from that vehicle's row, and any dismissal finishes this activity.
 */
package com.taltator.flitrack.vts.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.adapters.VehicleListAdapter2;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.fragments.DriverInfoFragment;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.models.VehicleItem;
import com.taltator.flitrack.vts.reports.DailyTravelFragment;
import com.taltator.flitrack.vts.reports.VehicleServiceInfo;
import com.taltator.flitrack.vts.reports.stoppage.StoppageSummaryFragment;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.StatusResponse;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts one report screen, chosen by the "ScreenName" extra its callers (ReportsHome,
 * SingleVehicleActivity) put: "vehicleInfo", "driverInfo", "stoppageSummary" (of the "vehicleId"
 * extra's vehicle where one is given) or "playback" (the user picks a vehicle, whose playback opens).
 */
public class RoutInfoReportsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rout_info_reports);
        // A missing or unknown ScreenName leaves the container empty.
        String screenName = getIntent().getStringExtra("ScreenName");
        Fragment fragment = null;
        if ("vehicleInfo".equals(screenName)) {
            fragment = new VehicleServiceInfo();
        } else if ("driverInfo".equals(screenName)) {
            fragment = new DriverInfoFragment();
        } else if ("stoppageSummary".equals(screenName)) {
            fragment = new StoppageSummaryFragment();
            // The stoppage fragment gets all of this activity's extras, including vehicleId when a
            // caller set it.
            fragment.setArguments(getIntent().getExtras());
        } else if ("playback".equals(screenName)) {
            // No fragment in this branch; the picker dialog is the only UI.
            pickVehicleForPlayback();
        }
        // After recreation, the fragment manager restores the earlier fragment itself; replacing
        // it again would swap its restored state for a fresh instance.
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * The reports' vehicle picker (lay_dialog's vehicle list, searchable, filled from
     * getVehicleList); the picked vehicle's playback opens with the extras the vehicle screen gives.
     */
    private void pickVehicleForPlayback() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlerDialogTheme).create();
        View dialogView = View.inflate(this, R.layout.lay_dialog, null);
        dialog.setView(dialogView);
        // Picked or cancelled, the picker leaves nothing behind: back from the playback is the reports menu.
        dialog.setOnDismissListener(d -> finish());
        // lay_dialog also holds the live-tracking filter; only the vehicle selection part is shown
        // here.
        dialogView.findViewById(R.id.layLiveTrackingFilter).setVisibility(View.GONE);
        dialogView.findViewById(R.id.layVehicleSelection).setVisibility(View.VISIBLE);
        VehicleListAdapter2 adapter = new VehicleListAdapter2(false);
        adapter.addFilters(new DailyTravelFragment.VehicleNameMapper());
        ((RecyclerView) dialogView.findViewById(R.id.rvObject)).setAdapter(adapter);
        ((EditText) dialogView.findViewById(R.id.edVehicle)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Each edit reruns the adapter's filter with the whole current text.
            public void afterTextChanged(Editable s) { adapter.getFilter().filter(s.toString()); }
        });
        // Raw rows keyed by VEHICLEID. VehicleItem gets only the id and name, while the playback
        // needs VEHICLETYPE and SPEED_UNIT. A repeated id keeps the later row.
        HashMap<Integer, JsonObject> rows = new HashMap<>();
        adapter.setItemClickListener((position, vehicle) -> {
            // The map is filled before the dialog is shown, so every listed vehicle has a row
            // here.
            JsonObject row = rows.get(vehicle.getVehicelId());
            startActivity(new Intent(this, PlaybackActivity.class)
                    .putExtra("vehicletype", row.get("VEHICLETYPE").getAsString())
                    .putExtra(AppConstants.speedUnitKey, row.get("SPEED_UNIT").getAsString())
                    .putExtra("vehicleId", vehicle.getVehicelId()));
            // Dismissing also finishes this activity through the listener set above, after the
            // playback has been started.
            dialog.dismiss();
            // The listener is a Kotlin function type that returns Unit, so the Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        getApiService().requestUserData("getVehicleList", getAppPreferences().getUserId(), "Open", "1475", "Overview", 0,
                getAppPreferences().getSubAction()).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // On failure only a message shows, and the dialog is not opened.
                if (response.body() == null || !"SUCCESS".equals(response.body().result)) {
                    showMessage(getString(R.string.oops_something_wrong_server));
                    return;
                }
                ArrayList<VehicleItem> vehicles = new ArrayList<>();
                for (JsonObject row : response.body().data) {
                    VehicleItem vehicle = new VehicleItem();
                    // Each row needs VEHICLEID and VEHICLENO; a missing key throws here.
                    vehicle.setVehicelId(row.get("VEHICLEID").getAsInt());
                    vehicle.setVehicleName(row.get("VEHICLENO").getAsString());
                    rows.put(vehicle.getVehicelId(), row);
                    vehicles.add(vehicle);
                }
                adapter.setItems(vehicles);
                // tvNoData shows inside the dialog when the list is empty; the dialog opens either
                // way.
                dialogView.findViewById(R.id.tvNoData).setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
                dialog.show();
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                showMessage(getString(R.string.oops_something_wrong_server));
            }
        });
    }
}
