package com.taltator.flitrack.vts.models

import k.c.c.x.c

/**
 * Every reading, including numeric ones such as altitude, angle, voltages and dilution values, is
 * held as a non-null String, so callers must parse and range-check values themselves. Each
 * property's wire key is set by its annotation, so renaming a property does not change the key.
 */
data class SensorData(
    @c("altitude")
    val altitude: String,
    @c("angle")
    val angle: String,
    @c("area_code")
    val areaCode: String,
    @c("battery_status")
    val batteryStatus: String,
    @c("battery_voltage")
    val batteryVoltage: String,
    @c("cell_id")
    val cellId: String,
    @c("cell_provider")
    val cellProvider: String,
    @c("cell_provider_port")
    val cellProviderPort: String,
    @c("door1")
    val door1: String,
    @c("door2")
    val door2: String,
    @c("door3")
    val door3: String,
    @c("door4")
    val door4: String,
    @c("extended_battery_voltage")
    val extendedBatteryVoltage: String,
    @c("external_power")
    val externalPower: String,
    @c("gsm")
    val gsm: String,
    @c("hdop")
    val hdop: String,
    @c("humidity")
    val humidity: String,
    @c("movement")
    val movement: String,
    @c("network_mode")
    val networkMode: String,
    @c("pdop")
    val pdop: String,
    @c("satellite")
    val satellite: String,
    @c("seat_belt")
    val seatBelt: String,
    @c("sleep_mode")
    val sleepMode: String
)
