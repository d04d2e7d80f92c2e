package com.taltator.flitrack.vts.widgets.basemap.google

import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.taltator.flitrack.vts.extra.AppPreferences

/**
 * The Google map of a map screen. When the map is ready it goes to the callback as the preview map
 * if the preview flag (AppPreferences.previewMap) was set before the fragment was attached, else as
 * the main map; the map-ready action runs once the map has loaded its first tiles.
 */
class BaseGoogleMapFragment : SupportMapFragment(), OnMapReadyCallback {

    private var mapCallback: GoogleMapCallback? = null
    private var mapReadyAction: (() -> Unit)? = null

    fun setMapCallback(callback: GoogleMapCallback) {
        mapCallback = callback
    }

    fun setMapReadyAction(action: () -> Unit) {
        mapReadyAction = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMapLoadedCallback { mapReadyAction?.invoke() }
        if (AppPreferences(requireContext()).isPreviewMap) {
            mapCallback?.onGooglePreviewMapReady(googleMap)
        } else {
            mapCallback?.onGoogleMapReady(googleMap)
        }
    }
}
