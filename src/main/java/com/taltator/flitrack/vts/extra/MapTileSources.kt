/*
 * Maps a map type id to the osmdroid tile source for it, so an OSM map follows the same type
 * choice as a Google map. Any id outside 2 to 4 falls back to the road map. The unqualified
 * TileSourceFactory in that fallback is this package's object, which holds osmdroid's MAPNIK,
 * while the other branches name osmdroid's factory in full.
 */
package com.taltator.flitrack.vts.extra

import org.osmdroid.tileprovider.tilesource.ITileSource

/**
 * Map type ids (as the map type list and GoogleMap.MAP_TYPE_* number them: 1 normal, 2 satellite,
 * 3 terrain, 4 hybrid) to the osmdroid tile source that draws that type on an OSM map.
 */
object MapTileSources {
    const val TYPE_NORMAL = 1
    const val TYPE_SATELLITE = 2
    const val TYPE_TERRAIN = 3
    const val TYPE_HYBRID = 4

    /** Satellite and hybrid draw the USGS imagery, terrain the topographic map, anything else the road map. */
    @JvmStatic
    fun forType(typeId: Int): ITileSource = when (typeId) {
        TYPE_SATELLITE, TYPE_HYBRID -> org.osmdroid.tileprovider.tilesource.TileSourceFactory.USGS_SAT
        TYPE_TERRAIN -> org.osmdroid.tileprovider.tilesource.TileSourceFactory.OpenTopo
        else -> TileSourceFactory.MAPNIK
    }
}
