/*
 * Holds one vehicle's stoppage-summary record as Gson reads it from JSON, with each
 * @SerializedName key mapped to a String field and plain getters and setters around them. All
 * sixteen fields start as empty strings, so a key absent from the payload leaves "" instead of
 * null. Speeds, distances, times and counts all stay as text; nothing here parses, converts or
 * checks them.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class StoppageSummaryItem {

    /**
     * The key is matched case-sensitively and must stay spelled exactly as IDELTIME for Gson to
     * fill this field; the Java field name can change freely because the annotation overrides it.
     */
    @Expose
    @SerializedName("IDELTIME")
    private String idleTime = "";

    @Expose
    @SerializedName("TOTALSTOP")
    private String totalStop = "";

    @Expose
    @SerializedName("INACTIVETIME")
    private String inactiveTime = "";

    /**
     * The speed values carry no unit of their own; the unit arrives separately under SPEEDUNIT, so
     * anything displaying avgSpeed or maxSpeed has to read speedUnit alongside it.
     */
    @Expose
    @SerializedName("AVGSPEED")
    private String avgSpeed = "";

    @Expose
    @SerializedName("RUNNINGDISTANCE")
    private String runningDistance = "";

    @Expose
    @SerializedName("VEHICLE_ID")
    private String vehicleId = "";

    @Expose
    @SerializedName("MAXSPEED")
    private String maxSpeed = "";

    @Expose
    @SerializedName("DATE")
    private String date = "";

    /**
     * Unlike the other keys this one is lowercase; since Gson compares names exactly, changing its
     * case would leave maxStop at its empty default.
     */
    @Expose
    @SerializedName("max_stop")
    private String maxStop = "";

    @Expose
    @SerializedName("COMPANY")
    private String company = "";

    @Expose
    @SerializedName("ALERT")
    private String alert = "";

    @Expose
    @SerializedName("SPEEDUNIT")
    private String speedUnit = "";

    @Expose
    @SerializedName("VEHICLE_TYPE")
    private String vehicleType = "";

    @Expose
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNumber = "";

    @Expose
    @SerializedName("RUNNINGTIME")
    private String runningTime = "";

    @Expose
    @SerializedName("STOPTIME")
    private String stopTime = "";

    public final String getAlert() {
        return alert;
    }

    public final String getAvgSpeed() {
        return avgSpeed;
    }

    public final String getCompany() {
        return company;
    }

    public final String getDate() {
        return date;
    }

    public final String getIdleTime() {
        return idleTime;
    }

    public final String getInactiveTime() {
        return inactiveTime;
    }

    public final String getMaxSpeed() {
        return maxSpeed;
    }

    public final String getMaxStop() {
        return maxStop;
    }

    public final String getRunningDistance() {
        return runningDistance;
    }

    public final String getRunningTime() {
        return runningTime;
    }

    public final String getSpeedUnit() {
        return speedUnit;
    }

    public final String getStopTime() {
        return stopTime;
    }

    public final String getTotalStop() {
        return totalStop;
    }

    public final String getVehicleId() {
        return vehicleId;
    }

    public final String getVehicleNumber() {
        return vehicleNumber;
    }

    public final String getVehicleType() {
        return vehicleType;
    }

    /**
     * Setters store the argument as given, so passing null replaces the empty-string default and
     * later getters return null.
     */
    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public final void setInactiveTime(String inactiveTime) {
        this.inactiveTime = inactiveTime;
    }

    public final void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final void setMaxStop(String maxStop) {
        this.maxStop = maxStop;
    }

    public final void setRunningDistance(String runningDistance) {
        this.runningDistance = runningDistance;
    }

    public final void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public final void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public final void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public final void setTotalStop(String totalStop) {
        this.totalStop = totalStop;
    }

    public final void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public final void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
