/*
 * Shows every tracked vehicle of the user on a clustered live map and refreshes it on a timer.
 * Each timer tick asks the server for the current positions and passes them through
 * calculateAngle2 to smooth headings. The result goes to updateLiveTrackList, and then
 * LoadLiveTrackTask rebuilds the clusters, the status counts and the camera. The status filter
 * list, the filter dialog and the settings dialog change what is requested or drawn. The
 * bottom-sheet vehicle list and marker clicks open SingleVehicleActivity. The refresh
 * subscriptions live in one CompositeDisposable that is cleared on pause, on stop and before a
 * timer restart, so at most one timer should be running after each restart.
 */
package com.taltator.flitrack.vts.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.taltator.flitrack.vts.adapters.LiveTrackingVehicleListAdapter
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.adapters.ObjectStatusFilterAdapter
import app.dialog.DialogHelper
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.LocateMeViewModel
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.GeofenceDataBean
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.models.LiveTrackingObjectStatusFilterItem
import com.taltator.flitrack.vts.models.MapTypeBean
import app.presenter.BaseObserver
import app.network.ApiResponse
import app.network.StatusResponse
import com.taltator.flitrack.vts.widgets.FilterDialog
import com.taltator.flitrack.vts.widgets.map.BaseMapFragment
import com.taltator.trackmyvehicle.vts.BuildConfig
import com.taltator.trackmyvehicle.vts.R
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_tracking.*
import kotlinx.android.synthetic.main.lay_dialog.view.*
import java.util.Hashtable
import kotlin.math.roundToInt
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import com.taltator.flitrack.vts.main.SingleVehicleActivity

class LiveTrackingFragment : BaseMapFragment(), View.OnClickListener {

    /**
     * Copy of liveTrackData that LoadLiveTrackTask iterates when it redraws; it is refilled only
     * when a refresh returns at least one vehicle.
     */
    private lateinit var dynamicVehicleData: ArrayList<LiveTrackingItem>
    /**
     * Last seen position per vehicleId, used by calculateAngle2 to derive a heading from the
     * movement between two refreshes.
     */
    private lateinit var lastLatLngs: Hashtable<Int, LatLng>
    /**
     * Last heading per vehicleId, reused when a vehicle has not moved and reports a zero angle.
     */
    private lateinit var previousAngles: Hashtable<Int, Float>
    private lateinit var vehicleListAdapter: LiveTrackingVehicleListAdapter
    private lateinit var vehicleListTitle: TextView
    private lateinit var vehicleListSheet: BottomSheetDialog
    /**
     * False means the next redraw fits the camera to the vehicles; after that fit it is true, so
     * later refreshes keep the user's zoom. Filter changes and empty results set it back to false.
     */
    private var autoFitPending = false
    private lateinit var liveTrackData: ArrayList<LiveTrackingItem>
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null
    /**
     * Guard against overlapping requests: fetchFilteredLiveTracking clears it and the response or
     * termination sets it again, so timer ticks that fall inside a pending request are skipped.
     */
    private var autoRefresh = true
    /**
     * Filter values chosen in FilterDialog; they are sent with every later refresh until the
     * dialog changes them.
     */
    private var filterVehicleType: String? = null
    private var filterGroup: String? = null
    private var filterStatus: String? = null
    private var filterFleet: String? = null
    /**
     * Set when the filter dialog is applied, so only the next request carries the extra filter
     * arguments; the first successful response clears it.
     */
    private var filterApplied = false


    /**
     * Replaces each vehicle's reported angle with a heading computed from its movement. Example:
     * vehicle 7 first arrives with angle 90, so 90 is stored in previousAngles. If it then moves,
     * the angle becomes SphericalUtil.computeHeading from the stored position to the new one. If
     * it stays put and reports 0, the stored 90 is kept. The response is changed in place and
     * returned, so it can sit inside an Rx map step.
     */
    private fun calculateAngle2(response: ApiResponse<ArrayList<LiveTrackingItem>>): ApiResponse<ArrayList<LiveTrackingItem>> {

        // Failed or empty responses pass through untouched.
        if (response.isSuccess && response.data.size > 0) {
            for (`object` in response.data) {
                var angle = `object`.angle.toFloat()
                try {
                    val key = `object`.vehicleId
                    if (lastLatLngs.containsKey(key)) {
                        // A distance of zero means the vehicle is exactly where it was last time,
                        // so no heading can be derived from movement.
                        val distance = com.google.maps.android.SphericalUtil.computeDistanceBetween(lastLatLngs[key], `object`.position)
                        if (distance > 0) {
                            angle = com.google.maps.android.SphericalUtil.computeHeading(lastLatLngs[key], `object`.position).toFloat()
                            previousAngles[key] = angle
                        } else {
                            // Only a reported zero is replaced; a non-zero angle from the server
                            // is used as-is while the vehicle stands still.
                            if (angle == 0f) {
                                // The key is present here because previousAngles is written on a
                                // vehicle's first sighting, in the same pass that first writes
                                // lastLatLngs.
                                angle = previousAngles[key]!!
                            }
                        }
                    } else {
                        previousAngles[key] = angle
                    }
                    // Stored after the heading is worked out so that the next refresh compares
                    // against this position.
                    lastLatLngs[key] = `object`.position
                } catch (ex: Exception) {
                    // An error for one vehicle is only logged, and that vehicle keeps its reported
                    // angle rounded.
                    ex.printStackTrace()
                }

                // Headings are kept as whole degrees; for example, 44.6 becomes 45.
                `object`.angle = angle.roundToInt()
            }
        }
        return response
    }

