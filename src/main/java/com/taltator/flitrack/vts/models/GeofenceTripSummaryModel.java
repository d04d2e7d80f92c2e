/*
 * Holds one row of a geofence trip summary report, filled from JSON by Gson through the serialized
 * names and shown in a table through the TableRow interface. getTableRowData turns a row into
 * fifteen display strings, and Companion.getTitleItems builds the fifteen matching column headers
 * from string resources. The two lists pair up only by position, so a column added, removed or
 * moved on one side must be mirrored on the other. Several parsed fields, such as the start and
 * end positions, the millis values, vehicle id and type, the last distance and the speed unit, are
 * reachable only through getters and never reach the table.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.table.TableRow;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every String field starts non-null and the setters throw on null, so code that goes through the
 * setters keeps each table cell non-null; Gson writes fields directly by reflection and does not
 * pass through those checks.
 */
public final class GeofenceTripSummaryModel implements TableRow {
    /**
     * Single shared instance built with a null marker, so callers reach the header builder without
     * creating one themselves.
     */
    public static final Companion Companion = new Companion(null);

    /** The header styles of {@link Companion#getTitleItems}, as Kotlin callers name them on the class. */
    public static ArrayList<OverviewStyle> getTitleItems(Context context) {
        return Companion.getTitleItems(context);
    }
    /**
     * Text fields default to the empty string, and because the class has a no-argument constructor
     * Gson keeps these initial values, so a key missing from the JSON shows as an empty cell
     * instead of null.
     */
    @Expose
    @SerializedName("company")
    private String company = "";
    @Expose
    @SerializedName("end_location")
    private String endLocation = "";
    @Expose
    @SerializedName("stop")
    private String stop = "";
    @Expose
    @SerializedName("end_fence")
    private String endFence = "";
    @Expose
    @SerializedName("driver")
    private String driver = "";
    @Expose
    @SerializedName("start_time")
    private String startTime = "";
    @Expose
    @SerializedName("start_location")
    private String startLocation = "";
    @Expose
    @SerializedName("running")
    private String running = "";
    @Expose
    @SerializedName("vehicle")
    private String vehicle = "";
    @Expose
    @SerializedName("last_distance")
    private String lastDistance = "";
    @Expose
    @SerializedName("end_position")
    private String endPosition = "";
    @Expose
    @SerializedName("branch")
    private String branch = "";
    @Expose
    @SerializedName("end_time")
    private String endTime = "";
    @Expose
    @SerializedName("start_fence")
    private String startFence = "";
    @Expose
    @SerializedName("idle")
    private String idle = "";
    @Expose
    @SerializedName("distance")
    private String distance = "";
    @Expose
    @SerializedName("start_position")
    private String startPosition = "";
    /**
     * The id and the two millis fields default to "0" rather than empty text, so code that parses
     * them as numbers gets 0 for an absent key instead of failing on an empty string.
     */
    @Expose
    @SerializedName("vehicle_id")
    private String vehicleId = "0";
    @Expose
    @SerializedName("start_millis")
    private String startMillis = "0";
    @Expose
    @SerializedName("end_millis")
    private String endMillis = "0";
    @Expose
    @SerializedName("vehicle_type")
    private String vehicleType = "";
    /**
     * Used whenever the JSON carries no "speed_unit" key.
     */
    @Expose
    @SerializedName("speed_unit")
    private String speedUnit = "km/h";


