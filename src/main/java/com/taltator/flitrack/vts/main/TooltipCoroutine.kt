package com.taltator.flitrack.vts.main

import com.taltator.flitrack.vts.models.TooltipItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TooltipCoroutine(
	private val activity:SingleVehicleActivity,
	private val item:TooltipItem
)
{
	/**
	 * Looks up the address on IO, then writes it to the view on Main.
	 */
	suspend operator fun invoke()
	{
		// Resolve the address off the main thread
		val address = withContext(Dispatchers.IO) {
			TooltipLocationFetcher(activity, item).invoke()
		}

		// Show it on the main thread
		withContext(Dispatchers.Main) {
			TooltipTextUpdater(activity, address).invoke()
		}
	}
}
