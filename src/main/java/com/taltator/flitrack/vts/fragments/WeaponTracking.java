package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.main.DriverActivity;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.models.LiveTrackingModel;
import com.taltator.flitrack.vts.widgets.map.BaseMapFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.disposables.Disposable;
import org.json.JSONObject;

import retrofit2.Response;
/**
 * Live map screen for tracked units. A timer polls positions, and tapping a marker starts
 * following that unit, draws its route and fills the bottom sheet tooltip. Tapping the empty map
 * stops following.
 */
public class WeaponTracking extends BaseMapFragment implements com.google.android.gms.maps.c.g, com.google.android.gms.maps.c.f, View.OnClickListener {

    @BindView(R.id.fabPlayBack)
    FloatingActionButton fabPlayBack;
    @BindView(R.id.fabSoldier)
    FloatingActionButton fabSoldier;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvStandBy)
    TextView tvStandBy;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.tooltipWeapon)
    ViewGroup viewToolTip;
    private b disposable;
    private androidx.fragment.app.FragmentActivity activity;
    private BottomSheetBehavior bottomSheet;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private MarkerIcons markerIcons;
    private Hashtable<com.google.android.gms.maps.model.h, LiveTrackingModel> vehicleMarkers;
    private ArrayList<com.google.android.gms.maps.model.m_2> routeLines;
    private boolean following, cameraMoving;
    private int trackedVehicleId;
    private LatLng lastPosition;
    private com.google.android.gms.maps.model.LatLngBounds.a boundsBuilder;
    private AppPreferences prefs;

    private String vehicleNumber = "";
    private String dataReceivedTime = "";
    private String travelDuration = "";
    private String travelDistance = "";
    private String stopDuration = "";
    private String location = "";
    private String speedText = "";
    private String driverInfo,vehicleType;

    @Override
    protected void registerMapListeners() {
        googleMap.t(this);
        googleMap.s(this);
    }

    @Override
    public void Y0(Context context) {
        this.activity = (androidx.fragment.app.FragmentActivity) context;
        super.Y0(context);
    }
    /**
     * Posts its work to the UI thread because the timer thread cannot touch views or the map. Each
     * tick reloads all markers and, while following a unit, also reloads its tooltip.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(() -> {
                Log.e("TIMER", "TIMER");
                if (isOnline()) {
                    fetchLiveTracking();
                    if (trackedVehicleId != 0 && following) {
                        fetchToolTipData(trackedVehicleId + "");
                    }
                }
            });
        }
    }

    @Override
    public View f1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_trackinng_weapon, container, false);
        ButterKnife.bind(this, view);

        bottomSheet = BottomSheetBehavior.from(viewToolTip);
        // Peek height 0 hides the sheet completely while it is collapsed.
        bottomSheet.m0(0);

        prefs = new AppPreferences(activity);
        // Only placeholders. The timer is scheduled in w1, which replaces both of these objects.
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();

        markerIcons = new MarkerIcons(activity);

        vehicleMarkers = new Hashtable<>();
        routeLines = new ArrayList<>();
        boundsBuilder = new LatLngBounds.a();

        fabPlayBack.setOnClickListener(this);
        fabSoldier.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean f(com.google.android.gms.maps.model.h marker) {
        try {
            if (marker.b() != null) {
                following = true;
                LiveTrackingModel trackingModel = (LiveTrackingModel) marker.b();
                int previousVehicleId = trackedVehicleId;
                trackedVehicleId = trackingModel.getVehicleId();
                lastPosition = trackingModel.getPosition();
                vehicleNumber = trackingModel.getVehicleNo();
                vehicleType = trackingModel.getVehicleType();
                updateTitle(true);

                // Clean selected route if any.
                if (previousVehicleId != trackingModel.getVehicleId()) {
                    clearRouteLines();
                }

                // Highlight selected marker.
                marker.e();
                vehicleMarkers.put(createSelectedVehicleMarker(trackingModel), trackingModel);

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    fetchToolTipData(trackedVehicleId + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void x(com.google.android.gms.maps.model.LatLng latLng) {
        clearRouteLines();
        following = false;
        setSheetExpanded(false);
        updateTitle(false);
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.fabSoldier:
                // driverInfo is only set by a successful tooltip load. Before that it is null and
                // this call throws.
                if(driverInfo.contains("NONUMBER")){
                    showMessage(getAppContext().getString(R.string.soldier_mobile_number_is_not_available));
                    return;
                }
                i = new Intent(activity, DriverActivity.class);
                i.putExtra("DRIVER_INFO", driverInfo);
                w2(i);
                break;
            case R.id.fabPlayBack:
                i = new Intent(activity, PlaybackActivity.class);
                i.putExtra("vehicletype",vehicleType);
                i.putExtra("vehicleId",trackedVehicleId);
                w2(i);
                break;
        }
    }

    @Override
    public void w1() {
        super.w1();

        updateTitle(false);
        setSheetExpanded(false);

        prefs.setLiveTrackingOpen(true);
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, prefs.getRefreshInterval());
    }

    @Override
    public void z1() {
        super.z1();

        stopRefresh();
    }

    @Override
    public void g1() {
        super.g1();

        // Disposes only the last tooltip subscription. Earlier subscriptions were overwritten in
        // onSubscribe.
        if (disposable != null)
            disposable.dispose();
        stopRefresh();
    }

    private void clearVehicleMarkers() {
        // The keys are copied before removal, so the loop does not walk the live key set.
        if (vehicleMarkers.size() > 0) {
            ArrayList<com.google.android.gms.maps.model.h> keys = new ArrayList<>(vehicleMarkers.keySet());
            for (int i = 0; i < keys.size(); i++) {
                keys.get(i).e();
            }
            keys.clear();
            vehicleMarkers.clear();
        }
    }

    private void clearRouteLines() {
        if (routeLines.size() > 0) {
            for (com.google.android.gms.maps.model.m_2 polyline : routeLines) {
                polyline.d();
            }
            routeLines.clear();
        }
    }

    private com.google.android.gms.maps.model.h createVehicleMarker(LiveTrackingModel model) {
        com.google.android.gms.maps.model.i_2 opts = new com.google.android.gms.maps.model.i_2();
        opts.A(model.getPosition());
        opts.w(com.google.android.gms.maps.model.b.a(markerIcons.createVehicleMarker(model.getVehicleType(),
                model.getVehicleStatus(), model.getVehicleNo(), 0f)));
        // Centres the icon on the position, so the marker does not hang above the point like a
        // pin.
        opts.b(0.5f, 0.5f);
        com.google.android.gms.maps.model.h marker = googleMap.b(opts);
        marker.k(model);
        return marker;
    }

    private com.google.android.gms.maps.model.h createSelectedVehicleMarker(LiveTrackingModel model) {
        com.google.android.gms.maps.model.i_2 opts = new com.google.android.gms.maps.model.i_2();
        opts.A(model.getPosition());
        opts.w(com.google.android.gms.maps.model.b.b(getVehicleIcons().getSelectedIcon(model.getVehicleType(), model.getVehicleStatus())));
        com.google.android.gms.maps.model.h marker = googleMap.b(opts);
        marker.k(model);
        return marker;
    }

    private void updateTitle(boolean updateSubTitle) {
        // updateSubTitle=true shows the unit number and data time, but only while live tracking is
        // flagged open. false resets the bar to the generic title.
        if (activity != null) {
            androidx.appcompat.app.ActionBar ab = ((androidx.appcompat.app.AppCompatActivity) K()).w0();
            if (ab != null) {
                if (updateSubTitle) {
                    if (!prefs.isLiveTrackingOpen())
                        return;
                    ab.A(vehicleNumber);
                    // An empty time string means no tooltip has loaded yet, so the subtitle is
                    // cleared instead.
                    if (!dataReceivedTime.equals(""))
                        ab.y(dataReceivedTime);
                    else
                        ab.y(null);
                } else {
                    ab.z(R.string.tracking);
                    ab.y(null);
                }
            }
        }
    }

    private void stopRefresh() {
        // The try block covers a second call after refreshTimer was nulled, for example z1
        // followed by g1. That case throws a NullPointerException, which is only logged.
        try {
            prefs.setLiveTrackingOpen(false);
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTask.cancel();
            refreshTimer = null;
            refreshTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSheetExpanded(boolean expand) {
        if (expand) {
            // Skips the call when the sheet is already in the target state, so repeated refreshes
            // do not restart the animation.
            if (bottomSheet.Z() == BottomSheetBehavior.STATE_EXPANDED)
                return;
            bottomSheet.q0(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            if (bottomSheet.Z() == BottomSheetBehavior.STATE_COLLAPSED)
                return;
            bottomSheet.q0(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Loads every unit for the user, then redraws all markers, extends the bounds and draws the
     * route segment of the followed unit.
     */
    private void fetchLiveTracking() {
        try {
            retrofit2.Call<k.i.a.a.i.c> call = getApiService().getLiveTrackingData("getLiveTrackingData",
                    getSession().getUserId(),null,
                    null, null, null,null, null,null, null,
                    null);
            call.O(new retrofit2.Callback<k.i.a.a.i.c>() {
                @Override
                public void a(retrofit2.Call<k.i.a.a.i.c> call, t<k.i.a.a.i.c> response) {
                    try {
                        k.i.a.a.i.c resource = response.a();
                        if(resource!=null) {
                            if(resource.a.equals("SUCCESS")) {
                                // Markers are fully rebuilt on each successful response. An empty
                                // list leaves the map blank and the camera where it is.
                                clearVehicleMarkers();

                                if (resource.b.size() > 0) {
                                    int totalVehicles = resource.b.size();
                                    // The refresh interval is derived from the fleet size. It
                                    // takes effect only the next time w1 schedules the timer.
                                    prefs.setRefreshIntervalValue(totalVehicles);

                                    for (int i = 0; i < totalVehicles; i++) {
                                        com.google.gson.JsonObject model = resource.b.get(i);
                                        int trackVehicleId = model.L("VEHICLE_ID").f();
                                        String status = model.L("VEHICLESTATUS").B();
                                        String type = model.L("VEHICLETYPE").B();
                                        // This overwrites the title field with each unit in turn.
                                        // After the loop it holds the last unit's number until a
                                        // tooltip loads.
                                        vehicleNumber = model.L("VEHICLE_NUMBER").B();

                                        com.google.android.gms.maps.model.LatLng position = new com.google.android.gms.maps.model.LatLng(
                                                model.L("LAT").b(), model.L("LON").b());

                                        LiveTrackingModel trackingModel = new LiveTrackingModel(trackVehicleId,
                                                vehicleNumber, status, type, position);

                                        // boundsBuilder is never reset, so the bounds also keep
                                        // every position from earlier refreshes.
                                        boundsBuilder.b(position);

                                        if (following && trackedVehicleId == trackVehicleId) {
                                            vehicleMarkers.put(createSelectedVehicleMarker(trackingModel), trackingModel);
                                        } else {
                                            vehicleMarkers.put(createVehicleMarker(trackingModel), trackingModel);
                                        }

                                        // Tracking automatically, if only single vehicle matches.
                                        if (totalVehicles == 1) {
                                            trackedVehicleId = trackVehicleId;
                                            following = true;
                                        }

                                        if (following && trackedVehicleId != 0) {
                                            if (trackedVehicleId == trackVehicleId) {
                                                // Each refresh adds one segment from the previous
                                                // position to the current one. For example, three
                                                // refreshes of a followed unit give two segments.
                                                // The first refresh only seeds lastPosition.
                                                if (lastPosition != null) {
                                                    updateTitle(true);
                                                    com.google.android.gms.maps.model.n_2 polylineOpts = new com.google.android.gms.maps.model.n_2().c(lastPosition,
                                                            position).A(5).l(Color.BLUE);

                                                    com.google.android.gms.maps.model.m_2 polyline = googleMap.d(polylineOpts);

                                                    routeLines.add(polyline);
                                                }
                                                lastPosition = position;
                                            }
                                        }
                                    }

                                    LatLngBounds bounds = boundsBuilder.a();
                                    // cameraMoving is set by the animation callbacks. While an
                                    // animation is running, the camera only recentres on the
                                    // followed unit at the current zoom.
                                    if (!cameraMoving) {
                                        googleMap.f(com.google.android.gms.maps.b.a(bounds, 50),
                                                new com.google.android.gms.maps.c.a() {
                                                    @Override
                                                    public void m() {
                                                        cameraMoving = true;
                                                    }

                                                    @Override
                                                    public void h() {
                                                        cameraMoving = false;
                                                    }
                                                });
                                    } else {
                                        // Keep camera updated with followed vehicle.
                                        if (following) {
                                            googleMap.e(com.google.android.gms.maps.b.b(lastPosition, googleMap.h().f));
                                        }
                                    }
                                }
                            } else {
                                showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                            }
                        } else {
                            showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                        }
                    } catch (Exception e) {
                        showMessage("error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void b(retrofit2.Call<k.i.a.a.i.c> call, Throwable t) {
                    showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in the background and delivers on the main thread. Tooltip fields keep their previous
     * values when the list is empty, but the sheet still opens. A missing key throws a
     * JSONException, and the view is left unchanged.
     */
    private void fetchToolTipData(String vehicleId) {
        try {
            if (isOnline()) {
                getApiService().getToolTipData("getToolTipData",
                        getSession().getUserId(), vehicleId, "WEAPON").f(io.reactivex.schedulers.Schedulers.b()).d(io.reactivex.android.schedulers.AndroidSchedulers.a()).a(new io.reactivex.SingleObserver<k.i.a.a.i.c>() {
                    @Override
                    public void b(b d) {
                        disposable = d;
                    }

                    @Override
                    public void a(k.i.a.a.i.c resource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (resource != null) {
                            try {
                                if (resource.a.equals("SUCCESS")) {
                                    if (resource.b.size() > 0) {
                                        JSONObject json = new JSONObject(resource.b.get(0).toString());
                                        vehicleNumber = json.getString("VEHICLE_NUMBER");
                                        dataReceivedTime = json.getString("DATA_RECEIVED_TIME");
                                        travelDuration = json.getString("TRAVELDURATION");
                                        travelDistance = json.getString("TRAVELDISTANCE");
                                        stopDuration = json.getString("STOPDURATION");
                                        location = json.getString("LOCATION");
                                        // The speed value and its unit are joined with no
                                        // separator.
                                        speedText = json.getString("SPEED") + json.getString("SPEEDUNIT");
                                        driverInfo = json.getString("DRIVER_INFO");
                                    }

                                    tvLocation.setText(location);
                                    tvDistance.setText(travelDistance);
                                    tvDuration.setText(travelDuration);
                                    tvStandBy.setText(stopDuration);
                                    tvSpeed.setText(speedText);
                                    updateTitle(true);
                                    setSheetExpanded(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showMessage("error");
                            }
                        }
                    }

                    @Override
                    public void d(Throwable e) {
                        progressBar.setVisibility(View.INVISIBLE);
                        showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
