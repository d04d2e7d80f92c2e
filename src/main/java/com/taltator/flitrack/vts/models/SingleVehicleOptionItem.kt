package com.taltator.flitrack.vts.models

import java.io.Serializable
import java.util.ArrayList

import k.c.c.x.c

/**
 * Java serialization also needs OptionMenuItem, VideoData and ConfigData to be Serializable. Only
 * videoData may be omitted.
 */
data class SingleVehicleOptionItem(
    @c("options")
    var options: ArrayList<OptionMenuItem>,
    @c("video_data")
    var videoData: VideoData?=null,
    @c("config_data")
    var configData: ConfigData
) : Serializable
