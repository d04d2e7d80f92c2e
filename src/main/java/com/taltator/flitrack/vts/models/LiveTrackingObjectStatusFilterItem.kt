/*
 * Plain mutable counters that all start at 0; the lookup lower-cases the key first, so "Running"
 * and "running" return the same count.
 */
package com.taltator.flitrack.vts.models

/**
 * Vehicle counts per status on the live map, counted from the vehicles of the last load; read
 * by the status filter rows by status key ("All", "running", "idle", "stop", "inactive").
 */
class LiveTrackingObjectStatusFilterItem {
    var running = 0
    var idle = 0
    var stop = 0
    var inactive = 0
    var nodata = 0
    /**
     * Stored separately rather than summed from the other counters, so it is whatever the loader
     * sets.
     */
    var total = 0

    /** The count for a status key as text; any other key (such as "All") gives the total. */
    fun getVehicleCountByStatus(status: String): String = when (status.lowercase()) {
        "running" -> running
        "idle" -> idle
        "stop" -> stop
        "inactive" -> inactive
        "nodata" -> nodata
        else -> total
    }.toString()
}
