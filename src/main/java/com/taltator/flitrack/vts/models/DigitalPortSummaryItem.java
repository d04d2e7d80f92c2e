/*
 * Summarizes digital port activity for one vehicle from JSON: the vehicle's id and number, totals
 * for attached ports and events, and a list with one Ports entry per port. Every count, total and
 * duration is kept as a string exactly as sent, so code that sums or compares them has to parse
 * first and handle text that is not a number. Nothing here ties the totals to the list;
 * TOTAL_EVENTS is stored as given, not computed from the ports.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DigitalPortSummaryItem {

    /**
     * Null when PORTS is absent; getPorts returns the live list, so callers that add or remove
     * entries change this summary.
     */
    @SerializedName("PORTS")
    @Expose
    private ArrayList<Ports> ports;

    /**
     * Strings rather than numbers, e.g. "3", so Integer.parseInt or similar is needed before any
     * arithmetic.
     */
    @SerializedName("TOTAL_ATTACHED_PORTS")
    @Expose
    private String totalAttachedPorts;

    @SerializedName("TOTAL_EVENTS")
    @Expose
    private String totalEvents;

    @SerializedName("VEHICLE_ID")
    @Expose
    private String vehicleId;

    @SerializedName("VEHICLE_NO")
    @Expose
    private String vehicleNo;

    /**
     * Per-port figures: open and close counts with their durations, an event count, and both a
     * PORT and a PORT_NO value, all strings.
     */
    public static class Ports {
        @SerializedName("CLOSE_DURATION")
        @Expose
        private String closeDuration;

        /**
         * Here EVENTS is a single string, not the event list that the detail classes hold under a
         * similar key.
         */
        @SerializedName("EVENTS")
        @Expose
        private String events;

        @SerializedName("NO_OF_CLOSE")
        @Expose
        private String noOfClose;

        @SerializedName("NO_OF_OPEN")
        @Expose
        private String noOfOpen;

        @SerializedName("OPEN_DURATION")
        @Expose
        private String openDuration;

        @SerializedName("PORT")
        @Expose
        private String port;

        @SerializedName("PORT_NO")
        @Expose
        private String portNo;

        public String getCloseDuration() {
            return this.closeDuration;
        }

        public String getEvents() {
            return this.events;
        }

        public String getNoOfClose() {
            return this.noOfClose;
        }

        public String getNoOfOpen() {
            return this.noOfOpen;
        }

        public String getOpenDuration() {
            return this.openDuration;
        }

        public String getPort() {
            return this.port;
        }

        public String getPortNo() {
            return this.portNo;
        }

        public void setCloseDuration(String closeDuration) {
            this.closeDuration = closeDuration;
        }

        public void setEvents(String events) {
            this.events = events;
        }

        public void setNoOfClose(String noOfClose) {
            this.noOfClose = noOfClose;
        }

        public void setNoOfOpen(String noOfOpen) {
            this.noOfOpen = noOfOpen;
        }

        public void setOpenDuration(String openDuration) {
            this.openDuration = openDuration;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setPortNo(String portNo) {
            this.portNo = portNo;
        }
    }

    public ArrayList<Ports> getPorts() {
        return this.ports;
    }

    public String getTotalAttachedPorts() {
        return this.totalAttachedPorts;
    }

    public String getTotalEvents() {
        return this.totalEvents;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleNo() {
        return this.vehicleNo;
    }

    public void setPorts(ArrayList<Ports> ports) {
        this.ports = ports;
    }

    public void setTotalAttachedPorts(String totalAttachedPorts) {
        this.totalAttachedPorts = totalAttachedPorts;
    }

    public void setTotalEvents(String totalEvents) {
        this.totalEvents = totalEvents;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }
}