    public final String getBranch() {
        return this.branch;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getDistance() {
        return this.distance;
    }

    public final String getDriver() {
        return this.driver;
    }

    public final String getEndFence() {
        return this.endFence;
    }

    public final String getEndLocation() {
        return this.endLocation;
    }

    public final String getEndMillis() {
        return this.endMillis;
    }

    public final String getEndPosition() {
        return this.endPosition;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getIdle() {
        return this.idle;
    }

    public final String getLastDistance() {
        return this.lastDistance;
    }

    public final String getRunning() {
        return this.running;
    }

    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    public final String getStartFence() {
        return this.startFence;
    }

    public final String getStartLocation() {
        return this.startLocation;
    }

    public final String getStartMillis() {
        return this.startMillis;
    }

    public final String getStartPosition() {
        return this.startPosition;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getStop() {
        return this.stop;
    }

    /**
     * Builds a fresh list on each call, in exactly the header order from Companion.getTitleItems:
     * company, branch, vehicle, driver, the three start columns, the three end columns, distance,
     * running, idle, stop and playback.
     */
    @Override
    public ArrayList<String> getTableRowData() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.company);
        list.add(this.branch);
        list.add(this.vehicle);
        // The driver value sits under the header read from R.string.employee, the fourth title.
        list.add(this.driver);
        list.add(this.startFence);
        list.add(this.startLocation);
        list.add(this.startTime);
        list.add(this.endFence);
        list.add(this.endLocation);
        list.add(this.endTime);
        list.add(this.distance);
        list.add(this.running);
        list.add(this.idle);
        list.add(this.stop);
        // The empty string fills the playback column, keeping the row at fifteen cells to match
        // the fifteen headers; without it the last header would have no cell under it.
        list.add("");
        return list;
    }

    public final String getVehicle() {
        return this.vehicle;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * Like every setter in this class, rejects null through Kotlin's parameter check, which throws
     * instead of storing it; "<set-?>" is only the parameter name written into the error message.
     */
    public final void setBranch(String branch) {
        Intrinsics.checkNotNullParameter(branch, "<set-?>");
        this.branch = branch;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setDistance(String distance) {
        Intrinsics.checkNotNullParameter(distance, "<set-?>");
        this.distance = distance;
    }

    public final void setDriver(String driver) {
        Intrinsics.checkNotNullParameter(driver, "<set-?>");
        this.driver = driver;
    }

    public final void setEndFence(String endFence) {
        Intrinsics.checkNotNullParameter(endFence, "<set-?>");
        this.endFence = endFence;
    }

    public final void setEndLocation(String endLocation) {
        Intrinsics.checkNotNullParameter(endLocation, "<set-?>");
        this.endLocation = endLocation;
    }

    public final void setEndMillis(String endMillis) {
        Intrinsics.checkNotNullParameter(endMillis, "<set-?>");
        this.endMillis = endMillis;
    }

    public final void setEndPosition(String endPosition) {
        Intrinsics.checkNotNullParameter(endPosition, "<set-?>");
        this.endPosition = endPosition;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setIdle(String idle) {
        Intrinsics.checkNotNullParameter(idle, "<set-?>");
        this.idle = idle;
    }

    public final void setLastDistance(String lastDistance) {
        Intrinsics.checkNotNullParameter(lastDistance, "<set-?>");
        this.lastDistance = lastDistance;
    }

    public final void setRunning(String running) {
        Intrinsics.checkNotNullParameter(running, "<set-?>");
        this.running = running;
    }

    public final void setSpeedUnit(String speedUnit) {
        Intrinsics.checkNotNullParameter(speedUnit, "<set-?>");
        this.speedUnit = speedUnit;
    }

    public final void setStartFence(String startFence) {
        Intrinsics.checkNotNullParameter(startFence, "<set-?>");
        this.startFence = startFence;
    }

    public final void setStartLocation(String startLocation) {
        Intrinsics.checkNotNullParameter(startLocation, "<set-?>");
        this.startLocation = startLocation;
    }

    public final void setStartMillis(String startMillis) {
        Intrinsics.checkNotNullParameter(startMillis, "<set-?>");
        this.startMillis = startMillis;
    }

    public final void setStartPosition(String startPosition) {
        Intrinsics.checkNotNullParameter(startPosition, "<set-?>");
        this.startPosition = startPosition;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setStop(String stop) {
        Intrinsics.checkNotNullParameter(stop, "<set-?>");
        this.stop = stop;
    }

    public final void setVehicle(String vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
        this.vehicle = vehicle;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setVehicleType(String vehicleType) {
        Intrinsics.checkNotNullParameter(vehicleType, "<set-?>");
        this.vehicleType = vehicleType;
    }

    /**
     * Holds the header builder that the static getTitleItems on the outer class forwards to.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Exists so the outer class can create the singleton with a null marker; the marker is
         * ignored and construction goes through the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Resolves each header through context.getString, so the titles follow the context's
         * current language and a new list is returned on each call; context must be non-null or
         * the first check throws.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<OverviewStyle> list = new ArrayList<>();
            // The last two constructor arguments are Kotlin's default-argument mask and marker.
            String companyTitle = context.getString(R.string.company);
            // Throws if getString returned null; the quoted call text only goes into the error
            // message.
            Intrinsics.checkNotNullExpressionValue(companyTitle, "context.getString(R.string.company)");
            // The mask 14 is binary 1110, so parameters one to three (counting the title as zero)
            // take their defaults and the 0, false and 0 given here are ignored; only the title is
            // applied.
            list.add(new OverviewStyle(companyTitle, 0, false, 0, 14, null));
            String branchTitle = context.getString(R.string.branch);
            Intrinsics.checkNotNullExpressionValue(branchTitle, "context.getString(R.string.branch)");
            // Mask 6 is binary 0110, so the second and third arguments take defaults while the
            // fourth, 8388611, is applied; the branch, vehicle, employee and fence columns share
            // this form.
            list.add(new OverviewStyle(branchTitle, 0, false, 8388611, 6, null));
            String vehicleTitle = context.getString(R.string.vehicle);
            Intrinsics.checkNotNullExpressionValue(vehicleTitle, "context.getString(R.string.vehicle)");
            list.add(new OverviewStyle(vehicleTitle, 0, false, 8388611, 6, null));
            String employeeTitle = context.getString(R.string.employee);
            Intrinsics.checkNotNullExpressionValue(employeeTitle, "context.getString(R.string.employee)");
            list.add(new OverviewStyle(employeeTitle, 0, false, 8388611, 6, null));
            String startFenceTitle = context.getString(R.string.start_fence);
            Intrinsics.checkNotNullExpressionValue(startFenceTitle, "context.getString(R.string.start_fence)");
            list.add(new OverviewStyle(startFenceTitle, 0, false, 8388611, 6, null));
            String startLocationTitle = context.getString(R.string.master_report_start_location);
            Intrinsics.checkNotNullExpressionValue(startLocationTitle, "context.getString(R.stri…er_report_start_location)");
            // Mask 4 is binary 0100, so only the third argument takes its default; both 200 and
            // 8388611 are applied, and the end-location header repeats this form.
            list.add(new OverviewStyle(startLocationTitle, 200, false, 8388611, 4, null));
            String startTimeTitle = context.getString(R.string.master_report_start_time);
            Intrinsics.checkNotNullExpressionValue(startTimeTitle, "context.getString(R.stri…master_report_start_time)");
            // Mask 12 is binary 1100, so the third and fourth arguments take defaults; 200 is
            // applied and the trailing 0 is ignored, as for the end-time header.
            list.add(new OverviewStyle(startTimeTitle, 200, false, 0, 12, null));
            String endFenceTitle = context.getString(R.string.end_fence);
            Intrinsics.checkNotNullExpressionValue(endFenceTitle, "context.getString(R.string.end_fence)");
            list.add(new OverviewStyle(endFenceTitle, 0, false, 8388611, 6, null));
            String endLocationTitle = context.getString(R.string.master_report_end_location);
            Intrinsics.checkNotNullExpressionValue(endLocationTitle, "context.getString(R.stri…ster_report_end_location)");
            list.add(new OverviewStyle(endLocationTitle, 200, false, 8388611, 4, null));
            String endTimeTitle = context.getString(R.string.master_report_end_time);
            Intrinsics.checkNotNullExpressionValue(endTimeTitle, "context.getString(R.string.master_report_end_time)");
            list.add(new OverviewStyle(endTimeTitle, 200, false, 0, 12, null));
            String distanceTitle = context.getString(R.string.distance);
            Intrinsics.checkNotNullExpressionValue(distanceTitle, "context.getString(R.string.distance)");
            // Same mask 6 as the text columns, so the fourth argument is applied, but here it is
            // 8388613 rather than 8388611.
            list.add(new OverviewStyle(distanceTitle, 0, false, 8388613, 6, null));
            String runningTitle = context.getString(R.string.running);
            Intrinsics.checkNotNullExpressionValue(runningTitle, "context.getString(R.string.running)");
            list.add(new OverviewStyle(runningTitle, 0, false, 0, 14, null));
            String idleTitle = context.getString(R.string.idle);
            Intrinsics.checkNotNullExpressionValue(idleTitle, "context.getString(R.string.idle)");
            list.add(new OverviewStyle(idleTitle, 0, false, 0, 14, null));
            String stopTitle = context.getString(R.string.stop);
            Intrinsics.checkNotNullExpressionValue(stopTitle, "context.getString(R.string.stop)");
            list.add(new OverviewStyle(stopTitle, 0, false, 0, 14, null));
            String playbackTitle = context.getString(R.string.playback);
            Intrinsics.checkNotNullExpressionValue(playbackTitle, "context.getString(R.string.playback)");
            // Fifteenth and last header, paired with the empty cell that getTableRowData appends.
            list.add(new OverviewStyle(playbackTitle, 0, false, 0, 14, null));
            return list;
        }
    }
}
