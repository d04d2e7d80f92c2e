/*
 * Gson fills one row of the machine report, and the getters hand the values out unchanged. Nothing
 * here computes or converts, so the hour strings keep whatever format the response uses.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the machine report. The hour values are shown as sent. dateMillies is an epoch time
 * in milliseconds, which MachineAdapter and MachineReport format with AppUtils.formatDate to show
 * the time and to group rows by day.
 */
public final class MachineItems {

    /**
     * Defaults to "" because the adapter lower-cases it for its search filter.
     */
    @Expose
    @SerializedName("vehicleNo")
    private String vehicleNo = "";

    /**
     * Gson's string reading also accepts a JSON number, so an idle hour sent as 3.5 is read as the
     * text "3.5".
     */
    @Expose
    @SerializedName("idleHour")
    private String idleHour;

    @Expose
    @SerializedName("inactiveHour")
    private String inactiveHour;

    @Expose
    @SerializedName("workingHour")
    private String workingHour;

    @Expose
    @SerializedName("machineHour")
    private String machineHour;

    /**
     * A missing key leaves 0, which is the epoch start rather than a real report day.
     */
    @Expose
    @SerializedName("dateMillies")
    private long dateMillies;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getIdleHour() {
        return idleHour;
    }

    public String getInactiveHour() {
        return inactiveHour;
    }

    public String getWorkingHour() {
        return workingHour;
    }

    public String getMachineHour() {
        return machineHour;
    }

    public long getDateMillies() {
        return dateMillies;
    }
}
