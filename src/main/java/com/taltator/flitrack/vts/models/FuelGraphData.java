/*
 * Holds one sample of a fuel graph, which Gson fills from keys such as fuel, fuel_percentage and
 * time_millis; it has plain getters and setters and no logic. Unlike the other models, its fields
 * have no initial values and its setters accept null, so text fields are null when their key is
 * missing from the JSON.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuelGraphData {
    @Expose
    @SerializedName("distance")
    private String distance;
    @Expose
    @SerializedName("fuel")
    private String fuel;
    @Expose
    @SerializedName("fuel_percentage")
    private String fuelPercentage;
    /**
     * ignition is an int and ignition_attach a boolean, and absent keys leave them at 0 and false.
     */
    @Expose
    @SerializedName("ignition")
    private int ignition;
    @Expose
    @SerializedName("ignition_attach")
    private boolean ignitionAttach;
    @Expose
    @SerializedName("port_unit")
    private String portUnit;
    @Expose
    @SerializedName("speed")
    private String speed;
    @Expose
    @SerializedName("time")
    private String time;
    /**
     * Even the millisecond timestamp is text. A caller that needs a number must parse it, and
     * Long.parseLong throws NumberFormatException on null or non-numeric text.
     */
    @Expose
    @SerializedName("time_millis")
    private String timeMillis;
    @Expose
    @SerializedName("voltage")
    private String voltage;

    public String getDistance() {
        return this.distance;
    }

    public String getFuel() {
        return this.fuel;
    }

    public String getFuelPercentage() {
        return this.fuelPercentage;
    }

    public int getIgnition() {
        return this.ignition;
    }

    public boolean getIgnitionAttach() {
        return this.ignitionAttach;
    }

    public String getPortUnit() {
        return this.portUnit;
    }

    public String getSpeed() {
        return this.speed;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeMillis() {
        return this.timeMillis;
    }

    public String getVoltage() {
        return this.voltage;
    }

    /**
     * Setters assign the argument as given, with no checks, so null or empty text can be stored.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setFuelPercentage(String fuelPercentage) {
        this.fuelPercentage = fuelPercentage;
    }

    public void setIgnition(int ignition) {
        this.ignition = ignition;
    }

    public void setIgnitionAttach(boolean ignitionAttach) {
        this.ignitionAttach = ignitionAttach;
    }

    public void setPortUnit(String portUnit) {
        this.portUnit = portUnit;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
