/*
 * One row of a patrol report: Gson fills the fields from the server's keys, and a table asks
 * getTableRowData for the cells while Companion.getTitleItems supplies the matching headers. The
 * two lists must stay the same length, 18 entries each, and in the same order, so adding a column
 * means changing both. Text fields start as empty strings and deviceName as "NA", so a row built
 * by the no-arg constructor shows these when a key is absent; numbers start at 0. The class holds
 * no state beyond these fields.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.style.OverviewStyle;
import com.welratec.report.overview.table.TableRow;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
public final class PatrolManReportItem implements TableRow {
    /**
     * Single static holder for the header builder, reached as PatrolManReportItem.Companion; its
     * private constructor stops other instances from being made.
     */
    public static final Companion Companion = new Companion();


    @Expose
    @SerializedName("employee_name")
    private String employeeName = "";

    /**
     * Starts as "NA" rather than empty, so a row whose JSON lacks device_name still shows a
     * placeholder in that cell.
     */
    @Expose
    @SerializedName("device_name")
    private String deviceName = "NA";

    @Expose
    @SerializedName("route_name")
    private String routeName = "";

    @Expose
    @SerializedName("allocated_start_time")
    private String allocatedStartTime = "";

    @Expose
    @SerializedName("actual_start_time")
    private String actualStartTime = "";

    @Expose
    @SerializedName("allocated_end_time")
    private String allocatedEndTime = "";

    @Expose
    @SerializedName("actual_end_time")
    private String actualEndTime = "";

    @Expose
    @SerializedName("start_point")
    private String startPoint = "";

    @Expose
    @SerializedName("end_point")
    private String endPoint = "";

    @Expose
    @SerializedName("allocated_km")
    private double allocatedKm;

    @Expose
    @SerializedName("actual_total_km")
    private double actualTotalKm;

    @Expose
    @SerializedName("allocated_trip")
    private int allocatedTrip;

    @Expose
    @SerializedName("actual_trip")
    private int actualTrip;

    /**
     * Appended after a space to both speed cells, so an empty unit leaves a trailing space, e.g.
     * "45.5 ".
     */
    @Expose
    @SerializedName("speed_unit")
    private String speedUnit = "";

    @Expose
    @SerializedName("max_speed")
    private double maxSpeed;

    @Expose
    @SerializedName("avg_speed")
    private double avgSpeed;

    /**
     * Rendered with String.valueOf in the stoppage column, so 0 shows as "0".
     */
    @Expose
    @SerializedName("stoppage_greater_then")
    private int stoppageGreaterThen;

    @Expose
    @SerializedName("last_location")
    private String lastLocation = "";

    /**
     * vehicleId, employeeId and the two millis fields go into no table cell; they are reachable
     * only through getters and setters.
     */
    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId;

    @Expose
    @SerializedName("employee_id")
    private int employeeId;

    /**
     * Kept apart from actualStartTime: this is a long read from actual_start_millis, while the
     * string is what the table shows.
     */
    @Expose
    @SerializedName("actual_start_millis")
    private long startTimeMillis;

    @Expose
    @SerializedName("actual_end_millis")
    private long endTimeMillis;

    public final String getActualEndTime() {
        return this.actualEndTime;
    }

    public final String getActualStartTime() {
        return this.actualStartTime;
    }

    public final double getActualTotalKm() {
        return this.actualTotalKm;
    }

    public final int getActualTrip() {
        return this.actualTrip;
    }

    public final String getAllocatedEndTime() {
        return this.allocatedEndTime;
    }

    public final double getAllocatedKm() {
        return this.allocatedKm;
    }

    public final String getAllocatedStartTime() {
        return this.allocatedStartTime;
    }

    public final int getAllocatedTrip() {
        return this.allocatedTrip;
    }

    public final double getAvgSpeed() {
        return this.avgSpeed;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final int getEmployeeId() {
        return this.employeeId;
    }

    public final String getEmployeeName() {
        return this.employeeName;
    }

    public final String getEndPoint() {
        return this.endPoint;
    }

    public final long getEndTimeMillis() {
        return this.endTimeMillis;
    }

    public final String getLastLocation() {
        return this.lastLocation;
    }

    public final double getMaxSpeed() {
        return this.maxSpeed;
    }

    public final String getRouteName() {
        return this.routeName;
    }

    public final String getSpeedUnit() {
        return this.speedUnit;
    }

    public final String getStartPoint() {
        return this.startPoint;
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public final int getStoppageGreaterThen() {
        return this.stoppageGreaterThen;
    }

    // Cell values in the same column order as Companion.getTitleItems
    @Override
    public ArrayList<String> getTableRowData() {
        // Builds the cells in one pass: strings go in as stored, while doubles and ints go through
        // String.valueOf, so allocatedKm 12 shows "12.0" and allocatedTrip 3 shows "3". Speeds
        // join value and unit with a space, so maxSpeed 45.5 with "km/h" gives "45.5 km/h". The
        // last cell joins actual start and end time with a space and sits under the playback
        // header. A string field set to null goes in as null, and a null speedUnit yields "45.5
        // null".
        return CollectionsKt.arrayListOf(new String[]{this.employeeName, this.deviceName, this.routeName, this.allocatedStartTime, this.actualStartTime, this.allocatedEndTime, this.actualEndTime, this.startPoint, this.endPoint, String.valueOf(this.allocatedKm), String.valueOf(this.actualTotalKm), String.valueOf(this.allocatedTrip), String.valueOf(this.actualTrip), this.maxSpeed + " " + this.speedUnit, this.avgSpeed + " " + this.speedUnit, String.valueOf(this.stoppageGreaterThen), this.lastLocation, this.actualStartTime + " " + this.actualEndTime});
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    /**
     * Setters store the value as given, including null; they never restore the empty default.
     */
    public final void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public final void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public final void setActualTotalKm(double actualTotalKm) {
        this.actualTotalKm = actualTotalKm;
    }

    public final void setActualTrip(int actualTrip) {
        this.actualTrip = actualTrip;
    }

    public final void setAllocatedEndTime(String allocatedEndTime) {
        this.allocatedEndTime = allocatedEndTime;
    }

    public final void setAllocatedKm(double allocatedKm) {
        this.allocatedKm = allocatedKm;
    }

    public final void setAllocatedStartTime(String allocatedStartTime) {
        this.allocatedStartTime = allocatedStartTime;
    }

    public final void setAllocatedTrip(int allocatedTrip) {
        this.allocatedTrip = allocatedTrip;
    }

    public final void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public final void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public final void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public final void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public final void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }

    public final void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public final void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public final void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public final void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public final void setStoppageGreaterThen(int stoppageGreaterThen) {
        this.stoppageGreaterThen = stoppageGreaterThen;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }


    /**
     * Stateless helper reached through the single Companion instance, so one instance serves every
     * caller.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Looks up each header label from string resources through the given Context, so labels
         * follow that Context's configuration at call time, and returns a new list on every call.
         * Each label is wrapped in an OverviewStyle whose numeric arguments are passed through
         * unchanged; they are the only per-column styling in this list.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            ArrayList<OverviewStyle> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_report_employee_name);
            arrayList.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            String string2 = context.getString(R.string.device_name);
            arrayList.add(new OverviewStyle(string2, 0, false, 8388611, 6, null));
            String string3 = context.getString(R.string.master_report_route_names);
            arrayList.add(new OverviewStyle(string3, 0, false, 8388611, 6, null));
            String string4 = context.getString(R.string.master_report_allocated_start_time);
            // The three columns for allocated start, actual start and allocated end time pass 160
            // as the second argument, while every other column passes 0.
            arrayList.add(new OverviewStyle(string4, 160, false, 0, 12, null));
            String string5 = context.getString(R.string.master_report_actual_start_time);
            arrayList.add(new OverviewStyle(string5, 160, false, 0, 12, null));
            String string6 = context.getString(R.string.master_report_allocated_end_time);
            arrayList.add(new OverviewStyle(string6, 160, false, 0, 12, null));
            String string7 = context.getString(R.string.master_report_actual_end_time);
            // Actual end time uses the same arguments as the kilometre and trip columns, not those
            // of the three time columns before it.
            arrayList.add(new OverviewStyle(string7, 0, false, 0, 14, null));
            String string8 = context.getString(R.string.master_report_start_point);
            arrayList.add(new OverviewStyle(string8, 0, false, 8388611, 6, null));
            String string9 = context.getString(R.string.master_report_end_point);
            arrayList.add(new OverviewStyle(string9, 0, false, 8388611, 6, null));
            String string10 = context.getString(R.string.master_report_allocated_km);
            arrayList.add(new OverviewStyle(string10, 0, false, 0, 14, null));
            String string11 = context.getString(R.string.master_report_actual_km);
            arrayList.add(new OverviewStyle(string11, 0, false, 0, 14, null));
            String string12 = context.getString(R.string.master_report_allocated_trip);
            arrayList.add(new OverviewStyle(string12, 0, false, 0, 14, null));
            String string13 = context.getString(R.string.master_report_actual_trip);
            arrayList.add(new OverviewStyle(string13, 0, false, 0, 14, null));
            String string14 = context.getString(R.string.master_report_max_speed);
            // Max and average speed are the only columns with 8388613 as the fourth argument; text
            // columns such as names, points and last location use 8388611.
            arrayList.add(new OverviewStyle(string14, 0, false, 8388613, 6, null));
            String string15 = context.getString(R.string.master_report_avg_speed);
            arrayList.add(new OverviewStyle(string15, 0, false, 8388613, 6, null));
            String string16 = context.getString(R.string.master_report_stoppage_10min);
            arrayList.add(new OverviewStyle(string16, 0, false, 0, 14, null));
            String string17 = context.getString(R.string.master_report_last_location);
            arrayList.add(new OverviewStyle(string17, 0, false, 8388611, 6, null));
            // Header of the final cell, which holds actual start and end time joined; it alone has
            // 10 as its last argument.
            String string18 = context.getString(R.string.playback);
            arrayList.add(new OverviewStyle(string18, 0, false, 0, 10, null));
            return arrayList;
        }
    }

}