    /**
     * Redraws the clusters and the status filter from dynamicVehicleData. doInBackground does
     * nothing, so all the work happens on the main thread in onPreExecute and onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class LoadLiveTrackTask : AsyncTask<Void, Void, Void>() {

        /**
         * Positions of only the vehicles that pass the status filter; these are the points used
         * for the camera fit.
         */
        private val positions = ArrayList<LatLng>()
        private var mapBounds: LatLngBounds? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // The current camera bounds are captured before the reset, and only when a Google
            // cluster manager exists; on the OSM path mapBounds stays null.
            if (clusterManager != null) {
                mapBounds = cameraBounds
            }
            resetClusterManager()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                resetClusterManager()
                resetStatusCounts()

                // Every vehicle is counted, whatever the selected status, so the filter list can
                // show totals for all statuses. Only the matching vehicles are drawn.
                for (`object` in dynamicVehicleData) {

                    // A vehicle with no status still adds to the total but to no status bucket.
                    val status = `object`.vehicleStatus
                    if (status != null) {
                        countStatus(status)
                    } else statusCounts.total++

                    if (`object`.vehicleStatus.equals(selectedStatus, ignoreCase = true) || selectedStatus.equals("All", ignoreCase = true)) {

                        addClusterItem(mapBounds, `object`)
                        positions.add(`object`.position)
                    }
                }

                if (clusterManager != null) {

                    // Above zoom 14.6 the cluster labels are hidden. The com.taltator.satcop.vts build
                    // keeps them hidden at every zoom.
                    if (currentZoom > 14.6) {
                        googleClusterRenderer?.setLabelsEnabled(false)
                    } else {
                        if (BuildConfig.APPLICATION_ID != "com.taltator.satcop.vts") {
                            googleClusterRenderer?.setLabelsEnabled(true)
                        } else {
                            googleClusterRenderer?.setLabelsEnabled(false)
                        }
                    }

                    clusterManager?.cluster()

                } else {
                    // On the OSM path the cluster overlay is added to the map here, and traffic is
                    // turned off only for the com.taltator.satcop.vts build.
                    mapView.overlays.add(osmClusterManager)
                    if (BuildConfig.APPLICATION_ID == "com.taltator.satcop.vts") {
                        setTrafficEnabled(false)
                    } else {
                        setTrafficEnabled(true)
                    }
                    osmClusterManager?.cluster(mapView)
                    mapView.invalidate()
                }

                // With no vehicles, the auto-fit flag is cleared so the block below resets the map
                // zoom.
                if (liveTrackData.size == 0) {
                    autoFitPending = false
                    showMessage(hostActivity.getString(R.string.no_data_available))
                }

                // Camera choice: on the first draw after a reset, one vehicle gets a centred zoom,
                // several get a fit with 200 padding around the filtered positions, and none
                // resets the zoom. Every later draw restores the saved zoom instead.
                if (!autoFitPending) {
                    autoFitPending = true
                    if (liveTrackData.size == 1) {
                        val obj = liveTrackData[0]
                        animateCameraWithZoom(obj.position)
                    } else if (liveTrackData.size > 0) {
                        zoomToPoints(200, positions, true)
                    } else resetMapZoom()
                } else restoreZoomLevel()

