/*
 * Gives map screens one set of drawing, camera and location calls for both Google Maps and
 * osmdroid: most methods branch on VTSApplication.helper.instance.mapProvider and return the
 * provider's own object as Any. initMap must run first; it places a map fragment whose ready
 * callback stores the map, wires its listeners and then calls onMapsReady, after which drawing may
 * start. Taps, drags and location updates reach the subclass through nullable function fields such
 * as mapClickListener and locationListener. Device location flows from a GoogleApiClient built by
 * enableMyLocation into fused updates, stopped in onPause and restarted in onResume. Geofences go
 * through drawGeofence and are kept in geofenceShapes.
 */
package com.taltator.flitrack.vts.widgets.map

import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.Gson
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.MapTileSources
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.models.PlayBackMarkerDetail
import com.taltator.flitrack.vts.models.PlayPatrolPoiItem
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.flitrack.vts.widgets.basemap.google.BaseGoogleMapFragment
import com.taltator.flitrack.vts.widgets.basemap.google.DistanceInfoWindowAdapter
import com.taltator.flitrack.vts.widgets.basemap.google.GoogleMapCallback
import com.taltator.flitrack.vts.widgets.basemap.google.VehicleClusterRenderer
import com.taltator.flitrack.vts.widgets.basemap.osm.DistanceInfoWindow
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmClusterRenderer
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmMapCallback
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmMapFragment
import com.taltator.trackmyvehicle.vts.R
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.tileprovider.MapTileProviderBasic
import com.taltator.flitrack.vts.extra.TileSourceFactory
import org.osmdroid.tileprovider.util.StorageUtils
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.simplefastpoint.LabelledGeoPoint
import java.io.File
import java.util.ArrayList
import org.osmdroid.config.Configuration as OsmConfiguration
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon
import org.osmdroid.views.overlay.Polyline as OsmPolyline

/**
 * Subclasses name the containers for the main and preview maps and react in onMapsReady. The class
 * is itself the listener for osmdroid taps (MapEventsReceiver), Google cluster clicks and the
 * GoogleApiClient connection, so those callbacks land in the overrides below.
 */
