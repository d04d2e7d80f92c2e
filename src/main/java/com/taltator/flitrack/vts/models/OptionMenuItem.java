package com.taltator.flitrack.vts.models;

import java.io.Serializable;

/**
 * One entry of SingleVehicleOptionItem.options. It must be Serializable because
 * SingleVehicleOptionItem is, and Java serialization writes the whole options list. No caller
 * reads an option's fields yet, so none are mapped here.
 */
public final class OptionMenuItem implements Serializable {
}
