/*
 * Models the trip-wise playback response of one vehicle as a tree. The top object holds a header,
 * the range totals and three lists. Each trip holds its own path, idle and alert lists, and every
 * element drawn on the map offers a position() LatLng and a marker slot. Gson fills the annotated
 * fields, and the unannotated counters, numbers and markers are set afterwards through setters.
 * HeaderValues sits outside that tree: it is built separately, and its values are copied into each
 * Trip through setTripCount, setDistanceCount, setAlertsCount and setTimeCount.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Trip-wise playback for one vehicle and time range (ApiService.getTripReplay). It holds the
 * vehicle header, the overall summary, the trips with their path points, idles and alerts, and the
 * stoppages and inactive periods of the whole range.
 *
 * The wire keys are not documented in the app. They are written in the snake_case used by the
 * same service's playback settings and by GeofenceTripSummaryModel, with the camelCase field name
 * accepted as an alternate. Times ending in "Millis" are epoch milliseconds.
 *
 * Fields without a SerializedName (the numbers, counts and map markers) are filled in by
 * PlaybackActivity and are not read from the response. The markers are transient, so Gson never
 * writes the map objects.
 */
public final class TripWisePlaybackItem {

    /**
     * Gson accepts vehicle_info or vehicleInfo. If both appear, the one later in the JSON wins,
     * and writing always uses the snake_case name. The same rule holds for every alternate name in
     * this file.
     */
    @Expose
    @SerializedName(value = "vehicle_info", alternate = {"vehicleInfo"})
    private VehicleInfo vehicleInfo;

    /**
     * Both header objects stay null when their key is missing, unlike the lists below, so readers
     * of getVehicleInfo and getTripInfo must check them.
     */
    @Expose
    @SerializedName(value = "trip_info", alternate = {"tripInfo"})
    private TripInfo tripInfo;

    /**
     * The lists start empty because PlaybackActivity iterates them and reads their size without a
     * null check.
     */
    @Expose
    @SerializedName("trips")
    private ArrayList<Trip> trips = new ArrayList<>();

    /**
     * An explicit JSON null still replaces the empty default with null. Only a missing key keeps
     * the list empty.
     */
    @Expose
    @SerializedName("stoppages")
    private ArrayList<Stoppage> stoppages = new ArrayList<>();

    @Expose
    @SerializedName("inactive")
    private ArrayList<Inactive> inactive = new ArrayList<>();

    /**
     * The getters hand out the stored objects and lists themselves, so a change made through them
     * alters this item.
     */
    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public ArrayList<Trip> getTrips() {
        return trips;
    }

    public ArrayList<Stoppage> getStoppages() {
        return stoppages;
    }

    public ArrayList<Inactive> getInactive() {
        return inactive;
    }

    /**
     * Vehicle header: the number becomes the toolbar title, and the units label speeds and
     * distances.
     */
    public static class VehicleInfo {
        @Expose
        @SerializedName(value = "vehicle_number", alternate = {"vehicleNumber"})
        private String vehicleNumber;

        @Expose
        @SerializedName(value = "speed_unit", alternate = {"speedUnit"})
        private String speedUnit;

        @Expose
        @SerializedName(value = "distance_unit", alternate = {"distanceUnit"})
        private String distanceUnit;

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getSpeedUnit() {
            return speedUnit;
        }

        public String getDistanceUnit() {
            return distanceUnit;
        }
    }

    /**
     * Totals for the whole range: trip count, distance, running time text and alert count.
     */
    public static class TripInfo {
        /**
         * A quoted count such as "4" still parses into this int, while a fraction such as 4.5
         * fails the whole parse.
         */
        @Expose
        @SerializedName("trips")
        private int trips;

        /**
         * A missing key leaves 0.0, the same value as a range with no travel.
         */
        @Expose
        @SerializedName("distance")
        private double distance;

        /**
         * Kept as text, not a number, so no duration arithmetic happens on it here.
         */
        @Expose
        @SerializedName("time")
        private String time;

