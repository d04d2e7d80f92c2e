/*
 * Normalises the stored map type before a map screen uses it, and writes the normal type back when
 * needed.
 */
package com.taltator.flitrack.vts.widgets.map.extensions

import com.google.android.gms.maps.GoogleMap
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget

/**
 * Settles the map type a map screen opens with: an unset type (0) becomes the normal map, and so
 * does a satellite or hybrid type on a screen that does not support satellite imagery.
 */
fun BaseMapWidget.applyDefaults(isSatelliteSupported: Boolean = false) {
    val prefs = appPreferences
    val type = prefs.mapTypePosition
    val satellite = type == GoogleMap.MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID
    // For example, a stored hybrid type with isSatelliteSupported false is reset to normal, while
    // hybrid with support true, or terrain, is kept.
    if (type == 0 || (satellite && !isSatelliteSupported)) {
        prefs.mapTypePosition = GoogleMap.MAP_TYPE_NORMAL
    }
}
