/*
 * Records every tapped position, then, only when the map is ready and both a pending object and
 * destination exist, launches the info-window coroutine on the main thread.
 */
package com.taltator.flitrack.vts.main

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapClickListener(private val activity:SingleVehicleActivity)
{
	fun onLatLngSelected(latLng:LatLng)
	{
		activity.lastKnownLatLng = latLng
		if (!activity.isMapReady) return

		val obj = activity.pendingObject ?: return
		val origin = activity.destinationLatLng ?: return

		CoroutineScope(Dispatchers.Main).launch { MapTapCoroutine(activity,origin,obj).invoke() }
	}
}
