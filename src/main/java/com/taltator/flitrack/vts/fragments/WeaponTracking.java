/*
 * Shows every tracked unit on a Google map, refreshes the markers on a timer, and draws the path
 * and a details sheet for one selected unit. onResume starts a Timer whose RefreshTask posts to
 * the UI thread. There it calls fetchLiveTracking, which rebuilds all markers from the server
 * list, and, while a unit is followed, fetchToolTipData, which fills the sheet and the action bar.
 * Marker taps and map taps turn the shared selection state (following, trackedVehicleId,
 * lastPosition) on and off. onStop and onDestroy cancel the timer through stopRefresh, which also
 * clears the preference flag that onResume sets and that gates title updates.
 */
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.MapProvider;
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
import app.network.StatusResponse;
import org.json.JSONObject;

import retrofit2.Response;
public class WeaponTracking extends BaseMapFragment implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, View.OnClickListener {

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
    private Disposable disposable;
    private androidx.fragment.app.FragmentActivity activity;
    private BottomSheetBehavior bottomSheet;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private MarkerIcons markerIcons;
    /**
     * Maps each marker on the map to the model it was built from; every successful refresh removes
     * all of them from the map and rebuilds the table.
     */
    private Hashtable<Marker, LiveTrackingModel> vehicleMarkers;
    /**
     * Segments of the followed unit's path; a refresh adds at most one, and they are removed on a
     * map tap or when a different unit is tapped.
     */
    private ArrayList<Polyline> routeLines;
    /**
     * following is true while a unit is selected, either by a marker tap or because a refresh
     * returned exactly one unit. cameraMoving starts false and turns true once the first
     * fit-to-bounds animation finishes; from then on refreshes only recenter on the followed unit.
     */
    private boolean following, cameraMoving;
    /**
     * 0 means no unit has been selected yet; RefreshTask skips tooltip loads while it is 0.
     */
    private int trackedVehicleId;
    /**
     * Last known position of the followed unit, used as the start of the next path segment.
     */
    private LatLng lastPosition;
    /**
     * Never reset, so the bounds built from it cover every position received since the view was
     * created.
     */
    private LatLngBounds.Builder boundsBuilder;
    private AppPreferences prefs;

    /**
     * Filled by marker taps, refresh rows and tooltip loads; updateTitle(true) shows it in the
     * action bar.
     */
    private String vehicleNumber = "";
    private String dataReceivedTime = "";
    private String travelDuration = "";
    private String travelDistance = "";
    private String stopDuration = "";
    private String location = "";
    private String speedText = "";
    private String driverInfo,vehicleType;

    @Override
    public int getMapContainerId() {
        return R.id.mapContainer;
    }

    @Override
    public int getPreviewContainerId() {
        return -1;
    }

