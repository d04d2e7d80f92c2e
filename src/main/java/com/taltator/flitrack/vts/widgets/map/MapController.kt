/*
 * One provider-neutral set of map calls for the map screens. Every draw call returns Any, so a
 * caller that keeps the result must cast it to the type of the provider in use before moving or
 * removing it.
 */
package com.taltator.flitrack.vts.widgets.map

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng

/**
 * The map calls the screens make whichever provider draws the map. Each returns the provider's own
 * object (a Google Marker/Polyline or an osmdroid overlay) so the caller can remove or move it later.
 */
interface MapController {

    fun initMap(clickableMarkers: Boolean = false, isForPreviewMap: Boolean = false)

    fun addLine(prevLatLag: LatLng, nextLatLag: LatLng, lineColor: Int = Color.BLUE, lineWidth: Int = 6): Any

    fun addPolyline(strokeColor: Int = Color.BLUE, strokeWidth: Int = 6, data: ArrayList<LatLng>): Any

    fun animateToLocation(latLng: LatLng, zoom: Double = 15.6)

    /**
     * An anchor of 0.5, 0.5 centres the icon on latLng, and a rotation of 0 leaves the icon
     * unturned.
     */
    fun addMarker(latLng: LatLng, iconRes: Int, anchorX: Float = 0.5f, anchorY: Float = 0.5f, rotation: Float = 0f): Any
}
