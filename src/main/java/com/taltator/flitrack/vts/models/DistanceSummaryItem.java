/*
 * Gson fills the four text fields from the summary-row keys, and the "" initializers remain when a
 * key is absent.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

/**
 * One vehicle's distance for a period, as DistanceFragment reads it from the summary rows (the
 * travel summary's keys). The distance unit is the speed unit's part before "/", as the travel
 * summary shows it.
 */
public class DistanceSummaryItem {
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNo = "";

    @SerializedName("VEHICLE_TYPE")
    private String vehicleType = "";

    @SerializedName("RUNNINGDISTANCE")
    private String distance = "";

    @SerializedName("SPEEDUNIT")
    private String speedUnit = "";

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Splits on "/" and keeps the first part: "km/h" gives "km", a unit with no "/" comes back
     * whole, and "" gives "".
     */
    public String getDistanceUnit() {
        return speedUnit.split("/")[0];
    }

    /** The distance as a number for sorting; text that is not a number counts as 0. */
    public double getDistanceInDouble() {
        // Example: "12.5" gives 12.5, while "" or "N/A" throws NumberFormatException and counts as
        // 0, which sorts such rows as zero distance.
        try {
            return Double.parseDouble(distance);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
