package com.taltator.flitrack.vts.widgets.basemap.osm

import org.osmdroid.views.MapView

/** Told by OsmMapFragment when its osmdroid map (the main one or the preview) is ready. */
interface OsmMapCallback {
    fun onOsmMapReady(mapView: MapView)

    fun onOsmPreviewMapReady(mapView: MapView)
}
