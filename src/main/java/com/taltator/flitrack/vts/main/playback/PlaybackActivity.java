/*
 * Replays one vehicle's recorded track on a map over a chosen date range. The flow starts with
 * user playback settings, fetched through PlaybackViewModel and applied in onPlaybackResult, which
 * then calls loadPlaybackData to fetch trips and pass their paths to applyTripPlayback.
 * applyTripPlayback rebuilds the shared marker-detail lists and overlay lists, draws the
 * speed-coloured route and places the player marker on the first path point. A CountDownTimer from
 * startPlayback then steps iPlay through alPlaybackTripPath, moving the marker and camera and
 * keeping the seek bar in step, while seekToPosition does the same for one index when the user
 * drags. Settings callbacks run filterMarkerDetails before they toggle or rebuild a marker layer.
 * Bottom sheets, the trip list and onBackPressed switch the screen between the trip overview, a
 * single trip, running playback and a marker tooltip.
 */
package com.taltator.flitrack.vts.main.playback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taltator.flitrack.vts.adapters.MapTypeAdapter;
import com.taltator.flitrack.vts.adapters.TripPlaybackAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.Constants;
import com.taltator.flitrack.vts.extra.DateUtils;
import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.extra.VTSApplication;
import com.taltator.flitrack.vts.models.GeofenceDataBean;
import com.taltator.flitrack.vts.models.MapTypeBean;
import com.taltator.flitrack.vts.models.PlayBackMarkerDetail;
import com.taltator.flitrack.vts.models.PlaybackSettingItem;
import com.taltator.flitrack.vts.models.TripWisePlaybackItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.flitrack.vts.widgets.DateRangePicker;
import com.taltator.flitrack.vts.widgets.PlaybackSettingDialog;
import com.taltator.flitrack.vts.widgets.TripDateHeaderDecoration;
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget;
import com.taltator.flitrack.vts.widgets.map.MapController;
import com.taltator.trackmyvehicle.vts.R;

import app.network.ApiResponse;
import app.network.ApiService;
import app.presenter.BaseObserver;
import app.presenter.Result;
import app.util.ExtensionsKt;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import toan.android.floatingactionmenu.FloatingActionsMenu;

/**
 * The map calls used here (addMarker, addPolyline, zoomToPoints, setMapPadding and the like) come
 * from BaseMapWidget. The listener interfaces let the settings dialog, the trip list header
 * decoration, the seek bar, the trip adapter and the date picker all call back into this one
 * instance, so every callback reads and writes the same fields.
 */
