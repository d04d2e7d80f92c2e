/*
 * Returns the distance from the activity's origin to a fixed destination, as computed by the
 * activity.
 */
package com.taltator.flitrack.vts.main

import com.google.android.gms.maps.model.LatLng

internal class AddressLookupCoroutine(
    private val activity: SingleVehicleActivity,
    private val destination: LatLng
) {
    operator fun invoke(): Double {
        // Fails with NullPointerException when the activity has no origin.
        val origin = SingleVehicleActivity.getOriginLatLng(activity)!!
        return activity.computeDistance(origin, destination)
    }
}
