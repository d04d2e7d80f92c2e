/*
 * Holds one vehicle's status snapshot, which Gson fills from upper-case JSON keys such as LAT,
 * SPEED and IGNITION. Every value except vehicleId is kept as the raw text the server sent, so
 * speed, fuel, battery and coordinate values are not converted here. Only getPosition derives a
 * value: it turns the lat and lon text into a LatLng and falls back to (0, 0) on anything it
 * cannot parse.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FindNearbyVehicleModel {
    /**
     * Every text field starts as an empty string, and Gson only overwrites it when the key is
     * present, so keys missing from the JSON leave their fields empty rather than null.
     */
    @Expose
    @SerializedName("AC")
    private String ac = "";
    @Expose
    @SerializedName("BATTERYSTATUS")
    private String batterystatus = "";
    /**
     * CONT_DATA_RECEIVED_TIME and DATA_RECEIVED_TIME are separate keys. Both are stored unchanged
     * as text alongside DATE and TIME, and nothing here parses them into dates.
     */
    @Expose
    @SerializedName("CONT_DATA_RECEIVED_TIME")
    private String contDataReceivedTime = "";
    @Expose
    @SerializedName("DATA_RECEIVED_TIME")
    private String dataReceivedTime = "";
    @Expose
    @SerializedName("DATE")
    private String date = "";
    @Expose
    @SerializedName("DOOR")
    private String door = "";
    @Expose
    @SerializedName("DRIVER_NO")
    private String driverNo = "";
    @Expose
    @SerializedName("DURATION")
    private String duration = "";
    @Expose
    @SerializedName("FUEL")
    private String fuel = "";
    @Expose
    @SerializedName("GPS")
    private String gps = "";
    @Expose
    @SerializedName("GSM_STRENGTH")
    private String gsmStrength = "";
    @Expose
    @SerializedName("IGNITION")
    private String ignition = "";
    /**
     * IMEINO is stored as text, so any leading zeros in the value are kept.
     */
    @Expose
    @SerializedName("IMEINO")
    private String imeino = "";
    /**
     * Internal battery percentage and voltage come from keys separate from BATTERYSTATUS, and each
     * keeps the server's text as given, including any unit or symbol in it.
     */
    @Expose
    @SerializedName("INTERNALBATTERYPERCENTAGE")
    private String internalbatterypercentage = "";
    @Expose
    @SerializedName("INTERNALBATTERYVOLTAGE")
    private String internalbatteryvoltage = "";
    /**
     * Kept as text, so Gson accepts a value like "--" here and the numeric check happens later, in
     * getPosition.
     */
    @Expose
    @SerializedName("LAT")
    private String lat = "";
    /**
     * LOCATION is separate text from LAT and LON, and getPosition does not use it.
     */
    @Expose
    @SerializedName("LOCATION")
    private String location = "";
    @Expose
    @SerializedName("LON")
    private String lon = "";
    @Expose
    @SerializedName("POWER")
    private String power = "";
    @Expose
    @SerializedName("SEATPORT")
    private String seatport = "";
    /**
     * Speed and its unit arrive as separate text fields, and nothing here combines or converts
     * them.
     */
    @Expose
    @SerializedName("SPEED")
    private String speed = "";
    @Expose
    @SerializedName("SPEEDUNIT")
    private String speedunit = "";
    @Expose
    @SerializedName("TIME")
    private String time = "";
    /**
     * Status and type stay as server text, with no mapping to constants.
     */
    @Expose
    @SerializedName("VEHICLESTATUS")
    private String vehiclestatus = "";
    @Expose
    @SerializedName("VEHICLETYPE")
    private String vehicletype = "";
    /**
     * The only numeric field; it stays 0 when VEHICLE_ID is absent from the JSON.
     */
    @Expose
    @SerializedName("VEHICLE_ID")
    private int vehicleId;
    @Expose
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNumber = "";

    public final String getAc() {
        return this.ac;
    }

    public final String getBatterystatus() {
        return this.batterystatus;
    }

    public final String getContDataReceivedTime() {
        return this.contDataReceivedTime;
    }

    public final String getDataReceivedTime() {
        return this.dataReceivedTime;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getDoor() {
        return this.door;
    }

    public final String getDriverNo() {
        return this.driverNo;
    }

    public final String getDuration() {
        return this.duration;
    }

    public final String getFuel() {
        return this.fuel;
    }

    public final String getGps() {
        return this.gps;
    }

    public final String getGsmStrength() {
        return this.gsmStrength;
    }

    public final String getIgnition() {
        return this.ignition;
    }

    public final String getImeino() {
        return this.imeino;
    }

    public final String getInternalbatterypercentage() {
        return this.internalbatterypercentage;
    }

    public final String getInternalbatteryvoltage() {
        return this.internalbatteryvoltage;
    }

    /**
     * Returns the raw text, which may be empty or contain "--"; getPosition gives a numeric
     * coordinate with its fallback.
     */
    public final String getLat() {
        return this.lat;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getLon() {
        return this.lon;
    }

    /**
     * Gives (0, 0) when lat is empty, or when lat or lon contains "--", which guards against
     * unparsable coordinates. An empty lon, or any other non-numeric text in lat or lon, also
     * gives (0, 0). For example, lat "23.02" with lon "72.57" gives LatLng(23.02, 72.57).
     */
    public final LatLng getPosition() {
        try {
            // The "--" checks pass ignoreCase false, so they look for that exact text. Values that
            // parse go straight to LatLng, which clamps latitude to -90..90 and wraps longitude
            // into -180..180, so lat "95" gives 90 and lon "190" gives -170. Double.parseDouble
            // also ignores surrounding whitespace, so " 23.02 " still parses.
            return (Intrinsics.areEqual(this.lat, "") || StringsKt.contains((CharSequence) this.lat, (CharSequence) "--", false) || StringsKt.contains((CharSequence) this.lon, (CharSequence) "--", false)) ? new LatLng(0.0d, 0.0d) : new LatLng(Double.parseDouble(this.lat), Double.parseDouble(this.lon));
        } catch (NumberFormatException e) {
            return new LatLng(0.0d, 0.0d);
        }
    }

    public final String getPower() {
        return this.power;
    }

    public final String getSeatport() {
        return this.seatport;
    }

    public final String getSpeed() {
        return this.speed;
    }

    public final String getSpeedunit() {
        return this.speedunit;
    }

    public final String getTime() {
        return this.time;
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final String getVehiclestatus() {
        return this.vehiclestatus;
    }

    public final String getVehicletype() {
        return this.vehicletype;
    }

    public final void setAc(String ac) {
        // Kotlin's null check throws on a null argument before the assignment, so these setters
        // keep every text field non-null. To clear a value, pass "" instead.
        Intrinsics.checkNotNullParameter(ac, "<set-?>");
        this.ac = ac;
    }

    public final void setBatterystatus(String batterystatus) {
        Intrinsics.checkNotNullParameter(batterystatus, "<set-?>");
        this.batterystatus = batterystatus;
    }

    public final void setContDataReceivedTime(String contDataReceivedTime) {
        Intrinsics.checkNotNullParameter(contDataReceivedTime, "<set-?>");
        this.contDataReceivedTime = contDataReceivedTime;
    }

    public final void setDataReceivedTime(String dataReceivedTime) {
        Intrinsics.checkNotNullParameter(dataReceivedTime, "<set-?>");
        this.dataReceivedTime = dataReceivedTime;
    }

    public final void setDate(String date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setDoor(String door) {
        Intrinsics.checkNotNullParameter(door, "<set-?>");
        this.door = door;
    }

    public final void setDriverNo(String driverNo) {
        Intrinsics.checkNotNullParameter(driverNo, "<set-?>");
        this.driverNo = driverNo;
    }

    public final void setDuration(String duration) {
        Intrinsics.checkNotNullParameter(duration, "<set-?>");
        this.duration = duration;
    }

    public final void setFuel(String fuel) {
        Intrinsics.checkNotNullParameter(fuel, "<set-?>");
        this.fuel = fuel;
    }

    public final void setGps(String gps) {
        Intrinsics.checkNotNullParameter(gps, "<set-?>");
        this.gps = gps;
    }

    public final void setGsmStrength(String gsmStrength) {
        Intrinsics.checkNotNullParameter(gsmStrength, "<set-?>");
        this.gsmStrength = gsmStrength;
    }

    public final void setIgnition(String ignition) {
        Intrinsics.checkNotNullParameter(ignition, "<set-?>");
        this.ignition = ignition;
    }

    public final void setImeino(String imeino) {
        Intrinsics.checkNotNullParameter(imeino, "<set-?>");
        this.imeino = imeino;
    }

    public final void setInternalbatterypercentage(String internalbatterypercentage) {
        Intrinsics.checkNotNullParameter(internalbatterypercentage, "<set-?>");
        this.internalbatterypercentage = internalbatterypercentage;
    }

    public final void setInternalbatteryvoltage(String internalbatteryvoltage) {
        Intrinsics.checkNotNullParameter(internalbatteryvoltage, "<set-?>");
        this.internalbatteryvoltage = internalbatteryvoltage;
    }

    /**
     * A new lat or lon takes effect on the next getPosition call, because the position is rebuilt
     * from the text each time and never cached.
     */
    public final void setLat(String lat) {
        Intrinsics.checkNotNullParameter(lat, "<set-?>");
        this.lat = lat;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setLon(String lon) {
        Intrinsics.checkNotNullParameter(lon, "<set-?>");
        this.lon = lon;
    }

    public final void setPower(String power) {
        Intrinsics.checkNotNullParameter(power, "<set-?>");
        this.power = power;
    }

    public final void setSeatport(String seatport) {
        Intrinsics.checkNotNullParameter(seatport, "<set-?>");
        this.seatport = seatport;
    }

    public final void setSpeed(String speed) {
        Intrinsics.checkNotNullParameter(speed, "<set-?>");
        this.speed = speed;
    }

    public final void setSpeedunit(String speedunit) {
        Intrinsics.checkNotNullParameter(speedunit, "<set-?>");
        this.speedunit = speedunit;
    }

    public final void setTime(String time) {
        Intrinsics.checkNotNullParameter(time, "<set-?>");
        this.time = time;
    }

    /**
     * A primitive, so no null check applies, and any int is stored as given, including 0 or a
     * negative value.
     */
    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "<set-?>");
        this.vehicleNumber = vehicleNumber;
    }

    public final void setVehiclestatus(String vehiclestatus) {
        Intrinsics.checkNotNullParameter(vehiclestatus, "<set-?>");
        this.vehiclestatus = vehiclestatus;
    }

    public final void setVehicletype(String vehicletype) {
        Intrinsics.checkNotNullParameter(vehicletype, "<set-?>");
        this.vehicletype = vehicletype;
    }
}
