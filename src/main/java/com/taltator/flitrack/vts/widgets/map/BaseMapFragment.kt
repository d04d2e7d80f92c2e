package com.taltator.flitrack.vts.widgets.map

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.MapTileSources
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.basemap.google.BaseGoogleMapFragment
import com.taltator.flitrack.vts.widgets.basemap.google.GoogleMapCallback
import com.taltator.flitrack.vts.widgets.basemap.google.VehicleClusterRenderer
import com.taltator.flitrack.vts.widgets.basemap.osm.DistanceInfoWindow
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmClusterRenderer
import com.taltator.trackmyvehicle.vts.R
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmMapCallback
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmMapFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import org.osmdroid.views.overlay.Marker as OsmMarker
import org.osmdroid.views.overlay.Polygon as OsmPolygon
import org.osmdroid.views.overlay.Polyline as OsmPolyline

/**
 * The fragment counterpart of BaseMapWidget: a screen fragment that holds a map (and optionally a
 * preview map, for picking a map type) of the chosen provider in its own containers, shows
 * vehicles as clustered markers, and draws geofences and circles. The subclass sets its listeners
 * in initMapListeners, which runs once the main map is ready.
 */
abstract class BaseMapFragment : BaseFragment(), OsmMapCallback, GoogleMapCallback, MapEventsReceiver,
    ClusterManager.OnClusterClickListener<VehicleInfo>,
    ClusterManager.OnClusterItemClickListener<VehicleInfo> {

    var googleMap: GoogleMap? = null
        private set
    private var googlePreviewMap: GoogleMap? = null
    lateinit var mapView: MapView
        private set
    private var previewMapView: MapView? = null

    /** The Google cluster manager; null on an OSM map. */
    var clusterManager: ClusterManager<VehicleInfo>? = null
        private set
    var googleClusterRenderer: VehicleClusterRenderer? = null
        private set

    /** The OSM cluster overlay; null on a Google map. */
    var osmClusterManager: OsmClusterRenderer? = null
        private set

    lateinit var rxPermissions: RxPermissions

    private var mapReadyCallback: (() -> Unit)? = null
    private var markerClickListener: ((Any) -> Unit)? = null
    private var clusterClickListener: ((List<String>) -> Unit)? = null

    /** Geofences and circles drawn on the map, removed together by clearAllOverlays. */
    private val shapes = ArrayList<Any>()
    private var savedZoom: Double? = null
    private var myLocationOverlay: MyLocationNewOverlay? = null

    abstract fun getMapContainerId(): Int

    abstract fun getPreviewContainerId(): Int

    /** Sets the subclass's map listeners; runs once the main map is ready. */
    abstract fun initMapListeners()

    /** Drops the subclass's cached views; nothing to drop here. */
    open fun clearViewCache() {
    }

    private val provider: MapProvider
        get() = VTSApplication.helper.instance.mapProvider

    /**
     * Puts the provider's map fragment into the map container, or into the preview container when
     * isPreview is set; a screen whose code draws on one provider only names it.
     */
    fun initMap(isPreview: Boolean = false, provider: MapProvider = this.provider) {
        val mapFragment: Fragment = when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> BaseGoogleMapFragment().apply {
                setMapCallback(if (isPreview) previewGoogleCallback else mainGoogleCallback)
            }
            MapProvider.MAP_PROVIDER_OSM -> OsmMapFragment().apply {
                setMapReadyListener(if (isPreview) previewOsmCallback else mainOsmCallback)
            }
        }
        childFragmentManager.beginTransaction()
            .replace(if (isPreview) getPreviewContainerId() else getMapContainerId(), mapFragment)
            .commit()
    }

    // Each container's fragment reports to its own role, so a main and a preview map set up one
    // after the other are never mistaken for each other.
    private val mainOsmCallback = object : OsmMapCallback {
        override fun onOsmMapReady(mapView: MapView) = this@BaseMapFragment.onOsmMapReady(mapView)
        override fun onOsmPreviewMapReady(mapView: MapView) = this@BaseMapFragment.onOsmMapReady(mapView)
    }
    private val previewOsmCallback = object : OsmMapCallback {
        override fun onOsmMapReady(mapView: MapView) = this@BaseMapFragment.onOsmPreviewMapReady(mapView)
        override fun onOsmPreviewMapReady(mapView: MapView) = this@BaseMapFragment.onOsmPreviewMapReady(mapView)
    }
    private val mainGoogleCallback = object : GoogleMapCallback {
        override fun onGoogleMapReady(googleMap: GoogleMap) = this@BaseMapFragment.onGoogleMapReady(googleMap)
        override fun onGooglePreviewMapReady(googlePreviewMap: GoogleMap) = this@BaseMapFragment.onGoogleMapReady(googlePreviewMap)
    }
    private val previewGoogleCallback = object : GoogleMapCallback {
        override fun onGoogleMapReady(googleMap: GoogleMap) = this@BaseMapFragment.onGooglePreviewMapReady(googleMap)
        override fun onGooglePreviewMapReady(googlePreviewMap: GoogleMap) = this@BaseMapFragment.onGooglePreviewMapReady(googlePreviewMap)
    }

    override fun onOsmMapReady(mapView: MapView) {
        this.mapView = mapView
        mapView.setMinZoomLevel(3.0)
        mapView.setMaxZoomLevel(18.0)
        mapView.setMultiTouchControls(true)
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        osmClusterManager = OsmClusterRenderer(requireContext()).apply {
            setClusterClickListener { ids -> clusterClickListener?.invoke(ids) }
        }
        mapView.overlayManager.add(MapEventsOverlay(this))
        refreshMapType()
        initMapListeners()
        mapReadyCallback?.invoke()
    }

    override fun onOsmPreviewMapReady(mapView: MapView) {
        previewMapView = mapView
        mapView.setMultiTouchControls(false)
        mapView.setMinZoomLevel(3.0)
        mapView.setMaxZoomLevel(18.0)
        mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        setPreviewMapType(appPreferences.mapTypePosition)
    }

    override fun onGoogleMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.isTrafficEnabled = appPreferences.isTrafficLayer
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        val manager = ClusterManager<VehicleInfo>(requireContext(), googleMap)
        clusterManager = manager
        googleClusterRenderer = VehicleClusterRenderer(requireContext(), googleMap, manager)
        manager.renderer = googleClusterRenderer
        manager.setOnClusterClickListener(this)
        manager.setOnClusterItemClickListener(this)
        googleMap.setOnCameraIdleListener(manager)
        googleMap.setOnMarkerClickListener(manager)
        refreshMapType()
        initMapListeners()
        (childFragmentManager.findFragmentById(getMapContainerId()) as? BaseGoogleMapFragment)
            ?.setMapReadyAction { mapReadyCallback?.invoke() }
    }

    override fun onGooglePreviewMapReady(googlePreviewMap: GoogleMap) {
        googlePreviewMap.uiSettings.setAllGesturesEnabled(false)
        this.googlePreviewMap = googlePreviewMap
        setPreviewMapType(appPreferences.mapTypePosition)
    }

    override fun singleTapConfirmedHelper(p: GeoPoint?): Boolean = false

    override fun longPressHelper(p: GeoPoint?): Boolean = false

    override fun onClusterItemClick(item: VehicleInfo): Boolean {
        markerClickListener?.invoke(item)
        return true
    }

    /** Hands the vehicle ids of the cluster's items, as text, to the cluster click listener. */
    override fun onClusterClick(cluster: Cluster<VehicleInfo>): Boolean {
        clusterClickListener?.invoke(cluster.items.map { it.vehicleId.toString() })
        return true
    }

    fun setMapReadyCallback(callback: () -> Unit) {
        mapReadyCallback = callback
    }

    fun setMarkerClickListener(listener: (Any) -> Unit) {
        markerClickListener = listener
    }

    fun setClusterClickListener(listener: (List<String>) -> Unit) {
        clusterClickListener = listener
    }

    /** The zoom of the main map. */
    val currentZoom: Double
        get() = when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.cameraPosition?.zoom?.toDouble() ?: 0.0
            MapProvider.MAP_PROVIDER_OSM -> mapView.zoomLevelDouble
        }

    /** The area the main map shows. */
    val cameraBounds: LatLngBounds?
        get() = when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.projection?.visibleRegion?.latLngBounds
            MapProvider.MAP_PROVIDER_OSM -> mapView.boundingBox.let {
                LatLngBounds(LatLng(it.latSouth, it.lonWest), LatLng(it.latNorth, it.lonEast))
            }
        }

    /**
     * Takes every vehicle off the map (the cluster overlay leaves an OSM map until it is added
     * again) and remembers the zoom, for restoreZoomLevel.
     */
    fun resetClusterManager() {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                savedZoom = googleMap?.cameraPosition?.zoom?.toDouble()
                clusterManager?.clearItems()
                clusterManager?.cluster()
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                if (::mapView.isInitialized) {
                    savedZoom = mapView.zoomLevelDouble
                    mapView.overlays.remove(osmClusterManager)
                }
                osmClusterManager?.clearItems()
            }
        }
    }

    /**
     * Adds one vehicle to the clusters. On Google, with bounds given, only a vehicle inside them is
     * added. On OSM the vehicle becomes a marker with the icon MarkerIcons picks for its type and
     * status, turned to its heading, titled with its id; a tap on it goes to the marker listener.
     */
    fun addClusterItem(bounds: LatLngBounds?, item: VehicleInfo) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                if (bounds == null || bounds.contains(item.position)) clusterManager?.addItem(item)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val iconRes = MarkerIcons(requireContext()).vehicleMapIconResId(item.vehicleType, item.vehicleStatus)
                val marker = OsmMarker(mapView).apply {
                    position = GeoPoint(item.position.latitude, item.position.longitude)
                    icon = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, iconRes))
                    rotation = (360 - item.angle).toFloat()
                    setAnchor(OsmMarker.ANCHOR_CENTER, OsmMarker.ANCHOR_CENTER)
                    title = item.vehicleId.toString()
                    infoWindow = null
                    relatedObject = item
                    setOnMarkerClickListener { _, _ ->
                        markerClickListener?.invoke(item)
                        true
                    }
                }
                osmClusterManager?.addItem(marker)
            }
        }
    }

    fun setTrafficEnabled(enabled: Boolean) {
        googleMap?.isTrafficEnabled = enabled
    }

    /** Centres the main map on the point at street zoom (15.6). */
    fun animateCameraWithZoom(latLng: LatLng) {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.6f))
            MapProvider.MAP_PROVIDER_OSM -> mapView.controller.animateTo(GeoPoint(latLng.latitude, latLng.longitude), 15.6, 0L)
        }
    }

    /** Fits the main map to the points with the given padding in pixels; no points, no change. */
    fun zoomToPoints(padding: Int, points: List<LatLng>, animate: Boolean) {
        if (points.isEmpty()) return
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                val builder = LatLngBounds.Builder()
                points.forEach { builder.include(it) }
                val update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
                if (animate) googleMap?.animateCamera(update) else googleMap?.moveCamera(update)
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                val box = BoundingBox.fromGeoPoints(points.map { GeoPoint(it.latitude, it.longitude) })
                // osmdroid cannot fit a box into a map that has no size yet: it is centred instead.
                if (points.size == 1 || mapView.width == 0 || mapView.height == 0) {
                    mapView.controller.setCenter(box.centerWithDateLine)
                } else {
                    mapView.zoomToBoundingBox(box, animate, padding)
                }
            }
        }
    }

    /** Back to the widest view (zoom 3). */
    fun resetMapZoom() {
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.moveCamera(CameraUpdateFactory.zoomTo(3f))
            MapProvider.MAP_PROVIDER_OSM -> mapView.controller.setZoom(3.0)
        }
    }

    /** Puts back the zoom remembered by the last resetClusterManager. */
    fun restoreZoomLevel() {
        val zoom = savedZoom ?: return
        when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.moveCamera(CameraUpdateFactory.zoomTo(zoom.toFloat()))
            MapProvider.MAP_PROVIDER_OSM -> mapView.controller.setZoom(zoom)
        }
    }

    /**
     * Draws a geofence: type 1 is a circle around the first point with region as its radius in
     * metres, any other type a polygon through the points. The name is the shape's tag (Google) or
     * title (OSM).
     */
    fun addGeofence(points: ArrayList<LatLng>, region: Double, type: Int, name: String?, fillColor: String, strokeColor: String): Any? {
        val shape = drawGeofence(provider, googleMap, { mapView }, points, region, type, name, fillColor, strokeColor)
        shape?.let { shapes.add(it) }
        return shape
    }

    /** Draws a circle of the radius in metres around the point, outlined and lightly filled in the colour. */
    fun addCircle(center: LatLng, radius: Double, color: Int): Any? {
        val fill = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))
        val shape: Any? = when (provider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.addCircle(
                CircleOptions().center(center).radius(radius).strokeColor(color).fillColor(fill).strokeWidth(2f)
            )
            MapProvider.MAP_PROVIDER_OSM -> OsmPolygon(mapView).apply {
                points = OsmPolygon.pointsAsCircle(GeoPoint(center.latitude, center.longitude), radius)
                outlinePaint.color = color
                fillPaint.color = fill
                infoWindow = null
                mapView.overlays.add(0, this)
            }
        }
        shape?.let { shapes.add(it) }
        return shape
    }

    /** Removes every geofence and circle drawn. */
    fun clearAllOverlays() {
        shapes.forEach { removeOverlay(it) }
        shapes.clear()
    }

    fun setOverlaysVisible(visible: Boolean) {
        for (shape in shapes) {
            when (shape) {
                is Circle -> shape.isVisible = visible
                is Polygon -> shape.isVisible = visible
                is Polyline -> shape.isVisible = visible
                is Overlay -> shape.isEnabled = visible
            }
        }
        if (::mapView.isInitialized) mapView.invalidate()
    }

    /** Takes one marker, line or shape of either provider off the map. */
    fun removeOverlay(overlay: Any?) {
        when (overlay) {
            is Marker -> overlay.remove()
            is Polyline -> overlay.remove()
            is Polygon -> overlay.remove()
            is Circle -> overlay.remove()
            is Overlay -> {
                mapView.overlays.remove(overlay)
                mapView.invalidate()
            }
        }
    }

    fun setPolylineVisible(polyline: Any?, visible: Boolean) {
        when (polyline) {
            is Polyline -> polyline.isVisible = visible
            is OsmPolyline -> {
                polyline.isEnabled = visible
                mapView.invalidate()
            }
        }
    }

    fun isPolylineVisible(polyline: Any?): Boolean = when (polyline) {
        is Polyline -> polyline.isVisible
        is OsmPolyline -> polyline.isEnabled
        else -> false
    }

    /** Draws a line through the points, below the markers; returns the provider's line. */
    fun addPolyLine(strokeColor: Int, strokeWidth: Int, data: ArrayList<LatLng>): Any = when (provider) {
        MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.addPolyline(
            PolylineOptions().addAll(data).width(strokeWidth.toFloat()).color(strokeColor)
        )!!
        MapProvider.MAP_PROVIDER_OSM -> OsmPolyline(mapView).apply {
            outlinePaint.color = strokeColor
            outlinePaint.strokeWidth = strokeWidth.toFloat()
            setPoints(data.map { GeoPoint(it.latitude, it.longitude) })
            infoWindow = null
            mapView.overlays.add(0, this)
            mapView.invalidate()
        }
    }

    fun removePolyline(polyline: Any?) = removeOverlay(polyline)

    /** A marker with the bitmap as icon whose info window (title and snippet) is shown at once. */
    fun addImageInfoMarker(id: String, title: String?, snippet: String?, position: LatLng, icon: Bitmap,
                           anchorU: Float, anchorV: Float, rotation: Float): Any =
        addInfoMarker(title, snippet, position, icon, anchorU, anchorV, rotation)

    /** As addImageInfoMarker, with a drawable resource as icon. */
    fun addInfoMarker(id: String, title: String?, snippet: String?, position: LatLng, iconRes: Int,
                      anchorU: Float, anchorV: Float, rotation: Float): Any =
        addInfoMarker(title, snippet, position, BitmapFactory.decodeResource(resources, iconRes), anchorU, anchorV, rotation)

    private fun addInfoMarker(title: String?, snippet: String?, position: LatLng, icon: Bitmap,
                              anchorU: Float, anchorV: Float, rotation: Float): Any = when (provider) {
        MapProvider.MAP_PROVIDER_GOOGLE -> googleMap?.addMarker(
            MarkerOptions().position(position).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(anchorU, anchorV).rotation(rotation)
        )!!.also { it.showInfoWindow() }
        MapProvider.MAP_PROVIDER_OSM -> OsmMarker(mapView).apply {
            this.position = GeoPoint(position.latitude, position.longitude)
            this.icon = BitmapDrawable(resources, icon)
            this.title = title
            this.snippet = snippet
            setAnchor(anchorU, anchorV)
            this.rotation = 360 - rotation
            infoWindow = DistanceInfoWindow(requireContext(), R.layout.lay_vehilce_distance_info_window, mapView)
            mapView.overlays.add(this)
            showInfoWindow()
            mapView.invalidate()
        }
    }

    /** Draws the main map in the stored map type. */
    fun refreshMapType() {
        val typeId = appPreferences.mapTypePosition
        googleMap?.mapType = googleMapType(typeId)
        if (::mapView.isInitialized) mapView.setTileSource(MapTileSources.forType(typeId))
    }

    /** Draws the preview map in the map type being picked. */
    fun setPreviewMapType(typeId: Int) {
        googlePreviewMap?.mapType = googleMapType(typeId)
        previewMapView?.setTileSource(MapTileSources.forType(typeId))
    }

    // Map type ids are Google's own (1 to 4); an unset 0 draws the normal map.
    private fun googleMapType(typeId: Int) = if (typeId in 1..4) typeId else GoogleMap.MAP_TYPE_NORMAL

    /** Shows the user's position on the Google map. */
    fun setLocationEnabled(enabled: Boolean) {
        googleMap?.isMyLocationEnabled = enabled
    }

    /** Shows the user's position on the OSM map, following it. */
    fun showOsmLocation() {
        if (myLocationOverlay == null) {
            myLocationOverlay = MyLocationNewOverlay(GpsMyLocationProvider(requireContext()), mapView)
        }
        myLocationOverlay?.enableMyLocation()
        myLocationOverlay?.enableFollowLocation()
        if (!mapView.overlays.contains(myLocationOverlay)) mapView.overlays.add(myLocationOverlay)
    }
}