        @Expose
        @SerializedName("alerts")
        private int alerts;

        public int getTrips() {
            return trips;
        }

        public double getDistance() {
            return distance;
        }

        public String getTime() {
            return time;
        }

        public int getAlerts() {
            return alerts;
        }
    }

    /**
     * One trip. Trips are grouped under date headers by their start date text. The tripCount,
     * distanceCount, alertsCount and timeCount values are the totals of that date group, which
     * PlaybackActivity copies onto every trip of the group.
     */
    public static class Trip {
        /**
         * Each trip's three lists start empty for the same reason as the top-level lists, and a
         * missing key keeps them empty.
         */
        @Expose
        @SerializedName("path")
        private ArrayList<Path> path = new ArrayList<>();

        @Expose
        @SerializedName("idle")
        private ArrayList<Idle> idle = new ArrayList<>();

        @Expose
        @SerializedName("alerts")
        private ArrayList<Alert> alerts = new ArrayList<>();

        @Expose
        @SerializedName(value = "start_date", alternate = {"startDate"})
        private String startDate;

        /**
         * Display text only. The millis fields below hold the numeric times, and nothing here
         * checks that the two agree.
         */
        @Expose
        @SerializedName(value = "start_time", alternate = {"startTime"})
        private String startTime;

        @Expose
        @SerializedName(value = "end_time", alternate = {"endTime"})
        private String endTime;

        /**
         * A missing key leaves 0, which reads as the epoch start rather than a real trip time. A
         * trip from 1000 to 61000 spans 60000 ms, which is one minute.
         */
        @Expose
        @SerializedName(value = "start_millis", alternate = {"startMillis"})
        private long startMillis;

        @Expose
        @SerializedName(value = "end_millis", alternate = {"endMillis"})
        private long endMillis;

        @Expose
        @SerializedName(value = "start_location", alternate = {"startLocation"})
        private String startLocation;

        @Expose
        @SerializedName(value = "end_location", alternate = {"endLocation"})
        private String endLocation;

        @Expose
        @SerializedName(value = "driver_info", alternate = {"driverInfo"})
        private String driverInfo;

        /**
         * Running time as "HH:mm" text; PlaybackActivity adds these up per date.
         */
        @Expose
        @SerializedName(value = "total_duration", alternate = {"totalDuration"})
        private String totalDuration;

        /**
         * Missing numeric keys leave 0.0 or 0. A JSON string such as "12.5" still parses into the
         * double.
         */
        @Expose
        @SerializedName(value = "total_distance", alternate = {"totalDistance"})
        private double totalDistance;

        @Expose
        @SerializedName(value = "avg_speed", alternate = {"avgSpeed"})
        private double avgSpeed;

        /**
         * Read from its own key, so this count need not equal the size of the alerts list.
         */
        @Expose
        @SerializedName(value = "no_of_alert", alternate = {"noOfAlert"})
        private int noOfAlert;

        /**
         * This field and the next three have no annotation. They are skipped when Gson only takes
         * exposed fields, and they stay 0, 0.0 or null until the setters run. With any other Gson
         * setup, a key spelled like the field name would fill them.
         */
        private int tripCount;
        /**
         * A float keeps about seven significant digits, so a value such as 1234.567 holds its
         * three decimals, while larger totals keep fewer.
         */
        private float distanceCount;
        private int alertsCount;
        private String timeCount;

        public ArrayList<Path> getPath() {
            return path;
        }

        public ArrayList<Idle> getIdle() {
            return idle;
        }

