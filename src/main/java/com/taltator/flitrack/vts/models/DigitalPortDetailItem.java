/*
 * Models one date of digital port activity from JSON: a date string and a list of events, each
 * with on and off times, on and off locations and a duration. Every value is kept as the raw
 * string the server sends, so callers parse times and durations themselves.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DigitalPortDetailItem implements Serializable {
    @SerializedName("DATE")
    private String date;

    /**
     * Stays null when the JSON has no EVENTS key; getEvents returns this same list, so changes
     * made by callers show up here.
     */
    @SerializedName("EVENTS")
    private ArrayList<Events> events;

    /**
     * Each entry pairs ON_TIME and ON_LOCATION with OFF_TIME and OFF_LOCATION plus a DURATION, all
     * plain strings read from upper-case keys.
     */
    public static class Events {
        @SerializedName("DURATION")
        private String duration;

        @SerializedName("OFF_LOCATION")
        private String offLocation;

        @SerializedName("OFF_TIME")
        private String offTime;

        @SerializedName("ON_LOCATION")
        private String onLocation;

        @SerializedName("ON_TIME")
        private String onTime;

        public String getDuration() {
            return this.duration;
        }

        public String getOffLocation() {
            return this.offLocation;
        }

        public String getOffTime() {
            return this.offTime;
        }

        public String getOnLocation() {
            return this.onLocation;
        }

        public String getOnTime() {
            return this.onTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setOffLocation(String offLocation) {
            this.offLocation = offLocation;
        }

        public void setOffTime(String offTime) {
            this.offTime = offTime;
        }

        public void setOnLocation(String onLocation) {
            this.onLocation = onLocation;
        }

        public void setOnTime(String onTime) {
            this.onTime = onTime;
        }
    }

    public String getDate() {
        return this.date;
    }

    public ArrayList<Events> getEvents() {
        return this.events;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEvents(ArrayList<Events> events) {
        this.events = events;
    }
}
