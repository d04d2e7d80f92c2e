/*
 * Gives a selection adapter the name text of each add-device spinner item.
 */
package com.taltator.flitrack.vts.widgets

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem

class AddDeviceNameExtractor : BaseSelectionAdapter.ItemTextExtractor<AddDeviceSpinnerItem> {
    override fun apply(cls: AddDeviceSpinnerItem): String = cls.name
}
