/*
 * Every device field is an immutable String, including ids, dates and the port count, so callers
 * parse them where they need numbers. Only documents can change. Serializing a device also
 * serializes its attachment list, so every non-null element must itself be serializable.
 */
package com.taltator.flitrack.vts.models

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import java.io.Serializable

/**
 * One GPS device/vehicle of the device list (the row keys of getGpsDeviceData, as in GpsDevice),
 * with the port specification kept as its raw JSON text and the documents attached to it.
 */
class GpsDeviceItem(
    val gpsDeviceId: String,
    val deviceName: String,
    val companyId: String,
    val company: String,
    val locationId: String,
    val location: String,
    val deviceModel: String,
    val deviceModelId: String,
    val imeiNumber: String,
    val vehicleId: String,
    val vehicleNo: String,
    val vehicleName: String,
    val simNumber: String,
    val createdDate: String,
    val activationDate: String,
    val status: String,
    val totalPort: String,
    val portSpecification: String,
    val expireDate: String,
    val timeZone: String
) : Serializable {
    /**
     * Starts empty and is filled after construction; its type allows null elements.
     */
    var documents: ArrayList<AttachmentDetail?> = ArrayList()
}
