package com.taltator.flitrack.vts.widgets.basemap.osm

import android.content.Context
import com.taltator.flitrack.vts.widgets.basemap.google.DistanceInfoWindowAdapter
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.infowindow.InfoWindow

/**
 * osmdroid info window of a vehicle marker, the same texts as the Google DistanceInfoWindowAdapter:
 * the marker's title over its snippet (the distance text). A tap on the window closes it.
 */
class DistanceInfoWindow(val context: Context, layoutResId: Int, mapView: MapView) :
    InfoWindow(layoutResId, mapView) {

    init {
        mView.setOnClickListener { close() }
    }

    override fun onOpen(item: Any?) {
        val marker = item as Marker
        DistanceInfoWindowAdapter.bind(mView, marker.title, marker.snippet)
    }

    override fun onClose() {
    }
}
