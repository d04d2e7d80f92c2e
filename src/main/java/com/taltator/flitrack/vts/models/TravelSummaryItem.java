/*
 * Gson reads one vehicle's travel summary row. The string fields default to "" and the id to 0, so
 * a missing key gives an empty value rather than null. The getters return the values unchanged.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle row of the travel summary. The keys follow StoppageSummaryItem, the matching
 * summary report, including its IDELTIME spelling. vehicleId is an int because TravelDetail reads
 * it back with getIntExtra.
 */
public final class TravelSummaryItem {

    /**
     * A missing key gives 0. A quoted number such as "17" still parses, while a fraction such as
     * 17.5 fails the whole parse.
     */
    @Expose
    @SerializedName("VEHICLE_ID")
    private int vehicleId;

    /**
     * The "" defaults cover only missing keys. An explicit JSON null still writes null into these
     * fields.
     */
    @Expose
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNumber = "";

    @Expose
    @SerializedName("VEHICLE_TYPE")
    private String vehicleType = "";

    @Expose
    @SerializedName("COMPANY")
    private String company = "";

    /**
     * Defaults to "" because TravelSummaryFragment splits it on "/" without a null check.
     */
    @Expose
    @SerializedName("SPEEDUNIT")
    private String speedUnit = "";

    @Expose
    @SerializedName("RUNNINGDISTANCE")
    private String runningDistance = "";

    @Expose
    @SerializedName("RUNNINGTIME")
    private String runningTime = "";

    /**
     * The key is spelled IDELTIME as the response sends it. Renaming the key here would leave this
     * field at its "" default.
     */
    @Expose
    @SerializedName("IDELTIME")
    private String idelTime = "";

    @Expose
    @SerializedName("STOPTIME")
    private String stopTime = "";

    @Expose
    @SerializedName("INACTIVETIME")
    private String inactiveTime = "";

    /**
     * Speeds and counts are kept as text, so a JSON number such as 42.5 arrives as "42.5" with no
     * rounding.
     */
    @Expose
    @SerializedName("AVGSPEED")
    private String avgSpeed = "";

    @Expose
    @SerializedName("MAXSPEED")
    private String maxSpeed = "";

    @Expose
    @SerializedName("ALERT")
    private String alert = "";

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getCompany() {
        return company;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public String getRunningDistance() {
        return runningDistance;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getIdelTime() {
        return idelTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getInactiveTime() {
        return inactiveTime;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getAlert() {
        return alert;
    }
}
