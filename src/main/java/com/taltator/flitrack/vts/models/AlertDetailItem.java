/*
 * Immutable holder for one alert row: every field is final and set only by the constructor.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;

/**
 * One alert row of the alert report, built by AlertReport from the server's row fields in
 * constructor order; passed whole to AlertMap, hence Serializable.
 */
public class AlertDetailItem implements Serializable {
    /**
     * Every field is a String or a double, so default Java serialization covers the whole object.
     */
    private final String vehicle_number;
    private final String alert_datetime;
    private final String ignition_type;
    private final String location;
    private final String category_id;
    /**
     * The upper-case field names give the getters getLAT and getLON.
     */
    private final double LAT;
    private final double LON;
    private final String connected_entity;

    /**
     * The alert argument is stored in ignition_type and category in category_id, so callers must
     * pass the values in exactly this order; lat and lon arrive already parsed as doubles.
     */
    public AlertDetailItem(String vehicleNumber, String alertDateTime, String alert, String location, String category,
                           double lat, double lon, String connectedEntity) {
        this.vehicle_number = vehicleNumber;
        this.alert_datetime = alertDateTime;
        this.ignition_type = alert;
        this.location = location;
        this.category_id = category;
        this.LAT = lat;
        this.LON = lon;
        this.connected_entity = connectedEntity;
    }

    public String getVehicle_number() { return vehicle_number; }
    public String getAlert_datetime() { return alert_datetime; }
    /** The alert's text (the server's ALERT field). */
    public String getIgnition_type() { return ignition_type; }
    public String getLocation() { return location; }
    public String getCategory_id() { return category_id; }
    public double getLAT() { return LAT; }
    public double getLON() { return LON; }
    public String getConnected_entity() { return connected_entity; }
}