public final class PlaybackActivity extends BaseMapWidget
        implements View.OnClickListener, PlaybackSettingDialog.SettingsCallback, TripDateHeaderDecoration.SectionCallback,
        SeekBar.OnSeekBarChangeListener, TripPlaybackAdapter.TripClickListener, DateRangePicker.DateRangeListener {
    /**
     * Set to the newest instance in onCreate and returned by Companion.getInstance; it keeps
     * pointing at that instance until another PlaybackActivity is created.
     */
    public static PlaybackActivity activeInstance;
    /**
     * Gives callers that hold no reference to this activity access to activeInstance.
     */
    public static final PlaybackActivity.Companion companion = new PlaybackActivity.Companion();
    private DateRangePicker mDateTimePickerDialog;
    private MapTypeAdapter<MapTypeBean.TypesEntity> mapSelectionAdapter;
    private MarkerIcons mapHelper;
    /**
     * Created lazily by findCachedView on first use and keyed by view id, so each id is looked up
     * through findViewById at most once while it resolves to a view.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Positions of every point in alPlaybackTripPath, rebuilt in applyTripPlayback and passed to
     * zoomToPoints so the camera fits the current playback set.
     */
    private ArrayList<LatLng> alLatLng;
    private TripPlaybackAdapter tripWisePlaybackAdapter;
    /**
     * Handle returned by addMarker for the moving vehicle icon. It stays null until the first
     * placement, and clearMapOverlays never removes it, so later passes move the same marker with
     * updateMarker.
     */
    private Object playerMarker;
    private MarkerIcons imageHelper;
    /**
     * Minimum halt, in the minutes returned by AppUtils.getMinutes, that a numbered stoppage needs
     * before it gets a map marker or a place in alMarkerDetail.
     */
    private int stoppageMinutes;
    /**
     * Minimum idle duration, in AppUtils.getMinutes units, that an idle record needs before it is
     * kept by filterMarkerDetails and updateIdleMarkers.
     */
    private int idleMinutes;
    /**
     * Speed threshold that splits the route into coloured runs. Its comparison direction comes
     * from isSpeedTypeAbove.
     */
    private int speedLimit;
    /**
     * Limit taken from the server settings. onSpeedSettingsChanged falls back to it when the
     * dialog sends an empty value.
     */
    private int defaultSpeed;
    /**
     * Position of the start flag, recorded by updateFlagMarkers. resetPlayback moves the player
     * marker back here.
     */
    private LatLng startFlagPosition;
    private PlaybackSettingDialog filterDialog;
    /**
     * Index into alPlaybackTripPath of the point the next timer tick will show. The seek bar
     * progress mirrors it, and it is reset to 0 on reload, reset and end of playback.
     */
    private int iPlay;
    /**
     * Timer that drives playback. stopPlaybackTimer cancels it, but the reference is kept, and
     * startPlayback replaces it with a new timer.
     */
    private CountDownTimer playTimer;
    /**
     * Rotation passed to updateMarker. It comes from the path angle, or from the bearing to the
     * previous point when the angle is 0, and it is 0 for fixed-icon vehicles.
     */
    private float markerAngle;
    /**
     * Anchor passed as both anchor values when addMarker first creates the player marker.
     */
    private float markerAnchor;
    private int stoppageCount;
    /**
     * Read from the intent and passed to getTripReplay as Constants.FROM_TRIP_DETAIL or
     * Constants.FROM_ADVANCE_TRACKING.
     */
    private boolean isFromTripDetail;
    /**
     * Set when a trip row is tapped and cleared when onBackPressed leaves single-trip mode.
     */
    private boolean isTooltipShown;
    /**
     * True while the marker tooltip sheet is showing. Set by a marker click or by the tooltip
     * collapsing, and checked by the map click listener and onBackPressed.
     */
    private boolean isTooltipActive;
    private LatLng currentPosition;
    private BottomSheetBehavior<?> panelBottomSheetBehavior;
    private String firstStatus;
    private BottomSheetBehavior<?> tooltipBehavior;
    private TripWisePlaybackItem tripWisePlaybackItem;
    /**
     * Set when the playback button starts playback mode. Together with isTooltipShown it decides
     * whether back leaves playback or closes the screen.
     */
    private boolean isPlaybackStarted;
    /**
     * These counters number stoppages, inactive records, alerts, data points and idle records.
     * Each is reset at the start of addStoppageAndInactiveMarkers, so numbering runs across all
     * trips in one pass.
     */
    private int stoppageCounter;
    /**
     * True between a play click and a pause click or the end of the track. The speed buttons and
     * the seek bar restart the timer only while it is set.
     */
    private boolean isPlaying;
    private int inactiveCounter;
    private int vehicleId;
    private int alertCounter;
    private String vehicleType;
    private int dataPointCounter;
    private LatLng lastLatLng;
    private int idleCounter;
    private PlaybackViewModel mPlaybackViewModel;
    private PlaybackSettingItem mPlaybackSettingItem;
    /**
     * Every path point of every trip in the loaded range, in server trip order. onBackPressed
     * replays this list when it leaves single-trip mode.
     */
    private ArrayList<TripWisePlaybackItem.Trip.Path> allTripPaths;
    /**
     * Points being played right now: either all trips or the selected trip's path. The seek bar
     * range, the timer and the route all index into this list.
     */
    private ArrayList<TripWisePlaybackItem.Trip.Path> alPlaybackTripPath;
    /**
     * Marker details shown and navigated, ordered with the start flag first and the end flag last.
     * applyTripPlayback builds it from the records, and filterMarkerDetails rebuilds it from
     * allMarkerDetails whenever a setting changes.
     */
    private ArrayList<PlayBackMarkerDetail<?>> alMarkerDetail;
    /**
     * Data-point details, kept apart from alMarkerDetail. filterMarkerDetails appends to this
     * list, and applyTripPlayback clears it.
     */
    private ArrayList<PlayBackMarkerDetail<?>> alDataPointMarkerDetail;
    /**
     * Unfiltered snapshot of alMarkerDetail taken in applyTripPlayback after the flags are added.
     * Each filter pass starts from it, so a layer that was hidden can be shown again.
     */
    private ArrayList<PlayBackMarkerDetail<?>> allMarkerDetails;
    /**
     * Holds both flag markers and stoppage markers, so updateFlagMarkers and clearMapOverlays
     * remove the two together.
     */
    private ArrayList<Object> flagMarkers;
    private ArrayList<Object> alertMarkers;
    private ArrayList<Object> idleMarkers;
    private ArrayList<Object> inactiveMarkers;
    private ArrayList<Object> dataPointMarkers;
    /**
     * Route overlays, both polylines and the joining lines from addLine. flushRoutePolylines
     * removes every entry and empties the list.
     */
    private ArrayList<Object> routePolylines;
    /**
     * Run of points that share polylineColor and have not been drawn yet. It is drawn and cleared
     * whenever the colour changes, and at the last point.
     */
    private final ArrayList<LatLng> polylinePoints;
    /**
     * When true, speeds at or above speedLimit colour the route red and the rest blue. When false,
     * speeds at or below speedLimit colour it green and the rest blue.
     */
    private boolean isSpeedTypeAbove;
    /**
     * When false, drawRoute draws one plain blue polyline and skips speed colouring.
     */
    private boolean applySpeed;
    /**
     * Colour of the run in polylinePoints. addPolylinePoint compares it with each new point's
     * colour to find where a run ends.
     */
    private int polylineColor;
    private final Integer[] playbackSpeeds;
    /**
     * Index into playbackSpeeds. The speed buttons set it to 1 through 6, and the default 4 gives
     * 150 ms per tick.
     */
    private int speedMultiplier;
    /**
     * Replaced by the intent extra in onCreate and by the vehicle info in each replay response.
     * updateTripInfo and the tooltip append it to speed values.
     */
    private String speedUnit;
    private String distanceUnit;
    /**
     * Layer switches shared by the settings callbacks, applyTripPlayback and filterMarkerDetails.
     * All start true.
     */
    private boolean showStoppage;
    private boolean showAlert;
    private boolean showRoute;
    private boolean showDataPoints;
    private boolean showIdle;
    private boolean showInactive;
    /**
     * Drawable shown on both speed menus while they are collapsed, kept in step with
     * speedMultiplier.
     */
    private int speedIconRes;
    /**
     * Running HH:mm sum used by addDurations and computeTripHeaders. An empty string means a new
     * sum.
     */
    private String cumulativeDuration;
    /**
     * The selected range. onDateRangeSelected copies millis into these same instances, and
     * loadPlaybackData sends both ends to the server.
     */
    private Calendar startCalendar;
    private final Calendar endCalendar;

    /**
     * Sets the default overlay state before onCreate runs. onCreate later replaces several of
     * these lists with fresh ones.
     */
    public PlaybackActivity() {
        new ArrayList<>();
        allTripPaths = new ArrayList<>();
        alPlaybackTripPath = new ArrayList<>();
        alMarkerDetail = new ArrayList<>();
        alDataPointMarkerDetail = new ArrayList<>();
        allMarkerDetails = new ArrayList<>();
        flagMarkers = new ArrayList<>();
        alertMarkers = new ArrayList<>();
        idleMarkers = new ArrayList<>();
        inactiveMarkers = new ArrayList<>();
        dataPointMarkers = new ArrayList<>();
        routePolylines = new ArrayList<>();
        polylinePoints = new ArrayList<>();
        isSpeedTypeAbove = true;
        applySpeed = true;
        polylineColor = Color.BLUE;
        // timer tick interval in ms for each playback speed step
        this.playbackSpeeds = new Integer[]{1000, 800, 600, 250, 150, 50, 30};
        // Default index 4 selects 150 ms per tick; resetPlayback and each data load return to it.
        speedMultiplier = 4;
        speedUnit = "km/h";
        distanceUnit = "km";
        showStoppage = true;
        showAlert = true;
        showRoute = true;
        showDataPoints = true;
        showIdle = true;
        showInactive = true;
        speedIconRes = R.drawable.four_x_speed;
        cumulativeDuration = "";
        // Default range comes from DateUtils.dateFormatHelper's start-of-day and end-of-day
        // calendars.
        DateUtils.DateFormatHelper formatHelper = DateUtils.dateFormatHelper;
        startCalendar = formatHelper.getStartOfDay();
        endCalendar = formatHelper.getEndOfDay();
    }

    /**
     * Sorts the trip's path in place by millis, then numbers every point by continuing
     * dataPointCounter. Example: a first trip with 3 points gets 1 to 3 and the next trip with 2
     * points gets 4 and 5. Each detail's index is the list size at the moment it is added.
     */
    private final void addDataPointMarkers(TripWisePlaybackItem.Trip trip) {
        CollectionsKt.sortWith(trip.getPath(), (a, b) -> Long.compare(a.getMillis(), b.getMillis()));
        int size = trip.getPath().size();
        for (int i = 0; i < size; i++) {
            dataPointCounter++;
            ((TripWisePlaybackItem.Trip.Path) trip.getPath().get(i)).setDataPointNo(String.valueOf(dataPointCounter));
            alDataPointMarkerDetail.add(new PlayBackMarkerDetail(((TripWisePlaybackItem.Trip.Path) trip.getPath().get(i)).getMillis(),
                    "typeDataPoint", alDataPointMarkerDetail.size(), trip.getPath().get(i),
                    ((TripWisePlaybackItem.Trip.Path) trip.getPath().get(i)).getLocation()));
        }
    }

    /**
     * Sorts the trip's idle records by time and numbers them by continuing idleCounter across
     * trips. Each record is added to alMarkerDetail with its idle number as the payload label.
     */
    private final void addIdleMarkers(TripWisePlaybackItem.Trip trip) {
        CollectionsKt.sortWith(trip.getIdle(), (a, b) -> Long.compare(a.getIdleMillis(), b.getIdleMillis()));
        int size = trip.getIdle().size();
        for (int i = 0; i < size; i++) {
            idleCounter++;
            ((TripWisePlaybackItem.Trip.Idle) trip.getIdle().get(i)).setIdleNo(String.valueOf(idleCounter));
            alMarkerDetail.add(new PlayBackMarkerDetail(((TripWisePlaybackItem.Trip.Idle) trip.getIdle().get(i)).getIdleMillis(),
                    "typeIdle", alMarkerDetail.size(), trip.getIdle().get(i),
                    ((TripWisePlaybackItem.Trip.Idle) trip.getIdle().get(i)).getIdleNo()));
        }
    }

    /**
     * Static bridge that lets the anonymous observer in loadPlaybackData call the private
     * clearMapOverlays. The other static getters and setters below serve the same purpose for the
     * inner classes.
     */
    public static final void clearOverlaysOf(PlaybackActivity activity) {
        activity.clearMapOverlays();
    }

    /**
     * Fetches trips for vehicleId between startCalendar and endCalendar and renders them. Only
     * call it after the settings have been applied, because the thresholds and layer switches are
     * read when applyTripPlayback runs.
     */
    private final void loadPlaybackData() {
        // Drops the seconds from the end time before its millis are sent.
        endCalendar.set(Calendar.SECOND, 0);
        showLoading();
        lastLatLng = null;
        // Rewinds playback and the seek bar before the request, so a stale position is never shown
        // while the load is running.
        iPlay = 0;
        SeekBar seekBar = (AppCompatSeekBar) findCachedView(R.id.seekBar);
        seekBar.setProgress(iPlay);
        ApiService apiService = getApiService();
        int userId = Integer.parseInt(getHelper().getUserId());
        int vehicleId = this.vehicleId;
        int projectId = Integer.parseInt(getHelper().getProjectId());
        long fromMillis = startCalendar.getTimeInMillis();
        long toMillis = endCalendar.getTimeInMillis();
        // The same request serves two entry points, and only this source constant tells them
        // apart.
        String source = isFromTripDetail ? Constants.FROM_TRIP_DETAIL : Constants.FROM_ADVANCE_TRACKING;
        // The request runs on a new thread and the result is handled on the main thread, because
        // handleData touches views and the map.
        apiService.getTripReplay(userId, vehicleId, projectId, fromMillis, toMillis, source)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResponse<TripWisePlaybackItem>>(this) {
            @Override
            public void handleData(ApiResponse<TripWisePlaybackItem> response) {
                try {
                    // Clears earlier results and overlays only when a previous load filled the
                    // playback list. The first load has nothing to clear.
                    if (PlaybackActivity.getPlaybackPaths(PlaybackActivity.this).size() > 0) {
                        PlaybackActivity.getAllTripPaths(PlaybackActivity.this).clear();
                        PlaybackActivity.getPlaybackPaths(PlaybackActivity.this).clear();
                        PlaybackActivity.getMarkerDetails(PlaybackActivity.this).clear();
                        PlaybackActivity.clearOverlaysOf(PlaybackActivity.this);
                    }
                    // Each load returns playback speed to 4x and updates both speed menu icons to
                    // match.
                    PlaybackActivity.setSpeedMultiplier(PlaybackActivity.this, 4);
                    PlaybackActivity.setSpeedIconRes(PlaybackActivity.this, R.drawable.four_x_speed);
                    FloatingActionsMenu fabMain = (FloatingActionsMenu) PlaybackActivity.this.findCachedView(R.id.fabMain);
                    PlaybackActivity activity = PlaybackActivity.this;
                    fabMain.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, PlaybackActivity.getSpeedIconRes(activity)));
                    FloatingActionsMenu fabMainHorizontal = (FloatingActionsMenu) PlaybackActivity.this
                            .findCachedView(R.id.fabMainHorizontal);
                    fabMainHorizontal.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, PlaybackActivity.getSpeedIconRes(activity)));
                    TextView tvNotTripFound = (AppCompatTextView) PlaybackActivity.this.findCachedView(R.id.tvNotTripFound);
                    tvNotTripFound.setVisibility(View.GONE);
                    String message;
                    // A null payload goes the same way as an empty trip list: the player marker is
                    // hidden, a no-trip label appears and a message is shown.
                    if (response.getData() != null) {
                        TripWisePlaybackItem item = response.getData();
                        if (item != null) {
                            TripWisePlaybackItem.VehicleInfo vehicleInfo = item.getVehicleInfo();
                            if (vehicleInfo != null) {
                                Toolbar toolbar = (Toolbar) PlaybackActivity.this.findCachedView(R.id.toolbar);
                                toolbar.setTitle(vehicleInfo.getVehicleNumber());
                                PlaybackActivity.setSpeedUnit(PlaybackActivity.this, vehicleInfo.getSpeedUnit());
                                PlaybackActivity.setDistanceUnit(PlaybackActivity.this, vehicleInfo.getDistanceUnit());
                            }
                            // The whole response is stored as tripWisePlaybackItem. The header
                            // computation, the adapter and later replays all read it from there.
                            PlaybackActivity.setTripItem(PlaybackActivity.this, item);
                        }
                        // Flattens every trip's points into both path lists, in the order the
                        // server sent the trips. The trips are sorted afterwards, which does not
                        // reorder these lists.
                        for (TripWisePlaybackItem.Trip trip : PlaybackActivity.getTripWisePlaybackItem(PlaybackActivity.this)
                                .getTrips()) {
                            for (TripWisePlaybackItem.Trip.Path path : trip.getPath()) {
                                PlaybackActivity.getAllTripPaths(PlaybackActivity.this).add(path);
                                PlaybackActivity.getPlaybackPaths(PlaybackActivity.this).add(path);
                            }
                        }
                        TripWisePlaybackItem.TripInfo tripInfo = PlaybackActivity
                                .getTripWisePlaybackItem(PlaybackActivity.this).getTripInfo();
                        // Fills the summary counts when the response carries them. Without them,
                        // the bottom sheet peek is set to the panel's measured height after
                        // layout.
                        if (tripInfo != null) {
                            TextView tvTotalTripValue = (AppCompatTextView) PlaybackActivity.this
                                    .findCachedView(R.id.tvTotalTripValue);
                            tvTotalTripValue.setText(String.valueOf(tripInfo.getTrips()));
                            TextView tvTotalDistanceValue = (AppCompatTextView) PlaybackActivity.this
                                    .findCachedView(R.id.tvTotalDistanceValue);
                            tvTotalDistanceValue.setText(String.valueOf(tripInfo.getDistance()));
                            TextView tvTotalDurationValue = (AppCompatTextView) PlaybackActivity.this
                                    .findCachedView(R.id.tvTotalDurationValue);
                            tvTotalDurationValue.setText(tripInfo.getTime());
                            TextView tvTotalAlertValue = (AppCompatTextView) PlaybackActivity.this
                                    .findCachedView(R.id.tvTotalAlertValue);
                            tvTotalAlertValue.setText(String.valueOf(tripInfo.getAlerts()));
                        } else {
                            Log.e("TAG", "onSuccess: tripInfo"
                                    + PlaybackActivity.getTripWisePlaybackItem(PlaybackActivity.this).getTripInfo());
                            PlaybackActivity.this.findCachedView(R.id.panelBottomSheet).post(new Runnable() {
                                @Override
                                public final void run() {
                                    BottomSheetBehavior<?> behavior = PlaybackActivity
                                            .getPanelBottomSheetBehavior(PlaybackActivity.this);
                                    if (behavior != null) {
                                        View panelBottomSheet = PlaybackActivity.this.findCachedView(R.id.panelBottomSheet);
                                        behavior.setPeekHeight(panelBottomSheet.getHeight());
                                    }
                                }
                            });
                        }
                        // Runs only when at least one path point arrived. A response that has
                        // trips but no points still goes to the no-trip branch.
                        if (PlaybackActivity.getAllTripPaths(PlaybackActivity.this).size() > 0) {
                            // Sorts trips by start time first, because computeTripHeaders groups
                            // consecutive trips that share a start date.
                            Collections.sort(PlaybackActivity.getTripWisePlaybackItem(PlaybackActivity.this).getTrips(),
                                    (a, b) -> Long.compare(a.getStartMillis(), b.getStartMillis()));
                            PlaybackActivity.computeTripHeadersOf(PlaybackActivity.this);
                            PlaybackActivity.getTripWisePlaybackAdapter(PlaybackActivity.this)
                                    .setTrips(PlaybackActivity.getTripWisePlaybackItem(PlaybackActivity.this).getTrips());
                            PlaybackActivity playbackActivity = PlaybackActivity.this;
                            // A null trip and false for shouldZoom replay the full range, which
                            // includes stoppage and inactive markers but not data-point markers.
                            PlaybackActivity.applyTripPlaybackOf(playbackActivity,
                                    PlaybackActivity.getTripWisePlaybackItem(playbackActivity), null,
                                    PlaybackActivity.getAllTripPaths(PlaybackActivity.this), false);
                            // On success it returns here, so the no-data message below is shown
                            // only when no points arrived.
                            return;
                        }
                        // With no points, the player marker from an earlier load is hidden but
                        // kept, so a later load can move it again.
                        if (PlaybackActivity.getPlayerMarker(PlaybackActivity.this) != null) {
                            PlaybackActivity playbackActivity = PlaybackActivity.this;
                            Object marker = PlaybackActivity.getPlayerMarker(playbackActivity);
                            playbackActivity.setMarkerVisible(marker, false);
                        }
                        TextView tvNoTrip = (AppCompatTextView) PlaybackActivity.this.findCachedView(R.id.tvNotTripFound);
                        tvNoTrip.setVisibility(View.VISIBLE);
                        PlaybackActivity.resetTripSummaryOf(PlaybackActivity.this);
                        message = PlaybackActivity.this.getString(R.string.playback_data_is_not_available);
                    } else {
                        if (PlaybackActivity.getPlayerMarker(PlaybackActivity.this) != null) {
                            PlaybackActivity playbackActivity = PlaybackActivity.this;
                            Object marker = PlaybackActivity.getPlayerMarker(playbackActivity);
                            playbackActivity.setMarkerVisible(marker, false);
                        }
                        TextView tvNoTrip = (AppCompatTextView) PlaybackActivity.this.findCachedView(R.id.tvNotTripFound);
                        tvNoTrip.setVisibility(View.VISIBLE);
                        PlaybackActivity.resetTripSummaryOf(PlaybackActivity.this);
                        message = PlaybackActivity.this.getString(R.string.playback_data_is_not_available);
                    }
                    // Any exception in handling is only printed, so a bad response can leave the
                    // screen partly updated.
                    PlaybackActivity.this.showMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static final void computeTripHeadersOf(PlaybackActivity activity) {
        activity.computeTripHeaders();
    }

    /**
     * The decoration calls back into this activity's SectionCallback methods to draw the sticky
     * date headers above the trip rows.
     */
    private final void addTripDecoration() {
        TripDateHeaderDecoration decoration = new TripDateHeaderDecoration(R.layout.lay_playback_trip_item_decoration,
                getResources().getDimensionPixelOffset(R.dimen.task_sticky_header), true, this);
        ((RecyclerView) findCachedView(R.id.rvPlaybackTrips)).addItemDecoration(decoration);
    }

    public static final ArrayList<PlayBackMarkerDetail<?>> getMarkerDetails(PlaybackActivity activity) {
        return activity.alMarkerDetail;
    }

    /**
     * Applies the server's playback settings to the fields and to mPlaybackSettingItem, then
     * starts the data load. Missing keys leave the current defaults in place. A Failure only shows
     * a toast and loads no data.
     */
    private final void onPlaybackResult(Result<JsonObject> result) {
        hideLoading();
        if (result instanceof Result.Success) {
            Result.Success<JsonObject> success = (Result.Success<JsonObject>) result;
            String settingsJson = success.getData().toString();
            // Keeps the raw settings JSON in the view model next to the parsed setting item.
            mPlaybackViewModel.setSettingsJson(settingsJson);
            JsonObject jsonObject = success.getData();
            if (jsonObject.has("show_stoppage")) {
                JsonElement element = jsonObject.get("show_stoppage");
                boolean isShow = this.showStoppage = element.getAsBoolean();
                mPlaybackSettingItem.setShowStoppage(isShow);
                // The stoppage minutes are read only when show_stoppage is present. The same
                // nesting holds for speed and speed_type under apply_speed, and for idle under
                // show_idle.
                if (jsonObject.has("stoppage")) {
                    JsonElement stoppageElement = jsonObject.get("stoppage");
                    int minutes = stoppageMinutes = stoppageElement.getAsInt();
                    mPlaybackSettingItem.setStoppage(minutes);
                }
            }
            if (jsonObject.has("apply_speed")) {
                JsonElement element = jsonObject.get("apply_speed");
                boolean isApply = applySpeed = element.getAsBoolean();
                mPlaybackSettingItem.setApplySpeed(isApply);
                if (jsonObject.has("speed")) {
                    JsonElement speedElement = jsonObject.get("speed");
                    int speed = speedLimit = speedElement.getAsInt();
                    mPlaybackSettingItem.setSpeed(speed);
                    // The server speed also becomes defaultSpeed, which the dialog falls back to
                    // when its field is empty.
                    defaultSpeed = speedLimit;
                }
                if (jsonObject.has("speed_type")) {
                    JsonElement speedTypeElement = jsonObject.get("speed_type");
                    int speedType = speedTypeElement.getAsInt();
                    // A speed_type of 0 selects below-limit colouring, and any other value selects
                    // above-limit colouring.
                    isSpeedTypeAbove = speedType != 0;
                    mPlaybackSettingItem.setSpeedType(speedType);
                }
            }
            if (jsonObject.has("show_alert")) {
                JsonElement element = jsonObject.get("show_alert");
                showAlert = element.getAsBoolean();
                mPlaybackSettingItem.setShowAlert(showAlert);
            }
            if (jsonObject.has("show_idle")) {
                JsonElement element = jsonObject.get("show_idle");
                showIdle = element.getAsBoolean();
                mPlaybackSettingItem.setShowIdle(showIdle);
                if (jsonObject.has("idle")) {
                    JsonElement idleElement = jsonObject.get("idle");
                    int minutes = idleMinutes = idleElement.getAsInt();
                    mPlaybackSettingItem.setIdle(minutes);
                }
            }
            if (jsonObject.has("show_inactive")) {
                JsonElement element = jsonObject.get("show_inactive");
                showInactive = element.getAsBoolean();
                mPlaybackSettingItem.setShowInactive(showInactive);
            }
            if (jsonObject.has("show_route")) {
                JsonElement element = jsonObject.get("show_route");
                boolean isShow = showRoute = element.getAsBoolean();
                mPlaybackSettingItem.setShowRoute(isShow);
            }
            if (jsonObject.has("show_datapoints")) {
                JsonElement element = jsonObject.get("show_datapoints");
                this.showDataPoints = element.getAsBoolean();
                mPlaybackSettingItem.setShowdatapoints(showDataPoints);
            }
            // The setting item is published before loadPlaybackData, so observers of the view
            // model see the same values the playback is built with.
            MutableLiveData<PlaybackSettingItem> settingItem = mPlaybackViewModel.getSettingItem();
            settingItem.setValue(mPlaybackSettingItem);
            loadPlaybackData();
        } else if (result instanceof Result.Failure) {
            ExtensionsKt.makeToastForServerException((Result.Failure) result, this);
        }
    }

    public static final ArrayList<TripWisePlaybackItem.Trip.Path> getAllTripPaths(PlaybackActivity activity) {
        return activity.allTripPaths;
    }

    /**
     * Both date panels open the same picker on the current range; n(false) opens it on the start,
     * n(true) on the end, the panel tapped.
     */
    private final void onDatePanelClick(View view) {
        // Loads the current range into the picker each time, so the dialog opens on the dates
        // already shown.
        mDateTimePickerDialog.setDateRange(startCalendar, endCalendar);
        int id = view.getId();
        DateRangePicker picker;
        // Any view other than the two date panels leaves the picker closed.
        if (id != R.id.panelEndDateAndTime) {
            if (id != R.id.panelStartDateAndTime) {
                return;
            }
            com.github.florent37.singledateandtimepicker.dialog.DoubleDateAndTimePickerDialog.Builder baseDialog = mDateTimePickerDialog;
            baseDialog.n(false);
            picker = mDateTimePickerDialog;
        } else {
            com.github.florent37.singledateandtimepicker.dialog.DoubleDateAndTimePickerDialog.Builder baseDialog = mDateTimePickerDialog;
            baseDialog.n(true);
            picker = mDateTimePickerDialog;
        }
        picker.display();
    }

    public static final ArrayList<TripWisePlaybackItem.Trip.Path> getPlaybackPaths(PlaybackActivity activity) {
        return activity.alPlaybackTripPath;
    }

    /**
     * Opens the map-type overlay with the saved type preselected. An empty type list shows the
     * no-data label instead.
     */
    private final void showMapTypeFilter() {
        int i = 0;
        initMap(false, true);
        View filterLayout = findCachedView(R.id.layLiveTrackingMapFilter);
        filterLayout.setVisibility(View.VISIBLE);
        RecyclerView rvMapType = (RecyclerView) findCachedView(R.id.rvMapType);
        rvMapType.setAdapter(mapSelectionAdapter);
        BaseSelectionAdapter selectionAdapter = mapSelectionAdapter;
        ArrayList<?> list = selectionAdapter.getItems();
        TextView tvNoData = (AppCompatTextView) findCachedView(R.id.tvNoData);
        tvNoData.setVisibility(View.GONE);
        if (list.size() > 0) {
            int size = list.size();
            // Stops at the first type whose id equals the saved type id. If none matches, the
            // adapter keeps its current selection.
            for (; i < size; i++) {
                int typeId = ((MapTypeBean.TypesEntity) list.get(i)).getTypeId();
                if (typeId == getHelper().getMapTypePosition()) {
                    mapSelectionAdapter.setSelectedPosition(i);
                    break;
                }
            }
        } else {
            TextView tvEmpty = (AppCompatTextView) findCachedView(R.id.tvNoData);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        RecyclerView.Adapter<?> adapter = mapSelectionAdapter;
        // Redraws all rows so the new selection mark appears.
        adapter.notifyDataSetChanged();
        ((AppCompatButton) findCachedView(R.id.btnApply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MapTypeBean.TypesEntity entity = PlaybackActivity.getMapSelectionAdapter(PlaybackActivity.this)
                        .getSelectedItem();
                if (entity != null) {
                    PlaybackActivity.this.getHelper().setMapTypePosition(entity.getTypeId());
                    PlaybackActivity.this.setupMapType();
                }
                View layout = PlaybackActivity.this.findCachedView(R.id.layLiveTrackingMapFilter);
                layout.setVisibility(View.GONE);
            }
        });
        ((AppCompatButton) findCachedView(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                View layout = PlaybackActivity.this.findCachedView(R.id.layLiveTrackingMapFilter);
                layout.setVisibility(View.GONE);
            }
        });
    }

    public static final float getMarkerAnchor(PlaybackActivity activity) {
        return activity.markerAnchor;
    }

    /**
     * Places one alert marker whose icon is built by imageHelper.createStoppageMarker from the
     * alert number. It keeps the handle on the alert record and in alertMarkers. A failure is
     * printed and skipped, so the calling loop goes on to the next alert.
     */
    private final void addAlertMarker(PlayBackMarkerDetail<?> detail) {
        TripWisePlaybackItem.Trip.Alert alertDetail = detail.getAlertDetail();
        try {
            LatLng position = alertDetail.position();
            Object marker = addPlayBackMarker(detail, position, imageHelper.createStoppageMarker(alertDetail.getAlertNo(), 0),
                    0.5F, 0.5F, 0.0F);
            alertDetail.setMarker(marker);
            alertMarkers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final float getMarkerAngle(PlaybackActivity activity) {
        return activity.markerAngle;
    }

    /**
     * Places one data-point marker with the plain data-point icon and records the handle on the
     * path point and in dataPointMarkers. Failures are printed and skipped.
     */
    private final void addDataPointMarker(PlayBackMarkerDetail<?> detail) {
        TripWisePlaybackItem.Trip.Path dataPointItem = detail.getDataPointItem();
        try {
            LatLng position = dataPointItem.position();
            Object marker = addPlayBackMarker(detail, position, imageHelper.createDataPointMarker(), 0.5F, 0.5F, 0.0F);
            dataPointItem.setMarker(marker);
            dataPointMarkers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final BottomSheetBehavior<?> getPanelBottomSheetBehavior(PlaybackActivity activity) {
        return activity.panelBottomSheetBehavior;
    }

    /**
     * Places a flag marker with an icon built from its flag name and records it on the flag's path
     * point and in flagMarkers.
     */
    private final void addFlagMarker(PlayBackMarkerDetail<?> detail) {
        try {
            LatLng position = detail.getFlagItem().position();
            Object marker = addPlayBackMarker(detail, position, imageHelper.createFlagMarker(detail.getFlagName()),
                    0.0F, 1.0F, 0.0F);
            detail.getFlagItem().setMarker(marker);
            flagMarkers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int getPlayIndex(PlaybackActivity activity) {
        return activity.iPlay;
    }

    /**
     * Places an idle marker labelled with its current idle number. updateIdleMarkers renumbers
     * that label just before calling this.
     */
    private final void addIdleMarker(PlayBackMarkerDetail<?> detail) {
        TripWisePlaybackItem.Trip.Idle idleItem = detail.getIdleItem();
        try {
            LatLng position = idleItem.position();
            Object marker = addPlayBackMarker(detail, position, imageHelper.createIdleMarker(idleItem.getIdleNo()),
                    0.5F, 0.5F, 0.0F);
            idleItem.setMarker(marker);
            idleMarkers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final MarkerIcons getImageHelper(PlaybackActivity activity) {
        return activity.imageHelper;
    }

    /**
     * Places an inactive marker labelled with its inactive number and records it in
     * inactiveMarkers.
     */
    private final void addInactiveMarker(PlayBackMarkerDetail<?> detail) {
        TripWisePlaybackItem.Inactive inactiveItem = detail.getInactiveItem();
        try {
            LatLng position = inactiveItem.position();
            Object marker = addPlayBackMarker(detail, position,
                    imageHelper.createInactiveMarker(inactiveItem.getInactiveNo()), 0.5F, 0.5F, 0.0F);
            inactiveItem.setMarker(marker);
            inactiveMarkers.add(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final PlaybackActivity getActiveInstance() {
        return activeInstance;
    }

    /**
     * Draws the route for alPlaybackTripPath when it is visible and not empty. With applySpeed on,
     * it splits the route into coloured runs. Example with limit 60 in above mode and speeds 50,
     * 70, 80, 40: the run starts blue, p0 to p1 is bridged blue, p1 and p2 form a red run, p2 to
     * p3 is bridged red, and the final point p3 is drawn as a blue run.
     */
    private final void drawRoute(boolean isVisible) {
        try {
            if (alPlaybackTripPath.size() > 0 && isVisible) {
                if (applySpeed) {
                    int size = alPlaybackTripPath.size();
                    for (int i = 0; i < size; i++) {
                        TripWisePlaybackItem.Trip.Path path = alPlaybackTripPath.get(i);
                        LatLng latLng = new LatLng(path.getLat(), path.getLon());
                        // The first point sets the starting colour with the same rule
                        // addPolylinePoint uses. A speed string that is not an integer throws
                        // here, and the catch below then ends the whole route.
                        if (i == 0) {
                            polylineColor = Color.BLUE;
                            if (isSpeedTypeAbove) {
                                if (Integer.parseInt(path.getSpeed()) >= speedLimit) {
                                    polylineColor = Color.RED;
                                }
                            } else if (Integer.parseInt(path.getSpeed()) <= speedLimit) {
                                polylineColor = Color.GREEN;
                            }
                        }
                        // lastLatLng is updated after each point, so addPolylinePoint sees the
                        // previous point when it bridges a colour change.
                        addPolylinePoint(path);
                        lastLatLng = latLng;
                        // At the last point, the pending run is drawn and lastLatLng is cleared,
                        // so the next drawing pass starts fresh.
                        if (alPlaybackTripPath.size() - 1 == i) {
                            lastLatLng = null;
                            Object polyline = addPolyline(polylineColor, 6, polylinePoints);
                            routePolylines.add(polyline);
                            routePolylines.add(polyline);
                            polylinePoints.clear();
                        }
                    }
                } else {
                    ArrayList<LatLng> points = new ArrayList<>();
                    for (TripWisePlaybackItem.Trip.Path path : alPlaybackTripPath) {
                        points.add(path.position());
                    }
                    Object polyline = addPolyline(Color.BLUE, 6, points);
                    routePolylines.add(polyline);
                    routePolylines.add(polyline);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error", e);
        }
    }

    public static final LatLng getLastLatLng(PlaybackActivity activity) {
        return activity.lastLatLng;
    }

    /**
     * Places a stoppage marker unless its halt, in minutes from AppUtils.getMinutes, is below
     * stoppageMinutes. Example: with a threshold of 15, a halt read as 10 returns early and 20
     * gets a marker. The icon comes from mapHelper with the stop number.
     */
    private final void addStoppageMarker(PlayBackMarkerDetail<?> detail) {
        TripWisePlaybackItem.Stoppage stopItem = detail.getStopItem();
        int haltMinutes = AppUtils.getMinutes(stopItem.getHalt());
        String stpNo = stopItem.getStopNo();
        try {
            if (haltMinutes < stoppageMinutes) {
                return;
            }
            LatLng position = stopItem.position();
            Bitmap bitmap = mapHelper.createStoppageMarker(stpNo, View.VISIBLE);
            Object marker = addPlayBackMarker(detail, position, bitmap, 0.5F, 0.5F, 0.0F);
            // Stored with the flags, so the next updateFlagMarkers pass removes it before drawing
            // again.
            flagMarkers.add(marker);
            stopItem.setMarker(marker);
            // Counts the stoppages drawn since updateFlagMarkers reset the count to 0.
            stoppageCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String getVehicleType(PlaybackActivity activity) {
        return activity.vehicleType;
    }

    /**
     * Removes every route overlay from the map and empties the list, so drawRoute can start from
     * nothing.
     */
    private final void flushRoutePolylines() {
        if (routePolylines.size() > 0) {
            for (Object polyline : routePolylines) {
                removePolyline(polyline);
            }
            routePolylines.clear();
        }
    }

    public static final MapTypeAdapter<MapTypeBean.TypesEntity> getMapSelectionAdapter(PlaybackActivity activity) {
        return activity.mapSelectionAdapter;
    }

    /**
     * Returns playback to its start: index 0, player marker on the start flag with the first
     * point's icon and angle, timer stopped, play icon shown, camera fitted to the route, and
     * speed back to 4x.
     */
    private final void resetPlayback() {
        iPlay = 0;
        lastLatLng = null;
        // The marker moves only when a start flag, a marker and path points all exist. Otherwise
        // only the counters and controls are reset.
        if (startFlagPosition != null && playerMarker != null && alPlaybackTripPath.size() > 0) {
            alPlaybackTripPath.get(0).position();
            alPlaybackTripPath.get(0).getStatus();
            updateMarker(playerMarker, startFlagPosition,
                    imageHelper.vehicleMapIconResId(vehicleType, alPlaybackTripPath.get(0).getStatus()),
                    (float) alPlaybackTripPath.get(0).getAngle());
        }
        isPlaying = false;
        ((AppCompatImageButton) findCachedView(R.id.btnPlaybackPlay)).setImageResource(R.drawable.ic_playback_play);
        stopPlaybackTimer();
        try {
            zoomToPoints(150, alLatLng, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the fabMain icon is refreshed here. The horizontal menu picks up speedIconRes the
        // next time it collapses.
        speedMultiplier = 4;
        speedIconRes = R.drawable.four_x_speed;
        ((FloatingActionsMenu) findCachedView(R.id.fabMain)).collapse();
        FloatingActionsMenu fabMain = (FloatingActionsMenu) findCachedView(R.id.fabMain);
        fabMain.setIcon(androidx.core.content.ContextCompat.getDrawable(this, speedIconRes));
    }

    public static final Object getPlayerMarker(PlaybackActivity activity) {
        return activity.playerMarker;
    }

    /**
     * Sets the bottom sheet peek to the date panel's height plus the trip panel's height, and
     * matches the map's bottom padding to it. The nested posts run after layout, because view
     * heights read 0 before that.
     */
    private final void updatePanelHeights() {
        findCachedView(R.id.panelBottomSheet).post(new Runnable() {
            @Override
            public final void run() {
                ((ConstraintLayout) PlaybackActivity.this.findCachedView(R.id.panelPlaybackDate)).post(new Runnable() {
                    @Override
                    public final void run() {
                        View datePanel = (ConstraintLayout) PlaybackActivity.this.findCachedView(R.id.panelPlaybackDate);
                        int height = datePanel.getHeight();
                        View tripPanel = (ConstraintLayout) PlaybackActivity.this.findCachedView(R.id.panelTripDetail);
                        int totalHeight = height + tripPanel.getHeight();
                        BottomSheetBehavior<?> behavior = PlaybackActivity.getPanelBottomSheetBehavior(PlaybackActivity.this);
                        if (behavior != null) {
                            behavior.setPeekHeight(totalHeight);
                        }
                        BottomSheetBehavior<?> behavior1 = PlaybackActivity.getPanelBottomSheetBehavior(PlaybackActivity.this);
                        if (behavior1 != null) {
                            behavior1.getPeekHeight();
                            PlaybackActivity activity = PlaybackActivity.this;
                            View toolbar = (Toolbar) activity.findCachedView(R.id.toolbar);
                            activity.setMapPadding(0, toolbar.getHeight(), 0, totalHeight);
                        }
                    }
                });
            }
        });
    }

    public static final int getSpeedIconRes(PlaybackActivity activity) {
        return activity.speedIconRes;
    }

    /**
     * Fills the tooltip for a stoppage or flag marker, resizes the tooltip sheet's peek to its
     * content and moves the camera to the marker. It does nothing while alMarkerDetail is empty.
     */
    private final void showMarkerTooltip(PlayBackMarkerDetail<?> detail) {
        if (alMarkerDetail.size() > 0) {
            try {
                String type = detail.getType();
                LatLng position;
                // Stoppages show the full detail panel. showStoppageDetails fills it positionally,
                // with arrival and departure in the middle arguments and the distance and duration
                // pairs last.
                if ("typeStop".equals(type)) {
                    TripWisePlaybackItem.Stoppage stopItem = detail.getStopItem();
                    position = stopItem.position();
                    LinearLayout layout = (LinearLayout) findCachedView(R.id.panelToolTipTripPointDetail);
                    layout.setVisibility(View.VISIBLE);
                    showStoppageDetails(stopItem.getLocation(), stopItem.getHalt(), String.valueOf(stopItem.getAvgSpeed()),
                            String.valueOf(stopItem.getAlerts()), stopItem.getArrivalDate(),
                            stopItem.getArrivalTime(), stopItem.getDepartureDate(), stopItem.getDepartureTime(),
                            stopItem.getDistance().getFromLastStop(), stopItem.getDistance().getTotal(),
                            stopItem.getDuration().getFromLastStop(), stopItem.getDuration().getTotal());
                } else if ("typeFlag".equals(type)) {
                    TripWisePlaybackItem.Trip.Path flagItem = detail.getFlagItem();
                    position = flagItem.position();
                    LinearLayout layout = (LinearLayout) findCachedView(R.id.panelToolTipTripPointDetail);
                    layout.setVisibility(View.GONE);
                    TextView tvLocation = (TextView) findCachedView(R.id.tvLocation);
                    tvLocation.setText(flagItem.getLocation());
                    TextView tvDateTime = (TextView) findCachedView(R.id.tvDateTime);
                    tvDateTime.setText(flagItem.getTime());
                } else {
                    position = null;
                }
                ((LinearLayout) findCachedView(R.id.panelToolTipTripPointDetail)).post(new Runnable() {
                    @Override
                    public final void run() {
                        BottomSheetBehavior<?> behavior = PlaybackActivity.getTooltipBehavior(PlaybackActivity.this);
                        if (behavior != null) {
                            LinearLayout layout = (LinearLayout) PlaybackActivity.this
                                    .findCachedView(R.id.panelToolTipTripPointDetail);
                            behavior.setPeekHeight(layout.getHeight());
                        }
                    }
                });
                // Above zoom 15.6 the current zoom is kept and only the centre moves. Otherwise
                // the camera also zooms in to 15.6.
                if (getCurrentZoomLevel() > 15.6) {
                    Objects.requireNonNull(position);
                    animateCameraTo(position);
                } else {
                    Objects.requireNonNull(position);
                    animateToLocation(position, 15.6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final BottomSheetBehavior<?> getTooltipBehavior(PlaybackActivity activity) {
        return activity.tooltipBehavior;
    }

    /**
     * Parses the stored geofence JSON with a Gson TypeToken for a list of beans, then replaces the
     * geofences on the map. A stored value that parses to null reaches addGeofences, whose catch
     * absorbs the failure.
     */
    private final void loadGeofences() {
        Type type = new TypeToken<ArrayList<GeofenceDataBean>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<GeofenceDataBean> arrayList = gson.fromJson(getHelper().getGeofenceData(), type);
        // Existing geofences are cleared first, so reloading never draws one geofence twice.
        clearGeoFences();
        addGeofences(arrayList);
    }

    public static final TripPlaybackAdapter getTripWisePlaybackAdapter(PlaybackActivity activity) {
        return activity.tripWisePlaybackAdapter;
    }

    /**
     * Fills the map-type adapter from the stored provider JSON and applies the saved type.
     * Example: with type ids 3, 7 and 9 and 7 saved, row 1 is selected. If nothing matches, row 0
     * is selected. Nothing happens when the JSON has no types.
     */
    private final void loadMapTypeFilter() {
        Gson gson = new Gson();
        MapTypeBean mapTypeBean = gson.fromJson(getHelper().getMapProvider(), MapTypeBean.class);
        if (mapTypeBean != null && mapTypeBean.getTypes().size() > 0) {
            ArrayList<MapTypeBean.TypesEntity> list = new ArrayList<>();
            int mapTypePosition = getHelper().getMapTypePosition();
            int selected = 0;
            // A saved value of 0 counts as no choice yet, so the first type's id is saved and row
            // 0 is selected.
            if (mapTypePosition == 0) {
                getHelper().setMapTypePosition(((MapTypeBean.TypesEntity) mapTypeBean.getTypes().get(0)).getTypeId());
                list.addAll(mapTypeBean.getTypes());
            } else {
                int size = mapTypeBean.getTypes().size();
                int found = 0;
                // Copies every type into the list and remembers the last row whose id matches the
                // saved id.
                for (; selected < size; selected++) {
                    int typeId = ((MapTypeBean.TypesEntity) mapTypeBean.getTypes().get(selected)).getTypeId();
                    if (typeId == getHelper().getMapTypePosition()) {
                        getHelper().setMapTypePosition(((MapTypeBean.TypesEntity) mapTypeBean.getTypes().get(selected))
                                .getTypeId());
                        found = selected;
                    }
                    list.add((MapTypeBean.TypesEntity) mapTypeBean.getTypes().get(selected));
                }
                selected = found;
            }
            mapSelectionAdapter.setSelectedPosition(selected);
            BaseSelectionAdapter selectionAdapter = mapSelectionAdapter;
            selectionAdapter.setItems(list);
            setupMapType();
        }
    }

    public static final TripWisePlaybackItem getTripWisePlaybackItem(PlaybackActivity activity) {
        return activity.tripWisePlaybackItem;
    }

    /**
     * Moves the player marker, trip info and seek bar to one path index. It is used for seek bar
     * drags and for the reset to 0 when there is nothing to play. An index equal to the list size
     * is ignored.
     */
    private final void seekToPosition(int position) {
        if (position != alPlaybackTripPath.size()) {
            double startKm = alPlaybackTripPath.get(0).getKm();
            TripWisePlaybackItem.Trip.Path path = alPlaybackTripPath.get(position);
            iPlay = position;
            ((AppCompatSeekBar) findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(null);
            SeekBar seekBar = (AppCompatSeekBar) findCachedView(R.id.seekBar);
            seekBar.setProgress(iPlay);
            ((AppCompatSeekBar) findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(this);
            LatLng latLng = new LatLng(path.getLat(), path.getLon());
            // Fixed-icon vehicles never rotate. The others use the recorded angle, and when that
            // angle is 0 they use the bearing from the previously shown point.
            if (AppUtils.isFixedIconVehicle(vehicleType)) {
                markerAngle = 0.0F;
            } else {
                markerAnchor = 0.5F;
                if ((markerAngle = (float) path.getAngle()) == 0.0) {
                    LatLng previous = this.lastLatLng;
                    if (previous != null && previous != latLng) {
                        Log.e("new Angle", "" + String.valueOf(AppUtils.getBearing(this.lastLatLng, latLng)));
                        markerAngle = AppUtils.getBearing(this.lastLatLng, latLng);
                    }
                }
            }
            // The trip distance shown is relative to the first point of the current playback set.
            updateTripInfo(path, startKm);
            this.lastLatLng = latLng;
            // On the last index, lastLatLng is cleared, so a replay from the start does not take
            // its bearing from the end of the route.
            if (alPlaybackTripPath.size() - 1 == iPlay) {
                this.lastLatLng = null;
            }
            // The marker is created on first use and moved on later calls. Its icon follows the
            // vehicle type and the point's status.
            if (playerMarker == null) {
                alPlaybackTripPath.get(0).position();
                alPlaybackTripPath.get(0).getStatus();
                LatLng markerPosition = path.position();
                int iconRes = imageHelper.vehicleMapIconResId(vehicleType, path.getStatus());
                float anchor = markerAnchor;
                playerMarker = addMarker(markerPosition, iconRes, anchor, anchor, 0.0F);
            } else {
                alPlaybackTripPath.get(0).position();
                alPlaybackTripPath.get(0).getStatus();
                LatLng markerPosition = path.position();
                updateMarker(playerMarker, markerPosition, imageHelper.vehicleMapIconResId(vehicleType, path.getStatus()),
                        markerAngle);
            }
            // At index 0 the camera stays where it is, which keeps the fitted overview after a
            // reset.
            if (iPlay != 0) {
                moveCameraTo(latLng);
            }
        }
    }

    public static final boolean isTooltipVisible(PlaybackActivity activity) {
        return activity.isTooltipActive;
    }

    /**
     * Disables the seek bar, empties the trip list and shows zero totals. It then recomputes the
     * panel peek, because the trip panel's height may have changed.
     */
    private final void resetTripSummary() {
        SeekBar seekBar = (AppCompatSeekBar) findCachedView(R.id.seekBar);
        seekBar.setEnabled(false);
        SeekBar seekBar1 = (AppCompatSeekBar) findCachedView(R.id.seekBar);
        seekBar1.setProgress(iPlay);
        tripWisePlaybackAdapter.clearTrips();
        TextView tvTotalTripValue = (AppCompatTextView) findCachedView(R.id.tvTotalTripValue);
        tvTotalTripValue.setText("0");
        TextView tvTotalDistanceValue = (AppCompatTextView) findCachedView(R.id.tvTotalDistanceValue);
        tvTotalDistanceValue.setText("0");
        TextView tvTotalDurationValue = (AppCompatTextView) findCachedView(R.id.tvTotalDurationValue);
        tvTotalDurationValue.setText("00:00");
        TextView tvTotalAlertValue = (AppCompatTextView) findCachedView(R.id.tvTotalAlertValue);
        tvTotalAlertValue.setText("0");
        updatePanelHeights();
    }

    public static final void onPlaybackStateChanged(PlaybackActivity activity, Result<JsonObject> result) {
        activity.onPlaybackResult(result);
    }

    /**
     * Makes paths the playback set and rebuilds every overlay for it. For a single trip, pass that
     * trip and shouldZoom true, which skips stoppages and inactive records but draws data points.
     * For the full range, pass null and false. An empty paths list throws at the first-flag step
     * and ends in the catch's error message.
     */
    private final void applyTripPlayback(TripWisePlaybackItem item, TripWisePlaybackItem.Trip selectedTrip,
            ArrayList<TripWisePlaybackItem.Trip.Path> paths, boolean shouldZoom) {
        try {
            SeekBar seekBar = (AppCompatSeekBar) findCachedView(R.id.seekBar);
            seekBar.setEnabled(true);
            iPlay = 0;
            ((AppCompatSeekBar) findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(null);
            SeekBar seekBar1 = (AppCompatSeekBar) findCachedView(R.id.seekBar);
            seekBar1.setProgress(iPlay);
            ((AppCompatSeekBar) findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(this);
            polylinePoints.clear();
            // Overlays are removed while their handle lists are still filled, and the detail lists
            // are cleared after that.
            clearMapOverlays();
            lastLatLng = null;
            alLatLng.clear();
            alMarkerDetail.clear();
            alDataPointMarkerDetail.clear();
            allMarkerDetails.clear();
            this.alPlaybackTripPath.clear();
            this.alPlaybackTripPath.addAll(paths);
            for (TripWisePlaybackItem.Trip.Path path : this.alPlaybackTripPath) {
                alLatLng.add(path.position());
            }
            // Fills alMarkerDetail with stoppage, inactive, alert, idle and data-point details,
            // and fills alDataPointMarkerDetail.
            addStoppageAndInactiveMarkers(item, selectedTrip, shouldZoom);
            // Orders the details by time before the flags are added, so the flags end up at both
            // ends.
            CollectionsKt.sortWith(alMarkerDetail, (a, b) -> Long.compare(a.getDate(), b.getDate()));
            alMarkerDetail.add(0, new PlayBackMarkerDetail(this.alPlaybackTripPath.get(0).getMillis(), "typeFlag", 1,
                    this.alPlaybackTripPath.get(0), Constants.startKey));
            TripWisePlaybackItem.Trip.Path lastPath = this.alPlaybackTripPath.get(this.alPlaybackTripPath.size() - 1);
            alMarkerDetail.add(new PlayBackMarkerDetail(lastPath.getMillis(), "typeFlag", alMarkerDetail.size(),
                    lastPath, Constants.endKey));
            // Snapshot for filterMarkerDetails, taken after the flags are in place so every later
            // filter keeps them.
            allMarkerDetails.addAll(alMarkerDetail);
            // The layers are drawn from the unfiltered list. filterMarkerDetails then narrows
            // alMarkerDetail to the enabled layers and thresholds.
            updateRoute(showRoute);
            updateAlertMarkers(this.showAlert);
            updateIdleMarkers(showIdle);
            updateInactiveMarkers(showInactive);
            if (shouldZoom) {
                updateDataPointMarkers(showDataPoints);
            }
            updateFlagMarkers();
            filterMarkerDetails(this.showAlert, showIdle, showInactive, showDataPoints, stoppageMinutes);
            zoomToPoints(150, alLatLng, true);
            if (this.alPlaybackTripPath.size() > 0) {
                TripWisePlaybackItem.Trip.Path startPath = this.alPlaybackTripPath.get(0);
                double startKm = this.alPlaybackTripPath.get(0).getKm();
                // Fixed-icon vehicles get anchor 0 and angle 0. Other vehicles get anchor 0.5 and
                // the first point's angle.
                markerAnchor = AppUtils.isFixedIconVehicle(vehicleType) ? 0.0F : 0.5F;
                markerAngle = !AppUtils.isFixedIconVehicle(vehicleType) ? (float) startPath.getAngle() : 0.0F;
                if (playerMarker == null) {
                    startPath.position();
                    startPath.getStatus();
                    LatLng markerPosition = startPath.position();
                    int iconRes = imageHelper.vehicleMapIconResId(vehicleType, startPath.getStatus());
                    float anchor = markerAnchor;
                    playerMarker = addMarker(markerPosition, iconRes, anchor, anchor, 0.0F);
                } else {
                    startPath.position();
                    startPath.getStatus();
                    LatLng markerPosition = startPath.position();
                    updateMarker(playerMarker, markerPosition,
                            imageHelper.vehicleMapIconResId(vehicleType, startPath.getStatus()), markerAngle);
                }
                updateTripInfo(startPath, startKm);
            }
            SeekBar seekBar2 = (AppCompatSeekBar) findCachedView(R.id.seekBar);
            // The maximum is size minus 1, so every seek bar position maps to a valid index.
            // Example: 120 points give a range of 0 to 119.
            seekBar2.setMax(this.alPlaybackTripPath.size() - 1);
        } catch (Exception e) {
            setLoading(false);
            showMessage("error set play back" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static final void onDatePanelClickOf(PlaybackActivity activity, View view) {
        activity.onDatePanelClick(view);
    }

    /**
     * Writes the selected range into the date panels using the user's preferred date and time
     * formats, then copies the same range to the trip panels.
     */
    private final void updateDateLabels() {
        View startPanel = (FrameLayout) findCachedView(R.id.panelStartDateAndTime);
        TextView startDate = (AppCompatTextView) startPanel.findViewById(R.id.tvDate);
        DateUtils.DateFormatHelper formatHelper = DateUtils.dateFormatHelper;
        String dateFormat = getAppPreferences().getDateFormat();
        startDate.setText(formatHelper.formatDate(dateFormat, startCalendar.getTime()));
        View startPanel1 = (FrameLayout) findCachedView(R.id.panelStartDateAndTime);
        TextView startTime = (AppCompatTextView) startPanel1.findViewById(R.id.tvTime);
        String timeFormat = getAppPreferences().getTimeFormat();
        startTime.setText(formatHelper.formatDate(timeFormat, startCalendar.getTime()));
        View endPanel = (FrameLayout) findCachedView(R.id.panelEndDateAndTime);
        TextView endDate = (AppCompatTextView) endPanel.findViewById(R.id.tvDate);
        String dateFormat1 = getAppPreferences().getDateFormat();
        endDate.setText(formatHelper.formatDate(dateFormat1, endCalendar.getTime()));
        View endPanel1 = (FrameLayout) findCachedView(R.id.panelEndDateAndTime);
        TextView endTime = (AppCompatTextView) endPanel1.findViewById(R.id.tvTime);
        String timeFormat1 = getAppPreferences().getTimeFormat();
        endTime.setText(formatHelper.formatDate(timeFormat1, endCalendar.getTime()));
        updateTripDateLabels(startCalendar, endCalendar);
    }

    public static final void onFilterClickOf(PlaybackActivity activity) {
        activity.showMapTypeFilter();
    }

    private final void showStoppageDetails(String address, String halt, String avgSpeed, String alerts, String fromMillis,
            String fromTime, String toDate, String posName, String fromLast, String total, String fromName,
            String toName) {
        TextView tvLocation = (TextView) findCachedView(R.id.tvLocation);
        tvLocation.setText(address);
        TextView tvParking = (TextView) findCachedView(R.id.tvParking);
        tvParking.setText(halt);
        TextView tvAvgSpeed = (TextView) findCachedView(R.id.tvAvgSpeed);
        tvAvgSpeed.setText(avgSpeed + " " + speedUnit);
        TextView tvAlert = (TextView) findCachedView(R.id.tvAlert);
        tvAlert.setText(alerts);
        TextView tvArrDate = (TextView) findCachedView(R.id.tv_arr_date);
        tvArrDate.setText(fromMillis);
        TextView tvArrTime = (TextView) findCachedView(R.id.tv_arr_time);
        tvArrTime.setText(fromTime);
        TextView tvDepDate = (TextView) findCachedView(R.id.tv_dep_date);
        tvDepDate.setText(toDate);
        TextView tvDepTime = (TextView) findCachedView(R.id.tv_dep_time);
        tvDepTime.setText(posName);
        TextView tvLastDistance = (TextView) findCachedView(R.id.tvLastDistance);
        tvLastDistance.setText(fromLast + " " + distanceUnit);
        TextView tvTotalDistance = (TextView) findCachedView(R.id.tvTotalDistance);
        tvTotalDistance.setText(total + " " + distanceUnit);
        TextView tvLastDuration = (TextView) findCachedView(R.id.tvLastDuration);
        tvLastDuration.setText(fromName + " " + distanceUnit);
        TextView tvTotalDuration = (TextView) findCachedView(R.id.tvTotalDuration);
        tvTotalDuration.setText(toName + " " + distanceUnit);
    }

    public static final void setMarkerAnchor(PlaybackActivity activity, float anchor) {
        activity.markerAnchor = anchor;
    }

    /**
     * Writes from and to into the trip start and end panels, using the same preferred formats as
     * the range panels.
     */
    private final void updateTripDateLabels(Calendar from, Calendar to) {
        View startPanel = (FrameLayout) findCachedView(R.id.panelTripStartDateAndTime);
        TextView startDate = (AppCompatTextView) startPanel.findViewById(R.id.tvDate);
        DateUtils.DateFormatHelper formatHelper = DateUtils.dateFormatHelper;
        String dateFormat = getAppPreferences().getDateFormat();
        startDate.setText(formatHelper.formatDate(dateFormat, from.getTime()));
        View startPanel1 = (FrameLayout) findCachedView(R.id.panelTripStartDateAndTime);
        TextView startTime = (AppCompatTextView) startPanel1.findViewById(R.id.tvTime);
        String timeFormat = getAppPreferences().getTimeFormat();
        startTime.setText(formatHelper.formatDate(timeFormat, from.getTime()));
        View endPanel = (FrameLayout) findCachedView(R.id.panelTripEndDateAndTime);
        TextView endDate = (AppCompatTextView) endPanel.findViewById(R.id.tvDate);
        String dateFormat1 = getAppPreferences().getDateFormat();
        endDate.setText(formatHelper.formatDate(dateFormat1, to.getTime()));
        View endPanel1 = (FrameLayout) findCachedView(R.id.panelTripEndDateAndTime);
        TextView endTime = (AppCompatTextView) endPanel1.findViewById(R.id.tvTime);
        String timeFormat1 = getAppPreferences().getTimeFormat();
        endTime.setText(formatHelper.formatDate(timeFormat1, to.getTime()));
    }

    public static final void setMarkerAngle(PlaybackActivity activity, float angle) {
        activity.markerAngle = angle;
    }

    /**
     * Shows the point's time, its speed with speedUnit, and the distance since startKm to two
     * decimals. Example: km 125.4 with a start of 120.0 shows 5.40.
     */
    private final void updateTripInfo(TripWisePlaybackItem.Trip.Path path, double startKm) {
        TextView tvTripDateTime = (TextView) findCachedView(R.id.tvTripDateTime);
        tvTripDateTime.setText(path.getTime());
        TextView tvTripSpeed = (TextView) findCachedView(R.id.tvTripSpeed);
        tvTripSpeed.setText(path.getSpeed() + " " + this.speedUnit);
        TextView tvTripDistance = (TextView) findCachedView(R.id.tvTripDistance);
        String distance = String.format("%.2f", path.getKm() - startKm);
        // distance unit is the part of the speed unit before "/"
        tvTripDistance.setText(distance + " " + this.speedUnit.split("/")[0]);
    }

    public static final void showMarkerTooltipOf(PlaybackActivity activity, PlayBackMarkerDetail<?> detail) {
        activity.showMarkerTooltip(detail);
    }

    /**
     * The alert markers are created the first time they are shown, then reused and only toggled,
     * until clearMapOverlays empties alertMarkers. Creation runs between setLoading(true) and
     * setLoading(false).
     */
    private final void updateAlertMarkers(boolean isVisible) {
        try {
            if (alertMarkers.size() > 0) {
                for (Object marker : alertMarkers) {
                    setMarkerVisible(marker, isVisible);
                }
            } else if (alMarkerDetail.size() > 0 && isVisible) {
                setLoading(true);
                int size = alMarkerDetail.size();
                for (int i = 0; i < size; i++) {
                    PlayBackMarkerDetail<?> detail = alMarkerDetail.get(i);
                    if ("typeAlert".equalsIgnoreCase(detail.getType())) {
                        addAlertMarker(detail);
                    }
                }
                setLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("error alert" + e.getMessage());
        }
    }

    public static final void setPlayIndex(PlaybackActivity activity, int index) {
        activity.iPlay = index;
    }

    /**
     * Same create-once-then-toggle rule as alerts, but driven by alDataPointMarkerDetail.
     */
    private final void updateDataPointMarkers(boolean isVisible) {
        try {
            if (dataPointMarkers.size() > 0) {
                for (Object marker : dataPointMarkers) {
                    setMarkerVisible(marker, isVisible);
                }
            } else if (alDataPointMarkerDetail.size() > 0 && isVisible) {
                setLoading(true);
                int size = alDataPointMarkerDetail.size();
                for (int i = 0; i < size; i++) {
                    PlayBackMarkerDetail<?> detail = alDataPointMarkerDetail.get(i);
                    if ("typeDataPoint".equalsIgnoreCase(detail.getType())) {
                        addDataPointMarker(detail);
                    }
                }
                setLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("error data point " + e.getMessage());
        }
    }

    public static final void setSpeedMultiplier(PlaybackActivity activity, int multiplier) {
        activity.speedMultiplier = multiplier;
    }

    /**
     * Idle markers are removed and rebuilt on every call, because the idle threshold can change.
     * Surviving idles are renumbered from 1. Example: durations of 3, 12 and 20 minutes with a
     * threshold of 10 give markers numbered 1 and 2.
     */
    private final void updateIdleMarkers(boolean isVisible) {
        try {
            if (idleMarkers.size() > 0) {
                for (Object marker : idleMarkers) {
                    removeOverlay(marker);
                }
                idleMarkers.clear();
            }
            if (alMarkerDetail.size() > 0 && isVisible) {
                setLoading(true);
                int size = alMarkerDetail.size();
                int idleNo = 1;
                for (int i = 0; i < size; i++) {
                    PlayBackMarkerDetail<?> detail = alMarkerDetail.get(i);
                    if ("typeIdle".equalsIgnoreCase(detail.getType())
                            && AppUtils.getMinutes(detail.getIdleItem().getDuration()) >= idleMinutes) {
                        detail.getIdleItem().setIdleNo(String.valueOf(idleNo));
                        addIdleMarker(detail);
                        idleNo++;
                    }
                }
                setLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("error idle" + e.getMessage());
        }
    }

    public static final void setLastLatLng(PlaybackActivity activity, LatLng latLng) {
        activity.lastLatLng = latLng;
    }

    /**
     * Same create-once-then-toggle rule as alerts, applied to inactive records.
     */
    private final void updateInactiveMarkers(boolean isVisible) {
        try {
            if (inactiveMarkers.size() > 0) {
                for (Object marker : inactiveMarkers) {
                    setMarkerVisible(marker, isVisible);
                }
            } else if (alMarkerDetail.size() > 0 && isVisible) {
                setLoading(true);
                int size = alMarkerDetail.size();
                for (int i = 0; i < size; i++) {
                    PlayBackMarkerDetail<?> detail = alMarkerDetail.get(i);
                    if ("typeInactive".equalsIgnoreCase(detail.getType())) {
                        addInactiveMarker(detail);
                    }
                }
                setLoading(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("error inactive " + e.getMessage());
        }
    }

    public static final void setDistanceUnit(PlaybackActivity activity, String unit) {
        activity.distanceUnit = unit;
    }

    /**
     * When route overlays already exist, this only changes their visibility. Otherwise it draws
     * the route, and drawRoute draws nothing when showRoute is false.
     */
    private final void updateRoute(boolean showRoute) {
        try {
            if (routePolylines.size() > 0) {
                for (Object polyline : routePolylines) {
                    setPolylineVisible(polyline, showRoute);
                }
            } else {
                drawRoute(showRoute);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("error route" + e.getMessage());
        }
    }

    public static final void setSpeedUnit(PlaybackActivity activity, String unit) {
        activity.speedUnit = unit;
    }

    /**
     * Starts a repeating timer that shows alPlaybackTripPath[iPlay] on each tick and then advances
     * iPlay. After the last point, the next tick rewinds to 0 and stops. With no points, it resets
     * to index 0 and reports that no data is available.
     */
    private final void startPlayback() {
        if (alPlaybackTripPath.size() > 0) {
            // Captured once per start, so the distance shown stays relative to the first point
            // even after seeks.
            final double startKm = alPlaybackTripPath.get(0).getKm();
            // Starting from the beginning clears lastLatLng, so the first bearing is not taken
            // from an older position.
            if (iPlay == 0) {
                lastLatLng = null;
            }
            try {
                // The total length is the current epoch millis, which in practice is decades, so
                // the timer only stops through cancel. The tick interval is
                // playbackSpeeds[speedMultiplier], for example 600 ms at index 2.
                playTimer = new CountDownTimer(System.currentTimeMillis(), playbackSpeeds[speedMultiplier].intValue()) {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onTick(long millisUntilFinished) {
                        PlaybackActivity activity = PlaybackActivity.this;
                        // An index equal to the list size means the last point was shown on the
                        // previous tick.
                        if (PlaybackActivity.getPlayIndex(activity) != PlaybackActivity.getPlaybackPaths(activity).size()) {
                            TripWisePlaybackItem.Trip.Path path = PlaybackActivity.getPlaybackPaths(activity)
                                    .get(PlaybackActivity.getPlayIndex(activity));
                            ((AppCompatSeekBar) activity.findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(null);
                            SeekBar seekBar = (AppCompatSeekBar) activity.findCachedView(R.id.seekBar);
                            seekBar.setProgress(PlaybackActivity.getPlayIndex(activity));
                            ((AppCompatSeekBar) activity.findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(activity);
                            LatLng latLng = new LatLng(path.getLat(), path.getLon());
                            if (AppUtils.isFixedIconVehicle(PlaybackActivity.getVehicleType(activity))) {
                                PlaybackActivity.setMarkerAngle(activity, 0.0F);
                            } else {
                                PlaybackActivity.setMarkerAnchor(activity, 0.5F);
                                PlaybackActivity.setMarkerAngle(activity, (float) path.getAngle());
                                // The bearing fallback runs only when the recorded angle is 0 and
                                // a previous point exists.
                                if (PlaybackActivity.getMarkerAngle(activity) == 0.0
                                        && PlaybackActivity.getLastLatLng(activity) != null
                                        && PlaybackActivity.getLastLatLng(activity) != latLng) {
                                    Log.e("new Angle", "" + String.valueOf(
                                            AppUtils.getBearing(PlaybackActivity.getLastLatLng(activity), latLng)));
                                    PlaybackActivity.setMarkerAngle(activity,
                                            AppUtils.getBearing(PlaybackActivity.getLastLatLng(activity), latLng));
                                }
                            }
                            PlaybackActivity.updateTripInfoOf(activity, path, startKm);
                            PlaybackActivity.setLastLatLng(activity, latLng);
                            if (PlaybackActivity.getPlaybackPaths(activity).size() - 1
                                    == PlaybackActivity.getPlayIndex(activity)) {
                                PlaybackActivity.setLastLatLng(activity, null);
                            }
                            // The first point's position and status are recorded on each tick. The
                            // marker is created only if none exists yet.
                            if (PlaybackActivity.getPlayerMarker(activity) == null) {
                                PlaybackActivity.setPanelPosition(activity,
                                        PlaybackActivity.getPlaybackPaths(activity).get(0).position());
                                PlaybackActivity.setVehicleStatus(activity,
                                        PlaybackActivity.getPlaybackPaths(activity).get(0).getStatus());
                                PlaybackActivity.setPlayerMarker(activity,
                                        activity.addMarker(path.position(),
                                        PlaybackActivity.getImageHelper(activity)
                                        .vehicleMapIconResId(PlaybackActivity.getVehicleType(activity), path.getStatus()),
                                        PlaybackActivity.getMarkerAnchor(activity),
                                        PlaybackActivity.getMarkerAnchor(activity), 0.0F));
                            } else {
                                PlaybackActivity.setPanelPosition(activity,
                                        PlaybackActivity.getPlaybackPaths(activity).get(0).position());
                                PlaybackActivity.setVehicleStatus(activity,
                                        PlaybackActivity.getPlaybackPaths(activity).get(0).getStatus());
                                Object marker = PlaybackActivity.getPlayerMarker(activity);
                                activity.updateMarker(marker, path.position(),
                                        PlaybackActivity.getImageHelper(activity)
                                        .vehicleMapIconResId(PlaybackActivity.getVehicleType(activity), path.getStatus()),
                                        PlaybackActivity.getMarkerAngle(activity));
                            }
                            // The index advances before the camera moves, so a seek or pause that
                            // follows resumes at the next point.
                            PlaybackActivity.setPlayIndex(activity, PlaybackActivity.getPlayIndex(activity) + 1);
                            activity.moveCameraTo(latLng);
                        } else {
                            // At the end, playback rewinds to 0, shows the play icon and cancels
                            // the timer. The marker stays on the last point.
                            PlaybackActivity.setPlayIndex(activity, 0);
                            PlaybackActivity.setPlaying(activity, false);
                            ((AppCompatImageButton) activity.findCachedView(R.id.btnPlaybackPlay))
                                    .setImageResource(R.drawable.ic_playback_play);
                            PlaybackActivity.stopPlaybackTimerOf(activity);
                        }
                    }
                }.start();
            } catch (Exception e) {
                showMessage("error in play ");
                e.printStackTrace();
            }
        } else {
            iPlay = 0;
            isPlaying = false;
            seekToPosition(0);
            ((AppCompatImageButton) findCachedView(R.id.btnPlaybackPlay)).setImageResource(R.drawable.ic_playback_play);
            stopPlaybackTimer();
            showMessage(getString(R.string.playback_data_is_not_available));
        }
    }

    public static final void setPlayerMarker(PlaybackActivity activity, Object marker) {
        activity.playerMarker = marker;
    }

    /**
     * Cancels the current timer if there is one. The reference is kept and is replaced by the next
     * startPlayback.
     */
    private final void stopPlaybackTimer() {
        CountDownTimer timer = playTimer;
        if (timer != null && timer != null) {
            timer.cancel();
        }
    }

    public static final void resetTripSummaryOf(PlaybackActivity activity) {
        activity.resetTripSummary();
    }

    /**
     * Rebuilds alMarkerDetail from allMarkerDetails for the given switches and stoppage threshold,
     * and renumbers alerts, inactive records, data points and idles from 1 in time order. Each
     * kept detail's index becomes its position in the rebuilt list.
     */
    private final void filterMarkerDetails(boolean isAlert, boolean isIdle, boolean isInactive, boolean isDataPoint,
            int stopMinutes) {
        this.alMarkerDetail.clear();
        int index = 0;
        int dataPointCount = 1;
        int alertCount = 1;
        int inactiveCount = 1;
        int idleCount = 1;
        for (PlayBackMarkerDetail<?> detail : allMarkerDetails) {
            String type = detail.getType();
            if (type == null) {
                continue;
            }
            boolean isAdded = false;
            switch (type) {
                // Data points are numbered whether or not they are shown. When shown, they go to
                // alDataPointMarkerDetail rather than alMarkerDetail.
                case "typeDataPoint": {
                    TripWisePlaybackItem.Trip.Path dataPointItem = detail.getDataPointItem();
                    int next = dataPointCount + 1;
                    dataPointItem.setMarker(String.valueOf(dataPointCount));
                    if (isDataPoint) {
                        alDataPointMarkerDetail.add(detail);
                        detail.setIndex(index);
                        index++;
                    }
                    dataPointCount = next;
                    break;
                }
                // Flags are always kept.
                case "typeFlag":
                    isAdded = true;
                    break;
                // Idles are kept only when the layer is on and the duration reaches idleMinutes.
                // Only kept idles consume a number.
                case "typeIdle":
                    if (isIdle && AppUtils.getMinutes(detail.getIdleItem().getDuration()) >= idleMinutes) {
                        detail.getIdleItem().setIdleNo(String.valueOf(idleCount));
                        this.alMarkerDetail.add(detail);
                        detail.setIndex(index);
                        index++;
                        idleCount++;
                    }
                    break;
                case "typeStop": {
                    TripWisePlaybackItem.Stoppage stopItem = detail.getStopItem();
                    // Stops named start, Continue or End, compared without case, are always kept.
                    // Numbered stops must reach stopMinutes. Example: with a threshold of 15, a
                    // halt read as 20 is kept.
                    if (!"start".equalsIgnoreCase(stopItem.getStopNo())
                            && !"Continue".equalsIgnoreCase(stopItem.getStopNo())
                            && !"End".equalsIgnoreCase(stopItem.getStopNo())) {
                        if (AppUtils.getMinutes(stopItem.getHalt()) >= stopMinutes) {
                            isAdded = true;
                        }
                    } else {
                        stopItem.setStopNo(stopItem.getStopNo());
                        isAdded = true;
                    }
                    break;
                }
                // Alerts consume a number even when hidden, so an alert keeps the same number
                // whether or not the layer is showing.
                case "typeAlert": {
                    TripWisePlaybackItem.Trip.Alert alertDetail = detail.getAlertDetail();
                    int next = alertCount + 1;
                    alertDetail.setAlertNo(String.valueOf(alertCount));
                    if (isAlert) {
                        this.alMarkerDetail.add(detail);
                        detail.setIndex(index);
                        index++;
                    }
                    alertCount = next;
                    break;
                }
                case "typeInactive": {
                    TripWisePlaybackItem.Inactive inactiveItem = detail.getInactiveItem();
                    int next = inactiveCount + 1;
                    inactiveItem.setInactiveNo(String.valueOf(inactiveCount));
                    if (isInactive) {
                        this.alMarkerDetail.add(detail);
                        detail.setIndex(index);
                        index++;
                    }
                    inactiveCount = next;
                    break;
                }
                default:
                    break;
            }
            if (isAdded) {
                this.alMarkerDetail.add(detail);
                detail.setIndex(index);
                index++;
            }
        }
        // keep the start flag first and the end flag last
        int position = this.alMarkerDetail.size();
        // Walks from the back, moving a start-named detail to index 0 and an end-named detail to
        // the tail.
        while (--position >= 0) {
            PlayBackMarkerDetail<?> detail = this.alMarkerDetail.get(position);
            if ("start".equalsIgnoreCase(detail.getFlagName())) {
                this.alMarkerDetail.remove(position);
                this.alMarkerDetail.add(0, detail);
                continue;
            }
            if ("end".equalsIgnoreCase(detail.getFlagName())) {
                this.alMarkerDetail.remove(position);
                ArrayList<PlayBackMarkerDetail<?>> details = this.alMarkerDetail;
                details.add(details.size(), detail);
            }
        }
    }

    public static final void setPlaying(PlaybackActivity activity, boolean playing) {
        activity.isPlaying = playing;
    }

    /**
     * Removes and redraws every flag and stoppage marker from alMarkerDetail. Stoppages are drawn
     * only while showStoppage is set. The start flag also updates startFlagPosition and puts the
     * player marker back on it.
     */
    private final void updateFlagMarkers() {
        if (flagMarkers.size() > 0) {
            for (Object marker : flagMarkers) {
                removeOverlay(marker);
            }
            flagMarkers.clear();
        }
        // Starts counting from 0 because every stoppage marker is redrawn.
        stoppageCount = 0;
        int size = alMarkerDetail.size();
        for (int i = 0; i < size; i++) {
            PlayBackMarkerDetail<?> detail = alMarkerDetail.get(i);
            if ("typeStop".equalsIgnoreCase(detail.getType()) && showStoppage) {
                addStoppageMarker(detail);
            } else if ("typeFlag".equalsIgnoreCase(detail.getType())) {
                addFlagMarker(detail);
                // The start flag makes the player marker visible again, which undoes the hiding
                // done by an empty load.
                if ("start".equalsIgnoreCase(detail.getFlagName())) {
                    startFlagPosition = detail.getFlagItem().position();
                    if (playerMarker != null && alPlaybackTripPath.size() > 0) {
                        Object marker = playerMarker;
                        if (marker != null) {
                            setMarkerVisible(marker, true);
                        }
                        alPlaybackTripPath.get(0).position();
                        alPlaybackTripPath.get(0).getStatus();
                        updateMarker(playerMarker, startFlagPosition,
                                imageHelper.vehicleMapIconResId(vehicleType, alPlaybackTripPath.get(0).getStatus()),
                                (float) alPlaybackTripPath.get(0).getAngle());
                    }
                }
            }
        }
    }

    public static final void applyTripPlaybackOf(PlaybackActivity activity, TripWisePlaybackItem item,
            TripWisePlaybackItem.Trip selectedTrip, ArrayList<TripWisePlaybackItem.Trip.Path> paths, boolean shouldZoom) {
        activity.applyTripPlayback(item, selectedTrip, paths, shouldZoom);
    }

    public static final void setSpeedIconRes(PlaybackActivity activity, int iconRes) {
        activity.speedIconRes = iconRes;
    }

    public static final void setTooltipActive(PlaybackActivity activity, boolean active) {
        activity.isTooltipActive = active;
    }

    public static final void updateTripInfoOf(PlaybackActivity activity, TripWisePlaybackItem.Trip.Path path,
            double startKm) {
        activity.updateTripInfo(path, startKm);
    }

    public static final void setTripItem(PlaybackActivity activity, TripWisePlaybackItem item) {
        activity.tripWisePlaybackItem = item;
    }

    public static final void setPanelPosition(PlaybackActivity activity, LatLng position) {
        activity.currentPosition = position;
    }

    public static final void setVehicleStatus(PlaybackActivity activity, String status) {
        activity.firstStatus = status;
    }

    public static final void stopPlaybackTimerOf(PlaybackActivity activity) {
        activity.stopPlaybackTimer();
    }

    /**
     * Removes every marker layer and the route, and empties their lists. The player marker stays
     * on the map.
     */
    private final void clearMapOverlays() {
        if (flagMarkers.size() > 0) {
            for (Object marker : flagMarkers) {
                removeOverlay(marker);
            }
            flagMarkers.clear();
        }
        if (alertMarkers.size() > 0) {
            for (Object marker : alertMarkers) {
                removeOverlay(marker);
            }
            alertMarkers.clear();
        }
        if (idleMarkers.size() > 0) {
            for (Object marker : idleMarkers) {
                removeOverlay(marker);
            }
            idleMarkers.clear();
        }
        if (inactiveMarkers.size() > 0) {
            for (Object marker : inactiveMarkers) {
                removeOverlay(marker);
            }
            inactiveMarkers.clear();
        }
        if (dataPointMarkers.size() > 0) {
            for (Object marker : dataPointMarkers) {
                removeOverlay(marker);
            }
            dataPointMarkers.clear();
        }
        flushRoutePolylines();
    }

    /**
     * Adds an HH:mm duration to cumulativeDuration by parsing both as UTC times since the epoch
     * and adding the millis. Example: 01:30 plus 00:45 gives 02:15. Sums past 24 hours wrap, so
     * 23:00 plus 02:00 gives 01:00.
     */
    private final String addDurations(String duration) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // An empty accumulator counts as 00:00.
            if (Objects.equals(cumulativeDuration, "")) {
                cumulativeDuration = "00:00";
            }
            Date date1 = timeFormat.parse(cumulativeDuration);
            Date date2 = timeFormat.parse(duration);
            long sum = date1.getTime() + date2.getTime();
            return timeFormat.format(new Date(sum));
        } catch (Throwable throwable) {
            // A ParseException from bad input is rethrown unchecked and reaches the caller.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Totals trips, distance, alerts and duration for each run of consecutive trips that share a
     * start date, then copies each run's totals onto every trip with that date. Example: dates A,
     * A, B produce headers A with 2 trips and B with 1. The trips must already be sorted for the
     * grouping to be correct.
     */
    private final void computeTripHeaders() {
        ArrayList<TripWisePlaybackItem.HeaderValues> headers = new ArrayList<>();
        if (tripWisePlaybackItem.getTrips().size() > 0) {
            cumulativeDuration = "";
            int size = tripWisePlaybackItem.getTrips().size();
            int tripCount = 0;
            float distance = 0.0F;
            int alertCount = 0;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    String startDate = ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getStartDate();
                    ArrayList<TripWisePlaybackItem.Trip> trips = tripWisePlaybackItem.getTrips();
                    int previous = i - 1;
                    // A change of date closes the previous run and starts a new one, seeded with
                    // the current trip's values.
                    if (!Objects.equals(startDate, trips.get(previous).getStartDate())) {
                        String previousDate = ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(previous))
                                .getStartDate();
                        String duration = this.cumulativeDuration;
                        headers.add(new TripWisePlaybackItem.HeaderValues(previousDate, tripCount, distance, alertCount,
                                duration));
                        distance = (float) ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i))
                                .getTotalDistance();
                        alertCount = ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getAlerts().size();
                        // The accumulator is reset before the new run's first duration is added.
                        this.cumulativeDuration = "";
                        this.cumulativeDuration = addDurations(
                                ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getTotalDuration());
                        tripCount = 1;
                        continue;
                    }
                }
                tripCount++;
                distance += (float) ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getTotalDistance();
                alertCount += ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getAlerts().size();
                this.cumulativeDuration = addDurations(
                        ((TripWisePlaybackItem.Trip) tripWisePlaybackItem.getTrips().get(i)).getTotalDuration());
            }
            // The last run has no date change after it, so its header is added here.
            ArrayList<TripWisePlaybackItem.Trip> trips = tripWisePlaybackItem.getTrips();
            String lastDate = trips.get(tripWisePlaybackItem.getTrips().size() - 1).getStartDate();
            String duration = this.cumulativeDuration;
            headers.add(new TripWisePlaybackItem.HeaderValues(lastDate, tripCount, distance, alertCount, duration));
            // Every trip gets the totals of its date. The sticky header reads them through
            // getSectionItems.
            for (TripWisePlaybackItem.HeaderValues values : headers) {
                for (TripWisePlaybackItem.Trip trip : tripWisePlaybackItem.getTrips()) {
                    if (Objects.equals(trip.getStartDate(), values.getTripDate())) {
                        trip.setTripCount(values.getTripCount());
                        trip.setDistanceCount(values.getDistanceCount());
                        trip.setAlertsCount(values.getAlertsCount());
                        trip.setTimeCount(values.getTimeCount());
                    }
                }
            }
        }
    }

    /**
     * Turns each bean's geo points into LatLng vertices and draws it with its region, type, name
     * and colours. A failure is printed and the remaining beans are skipped.
     */
    private final void addGeofences(ArrayList<GeofenceDataBean> list) {
        try {
            for (GeofenceDataBean bean : list) {
                ArrayList<LatLng> points = new ArrayList<>();
                for (GeofenceDataBean.GEOPOINT geopoint : bean.getGeopoint()) {
                    points.add(new LatLng(geopoint.getLat(), geopoint.getLon()));
                }
                addGeoFence(points, bean.getRegion(), bean.getGeotype(), bean.getGeoname(), bean.getFillColor(),
                        bean.getStrokeColor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all numbering counters and then gathers the marker details for one playback pass.
     * Stoppages and inactive records are added only for the full range (shouldZoom false). Alerts,
     * idles and data points come from the selected trip, or from every trip when none is selected.
     */
    private final void addStoppageAndInactiveMarkers(TripWisePlaybackItem item, TripWisePlaybackItem.Trip selectedTrip,
            boolean shouldZoom) {
        int i = 0;
        stoppageCounter = 0;
        inactiveCounter = 0;
        alertCounter = 0;
        dataPointCounter = 0;
        idleCounter = 0;
        // Stoppages are sorted by arrival time before they are numbered, so the numbers follow
        // time order.
        if (!shouldZoom && item.getStoppages().size() > 0) {
            CollectionsKt.sortWith(item.getStoppages(), (a, b) -> Long.compare(a.getArrivalMillis(), b.getArrivalMillis()));
            long firstArrival = ((TripWisePlaybackItem.Stoppage) item.getStoppages().get(0)).getArrivalMillis();
            long lastArrival = ((TripWisePlaybackItem.Stoppage) item.getStoppages()
                    .get(item.getStoppages().size() - 1)).getArrivalMillis();
            // A stoppage arriving at or before the first path point is dropped. The start flag
            // marks that place.
            if (firstArrival <= this.alPlaybackTripPath.get(0).getMillis()) {
                item.getStoppages().remove(0);
            }
            ArrayList<TripWisePlaybackItem.Trip.Path> paths = this.alPlaybackTripPath;
            // A stoppage arriving at or after the last path point is dropped, because the end flag
            // covers it. The last arrival was read before the first removal.
            if (lastArrival >= paths.get(paths.size() - 1).getMillis()) {
                item.getStoppages().remove(item.getStoppages().size() - 1);
            }
            int size = item.getStoppages().size();
            for (int j = 0; j < size; j++) {
                stoppageCounter++;
                ((TripWisePlaybackItem.Stoppage) item.getStoppages().get(j)).setStopNo(String.valueOf(stoppageCounter));
                alMarkerDetail.add(new PlayBackMarkerDetail(((TripWisePlaybackItem.Stoppage) item.getStoppages().get(j))
                        .getArrivalMillis(), "typeStop", alMarkerDetail.size(), item.getStoppages().get(j),
                        ((TripWisePlaybackItem.Stoppage) item.getStoppages().get(j)).getStopNo()));
            }
        }
        if (!shouldZoom && item.getInactive().size() > 0) {
            CollectionsKt.sortWith(item.getInactive(), (a, b) -> Long.compare(a.getInactiveMillis(), b.getInactiveMillis()));
            int size = item.getInactive().size();
            for (; i < size; i++) {
                inactiveCounter++;
                ((TripWisePlaybackItem.Inactive) item.getInactive().get(i)).setInactiveNo(String.valueOf(inactiveCounter));
                alMarkerDetail.add(new PlayBackMarkerDetail(((TripWisePlaybackItem.Inactive) item.getInactive().get(i))
                        .getInactiveMillis(), "typeInactive", alMarkerDetail.size(), item.getInactive().get(i),
                        ((TripWisePlaybackItem.Inactive) item.getInactive().get(i)).getInactiveNo()));
            }
        }
        if (selectedTrip == null) {
            for (TripWisePlaybackItem.Trip trip : item.getTrips()) {
                addAlertMarkers(trip);
                addIdleMarkers(trip);
                addDataPointMarkers(trip);
            }
        } else {
            addAlertMarkers(selectedTrip);
            addIdleMarkers(selectedTrip);
            addDataPointMarkers(selectedTrip);
        }
    }

    /**
     * Adds one point to the current colour run. When the point's speed class differs from
     * polylineColor and a run is pending, it first draws a line from lastLatLng to this point in
     * the old colour and flushes the run. A point with no previous point only seeds the run.
     */
    private final void addPolylinePoint(TripWisePlaybackItem.Trip.Path path) {
        try {
            LatLng latLng = new LatLng(path.getLat(), path.getLon());
            // With no previous point, the point is added here and the branches below return before
            // adding it again.
            if (this.lastLatLng == null) {
                polylinePoints.add(latLng);
            }
            ArrayList<LatLng> points;
            if (isSpeedTypeAbove) {
                if (Integer.parseInt(path.getSpeed()) >= speedLimit) {
                    if (this.lastLatLng == null) {
                        return;
                    }
                    // The bridging line keeps adjacent runs joined, because each flushed run ends
                    // one point before the new run begins.
                    if (polylineColor != Color.RED && polylinePoints.size() != 0) {
                        Object line = addLine(this.lastLatLng, latLng, polylineColor, 6);
                        routePolylines.add(line);
                        Object polyline = addPolyline(polylineColor, 6, polylinePoints);
                        routePolylines.add(polyline);
                        polylinePoints.clear();
                    }
                    polylineColor = Color.RED;
                    points = polylinePoints;
                } else {
                    if (this.lastLatLng == null) {
                        return;
                    }
                    if (polylineColor != Color.BLUE && polylinePoints.size() != 0) {
                        Object line = addLine(this.lastLatLng, latLng, polylineColor, 6);
                        routePolylines.add(line);
                        Object polyline = addPolyline(polylineColor, 6, polylinePoints);
                        routePolylines.add(polyline);
                        polylinePoints.clear();
                    }
                    polylineColor = Color.BLUE;
                    points = polylinePoints;
                }
            } else if (Integer.parseInt(path.getSpeed()) <= speedLimit) {
                if (this.lastLatLng == null) {
                    return;
                }
                if (polylineColor != Color.GREEN && polylinePoints.size() != 0) {
                    Object line = addLine(this.lastLatLng, latLng, polylineColor, 6);
                    routePolylines.add(line);
                    Object polyline = addPolyline(polylineColor, 6, polylinePoints);
                    routePolylines.add(polyline);
                    polylinePoints.clear();
                }
                polylineColor = Color.GREEN;
                points = polylinePoints;
            } else {
                if (this.lastLatLng == null) {
                    return;
                }
                if (polylineColor != Color.BLUE && polylinePoints.size() != 0) {
                    Object line = addLine(this.lastLatLng, latLng, polylineColor, 6);
                    routePolylines.add(line);
                    Object polyline = addPolyline(polylineColor, 6, polylinePoints);
                    routePolylines.add(polyline);
                    polylinePoints.clear();
                }
                polylineColor = Color.BLUE;
                points = polylinePoints;
            }
            points.add(latLng);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error in polyline", e);
        }
    }

    /**
     * Sorts the trip's alerts by time and numbers them by continuing alertCounter across trips,
     * adding each to alMarkerDetail with its number.
     */
    private final void addAlertMarkers(TripWisePlaybackItem.Trip trip) {
        CollectionsKt.sortWith(trip.getAlerts(), (a, b) -> Long.compare(a.getAlertMillis(), b.getAlertMillis()));
        int size = trip.getAlerts().size();
        for (int i = 0; i < size; i++) {
            alertCounter++;
            ((TripWisePlaybackItem.Trip.Alert) trip.getAlerts().get(i)).setAlertNo(String.valueOf(alertCounter));
            alMarkerDetail.add(new PlayBackMarkerDetail(((TripWisePlaybackItem.Trip.Alert) trip.getAlerts().get(i))
                    .getAlertMillis(), "typeAlert", alMarkerDetail.size(), trip.getAlerts().get(i),
                    ((TripWisePlaybackItem.Trip.Alert) trip.getAlerts().get(i)).getAlertNo()));
        }
    }

    /**
     * Returns the view for id, caching the result of findViewById. A null result is stored too,
     * but it is looked up again on the next call because the map returns null.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final int getDefaultSpeed() {
        return defaultSpeed;
    }

    /**
     * The filter runs first so numbering is set before the inactive layer is toggled or created.
     * beginMapUpdate and endMapUpdate bracket the change.
     */
    @Override
    public void setShowInactive(boolean showInactive) {
        beginMapUpdate();
        this.showInactive = showInactive;
        filterMarkerDetails(showAlert, showIdle, showInactive, showDataPoints, stoppageMinutes);
        updateInactiveMarkers(showInactive);
        endMapUpdate();
    }

    @Override
    protected int getMapContainerId() {
        return R.id.mapContainer;
    }

    @Override
    protected int getPreviewContainerId() {
        return R.id.mapDialogContainer;
    }

    /**
     * Switches to single-trip playback: collapses the trip sheet, shows the playback controls and
     * shows the trip's own dates. The trip is applied inside a post, after the seek bar panel has
     * a measured height for the map padding.
     */
    @Override
    public void onTripClick(final TripWisePlaybackItem.Trip trip) {
        isTooltipShown = true;
        BottomSheetBehavior<?> behavior = this.panelBottomSheetBehavior;
        if (behavior != null) {
            behavior.setPeekHeight(0);
        }
        BottomSheetBehavior<?> behavior1 = this.panelBottomSheetBehavior;
        if (behavior1 != null) {
            // 4 is the bottom sheet library's collapsed state, and the sheet's peek was just set
            // to 0.
            behavior1.setState(4);
        }
        View controller = findCachedView(R.id.layPlaybackController);
        controller.setVisibility(View.VISIBLE);
        ((ConstraintLayout) findCachedView(R.id.panelSeekBar)).post(new Runnable() {
            @Override
            public final void run() {
                PlaybackActivity activity = PlaybackActivity.this;
                View panelSeekBar = (ConstraintLayout) activity.findCachedView(R.id.panelSeekBar);
                activity.setMapPadding(0, 0, 0, panelSeekBar.getHeight());
                PlaybackActivity.applyTripPlaybackOf(activity, PlaybackActivity.getTripWisePlaybackItem(activity), trip,
                        trip.getPath(), true);
            }
        });
        Calendar calFrom = Calendar.getInstance();
        Calendar calTo = Calendar.getInstance();
        calFrom.setTimeInMillis(trip.getStartMillis());
        calTo.setTimeInMillis(trip.getEndMillis());
        updateTripDateLabels(calFrom, calTo);
    }

    /**
     * Applies the route colouring options from the dialog and redraws the route. An empty value
     * restores defaultSpeed, and a value that is not a number throws from parseInt. Turning speed
     * off also forces below mode with a limit of 0.
     */
    @Override
    public void onSpeedSettingsChanged(boolean isSpeed, boolean isSpeedType, String checkValue) {
        if (isSpeed) {
            speedLimit = "".equalsIgnoreCase(checkValue) ? defaultSpeed : Integer.parseInt(checkValue);
        } else {
            isSpeedType = false;
            speedLimit = 0;
        }
        isSpeedTypeAbove = isSpeedType;
        applySpeed = isSpeed;
        flushRoutePolylines();
        drawRoute(showRoute);
    }

    /**
     * The filter runs first, then the alert layer is toggled or created, all between
     * beginMapUpdate and endMapUpdate.
     */
    @Override
    public void setShowAlert(boolean showAlert) {
        beginMapUpdate();
        this.showAlert = showAlert;
        filterMarkerDetails(showAlert, showIdle, showInactive, showDataPoints, stoppageMinutes);
        updateAlertMarkers(showAlert);
        endMapUpdate();
    }

    /**
     * Copies the picked millis into the existing calendars, refreshes both label sets and reloads
     * the data.
     */
    @Override
    public void onDateRangeSelected(Calendar calFrom, Calendar calTo) {
        mDateTimePickerDialog.dismiss();
        startCalendar.setTimeInMillis(calFrom.getTimeInMillis());
        endCalendar.setTimeInMillis(calTo.getTimeInMillis());
        updateDateLabels();
        loadPlaybackData();
    }

    @Override
    public void onDateRangeCancelled() {
        mDateTimePickerDialog.dismiss();
    }

    /**
     * Both the switch and the threshold are stored before filtering, because filterMarkerDetails
     * and updateIdleMarkers read idleMinutes.
     */
    @Override
    public void setShowIdle(boolean showIdle, int idleMinutes) {
        beginMapUpdate();
        this.showIdle = showIdle;
        this.idleMinutes = idleMinutes;
        filterMarkerDetails(showAlert, showIdle, showInactive, this.showDataPoints, stoppageMinutes);
        updateIdleMarkers(showIdle);
        endMapUpdate();
    }

    /**
     * Builds the four sticky header lines from the totals that computeTripHeaders stored on the
     * trip. Example: 3 trips, 42.5 km, 02:10 and 1 alert give lines like 3 trips, 42.50 km, 02:10
     * hrs and 1 alert, with the labels taken from resources.
     */
    @Override
    public ArrayList<String> getSectionItems(int position) {
        ArrayList<String> items = new ArrayList<>();
        String tripCount = String.valueOf(tripWisePlaybackAdapter.getTrip(position).getTripCount());
        float distanceCount = tripWisePlaybackAdapter.getTrip(position).getDistanceCount();
        String timeCount = tripWisePlaybackAdapter.getTrip(position).getTimeCount();
        String alertCount = String.valueOf(tripWisePlaybackAdapter.getTrip(position).getAlertsCount());
        items.add(tripCount + " " + getString(R.string.trips_label));
        String distance = String.format("%.2f", distanceCount);
        items.add(distance + " " + distanceUnit);
        items.add(timeCount + " " + getString(R.string.hrs));
        items.add(alertCount + " " + getString(R.string.alert_label));
        return items;
    }

    /**
     * Position 0 always starts a section. Any later row starts one when its start date differs
     * from the row above.
     */
    @Override
    public boolean isSectionStart(int position) {
        boolean isStart = true;
        if (position != 0) {
            String startDate = tripWisePlaybackAdapter.getTrip(position).getStartDate();
            if (Objects.equals(startDate, tripWisePlaybackAdapter.getTrip(position - 1).getStartDate())) {
                isStart = false;
            }
        }
        return isStart;
    }

    @Override
    public String getSectionTitle(int position) {
        return tripWisePlaybackAdapter.getStartDate2(position);
    }

    /**
     * Only the route is redrawn, because route overlays do not depend on the marker detail lists.
     */
    @Override
    public void setShowRoute(boolean showRoute) {
        beginMapUpdate();
        this.showRoute = showRoute;
        updateRoute(showRoute);
        endMapUpdate();
    }

    /**
     * Runs once the map can take overlays. It loads map types, pads the map for the toolbar and
     * sheet, requests the settings (which lead to the data load), and installs the marker and map
     * click handlers and the geofences.
     */
    @Override
    public void onMapsReady() {
        loadMapTypeFilter();
        View toolbar = (Toolbar) findCachedView(R.id.toolbar);
        int height = toolbar.getHeight();
        View panelBottomSheet = findCachedView(R.id.panelBottomSheet);
        setMapPadding(0, height, 0, panelBottomSheet.getHeight());
        // Without internet, neither settings nor data are requested.
        if (isInternetAvailable()) {
            mPlaybackViewModel.loadUserPlaybackSettings();
            showLoading();
        } else {
            showNoInternet();
        }
        setPlayBackMarkerListener(new Function2<Object, PlayBackMarkerDetail<?>, Unit>() {
            @Override
            public Unit invoke(Object marker, final PlayBackMarkerDetail<?> markerDetail) {
                final PlaybackActivity activity = PlaybackActivity.this;
                // Clicks on the player marker are ignored. Any other marker hides the trip sheet
                // and the controls and opens the tooltip.
                if (!Objects.equals(marker, PlaybackActivity.getPlayerMarker(activity))) {
                    PlaybackActivity.setTooltipActive(activity, true);
                    BottomSheetBehavior<?> behavior = PlaybackActivity.getPanelBottomSheetBehavior(activity);
                    if (behavior != null) {
                        behavior.setPeekHeight(0);
                    }
                    BottomSheetBehavior<?> behavior1 = PlaybackActivity.getPanelBottomSheetBehavior(activity);
                    if (behavior1 != null) {
                        behavior1.setState(4);
                    }
                    View controller = activity.findCachedView(R.id.layPlaybackController);
                    controller.setVisibility(View.GONE);
                    // The tooltip is filled and expanded after layout, so its height is known when
                    // the map padding is set.
                    activity.findCachedView(R.id.panelPlaybackTooltip).post(new Runnable() {
                        @Override
                        public final void run() {
                            PlaybackActivity.showMarkerTooltipOf(activity, markerDetail);
                            BottomSheetBehavior<?> tooltip = PlaybackActivity.getTooltipBehavior(activity);
                            if (tooltip != null) {
                                tooltip.setState(3);
                            }
                            View toolbarView = (Toolbar) activity.findCachedView(R.id.toolbar);
                            int toolbarHeight = toolbarView.getHeight();
                            View tooltipPanel = activity.findCachedView(R.id.panelPlaybackTooltip);
                            activity.setMapPadding(0, toolbarHeight, 0, tooltipPanel.getHeight());
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        });
        // A map tap collapses the tooltip sheet to zero peek while it is active. The flag itself
        // is cleared later, through the sheet's collapse callback.
        setMapClickListener(new Function1<LatLng, Unit>() {
            @Override
            public Unit invoke(LatLng latLng) {
                PlaybackActivity activity = PlaybackActivity.this;
                if (PlaybackActivity.isTooltipVisible(activity)) {
                    BottomSheetBehavior<?> behavior = PlaybackActivity.getTooltipBehavior(activity);
                    if (behavior != null) {
                        behavior.setPeekHeight(0);
                    }
                    BottomSheetBehavior<?> behavior1 = PlaybackActivity.getTooltipBehavior(activity);
                    if (behavior1 != null) {
                        behavior1.setState(4);
                    }
                }
                return Unit.INSTANCE;
            }
        });
        loadGeofences();
    }

    /**
     * Stores the threshold and the stoppage switch, filters with the new threshold, and redraws
     * flags and stoppages.
     */
    @Override
    public void setStoppage(int value, boolean isShow) {
        this.showStoppage = isShow;
        beginMapUpdate();
        stoppageMinutes = value;
        filterMarkerDetails(showAlert, showIdle, showInactive, this.showDataPoints, value);
        updateFlagMarkers();
        endMapUpdate();
    }

    @Override
    public void onDateRangeCleared() {}

    /**
     * Only the switch is stored here. Data-point markers follow it the next time applyTripPlayback
     * draws them.
     */
    @Override
    public void setShowDataPoints(boolean showDataPoint) {
        this.showDataPoints = showDataPoint;
    }

    /**
     * Closes the topmost layer first. An expanded trip sheet collapses. An open tooltip closes:
     * the controls come back during playback, and the panel heights are restored otherwise.
     * Playback or single-trip mode returns to the full-range view. Only with none of these open
     * does the screen close.
     */
    @Override
    public void onBackPressed() {
        BottomSheetBehavior<?> panelBehavior = this.panelBottomSheetBehavior;
        // 3 is the bottom sheet library's expanded state.
        if (panelBehavior != null && panelBehavior.getState() == 3) {
            BottomSheetBehavior<?> behavior = this.panelBottomSheetBehavior;
            if (behavior != null) {
                behavior.setState(4);
            }
        } else {
            boolean started = this.isPlaybackStarted;
            // This parses as (not started and not shown) or tooltip not active, so the else branch
            // means a tooltip opened during playback or single-trip mode.
            if (!started && !isTooltipShown || !isTooltipActive) {
                if (isTooltipActive) {
                    isTooltipActive = false;
                    BottomSheetBehavior<?> tooltip = this.tooltipBehavior;
                    if (tooltip != null) {
                        tooltip.setPeekHeight(0);
                    }
                    BottomSheetBehavior<?> tooltip1 = this.tooltipBehavior;
                    if (tooltip1 != null) {
                        tooltip1.setState(4);
                    }
                    updatePanelHeights();
                } else if (!started && !isTooltipShown) {
                    super.onBackPressed();
                } else {
                    this.isPlaybackStarted = false;
                    isTooltipShown = false;
                    View controller = findCachedView(R.id.layPlaybackController);
                    controller.setVisibility(View.GONE);
                    BottomSheetBehavior<?> behavior = this.panelBottomSheetBehavior;
                    if (behavior != null) {
                        behavior.setState(4);
                    }
                    updatePanelHeights();
                    resetPlayback();
                    applyTripPlayback(tripWisePlaybackItem, null, allTripPaths, false);
                }
            } else {
                // The tooltip is closed but playback mode stays, so the controls are shown again.
                isTooltipActive = false;
                BottomSheetBehavior<?> tooltip = this.tooltipBehavior;
                if (tooltip != null) {
                    tooltip.setPeekHeight(0);
                }
                BottomSheetBehavior<?> tooltip1 = this.tooltipBehavior;
                if (tooltip1 != null) {
                    tooltip1.setState(4);
                }
                View controller = findCachedView(R.id.layPlaybackController);
                controller.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the playback, play/pause, speed menu and settings buttons. The speed menus only
     * collapse here, and the speed itself is chosen in onFabClick.
     */
    @Override
    public void onClick(View view) {
        int menuId;
        switch (view.getId()) {
            case R.id.btnPlayback:
                // Enters playback mode only when there are points. It hides the trip sheet, shows
                // the controls, resets to the start and then starts playing.
                if (alPlaybackTripPath.size() > 0) {
                    isPlaybackStarted = true;
                    BottomSheetBehavior<?> behavior = this.panelBottomSheetBehavior;
                    if (behavior != null) {
                        behavior.setPeekHeight(0);
                    }
                    BottomSheetBehavior<?> behavior1 = this.panelBottomSheetBehavior;
                    if (behavior1 != null) {
                        behavior1.setState(4);
                    }
                    View controller = findCachedView(R.id.layPlaybackController);
                    controller.setVisibility(View.VISIBLE);
                    ((ConstraintLayout) findCachedView(R.id.panelSeekBar)).post(new Runnable() {
                        @Override
                        public final void run() {
                            PlaybackActivity activity = PlaybackActivity.this;
                            View panelSeekBar = (ConstraintLayout) activity.findCachedView(R.id.panelSeekBar);
                            activity.setMapPadding(0, 0, 0, panelSeekBar.getHeight());
                        }
                    });
                    resetPlayback();
                    // The play click is posted, so it runs after this click and after the reset.
                    // isPlaying is false by then, so the click starts playback.
                    new Handler().post(new Runnable() {
                        @Override
                        public final void run() {
                            ((AppCompatImageButton) PlaybackActivity.this.findCachedView(R.id.btnPlaybackPlay)).performClick();
                        }
                    });
                    return;
                }
                showMessage(getString(R.string.playback_data_is_not_available));
                return;
            case R.id.btnPlaybackPlay:
                // Play and pause share one button, and isPlaying picks the action and the icon.
                if (isPlaying) {
                    isPlaying = false;
                    ((AppCompatImageButton) findCachedView(R.id.btnPlaybackPlay))
                            .setImageResource(R.drawable.ic_playback_play);
                    stopPlaybackTimer();
                    return;
                }
                isPlaying = true;
                ((AppCompatImageButton) findCachedView(R.id.btnPlaybackPlay))
                        .setImageResource(R.drawable.ic_playback_pause);
                startPlayback();
                return;
            case R.id.fabMain:
                menuId = R.id.fabMain;
                break;
            case R.id.fabMainHorizontal:
                menuId = R.id.fabMainHorizontal;
                break;
            case R.id.ivSetting: {
                Dialog dialog = filterDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            default:
                return;
        }
        ((FloatingActionsMenu) findCachedView(menuId)).collapse();
    }

    /**
     * Sets up the screen, the helpers, the bottom sheets, the trip list and the listeners. Data
     * loading waits for onMapsReady, which requests the settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        setupToolbar();
        showBackButton();
        // Its settings LiveData, observed below, delivers the server settings to onPlaybackResult.
        ViewModel viewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        this.mPlaybackViewModel = (PlaybackViewModel) viewModel;
        mPlaybackSettingItem = new PlaybackSettingItem();
        new AppUtils(this);
        mapHelper = new MarkerIcons(this);
        activeInstance = this;
        // vehicleId defaults to 0 when absent. A missing speed unit falls back to the km_hrs
        // string resource.
        if (getIntent() != null) {
            vehicleId = getIntent().getIntExtra("vehicleId", 0);
            getIntent().getLongExtra("imeiNo", 0L);
            vehicleType = getIntent().getStringExtra("vehicletype");
            String unit = getIntent().getStringExtra(Constants.speedUnitKey);
            if (unit == null) {
                unit = getString(R.string.km_hrs);
            }
            speedUnit = unit;
            getIntent().getIntExtra(Constants.datePositionKey, 1);
            isFromTripDetail = getIntent().getBooleanExtra(Constants.fromTripDetailKey, false);
        }
        // The date labels are filled before the map starts, so they show the default range right
        // away.
        updateDateLabels();
        initMap(true, false);
        Resources resources = getResources();
        onConfigurationChanged(resources.getConfiguration());
        VTSApplication.helper.getInstance().addActivity(this);
        alLatLng = new ArrayList<>();
        imageHelper = new MarkerIcons(this);
        new ArrayList<>();
        alMarkerDetail = new ArrayList<>();
        alDataPointMarkerDetail = new ArrayList<>();
        flagMarkers = new ArrayList<>();
        alertMarkers = new ArrayList<>();
        idleMarkers = new ArrayList<>();
        routePolylines = new ArrayList<>();
        (mapSelectionAdapter = new MapTypeAdapter<>()).setOnItemSelectedListener(
                new Function2<Integer, MapTypeBean.TypesEntity, Unit>() {
            // Selecting a row changes the map type immediately. The choice is saved only by Apply
            // in showMapTypeFilter.
            @Override
            public Unit invoke(Integer position, MapTypeBean.TypesEntity data) {
                PlaybackActivity.this.changeMapType(data.getTypeId());
                return Unit.INSTANCE;
            }
        });
        // Both sheets share PanelStateListener, which reacts only when the tooltip sheet
        // collapses.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(findCachedView(R.id.panelBottomSheet));
        panelBottomSheetBehavior = behavior;
        if (behavior != null) {
            behavior.addBottomSheetCallback(new PlaybackActivity.PanelStateListener());
        }
        BottomSheetBehavior<View> behavior1 = BottomSheetBehavior.from(findCachedView(R.id.panelPlaybackTooltip));
        this.tooltipBehavior = behavior1;
        if (behavior1 != null) {
            behavior1.addBottomSheetCallback(new PlaybackActivity.PanelStateListener());
        }
        // The tooltip starts with zero peek, so it stays hidden until a marker is clicked.
        BottomSheetBehavior<?> tooltip = this.tooltipBehavior;
        if (tooltip != null) {
            tooltip.setPeekHeight(0);
        }
        tripWisePlaybackAdapter = new TripPlaybackAdapter(this, this);
        RecyclerView rvPlaybackTrips = (RecyclerView) findCachedView(R.id.rvPlaybackTrips);
        rvPlaybackTrips.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvPlaybackTrips1 = (RecyclerView) findCachedView(R.id.rvPlaybackTrips);
        rvPlaybackTrips1.setAdapter(tripWisePlaybackAdapter);
        // Nested posts wait for layout before the date and trip panel heights are used for the
        // peek and the map padding.
        findCachedView(R.id.panelBottomSheet).post(new Runnable() {
            @Override
            public final void run() {
                ((ConstraintLayout) PlaybackActivity.this.findCachedView(R.id.panelPlaybackDate)).post(new Runnable() {
                    @Override
                    public final void run() {
                        PlaybackActivity activity = PlaybackActivity.this;
                        View datePanel = (ConstraintLayout) activity.findCachedView(R.id.panelPlaybackDate);
                        int height = datePanel.getHeight();
                        View tripPanel = (ConstraintLayout) activity.findCachedView(R.id.panelTripDetail);
                        int totalHeight = height + tripPanel.getHeight();
                        BottomSheetBehavior<?> panelBehavior = PlaybackActivity.getPanelBottomSheetBehavior(activity);
                        if (panelBehavior != null) {
                            panelBehavior.setPeekHeight(totalHeight);
                        }
                        BottomSheetBehavior<?> panelBehavior1 = PlaybackActivity.getPanelBottomSheetBehavior(activity);
                        if (panelBehavior1 != null) {
                            panelBehavior1.getPeekHeight();
                            View toolbar = (Toolbar) activity.findCachedView(R.id.toolbar);
                            int toolbarHeight = toolbar.getHeight();
                            View datePanel1 = (ConstraintLayout) activity.findCachedView(R.id.panelPlaybackDate);
                            int dateHeight = datePanel1.getHeight();
                            View tripPanel1 = (ConstraintLayout) activity.findCachedView(R.id.panelTripDetail);
                            activity.setMapPadding(0, toolbarHeight, 0, dateHeight + tripPanel1.getHeight());
                        }
                    }
                });
            }
        });
        (filterDialog = new PlaybackSettingDialog(this, R.style.FullScreenDialogFilter, speedUnit)).setSettingsListener(this);
        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            // The toolbar back arrow goes through the same layered back handling as the system
            // back button.
            @Override
            public final void onClick(View view) {
                PlaybackActivity.this.onBackPressed();
            }
        });
        ((FloatingActionsMenu) findCachedView(R.id.fabMain)).setOnFloatingActionsMenuUpdateListener(
                new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            // An open speed menu shows a close icon. A collapsed one shows the current speed icon.
            @Override
            public void onMenuCollapsed() {
                FloatingActionsMenu menu = (FloatingActionsMenu) PlaybackActivity.this.findCachedView(R.id.fabMain);
                PlaybackActivity activity = PlaybackActivity.this;
                menu.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, PlaybackActivity.getSpeedIconRes(activity)));
            }

            @Override
            public void onMenuExpanded() {
                FloatingActionsMenu menu = (FloatingActionsMenu) PlaybackActivity.this.findCachedView(R.id.fabMain);
                menu.setIcon(androidx.core.content.ContextCompat.getDrawable(PlaybackActivity.this, R.drawable.ic_close_fab));
            }
        });
        ((FloatingActionsMenu) findCachedView(R.id.fabMainHorizontal)).setOnFloatingActionsMenuUpdateListener(
                new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuCollapsed() {
                FloatingActionsMenu menu = (FloatingActionsMenu) PlaybackActivity.this
                        .findCachedView(R.id.fabMainHorizontal);
                PlaybackActivity activity = PlaybackActivity.this;
                menu.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, PlaybackActivity.getSpeedIconRes(activity)));
            }

            @Override
            public void onMenuExpanded() {
                FloatingActionsMenu menu = (FloatingActionsMenu) PlaybackActivity.this
                        .findCachedView(R.id.fabMainHorizontal);
                menu.setIcon(androidx.core.content.ContextCompat.getDrawable(PlaybackActivity.this, R.drawable.ic_close_fab));
            }
        });
        ((AppCompatImageView) findCachedView(R.id.ivSetting)).setOnClickListener(this);
        ((AppCompatImageButton) findCachedView(R.id.btnPlaybackPlay)).setOnClickListener(this);
        ((FloatingActionsMenu) findCachedView(R.id.fabMain)).setOnClickListener(this);
        ((FloatingActionsMenu) findCachedView(R.id.fabMainHorizontal)).setOnClickListener(this);
        ((AppCompatSeekBar) findCachedView(R.id.seekBar)).setOnSeekBarChangeListener(this);
        // The decoration is added after the adapter is attached, because it asks this activity for
        // header text by adapter position.
        addTripDecoration();
        // Each settings result, success or failure, goes to onPlaybackResult.
        mPlaybackViewModel.getSettingsLiveData().observe(this, new Observer<Result<JsonObject>>() {
            @Override
            public void onChanged(Result<JsonObject> result) {
                PlaybackActivity.onPlaybackStateChanged(PlaybackActivity.this, result);
            }
        });
        (mDateTimePickerDialog = new DateRangePicker(this, true)).setDateRange(startCalendar, endCalendar);
        // Registers this activity for the picker's selected, cancelled and cleared callbacks.
        mDateTimePickerDialog.setDateRangeListener(this, 7);
        ((FrameLayout) findCachedView(R.id.panelStartDateAndTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaybackActivity.onDatePanelClickOf(PlaybackActivity.this, view);
            }
        });
        ((FrameLayout) findCachedView(R.id.panelEndDateAndTime)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaybackActivity.onDatePanelClickOf(PlaybackActivity.this, view);
            }
        });
        ((AppCompatImageButton) findCachedView(R.id.ivSelectTrip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PlaybackActivity.onFilterClickOf(PlaybackActivity.this);
            }
        });
    }

    /**
     * Inflates the menu whose setting item opens the filter dialog in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_vehicle_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the playback speed from either speed menu. Each button maps to index 1 through 6 of
     * playbackSpeeds, so 2x means 600 ms per tick and 6x means 30 ms. An unknown id keeps the
     * current speed. A running timer is restarted so the new interval applies at once.
     */
    public final void onFabClick(View view) {
        switch (view.getId()) {
            case R.id.fab_1x:
            case R.id.fab_1x_Horizontal:
                speedMultiplier = 1;
                speedIconRes = R.drawable.one_x_speed;
                break;
            case R.id.fab_2x:
            case R.id.fab_2x_Horizontal:
                speedMultiplier = 2;
                speedIconRes = R.drawable.two_x_speed;
                break;
            case R.id.fab_3x:
            case R.id.fab_3x_Horizontal:
                speedMultiplier = 3;
                speedIconRes = R.drawable.three_x_speed;
                break;
            case R.id.fab_4x:
            case R.id.fab_4x_Horizontal:
                speedMultiplier = 4;
                speedIconRes = R.drawable.four_x_speed;
                break;
            case R.id.fab_5x:
            case R.id.fab_5x_Horizontal:
                speedMultiplier = 5;
                speedIconRes = R.drawable.five_x_speed;
                break;
            case R.id.fab_6x:
            case R.id.fab_6x_Horizontal:
                speedMultiplier = 6;
                speedIconRes = R.drawable.six_x_speed;
                break;
            default:
                break;
        }
        ((FloatingActionsMenu) findCachedView(R.id.fabMain)).collapse();
        ((FloatingActionsMenu) findCachedView(R.id.fabMainHorizontal)).collapse();
        // The timer is always stopped and is restarted only while playing, so a paused session
        // stays paused.
        stopPlaybackTimer();
        if (isPlaying) {
            startPlayback();
        }
    }

    /**
     * The menu setting item opens the same settings dialog as the ivSetting button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_setting) {
            Dialog dialog = filterDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only user drags reach this, because code that sets the progress detaches the listener first.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekToPosition(progress);
    }

    /**
     * Playback pauses while the thumb is held, so ticks cannot fight the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        stopPlaybackTimer();
    }

    /**
     * Resumes from the index chosen by the drag if playback was running.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isPlaying) {
            startPlayback();
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable leave through a method that declares no checked
        // exceptions.
        throw (T) thrown;
    }

    /**
     * Bottom sheet callback that turns a collapse of the tooltip sheet into the normal back
     * handling.
     */
    public final class PanelStateListener extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onSlide(View bottomSheetView, float slideOffset) {
        }

        @Override
        @SuppressLint("SwitchIntDef")
        public void onStateChanged(View bottomSheetView, int newState) {
            // 4 is the collapsed state. The flag is set first so that onBackPressed takes its
            // tooltip-closing path.
            if (newState == 4 && bottomSheetView.getId() == R.id.panelPlaybackTooltip) {
                PlaybackActivity.setTooltipActive(PlaybackActivity.this, true);
                ((ConstraintLayout) PlaybackActivity.this.findCachedView(R.id.panelSeekBar)).post(new Runnable() {
                    @Override
                    public final void run() {
                        PlaybackActivity activity = PlaybackActivity.this;
                        View toolbar = (Toolbar) activity.findCachedView(R.id.toolbar);
                        int height = toolbar.getHeight();
                        View panelSeekBar = (ConstraintLayout) activity.findCachedView(R.id.panelSeekBar);
                        activity.setMapPadding(0, height, 0, panelSeekBar.getHeight());
                    }
                });
                // Reuses the back logic, so swiping the tooltip away and pressing back have the
                // same effect.
                PlaybackActivity.this.onBackPressed();
            }
        }
    }

    /**
     * Static access to the last created instance, through activeInstance.
     */
    public static final class Companion {
        private Companion() {}

        public final PlaybackActivity getInstance() {
            return PlaybackActivity.getActiveInstance();
        }
    }
}