                // The list is rebuilt without the selected entry, and the header is updated with
                // the new counts.
                objectStatusFilterAdapter.setItems(buildStatusFilterList())
                objectStatusFilterAdapter.setStatusCounts(statusCounts)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Requests live data filtered only by status, then restarts the refresh timer. The response's
     * vehicles are not drawn here; the timer's first tick fetches immediately and draws them.
     */
    private fun fetchLiveTracking(status: String?) {
        try {
            showLoading()
            apiService.getLiveTrackingByFilter(
                "getLiveTrackingData",
                appHelper.userId,
                null,
                null,
                status,
                null,
                null,
                null,
                null,
                null,
                null
            )
                .map(::calculateAngle2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BaseObserver<ApiResponse<ArrayList<LiveTrackingItem>>>(this@LiveTrackingFragment) {
                    override fun handleData(response: ApiResponse<ArrayList<LiveTrackingItem>>) {
                        // An empty result shows a message and leaves the current timer as it is.
                        if (response.data.size == 0) {
                            showMessage(myContext.getString(R.string.nodata_available))
                        } else {
                            // The token is cleared and the timer is cancelled before it restarts,
                            // so only one interval subscription stays active.
                            appHelper.clearSpToken()
                            cancelRefresh()
                            startRefreshTimer()
                        }
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Draws a polygon for each geofence. A null list makes the !! throw, and the catch swallows
     * it, so nothing is drawn.
     */
    private fun drawGeofences(list: ArrayList<GeofenceDataBean>?) {
        try {
            for (item in list!!) {
                val geofenceType = item.geotype
                val geoId = item.region
                val geoName = item.geoname
                val points = ArrayList<LatLng>()
                for (point in item.geopoint) {
                    points.add(LatLng(point.lat, point.lon))
                }
                addGeofence(
                    points,
                    geoId,
                    geofenceType,
                    geoName,
                    if (item.fillColor.equals("", ignoreCase = true)) {
                        if (geofenceType == 1) "#80f99e9e" else "#80a7aff7"
                    } else item.fillColor,
                    if (item.strokeColor.equals("", ignoreCase = true)) {
                        if (geofenceType == 1) "#ff3434" else "#3336a1"
                    } else item.strokeColor
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Tells the base map fragment which container view hosts the main map.
     */
    override fun getMapContainerId(): Int = R.id.mapContainer

    /**
     * Container for the preview map shown in the map type selector, so a type can be seen before
     * it is applied.
     */
    override fun getPreviewContainerId(): Int = R.id.mapDialogContainer

    /**
     * Wires the status filter toggle and the map type button; the adapters used here were created
     * earlier by setupDialogs from onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnStatusFilter.setOnClickListener(this)
        btnMapType.setOnClickListener(this)

        rvObjectStatusFilter.layoutManager = LinearLayoutManager(myContext)
        rvObjectStatusFilter.adapter = objectStatusFilterAdapter

        // Choosing a status stores it in the shared selectedStatus, rebuilds the list without it
        // and redraws the map from the data already loaded, with no new request. autoFitPending is
        // cleared so the camera refits to the newly visible vehicles.
        objectStatusFilterAdapter.itemClickListener = { position, data ->
            autoFitPending = false
            selectedStatus = data
            objectStatusFilterAdapter.clearSelection()
            objectStatusFilterAdapter.setItems(buildStatusFilterList())
            rvObjectStatusFilter.startAnimation(slideUp)

            LoadLiveTrackTask().execute()

            slideUp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    rvObjectStatusFilter.setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }
        // Selecting an entry only switches the preview map; the saved map type changes only when
        // the apply button is pressed.
        mapSelectionAdapter.setOnItemSelectedListener { position, data ->
            setPreviewMapType(data.typeId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The live tracking menu is inflated only when the package name lacks the checked substring;
     * the notification item in it is always hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        try {
            val packageName = myContext.packageName
            if (!packageName.contains("findme")) {
                inflater.inflate(R.menu.menu_livetracking, menu)
                val findItem = menu.findItem(R.id.action_notification)
                findItem?.setVisible(false)
            }
            super.onCreateOptionsMenu(menu, inflater)
        } catch (ex: Exception) {
            Log.d("create option menu ", "" + ex.message)
        }
    }

    /**
     * Builds the view and prepares everything the later callbacks rely on. The disposable
     * container and setupDialogs must run here, before onViewCreated and onResume use the
     * adapters, dialogs and timer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tracking, container, false)
        disposables = io.reactivex.disposables.CompositeDisposable()
        setupDialogs()

        // The ViewModel is taken from the provider owned by myContext, so other screens using the
        // same owner share it. It is reset to GPS-off each time the view is created.
        val trackFragmentModel = ViewModelProvider(myContext).get(LocateMeViewModel::class.java)
        locateMeViewModel = trackFragmentModel
        locateMeViewModel.isGpsEnabled.setValue(false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles clicks for the status filter toggle, the map type panel and the buttons of the
     * settings dialog inflated in dialogView.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Toggles the status list: it slides down to show it, and slides up and hides it once
            // the animation ends.
            R.id.btnStatusFilter -> if (rvObjectStatusFilter.getVisibility() != View.VISIBLE) {
                rvObjectStatusFilter.startAnimation(slideDown)
                rvObjectStatusFilter.setVisibility(View.VISIBLE)
            } else {
                rvObjectStatusFilter.startAnimation(slideUp)
                slideUp.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        rvObjectStatusFilter.setVisibility(View.GONE)
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }
                })
            }
            R.id.btnMapType -> showMapTypeSelector()
            R.id.btnApplyMapType, R.id.btnCancelMapType -> {
                if (view?.id == R.id.btnApplyMapType) {
                    val selectedItem = mapSelectionAdapter.selectedItem
                    if (selectedItem != null) {
                        // The saved map type is the entry's typeId, not its list position;
                        // refreshMapType then applies it to the map.
                        appHelper.mapTypePosition = selectedItem.typeId
                        refreshMapType()
                    }
                }
                // The panel closes for both apply and cancel.
                layLiveTrackingMapFilter.setVisibility(View.GONE)
            }

            R.id.btnApplySetting, R.id.btnCancelSetting -> {
                if (view?.id == R.id.btnApplySetting) {
                    // The geofence choice is sent to the server only when online; the keyboard is
                    // hidden and the dialog dismissed in either case.
                    if (isConnected) {
                        val geofenceEnable = dialogView.chkGeofenceValue
                            .isChecked
                        setGeofenceTooltip(geofenceEnable)
                    } else showNoInternet()
                    try {
                        AppUtils.hideKeyboard(myContext, overSpeedInput)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                trackingDialog.dismiss()
            }
        }
    }

    /**
     * Creates the dialogs, adapters, animations and collections used by the fragment, starts map
     * setup for the main and preview maps, and asks for storage permission through an info dialog
     * if it is missing. Because onCreateView calls this, every lateinit field set here is ready
     * before any refresh response arrives.
     */
    private fun setupDialogs() {
        filterDialog = FilterDialog(myContext, this)
        // Applying the filter saves all four values and asks for a fresh camera fit. When
        // sourceType is 1, only the status goes to fetchLiveTracking. Otherwise the timer restarts
        // and its first tick sends the full filter.
        filterDialog.setApplyListener { vehicleType, fleet, group, status ->
            try {
                filterVehicleType = vehicleType
                filterFleet = fleet
                filterGroup = group
                filterStatus = status
                autoFitPending = false
                if (sourceType == 1) {
                    fetchLiveTracking(filterStatus)
                } else {
                    filterApplied = true
                    showLoading()
                    cancelRefresh()
                    startRefreshTimer()
                }
                filterDialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rxPermissions = RxPermissions(hostActivity)

        // The permission request runs when the info dialog is dismissed; its result is not
        // observed.
        if (!AppUtils.hasPermissions(myContext, storagePermissions)) {
            DialogHelper.INSTANCE.showInfoDialog(
                myContext,
                getString(R.string.storage_permission),
                getString(R.string.storage_permission_application),
                getString(R.string.allow), false,
                object : DialogHelper.SingleActionCallback {
                    override fun onDismiss() {
                        rxPermissions.requestEachCombined(*storagePermissions).subscribe()
                    }
                })
        }
        setupVehicleListSheet()
        initMap()
        initMap(isPreview = true)
        setToolbarTitle(hostActivity.getString(R.string.LIVE_TRACKING))
        setupSettingsDialog()
        previousAngles = Hashtable<Int, Float>()
        lastLatLngs = Hashtable<Int, LatLng>()
        dynamicVehicleData = ArrayList<LiveTrackingItem>()
        liveTrackData = ArrayList<LiveTrackingItem>()
        slideDown = AnimationUtils.loadAnimation(myContext, R.anim.slide_down)
        slideUp = AnimationUtils.loadAnimation(myContext, R.anim.slide_up)
        objectStatusFilterAdapter = ObjectStatusFilterAdapter(myContext)
        mapSelectionAdapter = MapTypeAdapter<MapTypeBean.TypesEntity>()
        trackingDialog = AlertDialog.Builder(myContext, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(myContext, R.layout.lay_dialog, null)
        trackingDialog.setView(dialogView)
        trackingDialog.setCancelable(false)
    }

    /**
     * Adds one vehicle to the counters; the status is matched case-insensitively in English.
     * Example: "Running", "idle" and "moving" give running 1, idle 1 and total 3, because unknown
     * statuses count only toward the total.
     */
    private fun countStatus(status: String) {
        when (status.lowercase(Locale.ENGLISH)) {
            "running" -> statusCounts.running++
            "idle" -> statusCounts.idle++
            "stop" -> statusCounts.stop++
            "inactive" -> statusCounts.inactive++
            "nodata" -> statusCounts.nodata++
        }
        statusCounts.total++
    }

    /**
     * Shows the map type panel and highlights the entry whose typeId equals the saved map type. If
     * no entry matches, the adapter keeps its previous selection; if there are no entries, a
     * no-data label is shown.
     */
    private fun showMapTypeSelector() {
        layLiveTrackingMapFilter.setVisibility(View.VISIBLE)
        rvMapType.adapter = mapSelectionAdapter
        btnApplyMapType.setOnClickListener(this)
        btnCancelMapType.setOnClickListener(this)

        val items = mapSelectionAdapter.items
        tvNoData.setVisibility(View.GONE)
        if (items.size > 0) {
            for (i in items.indices) {
                if (items[i].typeId == appHelper.mapTypePosition) {
                    mapSelectionAdapter.setSelectedPosition(i)
                    break
                }
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE)
        }
        mapSelectionAdapter.notifyDataSetChanged()
    }

    /**
     * Reuses trackingDialog for settings by hiding the filter layout and showing the settings
     * layout. The checkbox starts from the saved geofence flag, and the whole row toggles it.
     */
    private fun showSettingsDialog() {
        dialogView.layLiveTrackingFilter.visibility = View.GONE
        dialogView.layLiveTrackingSettingFilter.visibility = View.VISIBLE
        val checkBox = dialogView.chkGeofenceValue
        checkBox.isChecked = appHelper.isGeofence
        dialogView.btnGeofence
            .setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
        dialogView.btnApplySetting.setOnClickListener(this)
        dialogView.btnCancelSetting.setOnClickListener(this)
        trackingDialog.show()
    }

    /**
     * Zeroes every counter before a redraw, so counts never add up across refreshes.
     */
    private fun resetStatusCounts() {
        statusCounts.running = 0
        statusCounts.stop = 0
        statusCounts.idle = 0
        statusCounts.inactive = 0
        statusCounts.nodata = 0
        statusCounts.total = 0
    }

    /**
     * Reads the map types stored as JSON in preferences and selects the saved one. With no saved
     * type (0), the first type's id is saved and position 0 is selected. Example: ids 3, 5, 9 with
     * saved 5 select position 1. A saved id that matches none keeps position 0 but leaves the
     * saved id unchanged. Nothing happens when the JSON gives no types.
     */
    private fun loadMapTypes() {
        val parsed = com.google.gson.Gson().fromJson(appPreferences.mapProvider, MapTypeBean::class.java)
        if (parsed != null && parsed.types.size > 0) {
            val typeList = ArrayList<MapTypeBean.TypesEntity>()
            var selectedPos = 0
            if (appHelper.mapTypePosition == 0) {
                appHelper.mapTypePosition = parsed.types[0].typeId
                typeList.addAll(parsed.types)
            } else {
                var index = 0
                while (index < parsed.types.size) {
                    if (parsed.types[index].typeId == appHelper.mapTypePosition) {
                        appHelper.mapTypePosition = parsed.types[index].typeId
                        selectedPos = index
                    }
                    typeList.add(parsed.types[index])
                    index++
                }
            }
            refreshMapType()
            mapSelectionAdapter.setSelectedPosition(selectedPos)
            mapSelectionAdapter.setItems(typeList)
        }
    }

    /**
     * Sends the geofence tooltip setting to the server. Only a result of "SUCCESS" saves it
     * locally and switches the overlays to the state of the checkbox in dialogView; other results
     * show a generic error, and a failure only hides the loader.
     */
    private fun setGeofenceTooltip(enable: Boolean) {
        setLoadingVisible(true)
        apiService
            .setGeofenceVisibility("setGeofenceTooltip", appPreferences.userId, enable)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : io.reactivex.Observer<StatusResponse> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {

                }

                override fun onNext(result: StatusResponse) {
                    setLoadingVisible(false)
                    if (result.result == "SUCCESS") {
                        appPreferences.setGeofenceEnabled(enable)
                        val visible = dialogView.chkGeofenceValue
                            .isChecked
                        setOverlaysVisible(visible)
                    } else showDefaultError()
                }

                override fun onError(e: Throwable) {
                    setLoadingVisible(false)
                }
            })
    }

    /**
     * Replaces the current vehicle list with a refresh result and starts a redraw. If the cluster
     * list sheet is open, the adapter gets the old data first; that call must come before the
     * clear below.
     */
    private fun updateLiveTrackList(data: ArrayList<LiveTrackingItem>) {
        if (vehicleListSheet.isShowing && liveTrackData.size > 0) {
            vehicleListAdapter.retainExistingItems(liveTrackData)
        }
        liveTrackData.clear()
        liveTrackData.addAll(data)
        if (liveTrackData.size > 0) {
            dynamicVehicleData.clear()
            dynamicVehicleData.addAll(liveTrackData)
            // The task draws from dynamicVehicleData, which was just refreshed. An empty result
            // only clears the clusters, and dynamicVehicleData keeps its previous contents.
            LoadLiveTrackTask().execute()
        } else resetClusterManager()
    }

    /**
     * Builds a centred, full-width settings dialog that cannot be cancelled. Its stoppage and
     * over-speed panels and its geofence divider are hidden, so geofence is the setting the
     * positive button sends.
     */
    private fun setupSettingsDialog() {
        settingsDialog = AppCompatDialog(myContext)
        settingsDialog.setContentView(R.layout.dialog_live_tracking_playback_setting)

        // The !! operators assume the dialog window and every looked-up view exist in the layout;
        // a missing one throws during setup.
        val window = settingsDialog.window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
        settingsDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        settingsDialog.setCancelable(false)
        overSpeedInput = settingsDialog.findViewById<EditText>(R.id.et_over_speed)!!
        overSpeedLabel = settingsDialog.findViewById<TextView>(R.id.tv_over_speed_min)!!
        geofenceCheckBox = settingsDialog.findViewById<AppCompatCheckBox>(R.id.ch_geofence)!!

        settingsDialog.findViewById<RelativeLayout>(R.id.panel_stoppage)?.setVisibility(View.GONE)!!
        overSpeedPanel = settingsDialog.findViewById<ViewGroup>(R.id.panel_over_speed)!!
        overSpeedPanel.visibility = View.GONE
        geofenceLine = settingsDialog.findViewById<View>(R.id.line_geofence)!!
        geofenceLine.visibility = View.GONE

        val batteryVoltageCheck =
            settingsDialog.findViewById<AppCompatCheckBox>(R.id.ch_battery_voltage)!!
        val batteryPercentCheck =
            settingsDialog.findViewById<AppCompatCheckBox>(R.id.ch_battery_percentage)!!
        val batteryPercentPanel =
            settingsDialog.findViewById<ViewGroup>(R.id.panel_battery_percentage)!!
        val batteryVoltagePanel = settingsDialog.findViewById<ViewGroup>(R.id.panel_battery_voltage)!!
        val positiveButton = settingsDialog.findViewById<Button>(R.id.btn_positive)

        // Positive: sends the geofence choice when online, hides the keyboard and dismisses.
        // Negative: only hides the keyboard and dismisses.
        positiveButton?.setOnClickListener {
            if (isConnected) {
                setGeofenceTooltip(geofenceCheckBox.isChecked)
            } else showNoInternet()
            try {
                AppUtils.hideKeyboard(myContext, overSpeedInput)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (settingsDialog.isShowing) {
                settingsDialog.dismiss()
            }
        }
        val negativeButton = settingsDialog.findViewById<Button>(R.id.btn_negative)
        negativeButton?.setOnClickListener {
            try {
                AppUtils.hideKeyboard(myContext, overSpeedInput)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (settingsDialog.isShowing) settingsDialog.dismiss()
        }
    }

    /**
     * Loads the user's geofences from the server, redraws them from scratch and applies the saved
     * visibility. It also caches the JSON in appHelper.geofenceData, which initMapListeners reads
     * to skip this request next time.
     */
    private fun fetchGeofenceData() {
        if (isConnected) {
            showLoading()
            apiService
                .getGeofences(
                    "getGeofenceData",
                    appHelper.userId,
                    "Open",
                    appHelper.liveTrackingScreenId,
                    "Overview",
                    0,
                    appHelper.subAction
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object :
                    BaseObserver<ApiResponse<ArrayList<GeofenceDataBean>>>(this@LiveTrackingFragment) {
                    override fun handleData(res: ApiResponse<ArrayList<GeofenceDataBean>>?) {
                        // Existing overlays are cleared first, so a repeated load does not draw
                        // each geofence twice.
                        clearAllOverlays()
                        drawGeofences(res?.data)
                        setOverlaysVisible(appHelper.isGeofence)
                        val gson = com.google.gson.Gson().toJson(res?.data)
                        appHelper.geofenceData = gson
                    }
                })
        } else showNoInternetDialog()
    }

    /**
     * Starts a timer whose first tick fires at once and then every refreshInterval milliseconds.
     * Each tick fetches only when online and when no request is pending. The subscription is added
     * to disposables, which is how cancelRefresh stops it.
     */
    private fun startRefreshTimer() {
        try {
            val af = appHelper
            io.reactivex.Observable.interval(0, af.refreshInterval.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        disposables?.add(d)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(aLong: Long) {
                        try {
                            if (isConnected) {
                                if (autoRefresh) fetchFilteredLiveTracking()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Fetches live data with the current filter values. The five extra arguments are sent only
     * while filterApplied is set and are null otherwise, so the vehicle type, group, status and
     * fleet keep filtering every later tick.
     */
    private fun fetchFilteredLiveTracking() {
        // Cleared before the request so that timer ticks arriving before the response skip their
        // fetch.
        autoRefresh = false
        val af = appHelper
        apiService
            .getLiveTrackingByFilter(
                "getLiveTrackingData",
                af.userId,
                filterVehicleType,
                filterGroup,
                filterStatus,
                filterFleet,
                if (filterApplied) "Filter" else null,
                if (filterApplied) af.liveTrackingScreenId else null,
                if (filterApplied) "Overview" else null,
                if (filterApplied) "0" else null,
                if (filterApplied) af.subAction else null
            )
            .map(::calculateAngle2)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnTerminate { autoRefresh = true }
            .subscribe(object :
                BaseObserver<ApiResponse<ArrayList<LiveTrackingItem>>>(this@LiveTrackingFragment) {
                override fun handleData(response: ApiResponse<ArrayList<LiveTrackingItem>>) {
                    // autoRefresh is reset here and again when the request ends, so a failed
                    // request does not make later ticks skip their fetch.
                    autoRefresh = true
                    // The sub-action is cleared after its first successful use, together with the
                    // one-shot filter flag.
                    appHelper.subAction = ""
                    filterApplied = false
                    if (response.data != null) {
                        updateLiveTrackList(response.data)
                    }
                }
            })
    }

    /**
     * clear() disposes every timer subscription but keeps the container usable, so
     * startRefreshTimer can add a new one later.
     */
    private fun cancelRefresh() {
        disposables?.clear()
    }

    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private lateinit var settingsDialog: AppCompatDialog
    private lateinit var overSpeedInput: EditText
    private lateinit var overSpeedLabel: TextView
    private lateinit var geofenceCheckBox: AppCompatCheckBox
    private lateinit var overSpeedPanel: ViewGroup
    private lateinit var geofenceLine: View

    private lateinit var locateMeViewModel: LocateMeViewModel
    /**
     * False by default, so the permission check at setup does not switch on the location layer;
     * the locate-me button and a GPS-enabled signal set it to true.
     */
    private var locationEnabled2 = false

    private lateinit var objectStatusFilterAdapter: ObjectStatusFilterAdapter
    /**
     * Entries offered in the status list; "nodata" is counted but cannot be selected here.
     */
    private val statusFilters = arrayOf("All", "running", "idle", "stop", "inactive")
    /**
     * Shared counters filled by countStatus and read by buildStatusFilterList and the filter
     * adapter.
     */
    private val statusCounts = LiveTrackingObjectStatusFilterItem()
    private lateinit var slideDown: Animation
    private lateinit var slideUp: Animation
    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>
    private lateinit var trackingDialog: AlertDialog
    private lateinit var dialogView: View
    private lateinit var filterDialog: FilterDialog
    /**
     * Chooses which request the filter dialog uses; 1 selects fetchLiveTracking, and any other
     * value uses the timer path.
     */
    private var sourceType = 0

    /**
     * Each resume reapplies the map type and settings and restarts the timer; the timer's
     * immediate first tick reloads the data that was paused in onPause.
     */
    override fun onResume() {
        super.onResume()
        refreshMapType()
        if (googleMap != null) {
            AppUtils.applyMapSettings(requireContext(), googleMap)
        }
        showLoading()
        startRefreshTimer()
        setOverlaysVisible(appHelper.isGeofence)
    }

    /**
     * onPause already clears the timer, and clearing an empty container again does nothing.
     */
    override fun onStop() {
        cancelRefresh()
        super.onStop()
    }

    override fun onPause() {
        cancelRefresh()
        super.onPause()
    }

    /**
     * Runs once the base map is set up. It redraws any data already loaded, wires marker, cluster
     * and list clicks, draws geofences from cache or the server, sets up location and loads the
     * map types.
     */
    override fun initMapListeners() {
        setMapReadyCallback {
            if (liveTrackData.size > 0) {
                LoadLiveTrackTask().execute()
            }
        }

        setMarkerClickListener { item ->
            startActivity(Intent(myContext, SingleVehicleActivity::class.java).putExtra("openTooltipModel", item as LiveTrackingItem))
        }

        // A cluster click lists only the loaded vehicles whose ids, as strings, are in the
        // cluster. Example: ids "12" and "40" with vehicles 12, 40 and 77 loaded give two rows,
        // and the title is the total label followed by " - 2".
        setClusterClickListener { ids ->
            if (ids.isNotEmpty()) {
                val selectedItems = ArrayList<LiveTrackingItem>()
                for (item in liveTrackData) {
                    if (ids.contains(item.vehicleId.toString())) selectedItems.add(item)
                }
                vehicleListTitle.text = "${myContext.getString(R.string.total)} - ${selectedItems.size}"
                vehicleListAdapter.setItems(selectedItems)
                vehicleListSheet.show()
            }
        }

        // Sets the vehicle list's item click to open the single-vehicle screen with the tapped
        // item.
        vehicleListAdapter.setOnItemClickListener(object : com.taltator.flitrack.vts.adapters.LiveTrackingVehicleListAdapter.OnItemClickListener {
            override fun onItemClick(item: LiveTrackingItem?) {
                startActivity(Intent(myContext, SingleVehicleActivity::class.java).putExtra("openTooltipModel", item as LiveTrackingItem))
            }
        })

        val geofenceJson = appHelper.geofenceData
        // A cached value of "[]" counts as no cache and triggers a server request; any other
        // cached value is parsed and drawn without a request.
        if (geofenceJson.equals("[]", ignoreCase = true)) {
            fetchGeofenceData()
        } else {
            val type = object : com.google.gson.reflect.TypeToken<ArrayList<GeofenceDataBean>>() {}.type
            val list = com.google.gson.Gson().fromJson<ArrayList<GeofenceDataBean>>(geofenceJson, type) as ArrayList<GeofenceDataBean>?
            drawGeofences(list)
            setOverlaysVisible(appHelper.isGeofence)
        }

        locationEnabled2 = false
        checkLocationPermission()
        btnLocateMe.setOnClickListener {
            locationEnabled2 = true
            checkLocationPermission()
        }
        // When the ViewModel reports GPS on, the location layer is enabled on Google maps, and the
        // OSM location overlay is shown on other providers.
        locateMeViewModel.isGpsEnabled.observe(viewLifecycleOwner, androidx.lifecycle.Observer<Boolean> {
            if (it) {
                locationEnabled2 = true
                if (VTSApplication.helper.instance.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
                    setLocationEnabled(locationEnabled2)
                } else {
                    showOsmLocation()
                }
            }
        })
        loadMapTypes()
    }

    /**
     * Filter opens FilterDialog and settings opens the reused tracking dialog; the result still
     * comes from the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> filterDialog.show()
            R.id.menu_setting -> showSettingsDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the selectable statuses other than the current one, and fills the header with the
     * current status's tinted icon, label and count. Example: with "idle" selected, the list is
     * All, running, stop, inactive.
     */
    private fun buildStatusFilterList(): ArrayList<String> {
        val items = ArrayList<String>()
        for (status in statusFilters) {
            if (!status.equals(selectedStatus, ignoreCase = true)) items.add(status)
        }

        val icon: Drawable? = androidx.core.content.ContextCompat.getDrawable(hostActivity, R.drawable.ic_object_status_circle)
        // requireNonNull throws if the icon drawable cannot be loaded; the tint uses the colour
        // the adapter maps to the selected status.
        Objects.requireNonNull<Drawable>(icon).setColorFilter(PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(hostActivity, objectStatusFilterAdapter.getStatusColorRes(selectedStatus)), PorterDuff.Mode.MULTIPLY))
        ivStatus.setBackground(icon)
        tvName.text = objectStatusFilterAdapter.getStatusLabel(selectedStatus)
        tvCount.text = statusCounts.getVehicleCountByStatus(selectedStatus)
        return items
    }

    /**
     * Builds the bottom sheet that lists a clicked cluster's vehicles. A tap on a row opens the
     * single-vehicle screen and dismisses the sheet, and the sheet opens fully expanded.
     */
    private fun setupVehicleListSheet() {

        vehicleListSheet = BottomSheetDialog(myContext)
        val sheetView = LayoutInflater.from(myContext)
            .inflate(R.layout.sheet_live_track_vehicle, null)
        vehicleListSheet.setContentView(sheetView)

        val closeIcon = sheetView.findViewById<ImageView>(R.id.img_close_vehicle_list)
        vehicleListTitle = sheetView.findViewById(R.id.tv_vehicle_list_title)
        closeIcon.setOnClickListener { vehicleListSheet.dismiss() }

        val rvVehicles = sheetView.findViewById<RecyclerView>(R.id.rv_vehicle_list)
        rvVehicles.layoutManager = LinearLayoutManager(myContext)
        vehicleListAdapter = LiveTrackingVehicleListAdapter(myContext)
        rvVehicles.adapter = vehicleListAdapter

        vehicleListAdapter.setOnItemClickListener(object : com.taltator.flitrack.vts.adapters.LiveTrackingVehicleListAdapter.OnItemClickListener {
            override fun onItemClick(item: LiveTrackingItem?) {
                startActivity(
                    Intent(myContext, SingleVehicleActivity::class.java)
                        .putExtra("openTooltipModel", item)
                )
                vehicleListSheet.dismiss()
            }
        })

        vehicleListSheet.setOnShowListener(BottomSheetExpander)
    }

    // Opens the vehicle list sheet fully expanded.
    private object BottomSheetExpander : DialogInterface.OnShowListener {
        /**
         * Looks up the sheet container by the Material library's design_bottom_sheet id; the !!
         * throws if that view is not found.
         */
        override fun onShow(dialog: DialogInterface?) {
            val bottomSheet = (dialog as BottomSheetDialog)
                .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * If the user denied the permission and checked "don't ask again" (permission.shouldShowRequestPermissionRationale is false),
     * only the app settings can grant it, so the dialog sends them there.
     */
    private fun requestLocationPermission() {
        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe(object : io.reactivex.Observer<com.tbruyelle.rxpermissions2.Permission> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {

                }

                // When the permission is granted, the location layer follows locationEnabled2. A
                // denial that can still be asked again shows nothing; only a permanent denial
                // offers the settings dialog.
                override fun onNext(permission: com.tbruyelle.rxpermissions2.Permission) {
                    if (permission.granted) {
                        setLocationEnabled(locationEnabled2)
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        DialogHelper.INSTANCE.showDialog(
                            myContext,
                            getString(R.string.gps_location_permission),
                            getString(R.string.you_must_enable_current_location_permission),
                            getString(R.string.go_to_settings),
                            getString(R.string.cancel),
                            false,
                            object : DialogHelper.DialogCallback {
                                override fun onNegative() {

                                }

                                override fun onPositive() {
                                    openAppSettings()
                                }
                            })
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * If fine location is missing, an info dialog is shown and the request runs on its dismissal.
     * Otherwise the location layer is set straight from locationEnabled2.
     */
    private fun checkLocationPermission() {
        if (!AppUtils.hasPermissions(myContext, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            DialogHelper.INSTANCE.showInfoDialog(hostActivity,
                getString(R.string.gps_location_permission),
                getString(R.string.you_must_enable_current_location_permission),
                getString(R.string.allow),
                false,
                object : DialogHelper.SingleActionCallback {
                    override fun onDismiss() {
                        requestLocationPermission()
                    }
                })
        } else {
            setLocationEnabled(locationEnabled2)
        }
    }

    /**
     * Kept in the companion object, so the selected status is shared by every instance of this
     * fragment and outlives view recreation while the process runs.
     */
    companion object {
        private var selectedStatus = "All"
    }
}
