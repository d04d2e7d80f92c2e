/*
 * Computes the distance to the destination on the default dispatcher, then shows the vehicle info
 * window for the payload.
 */
package com.taltator.flitrack.vts.main

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MapTapCoroutine(
    private val activity: SingleVehicleActivity,
    private val destination: LatLng,
    private val payload: Any
) {
    suspend operator fun invoke() {
        val distance = withContext(Dispatchers.Default) {
            AddressLookupCoroutine(activity, destination).invoke()
        }
        // Resumes on the caller's dispatcher, which is Main when MapClickListener launches it.
        activity.showVehicleInfoWindow(payload, distance, activity.addressLine)
    }
}
