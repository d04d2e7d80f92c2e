/*
 * Immutable holder for one daily travel row: the constructor stores ten values and the getters
 * return them unchanged, with no parsing or formatting.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * One row of a vehicle's daily travel detail, built by DailyTravelFragment from the server's row
 * fields in constructor order and shown by DailyTravelAdapter; the row's location opens StoppageMap.
 */
public class DailyTravelItem {
    private final int vehicleId;
    private final String vehicleType;
    private final String vehicleNumber;
    private final String dateTime;
    /**
     * Distance and average speed stay as text, so any unit or number format is whatever the
     * caller's string holds.
     */
    private final String distance;
    private final String avgSpeed;
    private final String ignition;
    private final String location;
    /**
     * The only value that is not text: a Maps LatLng built by the caller, which is used when the
     * row opens StoppageMap.
     */
    private final LatLng latlng;
    private final String companyName;

    /**
     * Seven Strings in a row among ten parameters means a swapped argument still compiles, so
     * callers must keep this exact order.
     */
    public DailyTravelItem(int vehicleId, String vehicleType, String vehicleNumber, String dateTime,
                           String distance, String avgSpeed, String ignition, String location,
                           LatLng latlng, String companyName) {
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.vehicleNumber = vehicleNumber;
        this.dateTime = dateTime;
        this.distance = distance;
        this.avgSpeed = avgSpeed;
        this.ignition = ignition;
        this.location = location;
        this.latlng = latlng;
        this.companyName = companyName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getLocation() {
        return location;
    }

    public LatLng getLatlng() {
        return latlng;
    }

    public String getCompanyName() {
        return companyName;
    }
}