abstract class BaseMapWidget : BaseActivity(), MapController, OsmMapCallback,
    GoogleMapCallback,
    MapEventsReceiver,
    ClusterManager.OnClusterClickListener<VehicleInfo>,
    ClusterManager.OnClusterItemClickListener<VehicleInfo>,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the bottom padding last passed to setBottomMargin.
     */
    private var osmBottomMargin = 0
    /**
     * The fragment placed by initMap; onGoogleMapReady casts it to BaseGoogleMapFragment, so it
     * must be the Google fragment when that callback runs.
     */
    private lateinit var mapFragment: Fragment
    /**
     * Set only in onOsmMapReady; reading it earlier throws, which is why several methods check
     * isInitialized first, while the OSM branches of the drawing methods expect the OSM map to be
     * ready already.
     */
    lateinit var mOsmMap: MapView
    /**
     * Set in onOsmPreviewMapReady; changeMapType and setPreviewMapType check isInitialized before
     * they use it.
     */
    lateinit var mOsmPreviewMap: MapView
    /**
     * Null until onGoogleMapReady; Google branches that use ?. do nothing before then, while those
     * ending in !! throw.
     */
    var googleMap: GoogleMap? = null
        private set
    /**
     * The gesture-free preview map stored by onGooglePreviewMapReady; only the map type setters
     * touch it.
     */
    private var googlePreviewMap: GoogleMap? = null
    private lateinit var alGeoCircle: ArrayList<Circle>
    private lateinit var alGeoPolyLine: ArrayList<Polyline>
    private lateinit var alGeoPolyGon: ArrayList<Polygon>
    private lateinit var alGeoCircleOsm: ArrayList<OsmPolygon>
    private lateinit var alGeoPolyLineOsm: ArrayList<OsmPolyline>
    private lateinit var alGeoPolyGonOsm: ArrayList<OsmPolygon>

    /**
     * Receives the tapped marker (a Google Marker or an osmdroid Marker) together with the
     * PlayBackMarkerDetail that was given to addPlayBackMarker.
     */
    var playBackMarkerListener: ((Any, PlayBackMarkerDetail<*>) -> Unit)? = null
    /**
     * Called for Google marker taps whose tag is a PlayPatrolPoiItem, and only when initMap was
     * given clickableMarkers = true.
     */
    var patrolPoiClickListener: ((Any, PlayPatrolPoiItem) -> Unit)? = null
    /**
     * Receives the tapped point from the Google map click listener and, on OSM, from
     * singleTapConfirmedHelper.
     */
    var mapClickListener: ((LatLng) -> Unit)? = null
    /**
     * Receives the marker position at drag start, during the drag and at drag end, for Google
     * markers and for OSM markers made by addDraggableMarker.
     */
    var markerDragListener: ((LatLng) -> Unit)? = null
    /**
     * Run when BaseGoogleMapFragment fires the map ready action registered in onGoogleMapReady.
     */
    var mapReadyAction: (() -> Unit)? = null
    /**
     * Receives the VehicleInfo of a tapped vehicle, both from Google cluster items and from OSM
     * markers made by addClusterItem.
     */
    var markerClickListener: ((Any) -> Unit)? = null

    /**
     * Created in onGoogleMapReady and installed as googleClusterManager's renderer.
     */
    var googleClusterRenderer: VehicleClusterRenderer? = null
        private set
    /**
     * Receives camera idle events so clusters are recomputed after each camera move, and receives
     * marker clicks when markers are not clickable.
     */
    var googleClusterManager: ClusterManager<VehicleInfo>? = null
        private set

    /**
     * Collects the OSM vehicle markers built by addClusterItem; created in onOsmMapReady.
     */
    var osmClusterRender: OsmClusterRenderer? = null
        private set

    var cameraAnimationCallback: (() -> Unit)? = null

    // Counter used to bring the last clicked playback marker to the front
    private var markerIndex = 0
    private var savedOsmZoom: Double = 0.0
    /**
     * Label marker shown for the last tapped Google circle, polygon or polyline; each new tap
     * removes the old one first, so at most one label is on the map.
     */
    private var selectedMarker: Marker? = null
    /**
     * Chosen in initMap; true makes onGoogleMapReady route marker taps to the playback and patrol
     * listeners instead of the cluster manager.
     */
    private var clickableMarkers = false

    /**
     * Receives every location update while updates run, on both providers, whether or not tracking
     * moves the camera.
     */
    var locationListener: ((LatLng) -> Unit)? = null

    /**
     * Read by addMarker when it builds an OSM marker; markers built earlier keep the info window
     * setting they got.
     */
    private var showOsmInfoWindow: Boolean = false
    private lateinit var googleInfoWindow: DistanceInfoWindowAdapter
    private lateinit var osmInfoWindow: DistanceInfoWindow

    /**
     * Built by buildGoogleApiClient; its connection leads to onConnected, which starts location
     * updates.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Created in onConnected and used by startLocationUpdates, so updates cannot start before the
     * first connection.
     */
    private lateinit var mLocationRequest: LocationRequest
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Created in onConnected; stopLocationUpdates removes this same callback from the fused
     * client.
     */
    private lateinit var mLocationCallback: LocationCallback
    /**
     * OSM location overlay made in onOsmMapReady; it is put on the map only by refreshMapLocation.
     */
    private var myLocationOverlay: MyLocationNewOverlay? = null
    /**
     * When true, each location update also moves the camera to the location at zoom 15.6 through
     * focusOnLocation.
     */
    var locationTrackingEnabled = false

    /**
     * Called on each marker tap routed through the clickable Google listener and on taps on OSM
     * markers made by addMarker.
     */
    var markerTapCallback: (() -> Unit)? = null

    /**
     * Backs rxPermissions: the getter creates one RxPermissions for this activity on first use and
     * returns that same one afterwards; the setter replaces it.
     */
    private var rxPermissionsHolder: RxPermissions? = null
    var rxPermissions: RxPermissions
        get() = rxPermissionsHolder ?: RxPermissions(this).also { rxPermissionsHolder = it }
        set(value) {
            rxPermissionsHolder = value
        }
    /**
     * Checked by initMap before it empties the OSM tile cache, and asked for by
     * requestStoragePermission.
     */
    val storagePermissions =
        arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    /**
     * Container view id that initMap fills with the main map fragment.
     */
    protected abstract fun getMapContainerId(): Int

    /**
     * Container view id that initMap fills when isForPreviewMap is true.
     */
    protected abstract fun getPreviewContainerId(): Int

    /**
     * Called at the end of onGoogleMapReady and onOsmMapReady, once the map and its listeners are
     * in place, so the drawing methods can be used from here on.
     */
    abstract fun onMapsReady()

    /**
     * Jumps to the point at a fixed zoom of 15.6: Google moves the camera at once, OSM goes
     * through animateTo with a speed of 0. The location callbacks use this while tracking is on.
     */
    fun focusOnLocation(latLng: LatLng) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {

                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.6f
                    )
                )

            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val mapController = mOsmMap.controller
                val startPoint = GeoPoint(latLng.latitude, latLng.longitude)
                mapController?.animateTo(startPoint, 15.6, 0L)
            }
        }
    }

    /**
     * Centres on the point but keeps the zoom the map has now: the Google branch reads
     * cameraPosition.zoom, the OSM branch zoomLevelDouble.
     */
    open fun moveCameraTo(latLng: LatLng) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.let {
                    it.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            latLng,
                            it.cameraPosition?.zoom!!
                        )
                    )
                }

            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val mapController = mOsmMap.controller
                // The controller is checked before use; with none, the call does nothing.
                if (mapController != null) {
                    val startPoint = GeoPoint(latLng.latitude, latLng.longitude)
                    mapController.animateTo(startPoint, mOsmMap.zoomLevelDouble, 0L)
                }
            }
        }
    }

    /**
     * Stores the click flag, makes fresh shape lists, picks the fragment type for the current
     * provider and puts it into the preview or main container; the map itself arrives later
     * through the fragment's ready callback.
     */
    override fun initMap(clickableMarkers: Boolean, isForPreviewMap: Boolean) {
        this.clickableMarkers = clickableMarkers
        alGeoCircle = ArrayList()
        alGeoPolyLine = ArrayList()
        alGeoPolyGon = ArrayList()
        alGeoCircleOsm = ArrayList()
        alGeoPolyLineOsm = ArrayList()
        alGeoPolyGonOsm = ArrayList()

        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                // The fragment calls back into this activity through the GoogleMapCallback
                // methods.
                mapFragment = BaseGoogleMapFragment().apply { setMapCallback(this@BaseMapWidget) }
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                // osmdroid reads these global settings, so they are set before the OsmMapFragment
                // is created.
                val provider = OsmConfiguration.getInstance()
                provider.userAgentValue = "com.taltator.trackmyvehicle.vts"
                // The base path is an osmdroid directory in storage and the tile cache is a
                // directory inside it, so clearing the cache touches only the tile directory.
                provider.osmdroidBasePath = File(StorageUtils.getStorage(), "osmdroid")
                provider.osmdroidTileCache = File(provider.osmdroidBasePath, "tiles")
                // With the storage permissions held, every file in the tile cache directory is
                // deleted on each initMap, so OSM tiles are downloaded again; without the
                // permissions the cache is left as it is.
                if (Utilty.hasPermissions(this, storagePermissions)) {
                    (provider.osmdroidTileCache as File).listFiles()?.forEach { file ->
                        file.delete()
                    }
                }
                // The fragment reports back through onOsmMapReady or onOsmPreviewMapReady.
                mapFragment = OsmMapFragment().apply { setMapReadyListener(this@BaseMapWidget) }
            }
        }

        // isPreviewMap stays true until a preview ready callback sets it back to false.
        if (isForPreviewMap) {
            appPreferences.isPreviewMap = true
            // replace swaps out any fragment already in the container, so calling initMap again
            // shows a new map there.
            supportFragmentManager.beginTransaction().apply {
                replace(
                    getPreviewContainerId(),
                    mapFragment
                )
                commit()
            }
        } else {
            supportFragmentManager.beginTransaction().apply {
                replace(
                    getMapContainerId(),
                    mapFragment
                )
                commit()
            }
        }
    }

    /**
     * Stores the map and wires everything that depends on it: traffic from preferences, cluster
     * manager and renderer, click and drag listeners, shape labels and the fragment's ready
     * action. onMapsReady is called last so subclasses see a fully wired map.
     */
    override fun onGoogleMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.googleMap?.isTrafficEnabled = appPreferences.isTrafficLayer
        googleInfoWindow = DistanceInfoWindowAdapter(this)
        // Setting the ClusterManager to the map.
        googleClusterManager = ClusterManager(this, googleMap)
        // The renderer takes the manager as an argument, so it is made after the manager.
        googleClusterRenderer = VehicleClusterRenderer(this, this.googleMap!!, googleClusterManager!!)

        googleMap.setOnMapClickListener { latLng ->
            mapClickListener?.invoke(latLng)
        }

        // As camera idle listener the cluster manager re-clusters whenever the camera stops, for
        // example after a zoom.
        this.googleMap?.setOnCameraIdleListener(googleClusterManager)
        // The built-in my-location button is hidden; enableMyLocation still turns on the location
        // layer.
        this.googleMap?.uiSettings?.isMyLocationButtonEnabled = false
        googleClusterManager?.setOnClusterItemClickListener(this@BaseMapWidget)
        googleClusterManager?.setOnClusterClickListener(this@BaseMapWidget)
        googleClusterManager?.renderer = googleClusterRenderer

        // With clickableMarkers the lambda handles every marker tap and returns true, which stops
        // the map's default centring and info window; otherwise taps go to the cluster manager,
        // which calls onClusterItemClick or onClusterClick.
        googleMap.setOnMarkerClickListener(if (clickableMarkers) GoogleMap.OnMarkerClickListener { marker ->
            markerTapCallback?.invoke()
            // The tag decides the route: a PlayPatrolPoiItem goes to patrolPoiClickListener, any
            // other non-null tag is taken as the PlayBackMarkerDetail set by addPlayBackMarker,
            // and an untagged marker only fires markerTapCallback.
            if (marker?.tag is PlayPatrolPoiItem) {
                val patrolPoiItem = marker.tag as PlayPatrolPoiItem
                patrolPoiClickListener?.invoke(marker, patrolPoiItem)
            } else {
                if (marker.tag != null) {
                    val markerDetail = marker.tag as PlayBackMarkerDetail<*>
                    // Null restores the default info window adapter before the playback listener
                    // runs.
                    googleMap.setInfoWindowAdapter(null)
                    playBackMarkerListener?.invoke(marker, markerDetail)
                    // Each tap adds one, so the markers tapped first, second and third get zIndex
                    // 1, 2 and 3, and the latest tapped one is drawn above the earlier ones.
                    markerIndex++
                    marker.zIndex = markerIndex.toFloat()
                }
            }
            true
        } else googleClusterManager)

        // All three drag stages send the marker's current position to markerDragListener.
        googleMap.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) {
                markerDragListener?.invoke(marker?.position!!)
            }

            override fun onMarkerDrag(marker: Marker) {
                markerDragListener?.invoke(marker?.position!!)
            }

            override fun onMarkerDragEnd(marker: Marker) {
                markerDragListener?.invoke(marker?.position!!)
            }
        })


        // Only tagged circles get a label; drawGeofence tags its circles with the geofence name.
        // The label goes at the point Utilty.getLatLng returns for the centre, the radius and
        // 90.0.
        googleMap.setOnCircleClickListener(GoogleMap.OnCircleClickListener { circle ->
            if (circle.tag != null) {
                if (selectedMarker != null) {
                    selectedMarker?.remove()
                }
                val latLng = Utilty.getLatLng(
                    circle.center,
                    circle.radius,
                    90.0
                )

                // The last argument differs per shape: 3 for circles, 4 for polygons.
                selectedMarker =
                    Utilty.addMarkerForShape(
                        latLng,
                        this@BaseMapWidget, this.googleMap!!,
                        "" + circle.tag!!.toString(), 3
                    )
            }
        })

        // Polygons get a label whether or not they carry a tag; a null tag becomes empty label
        // text through orEmpty.
        googleMap.setOnPolygonClickListener(GoogleMap.OnPolygonClickListener { polygon ->
            if (selectedMarker != null) {
                selectedMarker?.remove()
            }

            // The bounds of all vertices are built and passed with the points to Utilty.getCenter,
            // whose result is where the label goes.
            val latLngBoundsBuilder =
                LatLngBounds.Builder()
            val points = polygon.points as ArrayList<LatLng>
            for (latLng in points) {
                latLngBoundsBuilder.include(latLng)
            }

            val latLng = Utilty.getCenter(
                latLngBoundsBuilder.build(),
                points
            )
            selectedMarker =
                Utilty.addMarkerForShape(
                    latLng,
                    this@BaseMapWidget, this.googleMap!!,
                    "" + polygon.tag?.toString().orEmpty(), 4
                )
        })


        googleMap.setOnPolylineClickListener(GoogleMap.OnPolylineClickListener { polyline ->
            if (selectedMarker != null) {
                selectedMarker?.remove()
            }
            // The label sits on the polyline's second vertex, points[1], with the tag as its text.
            val latLng = polyline.points[1]
            selectedMarker = Utilty.addMarkerForPolyline(
                latLng,
                this@BaseMapWidget, this.googleMap!!,
                "" + polyline.tag!!.toString()
            )
        })

        (mapFragment as BaseGoogleMapFragment).setMapReadyAction {
            mapReadyAction?.invoke()
        }

        onMapsReady()
    }

    /**
     * Zoom of the main map as a Float; the Google branch needs googleMap set, the OSM branch needs
     * mOsmMap.
     */
    val currentZoomLevel: Float
        get() = when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.cameraPosition?.zoom!!
            MapProvider.MAP_PROVIDER_OSM -> mOsmMap.zoomLevelDouble.toFloat()
        }

    /**
     * Visible region of the Google map only; there is no OSM branch, so it needs googleMap on
     * either provider.
     */
    val currentBounds: LatLngBounds
        get() = googleMap?.projection?.visibleRegion?.latLngBounds!!


    /**
     * Sets the OSM zoom range 3 to 18, pinch zoom and hidden zoom buttons, builds the location
     * overlay and cluster renderer, and adds a MapEventsOverlay so taps reach
     * singleTapConfirmedHelper; onMapsReady runs last.
     */
    override fun onOsmMapReady(mapView: MapView) {
        mOsmMap = mapView
        osmInfoWindow =
            DistanceInfoWindow(this, R.layout.lay_vehilce_distance_info_window, mOsmMap)
        mOsmMap.setMinZoomLevel(3.0)
        mOsmMap.setMaxZoomLevel(18.0)
        mOsmMap.setMultiTouchControls(true)
        mOsmMap.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        // The overlay starts listening for GPS here but is not drawn until refreshMapLocation adds
        // it to the map.
        myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(context), mOsmMap)
        myLocationOverlay!!.enableMyLocation()
        val myLocationIcon = Utilty.getBitmap(this, R.drawable.ic_current_location)
        myLocationOverlay?.setDirectionArrow(myLocationIcon, myLocationIcon)
        myLocationOverlay?.setPersonHotspot(0.1f, 0.1f)

        osmClusterRender = OsmClusterRenderer(this)
        // A tap on an OSM cluster runs this empty listener, so nothing happens.
        osmClusterRender?.setClusterClickListener { }

        // This overlay takes index 0 of the overlay list; addLine, addPolyline and addCircle
        // insert at index 1, which needs an overlay already present at index 0.
        mOsmMap.overlayManager.add(MapEventsOverlay(this))

        onMapsReady()
    }

    /**
     * Returning true tells the cluster manager the click is handled.
     */
    override fun onClusterItemClick(markerItem: VehicleInfo): Boolean {
        markerClickListener?.invoke(markerItem)
        return true
    }

    /**
     * Runs on each connection: builds a request and a callback that forwards locations, starts
     * updates, then checks the device location settings and shows the system dialog when they need
     * changing.
     */
    override fun onConnected(bundle: Bundle?) {
        mLocationRequest = LocationRequest()
        // 1000 ms as both normal and fastest interval, so locations arrive at most once a second.
        mLocationRequest.interval = (1000).toLong()
        mLocationRequest.fastestInterval = (1000).toLong()
        mLocationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        mLocationCallback = (object : LocationCallback() {
            override fun onLocationResult(location: LocationResult) {
                super.onLocationResult(location)
                // lastLocation is the newest location in the result batch.
                val latLng = LatLng(location.lastLocation!!.latitude, location.lastLocation!!.longitude)
                when (VTSApplication.helper.instance.mapProvider) {
                    MapProvider.MAP_PROVIDER_GOOGLE -> {
                        if (locationTrackingEnabled) {
                            focusOnLocation(latLng)
                        }
                        locationListener?.invoke(latLng)
                    }

                    // On OSM the fused location itself is not used; each result re-adds the
                    // osmdroid overlay, which reports its own location.
                    MapProvider.MAP_PROVIDER_OSM -> {
                        refreshMapLocation()
                    }
                }
            }
        })
        // Updates start before the settings check completes; the check only asks the user to turn
        // location on.
        startLocationUpdates()
        val settingsBuilder = LocationSettingsRequest.Builder()
        settingsBuilder.addLocationRequest(mLocationRequest)
        // setAlwaysShow(true) marks location as required, which changes the wording of the
        // settings dialog.
        settingsBuilder.setAlwaysShow(true)
        val result = LocationServices.getSettingsClient(this)
            .checkLocationSettings(settingsBuilder.build())
        result.addOnCompleteListener {
            try {
                // getResult throws ApiException when the settings are not met; on success there is
                // nothing left to do.
                it.getResult(ApiException::class.java)
            } catch (ex: ApiException) {
                // Only RESOLUTION_REQUIRED is acted on; other status codes, and a failure to start
                // the resolution intent, are ignored.
                when (ex.statusCode) {
                    // Location settings are not satisfied; ask the user to change them
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            // The result is handled in onActivityResult()
                            val resolvableApiException = ex as ResolvableApiException
                            resolvableApiException.startResolutionForResult(
                                this,
                                Constants.LOCATION_SETTINGS_REQUEST_CODE
                            )
                        } catch (e: IntentSender.SendIntentException) {
                        }
                }
            }
        }
    }

    private fun startLocationUpdates() {
        // A client is fetched on each call; the null Looper makes callbacks run on the calling
        // thread, which here is the main thread.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationClient!!.requestLocationUpdates(mLocationRequest, mLocationCallback, null)
    }

    private fun stopLocationUpdates() {
        // Does nothing before startLocationUpdates has made the client.
        fusedLocationClient?.removeLocationUpdates(mLocationCallback)
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    /**
     * Builds a client for the LocationServices API with this activity as both connection listeners
     * and connects it, which leads to onConnected.
     */
    private fun buildGoogleApiClient() {
        val builder = GoogleApiClient.Builder(this)
        builder.addApi(LocationServices.API)
        builder.addConnectionCallbacks(this)
        builder.addOnConnectionFailedListener(this)
        googleApiClient = builder.build()
        googleApiClient?.connect()
    }


    /**
     * Re-adds the my-location overlay and reports the first fix on the UI thread
     */
    private fun refreshMapLocation() {
        // Removing first keeps a single copy of the overlay, and adding it again puts it above the
        // other overlays.
        if (myLocationOverlay != null)
            mOsmMap.overlayManager.remove(myLocationOverlay)
        mOsmMap.overlayManager.add(myLocationOverlay)
        // runOnFirstFix may run its action on a background thread, so the map and listener work is
        // posted to the UI thread; each call queues another action.
        myLocationOverlay?.runOnFirstFix {
            runOnUiThread {
                val latLng = LatLng(
                    myLocationOverlay?.myLocation!!.latitude,
                    myLocationOverlay?.myLocation!!.longitude
                )
                if (locationTrackingEnabled) {
                    focusOnLocation(latLng)
                }
                locationListener?.invoke(latLng)
            }
        }
    }

    /**
     * Sets tracking, turns on Google's location layer and starts or restarts location: a connected
     * client is reconnected, which runs onConnected again; with no client, or one not connected, a
     * new client is built.
     */
    fun enableMyLocation(trackLocation: Boolean) {
        locationTrackingEnabled = trackLocation
        if (VTSApplication.helper.instance.mapProvider == MapProvider.MAP_PROVIDER_GOOGLE) {
            // Turning on the location layer needs location permission granted beforehand, or
            // Google Maps throws SecurityException.
            googleMap?.isMyLocationEnabled = true
            // Hides the toolbar Google shows after a marker tap.
            googleMap?.uiSettings!!.isMapToolbarEnabled = false
        }
        if (googleApiClient != null) {
            if (googleApiClient?.isConnected!!) {
                googleApiClient?.reconnect()
                return
            }
        }
        buildGoogleApiClient()
    }

    override fun onResume() {
        super.onResume()
        // Restarts updates only for a client still connected; a fresh connection starts them in
        // onConnected instead.
        if (googleApiClient != null) {
            if (googleApiClient?.isConnected!!) {
                startLocationUpdates()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // After disconnecting, onResume does not restart updates until enableMyLocation connects
        // again.
        googleApiClient?.disconnect()
    }


    override fun onPause() {
        super.onPause()
        // Paired with onResume, so updates run only while the activity is resumed.
        stopLocationUpdates()
    }


    /**
     * Disables all gestures so the preview cannot be moved, and clears the preview flag set by
     * initMap.
     */
    override fun onGooglePreviewMapReady(googlePreviewMap: GoogleMap) {
        appPreferences.isPreviewMap = false
        googlePreviewMap.uiSettings.setAllGesturesEnabled(false)
        this.googlePreviewMap = googlePreviewMap
    }

    override fun onOsmPreviewMapReady(mapView: MapView) {
        appPreferences.isPreviewMap = false
        mOsmPreviewMap = mapView
        // The OSM preview uses MAPNIK tiles, no pinch zoom, zoom range 3 to 18 and hidden zoom
        // buttons.
        mapView.setTileSource(TileSourceFactory.MAPNIK)
        mapView.setMultiTouchControls(false)
        mapView.setMinZoomLevel(3.0)
        mapView.setMinZoomLevel(3.0)
        mapView.setMaxZoomLevel(18.0)
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
    }

    /**
     * Draws one segment between two points and returns the Google Polyline or osmdroid Polyline,
     * which removeOverlay and setPolylineVisible accept later.
     */
    override fun addLine(
        prevLatLag: LatLng,
        nextLatLag: LatLng,
        lineColor: Int,
        lineWidth: Int
    ): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addPolyline(
                    PolylineOptions().apply {
                        add(prevLatLag, nextLatLag)
                        width(lineWidth.toFloat())
                        color(lineColor)
                    }
                )!!
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val polyline = OsmPolyline().apply {
                    color = lineColor
                    width = lineWidth.toFloat()
                    addPoint(GeoPoint(prevLatLag.latitude, prevLatLag.longitude))
                    addPoint(GeoPoint(nextLatLag.latitude, nextLatLag.longitude))
                }
                // Index 1 places the line above the MapEventsOverlay and below every overlay
                // already added after it, such as markers.
                mOsmMap.overlayManager.add(1, polyline)
                polyline
            }
        }
    }

    /**
     * Same as addLine for a whole list of points; the Google branch needs the map ready because of
     * the !!.
     */
    override fun addPolyline(
        strokeColor: Int,
        strokeWidth: Int,
        data: ArrayList<LatLng>
    ): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addPolyline(
                    PolylineOptions().apply {
                        addAll(data)
                        width(strokeWidth.toFloat())
                        color(strokeColor)
                    }
                )!!
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val geoPoints = ArrayList<GeoPoint>()
                // Each LatLng is turned into a GeoPoint and appended to geoPoints in list order.
                data.associateBy { geoPoints.add(GeoPoint(it.latitude, it.longitude)) }
                val polyline = OsmPolyline().apply {
                    color = strokeColor
                    width = strokeWidth.toFloat()
                    setPoints(geoPoints)
                }
                mOsmMap.overlayManager.add(1, polyline)
                polyline
            }
        }
    }

    /**
     * Moves an existing marker and swaps its icon; the marker must be the type the current
     * provider created, or the cast throws.
     */
    open fun updateMarker(marker: Any, position: LatLng, iconRes: Int, rotation: Float) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> (marker as Marker).apply {
                this.setIcon(BitmapDescriptorFactory.fromResource(iconRes))
                this.position = position
                this.rotation = rotation
            }

            MapProvider.MAP_PROVIDER_OSM -> (marker as OsmMarker).apply {
                // The resource is decoded into a new bitmap on every update.
                icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, iconRes))
                this.position = GeoPoint(position.latitude, position.longitude)
                // The OSM marker gets 360 minus the rotation: a heading of 90 becomes 270, while
                // the Google marker takes 90 as given.
                this.rotation = (360 - rotation)
            }
        }
    }

    override fun animateToLocation(latLng: LatLng, zoom: Double) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        latLng,
                        15.6f
                    )
                )
            }
            // The OSM branch uses the zoom argument, with animateTo speed 0.
            MapProvider.MAP_PROVIDER_OSM -> {
                val mapController = mOsmMap.controller
                mapController?.animateTo(GeoPoint(latLng.latitude, latLng.longitude), zoom, 0L)
            }
        }
    }

    /**
     * Pans to the point at the current zoom, animated: Google with its default duration, OSM over
     * 1000 ms.
     */
    open fun animateCameraTo(latLng: LatLng) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.let {
                    it.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            latLng,
                            it.cameraPosition?.zoom!!
                        )
                    )
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val mapController = mOsmMap.controller
                mapController?.animateTo(
                    GeoPoint(latLng.latitude, latLng.longitude),
                    mOsmMap.zoomLevelDouble,
                    1000L
                )
            }
        }
    }

    /**
     * Builds a vehicle marker from a bitmap; the Google marker is added to the map, while the OSM
     * one is only built and titled with vehicleId, not added to the overlays.
     */
    private fun createMarker(
        latLng: LatLng,
        bitmap: Bitmap,
        anchorX: Float,
        anchorY: Float,
        rotation: Float,
        vehicleId: Int
    ): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addMarker(
                    MarkerOptions().also {
                        it.position(latLng)
                        it.draggable(true)
                        it.rotation(rotation)
                        it.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        it.anchor(
                            anchorX, anchorY
                        )
                    }
                )!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                OsmMarker(mOsmMap).also { marker ->
                    marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                    marker.icon = BitmapDrawable(resources, bitmap)
                    marker.isDraggable = true
                    marker.title = vehicleId.toString()
                    marker.rotation = (360 - rotation)
                    marker.infoWindow = null
                    marker.setAnchor(anchorX, anchorY)
                }
            }
        }
    }

    /**
     * On Google a draggable icon marker at zIndex 2; on OSM the marker is appended on top, a tap
     * runs markerTapCallback and is consumed, and the distance info window is attached only while
     * showOsmInfoWindow is set.
     */
    override fun addMarker(latLng: LatLng, iconRes: Int, anchorX: Float, anchorY: Float, rotation: Float): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addMarker(
                    MarkerOptions().also {
                        it.position(latLng)
                        it.draggable(true)
                        it.rotation(rotation)
                        it.zIndex(2.0f)
                        it.icon(BitmapDescriptorFactory.fromResource(iconRes))
                        it.anchor(
                            anchorX, anchorY
                        )
                    }
                )!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                OsmMarker(mOsmMap).also { marker ->
                    marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                    marker.icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, iconRes))
                    marker.isDraggable = true
                    marker.rotation = (360 - rotation)
                    marker.setAnchor(anchorX, anchorY)
                    marker.infoWindow = null

                    marker.setOnMarkerClickListener { _, _ ->
                        markerTapCallback?.invoke()
                        true
                    }
                    if (showOsmInfoWindow)
                        marker.infoWindow = osmInfoWindow

                    mOsmMap.overlays.add(marker)
                }
            }
        }
    }

    /**
     * Like addMarker but with a bitmap icon; only the OSM branch sets drag forwarding here, since
     * Google drags go through the map's drag listener from onGoogleMapReady.
     */
    open fun addDraggableMarker(latLng: LatLng, image: Bitmap, anchorX: Float, anchorY: Float, rotation: Float): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addMarker(
                    MarkerOptions().also {
                        it.position(latLng)
                        it.draggable(true)
                        it.rotation(rotation)
                        it.icon(BitmapDescriptorFactory.fromBitmap(image))
                        it.anchor(
                            anchorX, anchorY
                        )
                    }
                )!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                OsmMarker(mOsmMap).also { marker ->
                    marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                    marker.icon = BitmapDrawable(resources, image)
                    marker.isDraggable = true
                    marker.rotation = (360 - rotation)
                    marker.infoWindow = null
                    marker.setAnchor(anchorX, anchorY)
                    marker.setOnMarkerDragListener(object : OsmMarker.OnMarkerDragListener {
                        override fun onMarkerDrag(marker: OsmMarker?) {
                            markerDragListener?.invoke(
                                LatLng(
                                    marker?.position?.latitude!!,
                                    marker.position?.longitude!!
                                )
                            )
                        }

                        override fun onMarkerDragEnd(marker: OsmMarker?) {
                            markerDragListener?.invoke(
                                LatLng(
                                    marker?.position?.latitude!!,
                                    marker.position?.longitude!!
                                )
                            )
                        }

                        override fun onMarkerDragStart(marker: OsmMarker?) {
                            markerDragListener?.invoke(
                                LatLng(
                                    marker?.position?.latitude!!,
                                    marker.position?.longitude!!
                                )
                            )
                        }

                    })

                    mOsmMap.overlays.add(marker)
                }
            }
        }
    }

    /**
     * The Google marker carries the title; the OSM marker keeps osmdroid's default info window,
     * anchored at the icon centre, so it can show the title.
     */
    open fun addTitledMarker(title: String, latLng: LatLng, iconRes: Int, anchorX: Float, anchorY: Float, rotation: Float): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleMap?.addMarker(
                    MarkerOptions().also {
                        it.position(latLng)
                        it.draggable(true)
                        it.title(title)
                        it.rotation(rotation)
                        it.zIndex(2.0f)
                        it.icon(BitmapDescriptorFactory.fromResource(iconRes))
                        it.anchor(
                            anchorX, anchorY
                        )
                    }
                )!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                OsmMarker(mOsmMap).also { marker ->
                    marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                    marker.icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, iconRes))
                    marker.isDraggable = true
                    marker.title = title
                    marker.setInfoWindowAnchor(0.5f, 0.5f)
                    marker.rotation = (360 - rotation)
                    marker.setAnchor(anchorX, anchorY)
                    mOsmMap.overlays.add(marker)
                }
            }
        }
    }

    /**
     * Non-draggable playback marker. Google stores markerDetail in the tag for the click listener
     * in onGoogleMapReady, which fires only with clickableMarkers; OSM binds the detail in its own
     * click listener, so taps there work either way.
     */
    fun addPlayBackMarker(
        markerDetail: PlayBackMarkerDetail<*>,
        latLng: LatLng,
        bitmap: Bitmap,
        anchorX: Float,
        anchorY: Float,
        rotation: Float
    ): Any {
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val marker = googleMap?.addMarker(
                    MarkerOptions().also {
                        it.position(latLng)
                        it.draggable(false)
                        it.rotation(rotation)
                        it.zIndex(2.0f)
                        it.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        it.anchor(
                            anchorX, anchorY
                        )
                    }
                )
                marker?.tag = markerDetail
                marker!!
            }

            MapProvider.MAP_PROVIDER_OSM -> {
                OsmMarker(mOsmMap).also { marker ->
                    marker.position = GeoPoint(latLng.latitude, latLng.longitude)
                    marker.icon = BitmapDrawable(resources, bitmap)
                    marker.isDraggable = false
                    marker.rotation = (360 - rotation)
                    marker.setImage(null)
                    marker.setAnchor(anchorX, anchorY)
                    marker.setOnMarkerClickListener { marker1, _ ->
                        playBackMarkerListener?.invoke(marker1, markerDetail)
                        true
                    }

                    mOsmMap.overlays.add(marker)
                }
            }
        }
    }

    /** A tap on the OSM map goes to the map click listener, as a tap on the Google map does. */
    override fun singleTapConfirmedHelper(p: org.osmdroid.util.GeoPoint): Boolean {
        mapClickListener?.invoke(LatLng(p.latitude, p.longitude))
        return true
    }

    /**
     * Long presses are not consumed.
     */
    override fun longPressHelper(p: org.osmdroid.util.GeoPoint): Boolean = false

    /** A tap on a Google cluster zooms the map in on the cluster's vehicles. */
    override fun onClusterClick(cluster: Cluster<VehicleInfo>): Boolean {
        val builder = LatLngBounds.Builder()
        cluster.items.forEach { builder.include(it.position) }
        // 100 pixels of padding keep the outermost vehicles off the map edge; the bounds always
        // have points, since a cluster has items.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
        return true
    }

    /** Whether markers added from now on open the distance info window (OSM). */
    fun setOsmInfoWindowEnabled(enabled: Boolean) {
        showOsmInfoWindow = enabled
    }

    /** Asks for the storage permissions the OSM tile cache uses; the map works without them. */
    fun requestStoragePermission() {
        // Both result callbacks are empty; the outcome only matters when initMap next checks
        // hasPermissions. The subscription is handed to addDisposable.
        addDisposable(rxPermissions.request(*storagePermissions).subscribe({}, {}))
    }

    /** Draws the main map in the stored map type (Google's type ids; osmdroid's matching tiles). */
    fun setupMapType() {
        val typeId = appPreferences.mapTypePosition
        // Google ids 1 to 4 are normal, satellite, terrain and hybrid; any other value, such as 0
        // or 5, falls back to normal.
        googleMap?.mapType = if (typeId in 1..4) typeId else GoogleMap.MAP_TYPE_NORMAL
        // The OSM map is checked because this may run before onOsmMapReady.
        if (this::mOsmMap.isInitialized) mOsmMap.setTileSource(MapTileSources.forType(typeId))
    }

    /** Keeps the map's controls and fitted views clear of a panel drawn over the map's edge. */
    fun setBottomMargin(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap?.setPadding(left, top, right, bottom)
        // Only the bottom value is kept, in osmBottomMargin.
        osmBottomMargin = bottom
        if (this::mOsmMap.isInitialized) mOsmMap.setPadding(left, top, right, bottom)
    }

    /**
     * Same as setBottomMargin; all four sides are applied.
     */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) = setBottomMargin(left, top, right, bottom)

    /**
     * Takes every vehicle off the map: the Google clusters are emptied, and the OSM cluster overlay
     * leaves the map until it is added again.
     */
    fun resetClusterManager() {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                googleClusterManager?.clearItems()
                // cluster() redraws after clearing so the old vehicle markers vanish at once.
                googleClusterManager?.cluster()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                if (this::mOsmMap.isInitialized) mOsmMap.overlays.remove(osmClusterRender)
                osmClusterRender?.clearItems()
            }
        }
    }

    /**
     * Adds one vehicle to the clusters; with bounds given, only a vehicle inside them (the part of
     * the map in view). On OSM the vehicle becomes a marker with the icon MarkerIcons picks for its
     * type and status, turned to its heading and titled with its id; a tap on it goes to the marker
     * click listener.
     */
    fun addClusterItem(bounds: LatLngBounds?, item: VehicleInfo) {
        // With the visible bounds passed, a vehicle just outside them is skipped and never reaches
        // the clusters; null bounds take every vehicle.
        if (bounds != null && !bounds.contains(item.position)) return
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleClusterManager?.addItem(item)
            MapProvider.MAP_PROVIDER_OSM -> {
                val iconRes = markerIcons.vehicleMapIconResId(item.vehicleType, item.vehicleStatus)
                val marker = OsmMarker(mOsmMap).apply {
                    position = GeoPoint(item.position.latitude, item.position.longitude)
                    icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, iconRes))
                    // A vehicle angle of 90 gives an OSM rotation of 270.
                    rotation = (360 - item.angle).toFloat()
                    setAnchor(OsmMarker.ANCHOR_CENTER, OsmMarker.ANCHOR_CENTER)
                    title = item.vehicleId.toString()
                    infoWindow = null
                    // relatedObject lets code holding the marker get back its VehicleInfo.
                    relatedObject = item
                    setOnMarkerClickListener { _, _ ->
                        markerClickListener?.invoke(item)
                        true
                    }
                }
                osmClusterRender?.addItem(marker)
            }
        }
    }

    /** Fits the map to the points with the given padding in pixels; no points, no change. */
    fun zoomToPoints(padding: Int, points: List<LatLng>, animate: Boolean) {
        if (points.isEmpty()) return
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val builder = LatLngBounds.Builder()
                points.forEach { builder.include(it) }
                // The padding applies in pixels on each side of the fitted bounds.
                val update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
                if (animate) googleMap?.animateCamera(update) else googleMap?.moveCamera(update)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val box = BoundingBox.fromGeoPoints(points.map { GeoPoint(it.latitude, it.longitude) })
                // osmdroid cannot fit a box into a map that has no size yet: it is centred instead.
                if (points.size == 1 || mOsmMap.width == 0 || mOsmMap.height == 0) mOsmMap.controller.setCenter(box.centerWithDateLine)
                else mOsmMap.zoomToBoundingBox(box, animate, padding)
            }
        }
    }

    /**
     * Draws a circle of the radius in metres around the point, filled and outlined in the colour
     * resources: a Google Circle, or an osmdroid Polygon drawn under the markers.
     */
    fun addCircle(radius: Float, center: LatLng, fillColorRes: Int, strokeColorRes: Int, strokeWidth: Float): Any {
        // Colour resources are resolved to ARGB ints before either branch uses them.
        val fill = ContextCompat.getColor(this, fillColorRes)
        val stroke = ContextCompat.getColor(this, strokeColorRes)
        return when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.addCircle(
                CircleOptions().center(center).radius(radius.toDouble()).fillColor(fill)
                    .strokeColor(stroke).strokeWidth(strokeWidth)
            )!!
            MapProvider.MAP_PROVIDER_OSM -> OsmPolygon(mOsmMap).also { polygon ->
                polygon.points = OsmPolygon.pointsAsCircle(GeoPoint(center.latitude, center.longitude), radius.toDouble())
                polygon.fillPaint.color = fill
                polygon.outlinePaint.color = stroke
                polygon.outlinePaint.strokeWidth = strokeWidth
                polygon.infoWindow = null
                // Index 1, as in addLine, puts the circle beneath markers added earlier;
                // invalidate redraws the map.
                mOsmMap.overlayManager.add(1, polygon)
                mOsmMap.invalidate()
            }
        }
    }

    /** Takes a marker, line or shape of either provider off the map. */
    fun removeOverlay(overlay: Any?) {
        // Google objects remove themselves; osmdroid markers, lines and polygons all extend
        // Overlay and are taken out of the OSM overlay list. A null or other object matches no
        // branch and nothing happens.
        when (overlay) {
            is Marker -> overlay.remove()
            is Polyline -> overlay.remove()
            is Polygon -> overlay.remove()
            is Circle -> overlay.remove()
            is org.osmdroid.views.overlay.Overlay -> {
                mOsmMap.overlayManager.remove(overlay)
                mOsmMap.invalidate()
            }
        }
    }

    /** Draws the preview map in the map type being picked (Google's type ids; osmdroid's matching tiles). */
    fun changeMapType(typeId: Int) {
        // changeMapType and setPreviewMapType do the same; setupMapType is the main-map version.
        googlePreviewMap?.mapType = if (typeId in 1..4) typeId else GoogleMap.MAP_TYPE_NORMAL
        if (this::mOsmPreviewMap.isInitialized) mOsmPreviewMap.setTileSource(MapTileSources.forType(typeId))
    }

    /**
     * Google hides the marker; OSM disables the overlay, which stops it being drawn, then redraws
     * the map.
     */
    fun setMarkerVisible(marker: Any, visible: Boolean) {
        when (marker) {
            is Marker -> marker.isVisible = visible
            is OsmMarker -> {
                marker.isEnabled = visible
                mOsmMap.invalidate()
            }
        }
    }

    /**
     * Same as setMarkerVisible for polylines from addLine or addPolyline.
     */
    fun setPolylineVisible(polyline: Any, visible: Boolean) {
        when (polyline) {
            is Polyline -> polyline.isVisible = visible
            is OsmPolyline -> {
                polyline.isEnabled = visible
                mOsmMap.invalidate()
            }
        }
    }

    /**
     * Both go straight to removeOverlay, so any marker, line or shape of either provider is
     * accepted.
     */
    fun removePolyline(polyline: Any?) = removeOverlay(polyline)

    fun removeShape(shape: Any?) = removeOverlay(shape)

    /** Marks the start of several overlay changes: loading shows until endMapUpdate. */
    fun beginMapUpdate() {
        toggleLoading(true)
    }

    /** Redraws the map once after the overlay changes since beginMapUpdate. */
    fun endMapUpdate() {
        if (this::mOsmMap.isInitialized) mOsmMap.invalidate()
        toggleLoading(false)
    }
    // Geofence shapes drawn by addGeoFence, kept so they can be hidden or cleared together.
    private val geofenceShapes = ArrayList<Any>()

    /**
     * Draws a geofence: type 1 is a circle around the first point with region as its radius in
     * metres, any other type a polygon through the points. The name is the shape's tag (Google) or
     * title (OSM).
     */
    fun addGeoFence(points: ArrayList<LatLng>, region: Double, type: Int, name: String?, fillColor: String, strokeColor: String): Any? {
        // The OSM map is passed as a lambda, so mOsmMap is read only on the OSM path and never
        // touched on Google, where it may be uninitialized.
        val shape = drawGeofence(VTSApplication.helper.instance.mapProvider, googleMap, { mOsmMap }, points, region, type, name, fillColor, strokeColor)
        // Only OSM needs a manual redraw; Google draws added shapes itself.
        if (shape is OsmPolygon) mOsmMap.invalidate()
        // A null shape, from no points or no Google map, is not recorded.
        shape?.let { geofenceShapes.add(it) }
        return shape
    }

    /** Removes every geofence drawn by addGeoFence. */
    fun clearGeoFences() {
        // Each shape is removed through removeOverlay and then the list is emptied, so a second
        // call does nothing.
        geofenceShapes.forEach { removeOverlay(it) }
        geofenceShapes.clear()
    }

    fun setGeoFencesVisible(visible: Boolean) {
        // Hides or shows every geofence without removing it; OSM shapes are disabled or enabled,
        // then the map redraws once.
        for (shape in geofenceShapes) {
            when (shape) {
                is Circle -> shape.isVisible = visible
                is Polygon -> shape.isVisible = visible
                is org.osmdroid.views.overlay.Overlay -> shape.isEnabled = visible
            }
        }
        if (this::mOsmMap.isInitialized) mOsmMap.invalidate()
    }

    /** Clears everything drawn on the Google map (markers, lines, shapes). */
    fun clearGoogleMap() {
        // GoogleMap.clear removes every marker, line and shape on the Google map, including
        // cluster markers and geofences; OSM is not touched.
        googleMap?.clear()
    }

    /** Draws the preview map in the map type being picked. */
    fun setPreviewMapType(typeId: Int) {
        googlePreviewMap?.mapType = if (typeId in 1..4) typeId else GoogleMap.MAP_TYPE_NORMAL
        if (this::mOsmPreviewMap.isInitialized) mOsmPreviewMap.setTileSource(MapTileSources.forType(typeId))
    }

    /** Opens the vehicle marker's info window with the distance to it, e.g. "2.50 km". */
    fun showVehicleInfoWindow(marker: Any, distance: Double, unit: String) {
        // Locale.ENGLISH fixes the decimal point, so 2.5 with "km" gives "2.50 km" whatever the
        // device locale.
        val text = String.format(java.util.Locale.ENGLISH, "%.2f %s", distance, unit)
        when (marker) {
            is Marker -> {
                marker.snippet = text
                marker.showInfoWindow()
            }
            is OsmMarker -> {
                marker.snippet = text
                marker.showInfoWindow()
            }
        }
    }
}

