package com.taltator.flitrack.vts.widgets.basemap.google

import com.google.android.gms.maps.GoogleMap

/** Told by BaseGoogleMapFragment when its Google map (the main one or the preview) is ready. */
interface GoogleMapCallback {
    fun onGoogleMapReady(googleMap: GoogleMap)

    fun onGooglePreviewMapReady(googlePreviewMap: GoogleMap)
}
