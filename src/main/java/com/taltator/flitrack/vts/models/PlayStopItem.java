/*
 * Gson model of one stop on a playback route, read from upper-case keys except spdUnit and millis.
 * Every measure, including distance, duration, speed and alert count, is kept as the server's
 * string, while LAT and LON are doubles. The class has no LatLng helper, so callers build the
 * position from getLAT and getLON. Getters and setters only pass values through.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

public class PlayStopItem {
    /**
     * Only STOPNO has a default; the other string fields stay null when their key is absent, so
     * their getters can return null.
     */
    @SerializedName("STOPNO")
    private String STOPNO = "";
    @SerializedName("LOCATION")
    private String LOCATION;
    @SerializedName("ARRIVAL")
    private String ARRIVAL;
    @SerializedName("DEPARTURE")
    private String DEPARTURE;
    @SerializedName("PARKING")
    private String PARKING;
    @SerializedName("DISTANCE")
    private String DISTANCE;
    /**
     * TOTALDISTANCE and TOTALDURATION are stored beside the per-stop DISTANCE and DURATION as
     * separate strings; the class never derives one from the other.
     */
    @SerializedName("TOTALDISTANCE")
    private String TOTALDISTANCE;
    @SerializedName("NOOFALERT")
    private String NOOFALERT;
    @SerializedName("DURATION")
    private String DURATION;
    @SerializedName("TOTALDURATION")
    private String TOTALDURATION;
    @SerializedName("AVGSPEED")
    private String AVGSPEED;
    /**
     * A missing LAT or LON stays 0.0, which places the stop at latitude 0, longitude 0 rather than
     * failing.
     */
    @SerializedName("LAT")
    private double LAT;
    @SerializedName("LON")
    private double LON;
    /**
     * spdUnit and millis use lower-case keys, as in PlayPathItem, but here both start null rather
     * than "".
     */
    @SerializedName("spdUnit")
    private String spdUnit;
    @SerializedName("millis")
    private String millis;

    public String getARRIVAL() {
        return ARRIVAL;
    }

    public String getAVGSPEED() {
        return AVGSPEED;
    }

    public String getDEPARTURE() {
        return DEPARTURE;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }

    public String getDURATION() {
        return DURATION;
    }

    public double getLAT() {
        return LAT;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public double getLON() {
        return LON;
    }

    public String getMillis() {
        return millis;
    }

    public String getNOOFALERT() {
        return NOOFALERT;
    }

    public String getPARKING() {
        return PARKING;
    }

    public String getSTOPNO() {
        return STOPNO;
    }

    public String getSpdUnit() {
        return spdUnit;
    }

    public String getTOTALDISTANCE() {
        return TOTALDISTANCE;
    }

    public String getTOTALDURATION() {
        return TOTALDURATION;
    }

    public void setARRIVAL(String ARRIVAL) {
        this.ARRIVAL = ARRIVAL;
    }

    public void setAVGSPEED(String AVGSPEED) {
        this.AVGSPEED = AVGSPEED;
    }

    public void setDEPARTURE(String DEPARTURE) {
        this.DEPARTURE = DEPARTURE;
    }

    public void setDISTANCE(String DISTANCE) {
        this.DISTANCE = DISTANCE;
    }

    public void setDURATION(String DURATION) {
        this.DURATION = DURATION;
    }

    public void setLAT(double LAT) {
        this.LAT = LAT;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public void setLON(double LON) {
        this.LON = LON;
    }

    public void setMillis(String millis) {
        this.millis = millis;
    }

    public void setNOOFALERT(String NOOFALERT) {
        this.NOOFALERT = NOOFALERT;
    }

    public void setPARKING(String PARKING) {
        this.PARKING = PARKING;
    }

    public void setSTOPNO(String STOPNO) {
        this.STOPNO = STOPNO;
    }

    public void setSpdUnit(String spdUnit) {
        this.spdUnit = spdUnit;
    }

    public void setTOTALDISTANCE(String TOTALDISTANCE) {
        this.TOTALDISTANCE = TOTALDISTANCE;
    }

    public void setTOTALDURATION(String TOTALDURATION) {
        this.TOTALDURATION = TOTALDURATION;
    }
}
