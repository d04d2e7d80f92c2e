/*
 * Models one date of digital port events from JSON whose entries use lower-case keys and start/end
 * naming, plus an is_open flag, in place of the on/off fields of DigitalPortDetailItem. Times,
 * locations and durations stay raw strings, and the fields carry @Expose, so they are also read by
 * a Gson set to require that annotation.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigitalPortDetailItemNew {

    @SerializedName("DATE")
    @Expose
    private String date;

    /**
     * Null when the key is absent; getEvents hands out this same list rather than a copy, so
     * callers that edit it edit this object.
     */
    @SerializedName("events")
    @Expose
    private ArrayList<Events> events;

    /**
     * Each event spans start_time to end_time, with a location at both ends and a duration string.
     */
    public static class Events {
        @SerializedName("duration")
        @Expose
        private String duration;

        @SerializedName("end_location")
        @Expose
        private String endLocation;

        @SerializedName("end_time")
        @Expose
        private String endTime;

        /**
         * Defaults to false when is_open is missing, so a missing flag reads the same as an
         * explicit false.
         */
        @SerializedName("is_open")
        @Expose
        private boolean isOpen;

        @SerializedName("start_location")
        @Expose
        private String startLocation;

        @SerializedName("start_time")
        @Expose
        private String startTime;

        public String getDuration() {
            return this.duration;
        }

        public String getEndLocation() {
            return this.endLocation;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public boolean getIsOpen() {
            return this.isOpen;
        }

        public String getStartLocation() {
            return this.startLocation;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setEndLocation(String endLocation) {
            this.endLocation = endLocation;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setStartLocation(String startLocation) {
            this.startLocation = startLocation;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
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
