package com.taltator.flitrack.vts.widgets.basemap.osm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.extra.TileSourceFactory
import com.taltator.trackmyvehicle.vts.R
import org.osmdroid.config.Configuration
import org.osmdroid.views.MapView
import java.io.File

/**
 * The osmdroid map of a map screen. osmdroid is pointed at the app's own directories (base path
 * under files, tile cache under cache) with the app id as the tile download user agent, so the map
 * works without storage permission; tiles that fail to load leave the map's grey grid. When the view
 * exists the map goes to the listener as the preview map if the preview flag was set before the
 * fragment was attached, else as the main map.
 */
class OsmMapFragment : Fragment() {

    private var mapReadyListener: OsmMapCallback? = null
    lateinit var mapView: MapView
        private set

    fun setMapReadyListener(listener: OsmMapCallback) {
        mapReadyListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        Configuration.getInstance().apply {
            userAgentValue = context.packageName
            osmdroidBasePath = File(context.filesDir, "osmdroid")
            osmdroidTileCache = File(context.cacheDir, "osmdroid/tiles")
        }
        return inflater.inflate(R.layout.fragment_osm_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById(R.id.osmMapView)
        mapView.setTileSource(TileSourceFactory.MAPNIK)
        if (AppPreferences(requireContext()).isPreviewMap) {
            mapReadyListener?.onOsmPreviewMapReady(mapView)
        } else {
            mapReadyListener?.onOsmMapReady(mapView)
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView.onDetach()
        super.onDestroyView()
    }
}