        public ArrayList<Alert> getAlerts() {
            return alerts;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getStartMillis() {
            return startMillis;
        }

        public long getEndMillis() {
            return endMillis;
        }

        public String getStartLocation() {
            return startLocation;
        }

        public String getEndLocation() {
            return endLocation;
        }

        public String getDriverInfo() {
            return driverInfo;
        }

        public String getTotalDuration() {
            return totalDuration;
        }

        public double getTotalDistance() {
            return totalDistance;
        }

        public double getAvgSpeed() {
            return avgSpeed;
        }

        public int getNoOfAlert() {
            return noOfAlert;
        }

        public int getTripCount() {
            return tripCount;
        }

        /**
         * Among Trip's own values, only these four totals have setters. The parsed trip values
         * have getters only.
         */
        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }

        public float getDistanceCount() {
            return distanceCount;
        }

        public void setDistanceCount(float distanceCount) {
            this.distanceCount = distanceCount;
        }

        public int getAlertsCount() {
            return alertsCount;
        }

        public void setAlertsCount(int alertsCount) {
            this.alertsCount = alertsCount;
        }

        public String getTimeCount() {
            return timeCount;
        }

        public void setTimeCount(String timeCount) {
            this.timeCount = timeCount;
        }

        /**
         * One recorded point. The speed is text that PlaybackActivity parses as an int, and km is
         * the odometer reading, so the distance shown is km minus the first point's km.
         */
        public static class Path {
            /**
             * A missing lat or lon leaves 0.0, so position() then returns 0,0 instead of failing.
             */
            @Expose
            @SerializedName("lat")
            private double lat;

            @Expose
            @SerializedName("lon")
            private double lon;

            /**
             * Kept as text, so a JSON number such as 42 arrives as "42".
             */
            @Expose
            @SerializedName("speed")
            private String speed;

            @Expose
            @SerializedName("status")
            private String status;

            /**
             * A heading as a number, unlike the tooltip's text ANGLE. A missing key gives 0.0.
             */
            @Expose
            @SerializedName("angle")
            private double angle;

            /**
             * Worked example: a first point with km 1520.4 and a later point with km 1523.9 give
             * 3.5 as that later point's distance.
             */
            @Expose
            @SerializedName("km")
            private double km;

            /**
             * Epoch milliseconds. The time field below is separate display text, and the two are
             * not cross-checked here.
             */
            @Expose
            @SerializedName("millis")
            private long millis;

            @Expose
            @SerializedName("time")
            private String time;

            @Expose
            @SerializedName("location")
            private String location;

            /**
             * Kept as text, not a number. It has no key annotation, so it is skipped when Gson
             * only takes exposed fields.
             */
            private String dataPointNo;
            /**
             * Typed as Object, so storing a marker needs no cast and this model imports no marker
             * class.
             */
            private transient Object marker;

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }

            /**
             * Built on each call from lat and lon.
             */
            public LatLng position() {
                // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a lon
                // of 190 becomes -170. Each call returns a new object.
                return new LatLng(lat, lon);
            }

            public String getSpeed() {
                return speed;
            }

            public String getStatus() {
                return status;
            }

            public double getAngle() {
                return angle;
            }

            public double getKm() {
                return km;
            }

            public long getMillis() {
                return millis;
            }

            public String getTime() {
                return time;
            }

            public String getLocation() {
                return location;
            }

            public void setDataPointNo(String dataPointNo) {
                this.dataPointNo = dataPointNo;
            }

            public void setMarker(Object marker) {
                this.marker = marker;
            }
        }

        /**
         * One idle period inside a trip. The duration is text that AppUtils.getMinutes turns into
         * minutes for the idle filter.
         */
        public static class Idle {
            @Expose
            @SerializedName("lat")
            private double lat;

            @Expose
            @SerializedName("lon")
            private double lon;

            /**
             * A missing key leaves 0, the epoch start.
             */
            @Expose
            @SerializedName(value = "idle_millis", alternate = {"idleMillis"})
            private long idleMillis;

            /**
             * Null when the key is missing. This class does no conversion of the text.
             */
            @Expose
            @SerializedName("duration")
            private String duration;

            /**
             * Unannotated and set only through setIdleNo, so it stays null until it is numbered
             * after parsing.
             */
            private String idleNo;
            private transient Object marker;

