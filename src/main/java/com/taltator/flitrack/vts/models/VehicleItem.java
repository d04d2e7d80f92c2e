package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VehicleItem {

    /**
     * The Gson annotations map this field to the "VEHICLEID" key; isChecked has none, so it is
     * only set locally.
     */
    @Expose
    @SerializedName("VEHICLEID")
    private int vehicelId;
    
    private boolean isChecked;
    
    /**
     * Defaults to an empty string, so the getter gives "" rather than null when a payload has no
     * "VEHICLENO" key.
     */
    @Expose
    @SerializedName("VEHICLENO")
    private String vehicleName = "";

    public final int getVehicelId() {
        return vehicelId;
    }

    public final String getVehicleName() {
        return vehicleName;
    }


    /** The vehicle name under the name the filter dialog reads it by. */
    public final String getVehiclename() {
        return vehicleName;
    }

    /** The seating capacity, when a row gives it (the filter searches it as the row's second line). */
    private String seatingCapacity;

    public final String getSeatingCapacity() {
        return seatingCapacity;
    }

    public final boolean isChecked() {
        return isChecked;
    }

    public final void setChecked(boolean checked) {
        isChecked = checked;
    }

    public final void setVehicelId(int i) {
        vehicelId = i;
    }

    public final void setVehicleName(String str) {
        vehicleName = str;
    }
}
