/*
 * Parses the three exception filter lists of the patrol man report. Each entry pairs a name shown
 * to the user with a value sent back. The outer object only groups the lists. The three nested
 * classes have the same shape but are separate types, so a list of one cannot be passed where
 * another is expected.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Exception filter choices for the patrol man report. Each list holds name and value pairs.
 * MasterPatrolManSummary shows the names and sends the checked values back through
 * getPatrolManReport under the keys speed, no_of_trip and actual_km, which this response is
 * assumed to mirror.
 */
public final class PatrolManReportExceptionFilterItem {

    /**
     * The lists start empty, because MasterPatrolManSummary iterates them without a null check.
     */
    @Expose
    @SerializedName("speed")
    private ArrayList<Speed> speed = new ArrayList<>();

    /**
     * Gson reads either no_of_trip or no_of_trips into this list. If both appear, the one later in
     * the JSON wins, and writing always uses no_of_trip.
     */
    @Expose
    @SerializedName(value = "no_of_trip", alternate = {"no_of_trips"})
    private ArrayList<NoOfTrips> noOfTrips = new ArrayList<>();

    @Expose
    @SerializedName("actual_km")
    private ArrayList<ActualKm> actualKm = new ArrayList<>();

    /**
     * Returns the stored list itself, so a caller's changes to it also show in this object.
     */
    public ArrayList<Speed> getSpeed() {
        return speed;
    }

    public ArrayList<NoOfTrips> getNoOfTrips() {
        return noOfTrips;
    }

    public ArrayList<ActualKm> getActualKm() {
        return actualKm;
    }

    /**
     * One speed bound: the label shown in the list and the value sent when it is checked.
     */
    public static class Speed {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        /**
         * Kept as text, so a numeric value such as 60 arrives as "60" and is passed on without any
         * conversion here.
         */
        public String getValue() {
            return value;
        }
    }

    /**
     * One trip count bound, shaped like Speed.
     */
    public static class NoOfTrips {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One distance bound, shaped like Speed.
     */
    public static class ActualKm {
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("value")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
