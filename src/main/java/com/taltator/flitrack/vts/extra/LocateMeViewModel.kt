/*
 * Holds one observable flag, set by the host activity and read by the live map; its value stays
 * null until the activity sets a result.
 */
package com.taltator.flitrack.vts.extra

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the host activity and the live map (activity-scoped): the activity sets whether the
 * GPS settings request for "locate me" came back enabled; the live map observes it and turns on
 * the my-location layer.
 */
class LocateMeViewModel : ViewModel() {
    val isGpsEnabled = MutableLiveData<Boolean>()
}
