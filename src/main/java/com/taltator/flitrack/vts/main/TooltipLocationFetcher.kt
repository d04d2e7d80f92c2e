/*
 * Suspending lookup that returns the address text AddressHelper resolves for the tooltip item's
 * coordinates, passing its stored location along.
 */
package com.taltator.flitrack.vts.main

import com.taltator.flitrack.vts.extra.AddressHelper
import com.taltator.flitrack.vts.models.TooltipItem

internal class TooltipLocationFetcher(
	private val activity:SingleVehicleActivity,
	private val item:TooltipItem
)
{
	suspend operator fun invoke():String
	{
		return AddressHelper.helper.getAddressFromLocation(
			activity,
			item.lat,
			item.lon,
			item.location
		)
	}
}