    @Override
    public void initMapListeners() {
        getGoogleMap().setOnMarkerClickListener(this);
        getGoogleMap().setOnMapClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (androidx.fragment.app.FragmentActivity) context;
        super.onAttach(context);
    }
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Timer calls run() on its own background thread, while map and view calls must happen
            // on the main thread, so the work is posted there.
            activity.runOnUiThread(() -> {
                Log.e("TIMER", "TIMER");
                if (isNetworkAvailable()) {
                    fetchLiveTracking();
                    // The tooltip is reloaded on each tick only while a unit is followed, so the
                    // sheet keeps showing fresh details for it.
                    if (trackedVehicleId != 0 && following) {
                        fetchToolTipData(trackedVehicleId + "");
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_trackinng_weapon, container, false);
        ButterKnife.bind(this, view);

        bottomSheet = BottomSheetBehavior.from(viewToolTip);
        // A peek height of 0 hides the collapsed sheet fully, so setSheetExpanded(false) hides the
        // details.
        bottomSheet.setPeekHeight(0);

        prefs = new AppPreferences(activity);
        // onResume replaces these with a fresh timer and task before scheduling, because a
        // cancelled Timer cannot be reused.
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();

        markerIcons = new MarkerIcons(activity);

        vehicleMarkers = new Hashtable<>();
        routeLines = new ArrayList<>();
        boundsBuilder = new LatLngBounds.Builder();

        fabPlayBack.setOnClickListener(this);
        fabSoldier.setOnClickListener(this);
        // Its code draws through Google Maps calls only, so its map is a Google one whatever the setting.
        initMap(false, MapProvider.MAP_PROVIDER_GOOGLE);
        return view;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            // Only markers carrying a LiveTrackingModel tag are handled; both marker builders
            // below set one.
            if (marker.getTag() != null) {
                following = true;
                LiveTrackingModel trackingModel = (LiveTrackingModel) marker.getTag();
                // The previous id is kept so the path is cleared only when the selection changes;
                // tapping the same unit again keeps its path.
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
                marker.remove();
                // The tapped marker is replaced by one with the selected icon; the removed
                // marker's entry stays in vehicleMarkers until the next successful refresh clears
                // the table.
                vehicleMarkers.put(createSelectedVehicleMarker(trackingModel), trackingModel);

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    progressBar.setVisibility(View.VISIBLE);
                    fetchToolTipData(trackedVehicleId + "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false keeps the map's default marker handling, which centers the camera on the
        // marker and shows its info window if it has one.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Drops the selection: the path is cleared, the sheet hidden and the title reset.
        // trackedVehicleId keeps its value, but refreshes treat the unit as selected only while
        // following is true.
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
                // is treated as a missing number.
                if(driverInfo == null || driverInfo.contains("NONUMBER")){
                    showMessage(getAppContext().getString(R.string.soldier_mobile_number_is_not_available));
                    return;
                }
                i = new Intent(activity, DriverActivity.class);
                i.putExtra("DRIVER_INFO", driverInfo);
                startActivity(i);
                break;
            case R.id.fabPlayBack:
                i = new Intent(activity, PlaybackActivity.class);
                // If no marker has been selected yet, vehicleType is null and vehicleId is 0 in
                // these extras.
                i.putExtra("vehicletype",vehicleType);
                i.putExtra("vehicleId",trackedVehicleId);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateTitle(false);
        setSheetExpanded(false);

        // While this flag is on, updateTitle(true) may change the title; stopRefresh turns it off.
        prefs.setLiveTrackingOpen(true);
        // Cancels the timer left from onCreateView or an earlier resume, so only one refresh task
        // runs at a time.
        if (refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTask = new RefreshTask();
        // A delay of 0 runs the first refresh at once. The period is taken from preferences in
        // milliseconds and must be positive, or scheduleAtFixedRate throws
        // IllegalArgumentException, which is not caught here.
        refreshTimer.scheduleAtFixedRate(refreshTask, 0, prefs.getRefreshInterval());
    }

    @Override
    public void onStop() {
        super.onStop();

        stopRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the most recent tooltip subscription is held, so only that one is disposed.
        if (disposable != null)
            disposable.dispose();
        stopRefresh();
    }

    private void clearVehicleMarkers() {
        if (vehicleMarkers.size() > 0) {
            // The keys are copied into a list so each marker can be removed from the map before
            // the table is emptied.
            ArrayList<Marker> keys = new ArrayList<>(vehicleMarkers.keySet());
            for (int i = 0; i < keys.size(); i++) {
                keys.get(i).remove();
            }
            keys.clear();
            vehicleMarkers.clear();
        }
    }

    private void clearRouteLines() {
        if (routeLines.size() > 0) {
            for (Polyline polyline : routeLines) {
                polyline.remove();
            }
            routeLines.clear();
        }
    }

    private Marker createVehicleMarker(LiveTrackingModel model) {
        // Plain marker: its bitmap icon is built from the unit's type, status and number and
        // centered on the position by the 0.5 anchor. The model tag lets onMarkerClick read it
        // back.
        MarkerOptions opts = new MarkerOptions();
        opts.position(model.getPosition());
        opts.icon(BitmapDescriptorFactory.fromBitmap(markerIcons.createVehicleMarker(model.getVehicleType(),
                model.getVehicleStatus(), model.getVehicleNo(), 0f)));
        opts.anchor(0.5f, 0.5f);
        Marker marker = getGoogleMap().addMarker(opts);
        marker.setTag(model);
        return marker;
    }

    private Marker createSelectedVehicleMarker(LiveTrackingModel model) {
        // Selected marker: a resource icon chosen by type and status with the default
        // bottom-center anchor, tagged with the model like the plain one.
        MarkerOptions opts = new MarkerOptions();
        opts.position(model.getPosition());
        opts.icon(BitmapDescriptorFactory.fromResource(markerIcons.vehicleMapIconResId(model.getVehicleType(), model.getVehicleStatus())));
        Marker marker = getGoogleMap().addMarker(opts);
        marker.setTag(model);
        return marker;
    }

    private void updateTitle(boolean updateSubTitle) {
        // With true, the title shows vehicleNumber and the subtitle shows the last data time, or
        // no subtitle when that is empty; with false, the generic title returns. The host activity
        // must be an AppCompatActivity for the cast below.
        if (activity != null) {
            androidx.appcompat.app.ActionBar ab = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                if (updateSubTitle) {
                    // Leaves the title alone while the flag is off, so responses that arrive after
                    // stopRefresh do not rewrite it.
                    if (!prefs.isLiveTrackingOpen())
                        return;
                    ab.setTitle(vehicleNumber);
                    if (!dataReceivedTime.equals(""))
                        ab.setSubtitle(dataReceivedTime);
                    else
                        ab.setSubtitle(null);
                } else {
                    ab.setTitle(R.string.tracking);
                    ab.setSubtitle(null);
                }
            }
        }
    }

    private void stopRefresh() {
        try {
            // The flag is cleared first so it is off even if the rest fails. A second call, such
            // as onDestroy after onStop, finds refreshTimer null; the resulting
            // NullPointerException is caught and printed.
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
            // setState is skipped when the sheet is already in the wanted state.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
                return;
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

        } else {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                return;
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    private void fetchLiveTracking() {
        try {
            // Requests the live list for the session user with the other nine filter arguments
            // null; Retrofit delivers the callback on the main thread on Android.
            retrofit2.Call<StatusResponse> call = getApiService().saveTrackingFilter("getLiveTrackingData",
                    getSession().getUserId(),null,
                    null, null, null,null, null,null, null,
                    null);
            call.enqueue(new retrofit2.Callback<StatusResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                    try {
                        StatusResponse resource = response.body();
                        if(resource!=null) {
                            if(resource.result.equals("SUCCESS")) {
                                // Every marker is removed and rebuilt from the response, so units
                                // missing from the list disappear; an empty SUCCESS list leaves
                                // the map empty and skips the camera moves.
                                clearVehicleMarkers();

                                if (resource.data.size() > 0) {
                                    int totalVehicles = resource.data.size();
                                    prefs.setRefreshIntervalValue(totalVehicles);

                                    for (int i = 0; i < totalVehicles; i++) {
                                        com.google.gson.JsonObject model = resource.data.get(i);
                                        int trackVehicleId = model.get("VEHICLE_ID").getAsInt();
                                        String status = model.get("VEHICLESTATUS").getAsString();
                                        String type = model.get("VEHICLETYPE").getAsString();
                                        // vehicleNumber is overwritten for each row;
                                        // updateTitle(true) below runs in the followed unit's row,
                                        // while it still holds that unit's number.
                                        vehicleNumber = model.get("VEHICLE_NUMBER").getAsString();

                                        com.google.android.gms.maps.model.LatLng position = new com.google.android.gms.maps.model.LatLng(
                                                model.get("LAT").getAsDouble(), model.get("LON").getAsDouble());

                                        LiveTrackingModel trackingModel = new LiveTrackingModel(trackVehicleId,
                                                vehicleNumber, status, type, position);

                                        boundsBuilder.include(position);

                                        // The followed unit is drawn with the selected icon and
                                        // all others with plain ones.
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

                                        // Path step example: the followed unit was at A on the
                                        // last refresh and is at B now, so a blue 5-pixel line A–B
                                        // is added and lastPosition becomes B. With no earlier
                                        // position, no line is drawn and only lastPosition is set.
                                        if (following && trackedVehicleId != 0) {
                                            if (trackedVehicleId == trackVehicleId) {
                                                if (lastPosition != null) {
                                                    updateTitle(true);
                                                    PolylineOptions polylineOpts = new PolylineOptions().add(lastPosition,
                                                            position).width(5).color(Color.BLUE);

                                                    Polyline polyline = getGoogleMap().addPolyline(polylineOpts);

                                                    routeLines.add(polyline);
                                                }
                                                lastPosition = position;
                                            }
                                        }
                                    }

                                    LatLngBounds bounds = boundsBuilder.build();
                                    if (!cameraMoving) {
                                        // Fits all positions with 50 pixels of padding. onFinish
                                        // sets cameraMoving so later refreshes follow instead; a
                                        // cancelled animation leaves it false and the next refresh
                                        // fits again.
                                        getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50),
                                                new GoogleMap.CancelableCallback() {
                                                    @Override
                                                    public void onFinish() {
                                                        cameraMoving = true;
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        cameraMoving = false;
                                                    }
                                                });
                                    } else {
                                        // Keep camera updated with followed vehicle.
                                        if (following) {
                                            // Recenters on the followed unit and keeps the current
                                            // zoom.
                                            getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(lastPosition, getGoogleMap().getCameraPosition().zoom));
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
                        // A missing or wrongly typed field in any row ends the loop here; the
                        // markers added before that row stay on the map.
                        showMessage("error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                    showMessage(getAppContext().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchToolTipData(String vehicleId) {
        try {
            if (isNetworkAvailable()) {
                // The request runs on the io scheduler and its result is delivered on the main
                // thread, where the views below can be touched.
                getApiService().getVehicleAppDetails("getToolTipData",
                        getAppPreferences().getUserId(), vehicleId, "WEAPON").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.SingleObserver<StatusResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the latest subscription so onDestroy can dispose it.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(StatusResponse resource) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (resource != null) {
                            try {
                                if (resource.result.equals("SUCCESS")) {
                                    // With an empty data list, the text views below are refilled
                                    // from the values of the previous load.
                                    if (resource.data.size() > 0) {
                                        JSONObject json = new JSONObject(resource.data.get(0).toString());
                                        vehicleNumber = json.getString("VEHICLE_NUMBER");
                                        dataReceivedTime = json.getString("DATA_RECEIVED_TIME");
                                        travelDuration = json.getString("TRAVELDURATION");
                                        travelDistance = json.getString("TRAVELDISTANCE");
                                        stopDuration = json.getString("STOPDURATION");
                                        location = json.getString("LOCATION");
                                        // For example, SPEED "40" and SPEEDUNIT "km/h" give
                                        // "40km/h".
                                        speedText = json.getString("SPEED") + json.getString("SPEEDUNIT");
                                        // This is the value the soldier button checks and passes
                                        // to DriverActivity.
                                        driverInfo = json.getString("DRIVER_INFO");
                                    }

                                    tvLocation.setText(location);
                                    tvDistance.setText(travelDistance);
                                    tvDuration.setText(travelDuration);
                                    tvStandBy.setText(stopDuration);
                                    tvSpeed.setText(speedText);
                                    updateTitle(true);
                                    // The sheet opens only after a SUCCESS result; any other
                                    // result just hides the progress bar.
                                    setSheetExpanded(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showMessage("error");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
