/*
 * Gson-mapped pair of a time zone name and integer value; with no initial values, an absent
 * timezone_name stays null and an absent timezone_value stays 0.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeZoneBean {

    @Expose
    @SerializedName("timezone_name")
    private String timezoneName;
    @Expose
    @SerializedName("timezone_value")
    private int timezoneValue;

    public String getTimezoneName() {
        return timezoneName;
    }

    public int getTimezoneValue() {
        return timezoneValue;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public void setTimezoneValue(int timezoneValue) {
        this.timezoneValue = timezoneValue;
    }

}
