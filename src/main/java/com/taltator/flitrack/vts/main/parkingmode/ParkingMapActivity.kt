/*
 * Shows trackable objects as clustered markers on a Google or osmdroid map, with a searchable list
 * in which the user can mark each object as parked. Each parked toggle is written to the Room
 * parking table. Two LiveData observers react to that table: one keeps the list selection in step,
 * and the other starts or stops ParkingService with a JSON payload. Once the map is ready, a
 * 30-second timer reloads the objects from the API. Each response refills trackingModels, and
 * MarkerLoaderTask then rebuilds the clusters and, on the first load, fits the camera. initViews
 * must create the lists before the observers and the map callbacks read them.
 */
package com.taltator.flitrack.vts.main.parkingmode

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.taltator.flitrack.vts.adapters.ParkingObjectAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.ForegroundBackgroundListener
import com.taltator.flitrack.vts.models.ParkingObjectBean
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.tbruyelle.rxpermissions2.RxPermissions
import com.taltator.flitrack.vts.widgets.map.VehicleInfo
import com.taltator.trackmyvehicle.vts.BuildConfig
import com.taltator.trackmyvehicle.vts.R

import app.network.ApiResponse

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_parking_map.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ParkingMapActivity : BaseMapWidget(),
    ParkingObjectAdapter.ParkingActionListener {

    /**
     * Created in initViews; every later use dereferences it, so it must not be used before
     * onCreate has run.
     */
    private var parkingObjectAdapter: ParkingObjectAdapter? = null
    private var searchView: SearchView? = null
    /**
     * False until the first marker load has fitted the camera to all objects. It is reset whenever
     * a response holds no objects, so the next non-empty load fits the camera again.
     */
    private var boundsFitted = false
    /**
     * Ids drawn as selected in the list: the ids passed in the intent plus the ids of rows in the
     * parking table.
     */
    private var selectedObjectIds: ArrayList<Int>? = null
    /**
     * The latest list from the API, passed to the adapter. mapReadyAction also checks it to tell
     * whether data arrived before the map did.
     */
    lateinit var alData: ArrayList<ParkingObjectBean>
    /**
     * The copy that MarkerLoaderTask draws; it is cleared and refilled on each successful
     * response.
     */
    private lateinit var trackingModels: ArrayList<ParkingObjectBean>
    /**
     * Replaced in every MarkerLoaderTask run and holds every object's position, so zoomToBounds
     * can cover all of them.
     */
    private lateinit var latLngList: ArrayList<LatLng>
    /**
     * The last text typed in the search view, passed to every updateItems call so that refreshed
     * data keeps the current filter.
     */
    private var searchQuery = ""
    private var autoRefreshEnabled = true
    /**
     * Ids from the previous emission of the parking table, used to find rows that have since been
     * deleted.
     */
    private var parkedIds = ArrayList<Int>()

    private fun observeSelectedObjectIds() {
        database.parkingDao().allParkingDetails.observe(this, object : Observer<List<ParkingObjectDetail>> {
            override fun onChanged(parkingObjectIds: List<ParkingObjectDetail>) {
                // Ids whose rows were removed since the last emission are dropped from the
                // selection, and rows in the current emission are added.
                val currentIds = parkingObjectIds.mapNotNull { it.objectId }
                // Example: the previous emission holds 3 and 5, the selection holds 3, 5 and 9 (9
                // came from the intent), and the new emission holds only 5. Id 3 is removed, and 9
                // stays because it was never a row. The result is 5 and 9.
                selectedObjectIds!!.removeAll(parkedIds.filter { it !in currentIds })
                parkedIds = ArrayList(currentIds)
                if (parkingObjectIds != null && parkingObjectIds.size > 0) {
                    for (singleObj in parkingObjectIds) {
                        // The contains check keeps each id in the selection only once.
                        if (!(selectedObjectIds!!.contains(singleObj!!.objectId)))
                            selectedObjectIds!!.add(singleObj.objectId!!)
                    }
                }
                parkingObjectAdapter!!.updateItems(alData, selectedObjectIds!!, searchQuery)
            }
        })
    }

    /**
     * Non-empty: every row's id is saved to appPreferences, and a JSON array of object_id, lat,
     * lon (as strings) and imei_no is stored through helper, with the status flag set, before the
     * service is started. Empty: the ids and data are cleared and the service is stopped, only
     * when the flag shows it was started.
     */
    private fun observeParkingObjects() {
        database.parkingDao().unsyncedParkingDetails.observe(this, object : Observer<List<ParkingObjectDetail>> {
            override fun onChanged(parkingObjectIds: List<ParkingObjectDetail>) {
                if (parkingObjectIds != null && parkingObjectIds.size > 0) {
                    val parkingIds = ArrayList<String>()
                    val jsonArray = JSONArray()
                    try {
                        for (singleObj in parkingObjectIds) {
                            parkingIds.add(singleObj.objectId.toString())
                            val jsonObject = JSONObject()
                            jsonObject.put("object_id", singleObj.objectId.toString())
                            jsonObject.put("lat", singleObj.lat.toString())
                            jsonObject.put("lon", singleObj.lon.toString())
                            jsonObject.put("imei_no", singleObj.imeiNo)
                            jsonArray.put(jsonObject)
                        }
                    } catch (e: JSONException) {
                        // Entries put before an exception stay in the array, and the partial array
                        // is still saved below.
                        e.printStackTrace()
                    }
                    appPreferences.saveParkingObjectIds(parkingIds)
                    helper.setParkingObjectData(jsonArray.toString())
                    helper.setServiceStatus(true)
                    startParkingService()
                } else {
                    // Checking the flag means that repeated empty emissions stop the service only
                    // once.
                    if (helper.serviceStatus) {
                        helper.getParkingObjectIds().clear()
                        helper.setParkingObjectData(null)
                        stopParkingService()
                        helper.setServiceStatus(false)
                    }
                }
            }
        })
    }

    /**
     * Requests the objects with an action name and the user id, leaving the other arguments null.
     * The request runs on the io scheduler and its result is delivered on the main thread, because
     * the handlers touch views and the adapter.
     */
    private fun loadParkingData() {
        // Auto refresh is turned off while the request is in flight, so timer ticks do not start
        // an overlapping request. It is turned back on when the request succeeds or fails.
        autoRefreshEnabled = false
        apiService.getParkingObjects("getParkingMapObjectData",
            helper.userId, null, null, null,
            null, null)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<ApiResponse<ArrayList<ParkingObjectBean>>> {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}
                override fun onComplete() {}
                override fun onNext(modelClass: ApiResponse<ArrayList<ParkingObjectBean>>) {
                    toggleLoading(false)
                    autoRefreshEnabled = true
                    // A missing data list on a successful response changes nothing but the loading
                    // state and auto refresh.
                    if (modelClass.isSuccess()) {
                        // An empty successful response clears the markers and the list and shows
                        // the no-data message.
                        if (modelClass.getData() != null) {
                            try {
                                // alData is replaced by the response list. Both branches below
                                // clear trackingModels and run MarkerLoaderTask, and only the
                                // non-empty branch refills it first.
                                alData = modelClass.getData()
                                if (alData.size > 0) {
                                    trackingModels.clear()
                                    trackingModels.addAll(alData)
                                    MarkerLoaderTask().execute()
                                } else {
                                    clearClusters()
                                    trackingModels.clear()
                                    MarkerLoaderTask().execute()
                                }

                                // Keeps the current selection and search text on the refreshed
                                // list.
                                parkingObjectAdapter?.updateItems(alData, selectedObjectIds!!, searchQuery)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else
                        showDefaultError()
                }

                override fun onError(e: Throwable) {
                    toggleLoading(false)
                    autoRefreshEnabled = true
                    showDefaultError()
                }
            })
    }

    private fun startParkingService() {
        // From API 26 the service must be started as a foreground service; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, ParkingService::class.java))
        } else {
            startService(Intent(this, ParkingService::class.java))
        }
    }

    private fun startRefreshTimer() {
        try {
            // The initial delay of 0 makes the first tick load data as soon as the map is ready,
            // and later ticks follow every 30 seconds.
            io.reactivex.Observable.interval(0, 30000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long>  {
                    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        // The subscription is handed to the base class through addDisposable.
                        addDisposable(d)
                    }

                    override fun onNext(t: Long) {
                        onTick((t as Number).toLong())
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}

                    private fun onTick(aLong: Long) {
                        // A tick loads only when appPreferences.appStatus is false and no request
                        // is in flight.
                        if (!appPreferences.appStatus && autoRefreshEnabled) {
                            loadParkingData()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopParkingService() {
        stopService(Intent(this, ParkingService::class.java))
    }

    /**
     * The lists are created before initMap and before the observers are registered, because the
     * map callbacks and onChanged dereference selectedObjectIds and alData.
     */
    private fun initViews() {
        setSupportActionBar(toolbar)
        lifecycle.addObserver(ForegroundBackgroundListener(this@ParkingMapActivity))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.PARKING_MODE)
        }
        rxPermissions = RxPermissions(this)
        // The result of the storage permission request is not used here.
        rxPermissions.request(*storagePermissions).subscribe()
        // initializing global variables
        selectedObjectIds = ArrayList<Int>()
        alData = ArrayList<ParkingObjectBean>()
        trackingModels = ArrayList<ParkingObjectBean>()
        // initializing map
        initMap()
        parkingObjectAdapter = ParkingObjectAdapter(this, this)
        rv_parking.layoutManager = LinearLayoutManager(this)
        rv_parking.adapter = parkingObjectAdapter
        observeSelectedObjectIds()
        // LiveData delivers to an observer only once the lifecycle is started, and onCreate comes
        // before that. The intent's "violationObjectId" ids are therefore already selected at the
        // first emission, and since parkedIds is empty then, none of them is removed.
        if (intent != null) {
            val ids = intent.getIntArrayExtra("violationObjectId")
            if (ids != null) {
                for (id in ids) {
                    selectedObjectIds!!.add(id)
                }
            }
        }
        observeParkingObjects()
    }

    override fun getMapContainerId(): Int {
        return R.id.map_parking
    }

    override fun getPreviewContainerId(): Int {
        return -1
    }

    /**
     * Centres the map on the tapped object at zoom 18.6, then hides the keyboard and drops focus
     * from the search field.
     */
    override fun onObjectClicked(position: Int, data: ParkingObjectBean) {
        animateToLocation(data.position, 18.6)
        AppUtils.hideKeyboard(this, searchView)
        searchView?.clearFocus()
    }

    /**
     * mapReadyAction redraws markers when data has already arrived. The loading indicator then
     * shows until the first response, and the timer starts, with its first tick firing at once.
     */
    override fun onMapsReady() {
        markerClickListener = { marker ->
            val data = marker as VehicleInfo
            animateToLocation(data.position)
        }
        mapReadyAction = {
            if (alData.size > 0) {
                MarkerLoaderTask().execute()
            }
        }
        toggleLoading(true)
        startRefreshTimer()
    }

    override fun onBackPressed() {
        searchView!!.clearFocus()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before ButterKnife and initViews, because the synthetic views toolbar
        // and rv_parking are looked up in it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_parking_map)
        ButterKnife.bind(this)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Below line is to inflate our menu.
        menuInflater.inflate(R.menu.menu_search, menu)
        // Below line is to get our menu item.
        val searchItem = menu.findItem(R.id.menu_search)
        // getting search view of our item.
        searchView = searchItem.actionView as androidx.appcompat.widget.SearchView
        // below line is to set hint to our search view.
        searchView!!.queryHint = getString(R.string.enter_vehicle_number)
        // below line is to call set on query text listener method.
        searchView!!.setOnQueryTextListener(SearchQueryListener())

        // The SearchView's own text field is fetched by its appcompat id, so that the text and
        // hint colours and the start, vertically centred gravity can be set.
        val editText =
            searchView!!.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        editText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorEditText))
        editText.setHintTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorEditText))
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both callbacks store the query and filter the adapter, and submit also clears focus.
     * Returning true marks each event as handled.
     */
    private inner class SearchQueryListener : androidx.appcompat.widget.SearchView.OnQueryTextListener {

        override fun onQueryTextChange(newText: String): Boolean {
            searchQuery = newText
            parkingObjectAdapter!!.filter.filter(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            searchQuery = query
            parkingObjectAdapter!!.filter.filter(query)
            searchView!!.clearFocus()
            return true
        }
    }

    /**
     * doInBackground does nothing, so all the work runs on the main thread: onPreExecute captures
     * the viewport and clears the clusters, and onPostExecute adds markers, clusters and fits the
     * camera.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class MarkerLoaderTask : AsyncTask<Void, Void, Void>() {
        /**
         * Left null while boundsFitted is false or the Google cluster manager is absent, and null
         * means no object is filtered out.
         */
        private var bounds: LatLngBounds? = null

        override fun onPreExecute() {
            super.onPreExecute()
            latLngList = ArrayList<LatLng>()
            if (googleClusterManager != null && boundsFitted)
                // The visible bounds are captured before the clusters are cleared, so
                // addMarkerIfVisible filters against the viewport that the user is looking at.
                // Until the camera has been fitted to all objects, every object is added.
                bounds = currentBounds
            clearClusters()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            return null
        }

        override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            try {
                // The clusters are cleared again here as well as in onPreExecute.
                clearClusters()
                for (data in trackingModels) {
                    addMarkerIfVisible(bounds, data)
                    // Every position is collected, even one outside the bounds, so the camera fit
                    // covers all objects.
                    latLngList.add(data.position)
                }
                if (googleClusterManager != null) {
                    // Above zoom 14.6, cluster labels are hidden. At lower zoom they are shown,
                    // except in the com.taltator.satcop.vts build.
                    if (currentZoomLevel > 14.6) {
                        if (googleClusterRenderer != null) {
                            googleClusterRenderer!!.setLabelsEnabled(false)
                        }
                    } else {
                        if (BuildConfig.APPLICATION_ID == "com.taltator.satcop.vts") {
                            if (googleClusterRenderer != null) {
                                googleClusterRenderer!!.setLabelsEnabled(false)
                            }

                        } else {
                            if (googleClusterRenderer != null) {
                                googleClusterRenderer!!.setLabelsEnabled(true)
                            }
                        }
                    }
                    googleClusterManager?.cluster()
                } else {
                    // The osmdroid branch adds the renderer to the overlays, turns it on except in
                    // the com.taltator.satcop.vts build, clusters the markers and redraws the map.
                    mOsmMap.overlays.add(osmClusterRender);
                    if (BuildConfig.APPLICATION_ID == "com.taltator.satcop.vts") {
                        setClusterVisible(false)

                    } else {
                        setClusterVisible(true)
                    }
                    osmClusterRender?.cluster(mOsmMap)
                    mOsmMap.invalidate();
                }
                if (alData.size == 0) {
                    boundsFitted = false
                    showMessage(getString(R.string.no_data));
                }
                // Example: on the first load the bounds are null, so every object is added, the
                // camera is fitted with 200 px padding and boundsFitted becomes true. On the next
                // tick the current viewport is captured, so only the objects inside it are added.
                if (!boundsFitted) {
                    boundsFitted = true;
                    zoomToBounds(200, latLngList, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both engines are cleared, because only one of them is set up.
     */
    private fun clearClusters() {
        googleClusterManager?.clearItems()
        osmClusterRender?.clearItems()
    }

    /** Adds the object to the clusters when it lies in the given bounds (every object when there are none). */
    private fun addMarkerIfVisible(bounds: LatLngBounds?, data: ParkingObjectBean) {
        if (bounds != null && !bounds.contains(data.position)) return
        // Google clusters take the bean itself. osmdroid gets a Marker at the same point, with the
        // bean kept as its relatedObject.
        if (googleClusterManager != null) {
            googleClusterManager!!.addItem(data)
        } else {
            val marker = org.osmdroid.views.overlay.Marker(mOsmMap)
            marker.position = org.osmdroid.util.GeoPoint(data.position.latitude, data.position.longitude)
            marker.relatedObject = data
            osmClusterRender?.addItem(marker)
        }
    }

    private fun setClusterVisible(visible: Boolean) {
        osmClusterRender?.isEnabled = visible
    }

    private fun zoomToBounds(padding: Int, points: List<LatLng>, animate: Boolean) {
        // Returns early because LatLngBounds.Builder.build throws when no point is included.
        if (points.isEmpty()) return
        if (googleMap != null) {
            val builder = LatLngBounds.Builder()
            points.forEach { builder.include(it) }
            googleMap!!.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), padding))
        } else {
            // osmdroid only recentres on the box centre, taking the date line into account, and
            // keeps the current zoom.
            val box = org.osmdroid.util.BoundingBox.fromGeoPoints(points.map { org.osmdroid.util.GeoPoint(it.latitude, it.longitude) })
            mOsmMap.controller.setCenter(box.centerWithDateLine)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // AppConstants.isAppReady is cleared when the activity is destroyed.
        AppConstants.isAppReady = false
    }

    /**
     * The row is inserted or deleted on the io scheduler. Room then re-runs the observed queries,
     * so the selection and the service state update through the observers above rather than here.
     */
    override fun onParkToggled(
        position: Int,
        data: ParkingObjectBean,
        parked: Boolean
    ) {
        val detail = ParkingObjectDetail();
        detail.objectId = data.objectId
        detail.objectNumber = data.objectNumber
        detail.isParked = parked
        detail.lat = data.lat
        detail.lon = data.lon
        detail.imeiNo = data.imeiNo
        if (parked) {
            io.reactivex.Observable.fromCallable(Callable<Long> {
                database
                    .parkingDao()
                    .insert(detail)
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
        } else {
            io.reactivex.Observable.fromCallable(Callable<Int> {
                database
                    .parkingDao()
                    .delete(detail)
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
            // The removal message is shown at once, without waiting for the delete to finish.
            AppUtils.showRemovedMessage(this, AppConstants.requestCodeFirst)
        }
    }
}
