/*
 * Two constants naming which map library draws the maps; the enum carries no data of its own, and
 * callers switch on the constant.
 */
package com.taltator.flitrack.vts.extra;

/**
 * The map library that draws the maps. VTSApplication starts with OSM; the settings screen
 * switches to Google when the user picks the map with id 1, and back to OSM for any other map.
 */
public enum MapProvider {
    MAP_PROVIDER_GOOGLE,
    MAP_PROVIDER_OSM
}