            public LatLng position() {
                return new LatLng(lat, lon);
            }

            public long getIdleMillis() {
                return idleMillis;
            }

            public String getDuration() {
                return duration;
            }

            public String getIdleNo() {
                return idleNo;
            }

            public void setIdleNo(String idleNo) {
                this.idleNo = idleNo;
            }

            public void setMarker(Object marker) {
                this.marker = marker;
            }
        }

        /**
         * One alert raised during a trip.
         */
        public static class Alert {
            @Expose
            @SerializedName("lat")
            private double lat;

            @Expose
            @SerializedName("lon")
            private double lon;

            /**
             * An alert entry carries only a position and a time. Gson ignores any other key in an
             * alert object.
             */
            @Expose
            @SerializedName(value = "alert_millis", alternate = {"alertMillis"})
            private long alertMillis;

            /**
             * Like idleNo, this stays null until setAlertNo runs.
             */
            private String alertNo;
            private transient Object marker;

            public LatLng position() {
                return new LatLng(lat, lon);
            }

            public long getAlertMillis() {
                return alertMillis;
            }

            public String getAlertNo() {
                return alertNo;
            }

            public void setAlertNo(String alertNo) {
                this.alertNo = alertNo;
            }

            public void setMarker(Object marker) {
                this.marker = marker;
            }
        }
    }

    /**
     * One stop in the range. stopNo arrives from the server, where "start", "Continue" and "End"
     * label the special stops, and PlaybackActivity renumbers the others. The halt time is text
     * that AppUtils.getMinutes turns into minutes.
     */
    public static class Stoppage {
        @Expose
        @SerializedName("lat")
        private double lat;

        @Expose
        @SerializedName("lon")
        private double lon;

        /**
         * Kept as text because it mixes labels with numbers. setStopNo overwrites the parsed value
         * in place, so after renumbering, the server's value for that stop is gone.
         */
        @Expose
        @SerializedName(value = "stop_no", alternate = {"stopNo"})
        private String stopNo;

        /**
         * A missing key leaves 0, the epoch start.
         */
        @Expose
        @SerializedName(value = "arrival_millis", alternate = {"arrivalMillis"})
        private long arrivalMillis;

        /**
         * Null when the key is missing. No parsing of the text happens here.
         */
        @Expose
        @SerializedName("halt")
        private String halt;

        @Expose
        @SerializedName("location")
        private String location;

        /**
         * A double with no unit attached. A quoted "35.5" still parses into it.
         */
        @Expose
        @SerializedName(value = "avg_speed", alternate = {"avgSpeed"})
        private double avgSpeed;

        @Expose
        @SerializedName("alerts")
        private int alerts;

        /**
         * Display text for arrival and departure, kept apart from arrivalMillis. A stop without
         * departure keys simply leaves departureDate and departureTime null.
         */
        @Expose
        @SerializedName(value = "arrival_date", alternate = {"arrivalDate"})
        private String arrivalDate;

        @Expose
        @SerializedName(value = "arrival_time", alternate = {"arrivalTime"})
        private String arrivalTime;

        @Expose
        @SerializedName(value = "departure_date", alternate = {"departureDate"})
        private String departureDate;

        @Expose
        @SerializedName(value = "departure_time", alternate = {"departureTime"})
        private String departureTime;

        /**
         * These nested objects stay null when their key is missing, so getDistance().getTotal()
         * needs a null check first.
         */
        @Expose
        @SerializedName("distance")
        private Distance distance;

        @Expose
        @SerializedName("duration")
        private Duration duration;

        /**
         * Transient like the other markers, and Gson skips transient fields by default in both
         * directions.
         */
        private transient Object marker;

        public LatLng position() {
            return new LatLng(lat, lon);
        }

        public String getStopNo() {
            return stopNo;
        }

        public void setStopNo(String stopNo) {
            this.stopNo = stopNo;
        }

        public long getArrivalMillis() {
            return arrivalMillis;
        }

        public String getHalt() {
            return halt;
        }

        public String getLocation() {
            return location;
        }

        public double getAvgSpeed() {
            return avgSpeed;
        }

        public int getAlerts() {
            return alerts;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        public Distance getDistance() {
            return distance;
        }

        public Duration getDuration() {
            return duration;
        }

        public void setMarker(Object marker) {
            this.marker = marker;
        }

        /**
         * Distance from the previous stop and since the start, as text.
         */
        public static class Distance {
            /**
             * Kept as text, so a JSON number such as 3.2 arrives as "3.2". fromLastStop and total
             * are read separately and never compared.
             */
            @Expose
            @SerializedName(value = "from_last_stop", alternate = {"fromLastStop"})
            private String fromLastStop;

            @Expose
            @SerializedName("total")
            private String total;

            public String getFromLastStop() {
                return fromLastStop;
            }

            public String getTotal() {
                return total;
            }
        }

        /**
         * Travel time from the previous stop and since the start, as text.
         */
        public static class Duration {
            /**
             * The same shape as Distance but a separate type, so a duration object cannot stand in
             * for a distance.
             */
            @Expose
            @SerializedName(value = "from_last_stop", alternate = {"fromLastStop"})
            private String fromLastStop;

            @Expose
            @SerializedName("total")
            private String total;

            public String getFromLastStop() {
                return fromLastStop;
            }

            public String getTotal() {
                return total;
            }
        }
    }

    /**
     * One period in which the device sent no data. inactiveNo is set by PlaybackActivity.
     */
    public static class Inactive {
        @Expose
        @SerializedName("lat")
        private double lat;

        @Expose
        @SerializedName("lon")
        private double lon;

        /**
         * A missing key leaves 0, the epoch start.
         */
        @Expose
        @SerializedName(value = "inactive_millis", alternate = {"inactiveMillis"})
        private long inactiveMillis;

        /**
         * Unannotated, so it stays null after parsing and is filled only through setInactiveNo.
         */
        private String inactiveNo;
        private transient Object marker;

        public LatLng position() {
            return new LatLng(lat, lon);
        }

        public long getInactiveMillis() {
            return inactiveMillis;
        }

        public String getInactiveNo() {
            return inactiveNo;
        }

        public void setInactiveNo(String inactiveNo) {
            this.inactiveNo = inactiveNo;
        }

        public void setMarker(Object marker) {
            this.marker = marker;
        }
    }

    /**
     * Totals of one date group, built by PlaybackActivity and copied onto that date's trips. Not
     * part of the response.
     */
    public static class HeaderValues {
        /**
         * All fields are final and set once, so a header built for one date cannot change after
         * its values are copied into that date's trips.
         */
        private final String tripDate;
        private final int tripCount;
        private final float distanceCount;
        private final int alertsCount;
        private final String timeCount;

        /**
         * Example: a date with two trips of distance 10.5 and 4.25 and alert counts 1 and 2 totals
         * tripCount 2, distanceCount 14.75 and alertsCount 3.
         */
        public HeaderValues(String tripDate, int tripCount, float distanceCount, int alertsCount, String timeCount) {
            this.tripDate = tripDate;
            this.tripCount = tripCount;
            this.distanceCount = distanceCount;
            this.alertsCount = alertsCount;
            this.timeCount = timeCount;
        }

        public String getTripDate() {
            return tripDate;
        }

        public int getTripCount() {
            return tripCount;
        }

        /**
         * A float, matching Trip.distanceCount, so copying it through setDistanceCount needs no
         * cast.
         */
        public float getDistanceCount() {
            return distanceCount;
        }

        public int getAlertsCount() {
            return alertsCount;
        }

        /**
         * Text like Trip.timeCount, so the summed running time keeps whatever format it was built
         * in.
         */
        public String getTimeCount() {
            return timeCount;
        }
    }
}
