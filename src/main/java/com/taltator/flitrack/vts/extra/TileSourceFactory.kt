/*
 * Exposes osmdroid's MAPNIK source under this package's name; @JvmField makes it a plain static
 * field for Java callers.
 */
package com.taltator.flitrack.vts.extra

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase

/** The osmdroid tile sources the app's maps draw with; MAPNIK is the standard OpenStreetMap road map. */
object TileSourceFactory {
    @JvmField
    val MAPNIK: OnlineTileSourceBase = org.osmdroid.tileprovider.tilesource.TileSourceFactory.MAPNIK
}
