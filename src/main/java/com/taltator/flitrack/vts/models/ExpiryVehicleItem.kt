/*
 * Holds one vehicle's expiry record, read by Gson from the keys name, expiry_date, expiry_status
 * and status; it is Serializable so it can be put in Intents.
 */
package com.taltator.flitrack.vts.models

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ExpiryVehicleItem(
    @SerializedName("name")
    val vehicle : String = "",
    @SerializedName("expiry_date")
    val expireDate : String = "",
    @SerializedName("expiry_status")
    val expiryStatus : Int = 0,
    @SerializedName("status")
    val status:String = ""
)
    : Serializable {
}
