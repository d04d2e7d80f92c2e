/*
 * Gson model for one point of a playback path: a coordinate pair plus speed, time, distance,
 * angle, location, status and millis, all kept as the raw strings the server sends. getPosition
 * wraps lat and lng in a new LatLng on each call, so code drawing the path reads it point by
 * point. Parsing the string fields into numbers is left to callers.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public final class PlayPathItem {
    /**
     * Read from the "lon" key, unlike PlayPatrolPoiItem, which reads "lng".
     */
    @SerializedName("lon")
    private double lng;
    @SerializedName("lat")
    private double lat;
    @SerializedName("spdUnit")
    private String spdUnit = "";
    @SerializedName("spd")
    private String spd = "";
    @SerializedName("tm")
    private String tm = "";
    @SerializedName("km")
    private String km = "";
    @SerializedName("agl")
    private String agl = "";
    @SerializedName("loc")
    private String loc = "";
    @SerializedName("sts")
    private String sts = "";
    @SerializedName("millis")
    private String millis = "";

    public final String getAgl() {
        return this.agl;
    }

    public final String getKm() {
        return this.km;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getLoc() {
        return this.loc;
    }

    public final String getMillis() {
        return this.millis;
    }

    public final LatLng getPosition() {
        return new LatLng(this.lat, this.lng);
    }


    public final String getSpd() {
        return this.spd;
    }

    public final String getSpdUnit() {
        return this.spdUnit;
    }

    public final String getSts() {
        return this.sts;
    }

    public final String getTm() {
        return this.tm;
    }

    public final void setAgl(String agl) {
        this.agl = agl;
    }

    public final void setKm(String km) {
        this.km = km;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }

    public final void setLoc(String loc) {
        this.loc = loc;
    }

    public final void setMillis(String millis) {
        this.millis = millis;
    }


    public final void setSpd(String spd) {
        this.spd = spd;
    }

    public final void setSpdUnit(String spdUnit) {
        this.spdUnit = spdUnit;
    }

    public final void setSts(String sts) {
        this.sts = sts;
    }

    public final void setTm(String tm) {
        this.tm = tm;
    }
}
