/*
 * Wraps the payload of one playback marker together with its time, type, index and optional flag
 * name. Each typed getter casts data without a check, so callers must use the getter that matches
 * the stored payload, or the cast throws a ClassCastException.
 */
package com.taltator.flitrack.vts.models

class PlayBackMarkerDetail<T>(
    var date: Long,
    type: String,
    index : Int,
    data : T,
    flagName : String?
    ){
    var data : T = data
    var flagName : String? = flagName
    var type: String? = type
        get() = field ?: "typeStop"
    var index : Int = index

    val alertDetail: TripWisePlaybackItem.Trip.Alert
        get() = data as TripWisePlaybackItem.Trip.Alert
    val dataPointItem: TripWisePlaybackItem.Trip.Path
        get() = data as TripWisePlaybackItem.Trip.Path
    val flagItem: TripWisePlaybackItem.Trip.Path
        get() = data as TripWisePlaybackItem.Trip.Path
    val idleItem: TripWisePlaybackItem.Trip.Idle
        get() = data as TripWisePlaybackItem.Trip.Idle
    val inactiveItem: TripWisePlaybackItem.Inactive
        get() = data as TripWisePlaybackItem.Inactive
    val stopItem: TripWisePlaybackItem.Stoppage
        get() = data as TripWisePlaybackItem.Stoppage
}
