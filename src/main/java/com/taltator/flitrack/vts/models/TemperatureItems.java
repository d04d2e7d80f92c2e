/*
 * Plain holder for one temperature reading and one battery reading, each paired with the port it
 * came from, plus a unit string. It has no Gson annotations and is filled only through its
 * constructors and setters.
 */
package com.taltator.flitrack.vts.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemperatureItems {
    private String battery;
    private String batteryPort;
    private String temperature;
    private String temperaturePort;
    private String unit;

    /**
     * Stores all five values as given, null included; nothing is checked or trimmed.
     */
    public TemperatureItems(String temperature, String temperaturePort, String unit, String battery, String batteryPort) {
        this.temperature = temperature;
        this.temperaturePort = temperaturePort;
        this.unit = unit;
        this.battery = battery;
        this.batteryPort = batteryPort;
    }

    public final String getBattery() {
        return this.battery;
    }

    public final String getBatteryPort() {
        return this.batteryPort;
    }

    public final String getTemperature() {
        return this.temperature;
    }

    public final String getTemperaturePort() {
        return this.temperaturePort;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    public final void setBatteryPort(String batteryPort) {
        this.batteryPort = batteryPort;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setTemperaturePort(String temperaturePort) {
        this.temperaturePort = temperaturePort;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    // Default-argument constructor: bit 2 of the mask falls back to an empty temperature port
    public TemperatureItems(String temperature, String temperaturePort, String unit, String battery, String batteryPort, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 is tested and the marker is never read. Mask 2 or 3 replaces temperaturePort
        // with "", mask 0 or 1 keeps the argument, and the other four values always pass through
        // unchanged.
        this(temperature, (mask & 2) != 0 ? "" : temperaturePort, unit, battery, batteryPort);
    }
}
