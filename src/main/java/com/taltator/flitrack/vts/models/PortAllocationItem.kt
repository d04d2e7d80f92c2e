/*
 * Pairs a device model's port property with its selectable ports. The constructor values are
 * fixed, while the allocation fields below are mutable.
 */
package com.taltator.flitrack.vts.models


/**
 * One port property of a device model with the ports it can be allocated to (first row "select").
 * An existing allocation (edit screen) carries its device port specification id, the port name
 * and the checked state.
 */
class PortAllocationItem(
    val propertyId: Int,
    val propertyName: String,
    val propertyCategory: String,
    val alPortData: ArrayList<AddDeviceSpinnerItem>
) {
    /**
     * The defaults 0, "" and false describe a property that is not yet allocated.
     */
    var devicePortSpeciId: Int = 0
    var selectedPortName: String = ""
    var isChecked: Boolean = false
}
