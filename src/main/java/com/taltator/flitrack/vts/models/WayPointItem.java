/*
 * Gson fills these plain holders: WayPointItem holds a list of Routes, each Routes holds Legs and
 * an OverviewPolyline, and each Legs holds a Distance and a Duration whose text is shown as is.
 * There are only getters, so nothing changes after parsing. Any key missing from the JSON leaves
 * its field null, so a caller walking routes, then legs, then distance must handle null at every
 * level.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the Google Directions "json" call (ApiService.getRouteDirections). Only the parts
 * FindNearByFragment reads are mapped: the first route's first leg distance and duration texts and
 * the encoded overview polyline, plus the error message shown when no route comes back. The keys
 * are the ones the Directions API uses.
 */
public final class WayPointItem {

    /**
     * Stays null when the key is missing, which FindNearByFragment treats like an empty list.
     */
    @Expose
    @SerializedName("routes")
    private ArrayList<Routes> routes;

    /**
     * Null whenever the response carries no error_message key, which includes successful replies.
     */
    @Expose
    @SerializedName("error_message")
    private String errorMessage;

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * One route. FindNearByFragment requests alternatives but draws only the first route.
     */
    public static class Routes {
        /**
         * Null when the key is absent. An empty list leaves no leg to read distance and duration
         * from.
         */
        @Expose
        @SerializedName("legs")
        private ArrayList<Legs> legs;

        /**
         * Null when the route carries no overview_polyline object.
         */
        @Expose
        @SerializedName("overview_polyline")
        private OverviewPolyline overviewPolyline;

        public ArrayList<Legs> getLegs() {
            return legs;
        }

        public OverviewPolyline getOverviewPolyline() {
            return overviewPolyline;
        }
    }

    /**
     * One leg of a route; a route with no waypoints has a single leg.
     */
    public static class Legs {
        @Expose
        @SerializedName("distance")
        private Distance distance;

        @Expose
        @SerializedName("duration")
        private Duration duration;

        public Distance getDistance() {
            return distance;
        }

        public Duration getDuration() {
            return duration;
        }
    }

    /**
     * Encoded polyline text, decoded by the caller with PolyUtil.decode.
     */
    public static class OverviewPolyline {
        /**
         * Null if the polyline object lacks points, so it must be checked before decoding.
         */
        @Expose
        @SerializedName("points")
        private String points;

        public String getPoints() {
            return points;
        }
    }

    /**
     * Readable distance such as "5.2 km".
     */
    public static class Distance {
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * Readable travel time such as "12 mins".
     */
    public static class Duration {
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