/**
 * Draws a geofence on the provider's map: type 1 is a circle around the first point with region as
 * its radius in metres, any other type a polygon through the points. The name is the shape's tag
 * (Google) or title (OSM). Null when there are no points.
 */
internal fun drawGeofence(provider: MapProvider, googleMap: GoogleMap?, osmMap: () -> MapView, points: ArrayList<LatLng>, region: Double, type: Int, name: String?, fillColor: String, strokeColor: String): Any? {
    // Empty points return null before points[0] is read.
    if (points.isEmpty()) return null
    // parseColor takes strings such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException
    // for anything else.
    val fill = Color.parseColor(fillColor)
    val stroke = Color.parseColor(strokeColor)
    return when (provider) {
        // Google shapes are clickable so the circle and polygon listeners in onGoogleMapReady can
        // label them with the tag.
        MapProvider.MAP_PROVIDER_GOOGLE -> if (type == 1) {
            googleMap?.addCircle(
                CircleOptions().center(points[0]).radius(region).fillColor(fill).strokeColor(stroke).strokeWidth(2f).clickable(true)
            )?.also { it.tag = name }
        } else {
            googleMap?.addPolygon(
                PolygonOptions().addAll(points).fillColor(fill).strokeColor(stroke).strokeWidth(2f).clickable(true)
            )?.also { it.tag = name }
        }
        MapProvider.MAP_PROVIDER_OSM -> OsmPolygon(osmMap()).apply {
            // Type 1 uses only the first point, with region as the radius; any further points are
            // ignored.
            this.points = if (type == 1) {
                OsmPolygon.pointsAsCircle(GeoPoint(points[0].latitude, points[0].longitude), region)
            } else {
                points.map { GeoPoint(it.latitude, it.longitude) }
            }
            fillPaint.color = fill
            outlinePaint.color = stroke
            title = name
            infoWindow = null
            // Index 0 draws the geofence beneath every other overlay, including the
            // MapEventsOverlay and all markers.
            osmMap().overlays.add(0, this)
        }
    }
}
