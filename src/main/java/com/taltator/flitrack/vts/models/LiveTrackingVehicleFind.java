/*
 * Gson maps three keys onto String fields that start as "", so a missing key leaves "" rather than
 * null. The @Expose marks matter only when the Gson instance is built to include exposed fields
 * only; otherwise every field is mapped anyway.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle of the live tracking list used by FindMyVehicle's search box. The keys are the ones
 * LiveTrackingItem reads from the same getLiveTrackingData response. The vehicle id is kept as a
 * String because FindMyVehicle passes it on as a String extra and request argument; Gson turns a
 * numeric VEHICLE_ID into its text.
 */
public final class LiveTrackingVehicleFind {

    @Expose
    @SerializedName("VEHICLE_ID")
    private String vehicleId = "";

    /**
     * Defaults to "" so the adapter's filter can lower-case it when the key is missing.
     */
    @Expose
    @SerializedName("VEHICLE_NUMBER")
    private String vehicleNumber = "";

    /**
     * Unlike the other keys, this key is lower case, and Gson matches key names case-sensitively,
     * so the spelling must stay as it is.
     */
    @Expose
    @SerializedName("inserted_time")
    private String insertedTime = "";

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getInsertedTime() {
        return insertedTime;
    }
}
