/*
 * Holds one set of vehicle sensor readings as parsed from JSON, with each snake_case key mapped to
 * a camelCase property through its SerializedName annotation. All values stay as strings, so
 * callers must parse any number or flag before using it.
 */
package com.taltator.flitrack.vts.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than through this constructor. A key absent from
 * the JSON therefore leaves its field null despite the non-null type. Implementing Serializable
 * lets the whole record be written out by Java serialization.
 */
data class SensorData(
    @SerializedName("altitude")
    val altitude: String,
    @SerializedName("angle")
    val angle: String,
    @SerializedName("area_code")
    val areaCode: String,
    @SerializedName("battery_status")
    val batteryStatus: String,
    @SerializedName("battery_voltage")
    val batteryVoltage: String,
    @SerializedName("cell_id")
    val cellId: String,
    @SerializedName("cell_provider")
    val cellProvider: String,
    @SerializedName("cell_provider_port")
    val cellProviderPort: String,
    @SerializedName("door1")
    val door1: String,
    @SerializedName("door2")
    val door2: String,
    @SerializedName("door3")
    val door3: String,
    @SerializedName("door4")
    val door4: String,
    @SerializedName("extended_battery_voltage")
    val extendedBatteryVoltage: String,
    @SerializedName("external_power")
    val externalPower: String,
    @SerializedName("gsm")
    val gsm: String,
    @SerializedName("hdop")
    val hdop: String,
    @SerializedName("humidity")
    val humidity: String,
    @SerializedName("movement")
    val movement: String,
    @SerializedName("network_mode")
    val networkMode: String,
    @SerializedName("pdop")
    val pdop: String,
    @SerializedName("satellite")
    val satellite: String,
    @SerializedName("seat_belt")
    val seatBelt: String,
    @SerializedName("sleep_mode")
    val sleepMode: String
) : java.io.Serializable
