package com.taltator.flitrack.vts.models

import java.io.Serializable

/**
 * One row of the add-device spinners (id and shown name); the device overview also uses it as a
 * (string resource id, value) pair.
 */
class AddDeviceSpinnerItem(val id: Int, val name: String) : Serializable
