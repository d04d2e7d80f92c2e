/*
 * Carries one stop of a stop report as read from JSON: stop number, arrival and departure dates
 * and times, position, location, parking, duration, speed figures, alert count, distance and a
 * millisecond value. Every field is a String, kept as received without parsing or checks. The
 * class is Serializable, so all these fields are written and read with the object.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor sets defaults, so any key missing from the JSON leaves its getter returning null.
 */
public class StopReportDetailItem implements Serializable {

    @SerializedName("STOPNO")
    private String stopno;
    @SerializedName("DEPARTUREDATE")
    private String departuredate;
    @SerializedName("DEPARTURETIME")
    private String departuretime;
    @SerializedName("DEPARTURE")
    private String departure;
    /**
     * The coordinates are strings here, unlike PoiBean's Doubles, so callers must parse them and
     * handle null or non-numeric text.
     */
    @SerializedName("LON")
    private String lon;
    @SerializedName("LAT")
    private String lat;
    @SerializedName("LOCATION")
    private String location;
    @SerializedName("ARRIVALDATE")
    private String arrivaldate;
    @SerializedName("ARRIVALTIME")
    private String arrivaltime;
    @SerializedName("ARRIVAL")
    private String arrival;
    @SerializedName("PARKING")
    private String parking;
    @SerializedName("DURATION")
    private String duration;
    /**
     * The speed unit is stored apart from AVGSPEED and MAXSPEED, and nothing in this class joins
     * them.
     */
    @SerializedName("SPEEDUNIT")
    private String speedunit;
    @SerializedName("AVGSPEED")
    private String avgspeed;
    @SerializedName("MAXSPEED")
    private String maxspeed;
    @SerializedName("NOOFALERT")
    private String noofalert;
    @SerializedName("DISTANCE")
    private String distance;
    /**
     * Kept as text; a caller that needs a number must parse it, for example with Long.parseLong,
     * which fails on null or blank input.
     */
    @SerializedName("MILLISECOND")
    private String millisecond;

    public String getArrival() {
        return arrival;
    }

    public String getArrivaldate() {
        return arrivaldate;
    }

    public String getArrivaltime() {
        return arrivaltime;
    }

    public String getAvgspeed() {
        return avgspeed;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDeparturedate() {
        return departuredate;
    }

    public String getDeparturetime() {
        return departuretime;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns the raw text, not a number; the same holds for getLon.
     */
    public String getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public String getLon() {
        return lon;
    }

    public String getMaxspeed() {
        return maxspeed;
    }

    public String getMillisecond() {
        return millisecond;
    }

    public String getNoofalert() {
        return noofalert;
    }

    public String getParking() {
        return parking;
    }

    public String getSpeedunit() {
        return speedunit;
    }

    /**
     * The stop number is also a string, so comparing two of them as text puts "10" before "9".
     */
    public String getStopno() {
        return stopno;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public void setArrivaldate(String arrivaldate) {
        this.arrivaldate = arrivaldate;
    }

    public void setArrivaltime(String arrivaltime) {
        this.arrivaltime = arrivaltime;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public void setDeparturedate(String departuredate) {
        this.departuredate = departuredate;
    }

    public void setDeparturetime(String departuretime) {
        this.departuretime = departuretime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMaxspeed(String maxspeed) {
        this.maxspeed = maxspeed;
    }

    public void setMillisecond(String millisecond) {
        this.millisecond = millisecond;
    }

    public void setNoofalert(String noofalert) {
        this.noofalert = noofalert;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public void setSpeedunit(String speedunit) {
        this.speedunit = speedunit;
    }

    /**
     * Like every setter here, this stores any value, null included.
     */
    public void setStopno(String stopno) {
        this.stopno = stopno;
    }
}
