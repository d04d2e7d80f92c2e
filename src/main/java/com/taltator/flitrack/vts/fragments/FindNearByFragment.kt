/*
 * Provides a map screen that searches around one of the user's vehicles. The user picks the
 * vehicle in the toolbar autocomplete, sets a radius with the seek bar, and the screen finds
 * either other vehicles or POIs within that radius. The flow runs as follows: onItemClick records
 * the chosen vehicle, and runSearch dispatches to searchVehicles or searchPoi depending on the
 * segmented radio choice. Results pass through showVehicleResults or showPoiResults into
 * privateMarkersList, and MarkerUpdateTask rebuilds the clustered markers from that list before
 * the radius circles are drawn and the camera zooms to them. Tapping a result marker requests
 * driving directions and draws the route, and the route polyline is kept per marker so later taps
 * toggle it. The selected vehicle id, its position, the radius and the itemClicked flag are shared
 * state that gate every search.
 */
package com.taltator.flitrack.vts.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.taltator.flitrack.vts.adapters.NearByVehicleAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.main.MainActivity
import com.taltator.flitrack.vts.models.FindNearByBean
import com.taltator.flitrack.vts.models.FindNearbyVehicleModel
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.models.PoiBean
import com.taltator.flitrack.vts.models.WayPointItem
import com.taltator.flitrack.vts.widgets.map.BaseMapFragment
import com.taltator.flitrack.vts.widgets.map.VehicleInfo
import com.taltator.trackmyvehicle.vts.R

import app.network.ApiResponse
import app.network.ApiService
import app.presenter.BaseObserver

import info.hoang8f.android.segmented.SegmentedGroup

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.net.CookieManager
import java.util.Collections
import java.util.HashMap
import java.util.Hashtable
import java.util.concurrent.TimeUnit


import okhttp3.OkHttpClient
import okhttp3.JavaNetCookieJar
import retrofit2.Retrofit
/**
 * The fragment is its own listener for seek bar changes, autocomplete item clicks and radio
 * changes, so all user input arrives through the override methods below.
 */
