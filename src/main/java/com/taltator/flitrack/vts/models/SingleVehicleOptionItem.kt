/*
 * Bundles a vehicle's menu options with its config and, where present, video data; videoData
 * defaults to null when omitted.
 */
package com.taltator.flitrack.vts.models

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName

data class SingleVehicleOptionItem(
    @SerializedName("options")
    var options: ArrayList<OptionMenuItem>,
    @SerializedName("video_data")
    var videoData: VideoData?=null,
    @SerializedName("config_data")
    var configData: ConfigData
) : Serializable
