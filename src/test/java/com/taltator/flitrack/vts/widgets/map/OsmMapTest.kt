/*
 * Tests BaseMapFragment on OSM through VehicleMapFragment, which stacks two containers and calls
 * initMap twice, once for the main map and once for the preview map. The @Before method hosts the
 * fragment in a FragmentActivity, commits it synchronously, drains the main looper and turns off
 * tile downloads, so every test starts with both maps built. show() is the shared way to draw
 * vehicles: it resets the cluster manager, adds items with no bounds, puts the manager in the
 * overlays and clusters against the current view. The tests cover osmdroid configuration, marker
 * icons and rotation, clustering by zoom, tile sources chosen by map type, the distance info
 * window and the map type list.
 */
package com.taltator.flitrack.vts.widgets.map

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.models.MapTypeBean
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.widgets.basemap.osm.DistanceInfoWindow
import com.taltator.flitrack.vts.widgets.basemap.osm.OsmMapFragment
import com.taltator.trackmyvehicle.vts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** The OSM map as the app's map screens build it: BaseMapFragment with OsmMapFragment inside. */
class OsmMapTest : AppTest() {

    /** A map screen of the plainest kind: the map above its preview map. */
    class VehicleMapFragment : BaseMapFragment() {
        /**
         * The first test expects 1 after two calls to initMap, so only one of those calls reaches
         * initMapListeners.
         */
        var listenersSet = 0
        override fun getMapContainerId() = R.id.mapContainer
        override fun getPreviewContainerId() = R.id.mapDialogContainer
        override fun initMapListeners() {
            listenersSet++
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // Height 0 with weight 1 on both containers splits the vertical space equally
                // between the main map and the preview.
                addView(FrameLayout(context).apply { id = R.id.mapContainer }, LinearLayout.LayoutParams(-1, 0, 1f))
                addView(FrameLayout(context).apply { id = R.id.mapDialogContainer }, LinearLayout.LayoutParams(-1, 0, 1f))
            }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Main map first, then the preview. The preview is later found in childFragmentManager
            // under mapDialogContainer as a separate OsmMapFragment.
            initMap()
            initMap(isPreview = true)
        }
    }

    private lateinit var screen: VehicleMapFragment

    @Before
    fun openMap() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        screen = VehicleMapFragment()
        // commitNow runs onCreateView and onViewCreated before the looper is drained, so mapView
        // exists by the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        screen.mapView.setUseDataConnection(false)
    }

    private fun vehicle(id: Int, type: String, status: String, lat: Double, lon: Double) = LiveTrackingItem().apply {
        vehicleId = id
        setVehicletype(type)
        setVehiclestatus(status)
        this.lat = lat
        this.lon = lon
        // Every vehicle faces 90, so each rendered marker is expected to report 360 - 90 = 270.
        angle = 90
    }

    private fun show(vararg vehicles: LiveTrackingItem): List<List<Marker>> {
        screen.resetClusterManager()
        // Null bounds, unlike the bounded call in BaseMapWidgetTest. Three vehicles spread across
        // India all come back as markers here.
        vehicles.forEach { screen.addClusterItem(null, it) }
        // Putting the manager in the overlays is what the last check of the marker test asserts.
        screen.mapView.overlays.add(screen.osmClusterManager)
        // Returns one inner list of markers per group, in the order that the group assertions
        // below compare.
        return screen.osmClusterManager!!.cluster(screen.mapView)
    }

    @Test
    fun mapIsReadyWithAppDirectoriesAndNoDownloadsNeeded() {
        assertEquals(1, screen.listenersSet)
        val preview = screen.childFragmentManager.findFragmentById(R.id.mapDialogContainer) as OsmMapFragment
        assertNotSame(screen.mapView, preview.mapView)
        val config = Configuration.getInstance()
        // osmdroid is configured to send the package name as its user agent and to cache tiles
        // under the app's cache directory.
        assertEquals(context().packageName, config.userAgentValue)
        assertTrue(config.osmdroidTileCache.path.startsWith(context().cacheDir.path))
    }

    @Test
    fun showsOneMarkerPerVehicleWithItsStatusIcon() {
        // At zoom 6, centred at 22, 80, the three cities are far enough apart to stay in separate
        // groups.
        screen.mapView.controller.setZoom(6.0)
        screen.mapView.controller.setCenter(GeoPoint(22.0, 80.0))
        val groups = show(
            vehicle(1, "car", "running", 28.61, 77.20),
            vehicle(2, "car", "stop", 19.07, 72.87),
            vehicle(3, "truck", "idle", 22.57, 88.36)
        )
        assertEquals(3, groups.size)
        val markers = screen.osmClusterManager!!.renderedMarkers
        assertEquals(listOf("1", "2", "3"), markers.map { it.title })
        val icons = MarkerIcons(context())
        for ((marker, status) in markers.zip(listOf("running", "stop", "idle"))) {
            val expected = BitmapFactory.decodeResource(context().resources, icons.vehicleMapIconResId("car", status))
            // The status is used as the assertion message, so a failure names the icon that
            // differs.
            assertTrue(status, (marker.icon as BitmapDrawable).bitmap.sameAs(expected))
            assertEquals(270f, marker.rotation)
        }
        assertTrue(screen.mapView.overlays.contains(screen.osmClusterManager))
    }

    @Test
    fun nearVehiclesClusterUntilZoomedIn() {
        screen.mapView.controller.setCenter(GeoPoint(28.61, 77.20))
        // At zoom 10, vehicles 1 and 2 are 0.0018 degrees of latitude apart, about 200 m, so they
        // share a group, while vehicle 3 in Mumbai stays alone.
        screen.mapView.controller.setZoom(10.0)
        val near = arrayOf(
            vehicle(1, "car", "running", 28.6100, 77.2000),
            vehicle(2, "car", "running", 28.6118, 77.2000),
            vehicle(3, "car", "stop", 19.07, 72.87)
        )
        val groups = show(*near)
        assertEquals(listOf(listOf("1", "2"), listOf("3")), groups.map { g -> g.map { it.title } })
        // The single marker drawn for the two-vehicle group carries vehicle 2's title.
        assertEquals("2", screen.osmClusterManager!!.renderedMarkers[0].title)

        screen.mapView.controller.setZoom(18.0)
        // Clustering again after zooming to 18 uses the new zoom, and the two close vehicles split
        // into separate groups.
        assertEquals(3, screen.osmClusterManager!!.cluster(screen.mapView).size)
    }

    @Test
    fun mapTypeChoiceSwitchesTileSource() {
        // A fresh map starts on MAPNIK.
        assertEquals(TileSourceFactory.MAPNIK.name(), screen.mapView.tileProvider.tileSource.name())
        // Position 2 maps to USGS_SAT and type 3 maps to OpenTopo. setPreviewMapType changes only
        // the preview, which is why the main map still shows USGS_SAT afterwards.
        AppPreferences(context()).mapTypePosition = 2
        // refreshMapType reads the saved preference, so the preference must be written first.
        screen.refreshMapType()
        assertEquals(TileSourceFactory.USGS_SAT.name(), screen.mapView.tileProvider.tileSource.name())

        screen.setPreviewMapType(3)
        val preview = screen.childFragmentManager.findFragmentById(R.id.mapDialogContainer) as OsmMapFragment
        assertEquals(TileSourceFactory.OpenTopo.name(), preview.mapView.tileProvider.tileSource.name())
        assertEquals(TileSourceFactory.USGS_SAT.name(), screen.mapView.tileProvider.tileSource.name())
    }

    @Test
    fun distanceInfoWindowShowsVehicleAndDistance() {
        val window = DistanceInfoWindow(context(), R.layout.lay_vehilce_distance_info_window, screen.mapView)
        val marker = Marker(screen.mapView).apply {
            position = GeoPoint(28.61, 77.20)
            title = "DL 01 AB 1234"
            snippet = "2.5 km"
        }
        // Opened with zero offsets at the marker's own position. The window fills its views from
        // the marker's title and snippet.
        window.open(marker, marker.position, 0, 0)
        assertEquals("DL 01 AB 1234", window.view.findViewById<TextView>(R.id.tvInfoTitle).text.toString())
        val distance = window.view.findViewById<TextView>(R.id.tvInfoDistance)
        assertEquals("2.5 km", distance.text.toString())
        assertEquals(View.VISIBLE, distance.visibility)

        // The same window and view are reused, so the TextView found earlier reflects the change.
        // A null snippet hides the distance row.
        marker.snippet = null
        window.open(marker, marker.position, 0, 0)
        assertEquals(View.GONE, distance.visibility)
    }

    @Test
    fun pickingMapTypeInListRedrawsPreviewTiles() {
        // One provider with two types. Gson maps MAPID to mapId, as the next assertion checks.
        val maps = """[{"MAPID":1,"MAPNAME":"Google","types":[{"typeId":1,"typeName":"Normal"},{"typeId":2,"typeName":"Satellite"}]}]"""
        val parsed: List<MapTypeBean> = Gson().fromJson(maps, object : TypeToken<List<MapTypeBean>>() {}.type)
        assertEquals(1, parsed[0].mapId)
        val adapter = MapTypeAdapter<MapTypeBean.TypesEntity>()
        adapter.setData(ArrayList(parsed[0].types))
        // The listener forwards typeId to setPreviewMapType, so picking type 2 gives the preview
        // USGS_SAT, the same mapping as position 2 above.
        adapter.setOnItemSelectedListener { _, type -> screen.setPreviewMapType(type.typeId) }
        val list = RecyclerView(screen.requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // A RecyclerView creates its rows only during layout, so it is measured and laid out
            // at an exact 480x800 before getChildAt can return a row.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        // Index 1 is the second type, Satellite.
        val row = list.getChildAt(1)
        assertEquals("Satellite", row.findViewById<TextView>(R.id.tvMapTypeName).text.toString())
        row.performClick()
        // Clicking a row also records it as selectedItem before the listener switches the preview
        // tiles.
        assertEquals(2, adapter.selectedItem!!.typeId)
        val preview = screen.childFragmentManager.findFragmentById(R.id.mapDialogContainer) as OsmMapFragment
        assertEquals(TileSourceFactory.USGS_SAT.name(), preview.mapView.tileProvider.tileSource.name())
    }
}