class FindNearByFragment : BaseMapFragment(), SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private lateinit var seekBarRadius: AppCompatSeekBar
    private lateinit var rgSearchOption: SegmentedGroup
    private var nearbyVehicleAdapter: NearByVehicleAdapter? = null
    /**
     * Holds the seek bar progress, used as kilometres, since it is multiplied by 1000 for the
     * label and the circle radius; 0 means no search, and runSearch then only clears the map.
     */
    private var privateRadius: Int = 0

    /**
     * Stays 0 until a vehicle is picked, and the guards treat 0 as "no vehicle selected".
     */
    private var selectedPrivateVehicleId = 0

    /**
     * Null until onItemClick runs. The guards read it only after checking the vehicle id, and
     * their && and || short-circuit protects the !! dereference, because the id and this position
     * are set together. A latitude of 0.0 counts as "no position".
     */
    private var selectedPrivateLatlang: LatLng? = null

    /**
     * Copy of the picked vehicle built in onItemClick. Vehicle results refresh its angle, and in
     * POI mode it is added as an extra cluster item so the vehicle stays visible.
     */
    private var privateSelectedVehicleItem: LiveTrackingItem? = null
    private lateinit var privateAutoCompleteSearch: SearchView.SearchAutoComplete
    /**
     * Guards runSearch: no search runs until the user has picked an item from the autocomplete
     * list.
     */
    private var itemClicked = false

    /**
     * List that MarkerUpdateTask turns into cluster items; it is refilled on every new result set.
     */
    private lateinit var privateMarkersList: ArrayList<VehicleInfo>

    /**
     * Identifier of the marker whose route is drawn. MarkerUpdateTask skips the matching marker,
     * because drawRoute puts its own info marker there.
     */
    private var trackingVehicleId = 0
    /**
     * Latest search results, used by MarkerUpdateTask to detect an empty result.
     */
    private lateinit var privateLiveTrackData: ArrayList<VehicleInfo>


    private var hasLiveData = false
    private var mRetrofit: Retrofit? = null
    private lateinit var imageHelper: MarkerIcons
    /**
     * Maps each routed marker to its drawn polyline, which lets a second tap toggle the route and
     * lets runSearch remove all routes.
     */
    private lateinit var privatePathsLiveData: Hashtable<VehicleInfo, Any>

    /**
     * Info markers added by drawRoute, removed together by clearMarkers.
     */
    private lateinit var liveMarkers: ArrayList<Any>
    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Switching between vehicle and POI re-runs the search, but only once a vehicle with a
     * non-zero latitude and a positive radius exists.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (selectedPrivateVehicleId != 0 && selectedPrivateLatlang!!.latitude != 0.0 && privateRadius > 0)
            runSearch()
    }

    private fun resetMap() {
        resetClusterManager()
        clearAllOverlays()
    }

    /**
     * At the seek bar maximum, this draws five concentric circles of 100 to 500 m using the first
     * five colours of the circle_color array; otherwise it draws one red circle of radius
     * privateRadius*1000 metres. It then frames the camera on the square that encloses that
     * radius.
     */
    private fun redrawRadiusCircles() {

        val latLngs = ArrayList<LatLng>()
        val radius = (privateRadius * 1000).toDouble()
        val arryColor = myContext.resources.getIntArray(R.array.circle_color)
        try {
            if (privateRadius == seekBarRadius.max) {
                for (i in 1..5)
                    addCircle(selectedPrivateLatlang!!, (100 * i).toDouble(), arryColor[i - 1])
            } else addCircle(selectedPrivateLatlang!!, radius, Color.RED)

            // Offsetting by radius*sqrt(2) at bearings 225 and 45 reaches the south-west and
            // north-east corners of the square around the circle. For a 2 km radius each corner is
            // about 2828 m away, which is 2000 m south and west, or north and east.
            var topPoint = com.google.maps.android.SphericalUtil.computeOffset(selectedPrivateLatlang, radius * Math.sqrt(2.0), 225.0)
            var bottomPoint = com.google.maps.android.SphericalUtil.computeOffset(selectedPrivateLatlang, radius * Math.sqrt(2.0), 45.0)
            latLngs.add(topPoint)
            latLngs.add(bottomPoint)
            zoomToPoints(200, latLngs, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Requests POIs within privateRadius of the selected position on the IO scheduler and handles
     * the reply on the main thread. The map is cleared before the request, so old markers do not
     * mix with the new ones.
     */
    private fun searchPoi() {
        setProgressVisible(true)
        AppUtils.hideKeyboard(myContext, findCachedView(R.id.searchViewToolbar) as SearchView)
        (findCachedView(R.id.searchViewToolbar) as SearchView).clearFocus()
        resetMap()
        apiService.getNearbyPois("getPOIInRange", appPreferences.userId, selectedPrivateLatlang!!.latitude, selectedPrivateLatlang!!.longitude, privateRadius)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<PoiBean>>>(this@FindNearByFragment) {
                    public override fun handleData(getPoiBean: ApiResponse<ArrayList<PoiBean>>) {
                        // Only the literal result "SUCCESS" is treated as data; any other result
                        // shows the default error and leaves the map cleared.
                        if (getPoiBean.result == "SUCCESS") {
                            showPoiResults(getPoiBean.data!!)
                            redrawRadiusCircles()
                        } else showDefaultError()


                    }

                })

    }

    /**
     * Requests vehicles within privateRadius of the selected vehicle id. A non-empty reply is
     * shown, and an empty reply produces a no-data toast.
     */
    private fun searchVehicles() {
        setProgressVisible(true)
        AppUtils.hideKeyboard(myContext, findCachedView(R.id.searchViewToolbar) as SearchView)
        (findCachedView(R.id.searchViewToolbar) as SearchView).clearFocus()
        resetMap()
        apiService.getLiveTracking("getFindNearByData", appPreferences.userId, selectedPrivateVehicleId, privateRadius)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<LiveTrackingItem>>>(this@FindNearByFragment) {
                    public override fun handleData(response: ApiResponse<ArrayList<LiveTrackingItem>>) {
                        if (response.data!!.isNotEmpty()) {
                            showVehicleResults(response.data!!)
                            // Copies the latest heading of the selected vehicle from the results
                            // onto the stored copy, so its marker in later redraws uses the
                            // current angle.
                            if (privateSelectedVehicleItem != null) {
                                for (item in response.data!!) {
                                    if (item.vehicleId == privateSelectedVehicleItem!!.vehicleId) {
                                        privateSelectedVehicleItem!!.angle = item.angle
                                    }
                                }
                            }
                            redrawRadiusCircles()
                        } else showToast(hostActivity.getString(R.string.nodata_available))
                    }
                })
    }

    /**
     * Lazily builds a second Retrofit instance for route directions and caches it in mRetrofit. It
     * targets the directions base URL from preferences, with 60-second read and connect timeouts,
     * an in-memory cookie store, lenient Gson parsing and RxJava2 call adapters.
     */
    private val retrofit: Retrofit?
        get() {
            if (mRetrofit == null) {
                val okHttpClient = OkHttpClient.Builder()

                val manager1 = CookieManager()
                okHttpClient.readTimeout(60, TimeUnit.SECONDS)
                okHttpClient.connectTimeout(60, TimeUnit.SECONDS)

                okHttpClient.cookieJar(JavaNetCookieJar(manager1))

                val builder1 = Retrofit.Builder()
                builder1.baseUrl(appPreferences.directionsUrl)
                val gsonBuilder = com.google.gson.GsonBuilder()
                gsonBuilder.setLenient()
                builder1.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gsonBuilder.create()))
                builder1.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())

                builder1.client(okHttpClient.build())
                mRetrofit = builder1.build()
            }
            return mRetrofit
        }

    /**
     * The checks run in this order: a zero radius clears the map even when offline, then
     * connectivity is checked, then itemClicked. If neither radio button is checked, no search
     * starts.
     */
    private fun runSearch() {
        if (privateRadius == 0) {
            resetMap()
            return
        }
        if (isNetworkAvailable()) {
            if (itemClicked) {
                // Every drawn route is removed before a new search, because each route belongs to
                // the marker set that the search replaces.
                if (privatePathsLiveData.size > 0) {
                    val enumeration = privatePathsLiveData.keys()
                    // Collections.list copies the Hashtable key enumeration into a list that the
                    // loop walks over.
                    for (m in Collections.list(enumeration)) {
                        removePolyline(privatePathsLiveData[m])
                    }
                    privatePathsLiveData.clear()
                }
                if (rgSearchOption.checkedRadioButtonId == R.id.rb_vehicle)
                    searchVehicles()
                else if (rgSearchOption.checkedRadioButtonId == R.id.rb_poi)
                    searchPoi()
            } else {
                showToast(hostActivity.getString(R.string.select_vehicle_first))
            }
        } else {
            showToast(hostActivity.getString(R.string.no_internet))
        }
    }

    /**
     * Builds "lat,lon" strings for the two points, for example 12.5 and 77.6 become "12.5,77.6".
     * The first string comes from toPosition (the selected vehicle) and the second from the tapped
     * item. It then calls the directions endpoint with the driving mode and the Google Maps key
     * from resources.
     */
    private fun requestDirections(sirItem: VehicleInfo, toPosition: LatLng) {

        setProgressVisible(true)
        var sb = toPosition.latitude.toString() + ""
        sb += "," + toPosition.longitude
        var sb1 = sirItem.position.latitude.toString() + ""
        sb1 += "," + sirItem.position.longitude


        retrofit!!.create(ApiService::class.java)
                .getRouteDirections(sb, sb1, "true", "driving",
                        "true", getString(R.string.google_maps_key))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WayPointItem> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(response: WayPointItem) {

                        setProgressVisible(false)
                        // A reply with no routes shows the reply's own error message and draws
                        // nothing.
                        if (response.routes != null && response.routes.size > 0) {
                            drawRoute(response, sirItem)
                        } else {
                            makeToast(response.errorMessage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        setProgressVisible(false)
                        makeToast(e.message)
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Fills the autocomplete adapter with the user's vehicles from the dashboard data call. It
     * passes fixed filter arguments together with the user, dashboard screen and project ids from
     * preferences, and shows the no-internet dialog when offline.
     */
    private fun loadNearbyVehicles() {

        if (isNetworkAvailable()) {
            try {
                apiService.findNearbyVehicles("getDashboardData", appPreferences.userId, "TOTAL", false, "Open", appPreferences.dashboardScreenId, "Overview", 0, appPreferences.projectId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseObserver<ApiResponse<ArrayList<FindNearbyVehicleModel>>?>(this@FindNearByFragment) {
                            public override fun handleData(response: ApiResponse<ArrayList<FindNearbyVehicleModel>>?) {
                                // Only a non-empty list replaces the adapter data, so the
                                // suggestions appear once this reply arrives.
                                if (response?.data?.size!! > 0) {
                                    if (response!!.data != null) {
                                        nearbyVehicleAdapter!!.updateData(response.data!!)

                                    } else {
                                        showToast(hostActivity.getString(R.string.nodata_available))
                                    }
                                }
                            }
                        })
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else showNoInternetDialog()

    }

    /**
     * The order matters here. The collections, adapter and radius are initialised before the
     * listeners are attached and before the vehicle list loads, because those callbacks read these
     * fields.
     */
    private fun setupViews() {
        setToolbarTitle(myContext.getString(R.string.near_by_vehicle))
        initMap()
        imageHelper = MarkerIcons(myContext)
        MainActivity.getInstance().setNearByMode(true)
        privatePathsLiveData = Hashtable()
        nearbyVehicleAdapter = NearByVehicleAdapter(myContext)
        // The starting radius is taken from the seek bar's initial progress, so the label and the
        // first search agree with the bar.
        privateRadius = seekBarRadius.progress
        this.privateLiveTrackData = ArrayList()
        this.privateMarkersList = ArrayList()
        liveMarkers = ArrayList()
        rgSearchOption.setOnCheckedChangeListener(this)
        seekBarRadius.setOnSeekBarChangeListener(this)
        updateRadiusLabel()

        loadNearbyVehicles()
        setupSearchView()
        (findCachedView(R.id.toolbar) as Toolbar).setNavigationOnClickListener {
            AppUtils.hideKeyboard(myContext, findCachedView(R.id.searchViewToolbar) as SearchView)
            MainActivity.getInstance().drawerLayout.openDrawer(Gravity.START)
        }

    }

    /**
     * Runs from setupViews and again from onCreateOptionsMenu. It finds the inner
     * SearchAutoComplete of the toolbar SearchView, attaches the vehicle adapter and this click
     * listener, and styles the hint. Any exception is swallowed, so a failure stops the setup at
     * that step without an error; the cursor reflection comes last, so its failure leaves the
     * earlier setup in place.
     */
    private fun setupSearchView() {
        try {

            privateAutoCompleteSearch = (findCachedView(R.id.searchViewToolbar) as SearchView).findViewById(androidx.appcompat.R.id.search_src_text)
            privateAutoCompleteSearch.setAdapter(nearbyVehicleAdapter)
            privateAutoCompleteSearch.hint = myContext.getString(R.string.search_target)
            privateAutoCompleteSearch.setHintTextColor(androidx.core.content.res.ResourcesCompat.getColor(hostActivity.resources, android.R.color.white, null))

            privateAutoCompleteSearch.onItemClickListener = this
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.setAccessible(true)
            f.set(privateAutoCompleteSearch, R.drawable.search_cursor) // Applies the custom cursor drawable through reflection
        } catch (e: Exception) {
        }
    }


    /**
     * Removes only the route info markers; cluster items are handled by resetClusterManager.
     */
    private fun clearMarkers() {
        for (index in liveMarkers) {
            removeOverlay(index)
        }
        liveMarkers.clear()
    }

    /**
     * Replaces the current result set with the POIs. A non-empty list is re-rendered through
     * MarkerUpdateTask, and an empty one just empties the cluster manager.
     */
    private fun showPoiResults(dataList: ArrayList<PoiBean>) {
        clearMarkers()
        privateLiveTrackData.clear()
        privateLiveTrackData.addAll(dataList)
        if (privateLiveTrackData.size > 0) {
            privateMarkersList.clear()
            privateMarkersList.addAll(privateLiveTrackData)
            MarkerUpdateTask().execute()
        } else resetClusterManager()

    }

    /**
     * Works the same way as showPoiResults, but for vehicle results.
     */
    private fun showVehicleResults(dataList: ArrayList<LiveTrackingItem>) {
        clearMarkers()
        privateLiveTrackData.clear()
        privateLiveTrackData.addAll(dataList)
        if (privateLiveTrackData.size > 0) {
            privateMarkersList.clear()
            privateMarkersList.addAll(privateLiveTrackData)
            MarkerUpdateTask().execute()
        } else resetClusterManager()

    }

    /**
     * The dialog is not cancelable, so only its OK button closes it.
     */
    private fun showNoDataDialog(vehicleName: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(hostActivity)
        builder.setCancelable(false)
        builder.setMessage(hostActivity.getString(R.string.no_data_available) + " " + vehicleName)
        builder.setPositiveButton(hostActivity.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * For example, a progress of 3 shows "3000" followed by the localised metre string.
     */
    private fun updateRadiusLabel() {
        (findCachedView(R.id.tvRadius) as TextView).text = (privateRadius * 1000).toString() + " " + myContext.getString(R.string.meter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Looks views up lazily and caches them by id. It returns null before the fragment view
     * exists, and a missing id is looked up again on the next call because the cached value is
     * null.
     */
    fun findCachedView(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap<Int, View?>()
        }
        var view: View? = mViewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            mViewCache!![id] = view
        }
        return view
    }

    /**
     * Called from onDestroyView so that cached views from a destroyed hierarchy are not returned
     * after the view is recreated.
     */
    override fun clearViewCache() {
        mViewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enabling the options menu makes onCreateOptionsMenu run, and that repeats
        // setupSearchView once the toolbar's SearchView exists.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setupSearchView()
    }

    /**
     * Computes two anchor values from the item's angle: 0.5+0.5*sin(-angle) and
     * 0.5-0.5*cos(-angle). For an angle of 0 they are 0.5 and 0.0; for 90 they are 0.0 and 0.5. It
     * then draws the first route's overview polyline, adds an info marker with distance and
     * duration, and re-runs MarkerUpdateTask so the routed marker's cluster item is skipped.
     */
    fun drawRoute(results: WayPointItem, pathItem: VehicleInfo) {

        var rotation: Float
        var longOffset: Float
        try {
            rotation = (0.5 + 0.5 * Math.sin((-pathItem.angle * Math.PI) / 180)).toFloat()

        } catch (e: Exception) {
            Log.e("Json exception", e.message, e)
            return
        }
        try {
            longOffset = -(0.5 * Math.cos((-pathItem.angle * Math.PI) / 180) - 0.5).toFloat()

        } catch (e: Exception) {
            Log.e("Json exception", e.message, e)
            return
        }
        try {
            val legs = results.routes[0].legs
            val estimatedTime = legs[0].duration.text
            val estimatedDistance = legs[0].distance.text
            val decodedPath = com.google.maps.android.PolyUtil.decode(results.routes[0].overviewPolyline.points)
            // Appending the tapped item's position makes the route line end exactly at that
            // marker.
            decodedPath.add(pathItem.position)
            val list = ArrayList<LatLng>()
            for (`object` in decodedPath) {
                list.add(`object`)
            }
            val polyline = addPolyLine(Color.parseColor("#05b1fb"), 10, list)
            // Storing the polyline under the marker is what lets initMapListeners toggle this
            // route on a later tap.
            privatePathsLiveData.put(pathItem, polyline)

            val awayText = estimatedDistance.toString() + "-" + estimatedTime + myContext.getString(R.string.away_from_target)
            var info: Any
            // Items of type typeZero get a generated vehicle icon; any other type gets a POI icon
            // chosen by the vehicleId string.
            if (AppConstants.typeZero == pathItem.getType()) {
                info = addImageInfoMarker("", pathItem.vehicleNumber, awayText, pathItem.position, imageHelper.createVehicleMarker(pathItem.vehicleType, pathItem.vehicleStatus, pathItem.vehicleNumber, pathItem.angle.toFloat()), rotation as Float, longOffset as Float, pathItem.angle.toFloat())
            } else {
                info = addInfoMarker("", pathItem.vehicleNumber, awayText, pathItem.position, imageHelper.poiIconResId(pathItem.vehicleId.toString()), rotation as Float, longOffset as Float, pathItem.angle.toFloat())
            }
            liveMarkers.add(info)
            MarkerUpdateTask().execute()
        } catch (e: Exception) {
            Log.e("Json exception", e.message, e)
        }

    }

    public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // The seek bar and the segmented group are bound here, before onViewCreated calls
        // setupViews, which reads these lateinit fields.
        val root = inflater.inflate(R.layout.find_near_by, container, false) as ViewGroup
        seekBarRadius = root.findViewById(R.id.sbRadius)
        rgSearchOption = root.findViewById(R.id.sg)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getMapContainerId(): Int = R.id.mapContainer

    override fun getPreviewContainerId(): Int = -1

    /**
     * Near-by mode is switched off when the fragment is destroyed and switched back on in
     * onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainActivity.getInstance().setNearByMode(false)

    }

    /**
     * Stores the picked vehicle's id and position, and builds a LiveTrackingItem copy of it for
     * the POI-mode overlay. A latitude of 0.0 is treated as having no location: the query is
     * cleared and the no-data dialog is shown.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        AppUtils.hideKeyboard(myContext, findCachedView(R.id.searchViewToolbar) as SearchView)
        itemClicked = true
        val item = nearbyVehicleAdapter!!.getItem(position)
        selectedPrivateVehicleId = item.vehicleId
        selectedPrivateLatlang = item.position
        val vehicleItem = LiveTrackingItem()
        vehicleItem.vehicleId = item.vehicleId
        vehicleItem.vehicleNumber = item.vehicleNumber
        vehicleItem.setVehiclestatus(item.vehiclestatus)
        vehicleItem.setVehicletype(item.vehicletype)
        vehicleItem.lat = item.position.latitude
        vehicleItem.lon = item.position.longitude
        privateSelectedVehicleItem = vehicleItem
        privateAutoCompleteSearch.setText(item.vehicleNumber)

        if (selectedPrivateLatlang!!.latitude != 0.0) {
            if (isNetworkAvailable()) {
                runSearch()
            } else {
                showNoInternetDialog()
                (findCachedView(R.id.searchViewToolbar) as SearchView).setQuery(null, false)
            }
        } else {
            (findCachedView(R.id.searchViewToolbar) as SearchView).setQuery(null, false)
            showNoDataDialog(item.vehicleNumber)
        }

    }

    /**
     * Dragging only updates the radius and its label, and the search waits for
     * onStopTrackingTouch, so one drag triggers one request. When offline, the bar is put back to
     * the last accepted radius.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (isNetworkAvailable()) {
            privateRadius = progress
            updateRadiusLabel()
        } else seekBarRadius.progress = privateRadius
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * Searches after a drag only if a vehicle with a non-zero latitude is selected and the radius
     * is positive.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (isNetworkAvailable()) {
            if (selectedPrivateVehicleId == 0 || selectedPrivateLatlang!!.latitude == 0.0 || privateRadius <= 0)
                return

            runSearch()
        } else makeToast(getString(R.string.no_internet))


    }

    override fun onResume() {
        super.onResume()
        MainActivity.getInstance().setNearByMode(true)

    }

    override fun initMapListeners() {

        // A tap on a marker that already has a route toggles that route's visibility. Otherwise
        // the route target is identified by vehicleId for vehicles and by parsing vehicleType for
        // POIs, the same rule MarkerUpdateTask uses to skip it. Directions are then requested from
        // the selected position.
        setMarkerClickListener {
            val model = it as VehicleInfo
            if (privatePathsLiveData.containsKey(model)) {
                setPolylineVisible(privatePathsLiveData[model], !isPolylineVisible(privatePathsLiveData[model]))
            } else {
                val id: Int = if (model.type == FindNearByBean.TYPE_VEHICLE) {

                    // Tapping the selected vehicle itself, or tapping when there is no valid
                    // position or radius, does nothing.
                    if (selectedPrivateVehicleId == model.vehicleId) return@setMarkerClickListener
                    if (selectedPrivateLatlang!!.latitude == 0.0 || privateRadius <= 0) return@setMarkerClickListener
                    clearMarkers()
                    model.vehicleId
                } else {
                    clearMarkers()
                    Integer.parseInt(model.vehicleType)
                }

                trackingVehicleId = id
                requestDirections(model, selectedPrivateLatlang!!)
            }
        }

        // When the map becomes ready after a vehicle was already picked, the markers are placed
        // again on it.
        setMapReadyCallback {
            if (privateSelectedVehicleItem != null) {
                MarkerUpdateTask().execute()
            }
        }

    }

    /**
     * doInBackground does no work, so both halves run on the main thread. onPreExecute saves the
     * camera bounds (Google map only) and resets the clusters, and onPostExecute rebuilds them
     * from privateMarkersList.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class MarkerUpdateTask : AsyncTask<Void, Void, Void?>() {
        private var points: ArrayList<LatLng> = ArrayList()
        private var bounds: LatLngBounds? = null

        override fun onPreExecute() {
            super.onPreExecute()
            if (clusterManager != null)
                this.bounds = cameraBounds
            this@FindNearByFragment.resetClusterManager()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            try {
                this@FindNearByFragment.resetClusterManager()
                for (marker in privateMarkersList) {
                    // Skips the marker that matches trackingVehicleId, because drawRoute already
                    // placed an info marker at that spot.
                    if (trackingVehicleId != if (marker.type == AppConstants.typeZero) marker.vehicleId else Integer.parseInt(marker.vehicleType)) {
                        addClusterItem(bounds, marker)
                        this.points.add(marker.position)
                    }
                }

                if (rgSearchOption.checkedRadioButtonId == R.id.rb_poi && privateSelectedVehicleItem != null) {
                    addClusterItem(bounds, privateSelectedVehicleItem!!)
                }
                if (clusterManager != null) {
                    // Cluster labels are turned off above zoom 14.6 and on at or below it; for
                    // example, zoom 15 gives no labels.
                    if (currentZoom > 14.6)
                        googleClusterRenderer?.setLabelsEnabled(false)
                    else googleClusterRenderer?.setLabelsEnabled(true)

                    clusterManager?.cluster()

                } else {
                    // Without a Google cluster manager, the osmdroid cluster overlay is added to
                    // mapView, clustered and redrawn.
                    mapView.overlays.add(osmClusterManager)
                    setTrafficEnabled(true)

                    osmClusterManager?.cluster(mapView)
                    mapView.invalidate()
                }

                if (privateLiveTrackData.size == 0) {
                    hasLiveData = false
                    showMessage(hostActivity.getString(R.string.no_data_available))
                }
                // Traffic display follows the marker count: 99 markers turn it off, and 100 or
                // more turn it on.
                if (privateMarkersList.size < 100) setTrafficEnabled(false) else setTrafficEnabled(true)


            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }
}
