/*
 * Tests BaseMapWidget on the OSM provider through RouteMapActivity, a minimal subclass that builds
 * two containers in code and calls initMap from onCreate. openMap builds the activity, drains the
 * main looper so setup work posted there has run, and turns off tile downloads. Every test starts
 * from that state. The tests cover the order and style of overlays for markers and route lines,
 * marker rotation, preserving files already in osmdroid's storage directory, animated zoom,
 * clustering limited to given bounds, and taps forwarded to mapClickListener.
 */
package com.taltator.flitrack.vts.widgets.map

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.trackmyvehicle.vts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** The map activities' base on the default provider, OSM: markers and route lines. */
class BaseMapWidgetTest : AppTest() {

    class RouteMapActivity : BaseMapWidget() {
        /**
         * Counts onMapsReady calls. The first test expects exactly one once openMap returns.
         */
        var mapsReady = 0
        override fun getMapContainerId() = R.id.mapContainer
        override fun getPreviewContainerId() = R.id.mapDialogContainer
        override fun onMapsReady() {
            mapsReady++
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set ahead of super.onCreate so it is in place before any view of the
            // activity is built.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(LinearLayout(this).apply {
                addView(FrameLayout(context).apply { id = R.id.mapContainer }, LinearLayout.LayoutParams(-1, -1))
                // The preview container has size 0x0: it exists so getPreviewContainerId resolves,
                // but it takes no screen space.
                addView(FrameLayout(context).apply { id = R.id.mapDialogContainer }, LinearLayout.LayoutParams(0, 0))
            })
            // Called after setContentView because the containers must already exist to be found by
            // their ids.
            initMap()
        }
    }

    private fun openMap(): RouteMapActivity {
        val activity = Robolectric.buildActivity(RouteMapActivity::class.java).setup().get()
        // Runs the work posted to the main thread during setup, including the call to onMapsReady,
        // before any test asserts.
        shadowOf(Looper.getMainLooper()).idle()
        // Keeps osmdroid from fetching tiles over the network while tests run.
        activity.mOsmMap.setUseDataConnection(false)
        return activity
    }

    @Test
    fun drawsVehicleMarkerAndRouteUnderIt() {
        val map = openMap()
        assertEquals(1, map.mapsReady)
        val start = LatLng(28.61, 77.20)
        // Anchor 0.5, 0.5 centers the icon on the point. The marker reports 360 minus the given
        // angle, so 90 becomes 270 and, below, 30 becomes 330.
        val marker = map.addMarker(start, R.drawable.map_default_running, 0.5f, 0.5f, 90f) as Marker
        val line = map.addLine(start, LatLng(28.62, 77.21)) as Polyline
        val overlays = map.mOsmMap.overlays
        // A lower index in the overlay list is drawn first, so the route lies beneath the vehicle
        // marker.
        assertTrue(overlays.indexOf(line) < overlays.indexOf(marker))
        assertEquals(Color.BLUE, line.outlinePaint.color)
        assertEquals(6f, line.outlinePaint.strokeWidth)
        assertEquals(270f, marker.rotation)

        map.updateMarker(marker, LatLng(28.62, 77.21), R.drawable.map_default_stop, 30f)
        assertEquals(28.62, marker.position.latitude, 1e-9)
        assertEquals(330f, marker.rotation)
    }

    @Test
    fun openingTheMapWithStoragePermissionKeepsTheUsersFiles() {
        // With storage permissions granted, a file already in osmdroid's storage directory must
        // still exist after the map has been set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        val photo = java.io.File(org.osmdroid.tileprovider.util.StorageUtils.getStorage(), "photo.jpg")
        photo.writeBytes(byteArrayOf(1, 2, 3))
        openMap()
        assertTrue(photo.exists())
    }

    @Test
    fun zoomsToLocationAtTheZoomAsked() {
        val map = openMap()
        map.animateToLocation(LatLng(19.07, 72.87), 12.0)
        // Idling again runs the posted steps of the move, so zoom and center can be read
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(12.0, map.currentZoomLevel.toDouble(), 0.01)
        assertEquals(19.07, map.mOsmMap.mapCenter.latitude, 0.01)
    }

    @Test
    fun clustersOnlyVehiclesInViewAndTapsGoToMapListener() {
        val map = openMap()
        // Latitudes 28 to 29 and longitudes 77 to 78: vehicle 1 at 28.61, 77.20 is inside, and
        // vehicle 2 at 19.07, 72.87 is outside.
        val inView = LatLngBounds(LatLng(28.0, 77.0), LatLng(29.0, 78.0))
        fun vehicle(id: Int, lat: Double, lon: Double) = LiveTrackingItem().apply {
            vehicleId = id; setVehicletype("car"); setVehiclestatus("running"); this.lat = lat; this.lon = lon
        }
        // Reset before adding so only this test's items are clustered.
        map.resetClusterManager()
        listOf(vehicle(1, 28.61, 77.20), vehicle(2, 19.07, 72.87)).forEach { map.addClusterItem(inView, it) }
        // Renderer items are titled with the vehicle id as a string, so only vehicle 1 is kept.
        assertEquals(listOf("1"), map.osmClusterRender!!.items.map { it.title })

        var tapped: LatLng? = null
        map.mapClickListener = { tapped = it }
        // A tap at 28.5, 77.5 is handed straight to the listener as a LatLng.
        map.singleTapConfirmedHelper(org.osmdroid.util.GeoPoint(28.5, 77.5))
        assertEquals(28.5, tapped!!.latitude, 1e-9)
    }
}
