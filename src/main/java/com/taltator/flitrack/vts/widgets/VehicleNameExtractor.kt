package com.taltator.flitrack.vts.widgets

import com.taltator.flitrack.vts.models.VehicleItem

/**
 * Supplies the vehicle name as the display text for a vehicle item.
 */
class VehicleNameExtractor : BaseSelectionAdapter.ItemTextExtractor<VehicleItem> {
    override fun apply(cls: VehicleItem): String = cls.vehicleName
}
