/*
 * Writes the address into the activity's tooltip location view, so it must run on the main thread.
 */
package com.taltator.flitrack.vts.main

import kotlinx.android.synthetic.main.activity_single_vehicle.*

internal class TooltipTextUpdater(
	private val activity:SingleVehicleActivity,
	private val address:String
)
{
	operator fun invoke()
	{
		activity.tvTooltipLocation!!.text = address
	}
}
