/*
 * Summarises one employee's route run, parsed from JSON, as a report table row. getTableRowData
 * yields fourteen cells and Companion.getTitleItems yields fourteen headers in the same order, so
 * the two lists must be edited together. The strings start empty, except deviceName, which starts
 * as "NA", and their setters throw on null. vehicleId, detailStartTime and detailEndTime are
 * carried for callers but do not appear in the row.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.table.TableRow;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.trackmyvehicle.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RailwayEmployeeSummaryItem implements Serializable, TableRow {

    /**
     * speedUnit is appended after avgSpeed in the speed cell rather than forming a column of its
     * own.
     */
    @Expose
    @SerializedName("speed_unit")
    private String speedUnit;
    @Expose
    @SerializedName("vehicle_id")
    private int vehicleId;
    @Expose
    @SerializedName("device")
    private String device;
    @Expose
    @SerializedName("device_name")
    private String deviceName;
    /**
     * Visited and non-visited points are kept as the strings received and shown unchanged in the
     * last columns before device.
     */
    @Expose
    @SerializedName("non_visited_point")
    private String nonVisitedPoint;
    @Expose
    @SerializedName("visited_point")
    private String visitedPoint;

    @Expose
    @SerializedName("end_point")
    private String endPoint;
    @Expose
    @SerializedName("start_point")
    private String startPoint;

    /**
     * Numeric fields default to 0 when the key is missing, so the row then shows "0.0" for
     * distance and "0" for the stop count.
     */
    @Expose
    @SerializedName("actual_total_km")
    private double actualTotalKm;
    @Expose
    @SerializedName("avg_speed")
    private double avgSpeed;

    @Expose
    @SerializedName("actual_end_time")
    private String actualEndTime;
    @Expose
    @SerializedName("actual_start_time")
    private String actualStartTime;

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("stoppage_count")
    private int stoppageCount;

    @Expose
    @SerializedName("route_name")
    private String routeName;
    @Expose
    @SerializedName("employee_name")
    private String employeeName;
    /**
     * The detail start and end times are held for callers but are not part of the table row or the
     * headers.
     */
    @Expose
    @SerializedName("detail_start_time")
    private String detailStartTime;
    @Expose
    @SerializedName("detail_end_time")
    private String detailEndTime;

    /**
     * A shared instance through which callers reach getTitleItems without an item.
     */
    public static final Companion Companion = new Companion(null);

    public RailwayEmployeeSummaryItem() {
        speedUnit = "";
        device = "";
        // Unlike the other strings, a missing device_name shows as "NA" in the row rather than a
        // blank cell.
        deviceName = "NA";
        nonVisitedPoint = "";
        visitedPoint = "";

        endPoint = "";
        startPoint = "";
        actualEndTime = "";
        actualStartTime = "";

        status = "";
        routeName = "";
        employeeName = "";
        detailStartTime = "";
        detailEndTime = "";

    }

    public final String getActualEndTime() {
        return this.actualEndTime;
    }

    public final String getActualStartTime() {
        return this.actualStartTime;
    }

    public final double getActualTotalKm() {
        return this.actualTotalKm;
    }

    public final double getAvgSpeed() {
        return this.avgSpeed;
    }

    public final String getDetailEndTime() {
        return this.detailEndTime;
    }

    public final String getDetailStartTime() {
        return this.detailStartTime;
    }

    public final String getDevice() {
        return this.device;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final String getEmployeeName() {
        return this.employeeName;
    }

    public final String getEndPoint() {
        return this.endPoint;
    }

    public final String getNonVisitedPoint() {
        return this.nonVisitedPoint;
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

    public final String getStatus() {
        return this.status;
    }

    public final int getStoppageCount() {
        return this.stoppageCount;
    }

    /**
     * The order of this list fixes the column order: cell i must match header i from
     * Companion.getTitleItems, or values will sit under the wrong headings.
     */
    @Override
    public ArrayList<String> getTableRowData() {
        // Returns a new list on each call. Doubles use Java's default formatting, so actualTotalKm
        // 12.5 gives "12.5", and avgSpeed 40.0 with speedUnit "km/h" gives "40.0 km/h". With an
        // empty unit, that cell ends in a space, as in "40.0 ".
        return CollectionsKt.arrayListOf(
                this.employeeName,
                this.deviceName,
                this.routeName,
                this.status,
                actualStartTime,
                actualEndTime,
                startPoint,
                endPoint,
                String.valueOf(actualTotalKm),
                avgSpeed + " " + speedUnit,
                String.valueOf(stoppageCount),
                visitedPoint,
                nonVisitedPoint,
                device);

    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVisitedPoint() {
        return this.visitedPoint;
    }

    public final void setActualEndTime(String actualEndTime) {
        // Throws on null before assigning, so the field keeps a non-null value; every String
        // setter in this class follows the same rule.
        Intrinsics.checkNotNullParameter(actualEndTime, "<set-?>");
        this.actualEndTime = actualEndTime;
    }

    public final void setActualStartTime(String actualStartTime) {
        Intrinsics.checkNotNullParameter(actualStartTime, "<set-?>");
        this.actualStartTime = actualStartTime;
    }

    /**
     * The numeric setters accept any value, including negatives, without checks.
     */
    public final void setActualTotalKm(double actualTotalKm) {
        this.actualTotalKm = actualTotalKm;
    }

    public final void setAvg_speed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }


    public final void setDetailEndTime(String detailEndTime) {
        Intrinsics.checkNotNullParameter(detailEndTime, "<set-?>");
        this.detailEndTime = detailEndTime;
    }

    public final void setDetailStartTime(String detailStartTime) {
        Intrinsics.checkNotNullParameter(detailStartTime, "<set-?>");
        this.detailStartTime = detailStartTime;
    }

    public final void setDevice(String device) {
        Intrinsics.checkNotNullParameter(device, "<set-?>");
        this.device = device;
    }

    /**
     * Passing "" here replaces the "NA" default, so the device name cell becomes blank.
     */
    public final void setDeviceName(String deviceName) {
        Intrinsics.checkNotNullParameter(deviceName, "<set-?>");
        this.deviceName = deviceName;
    }


    public final void setEmployeeName(String employeeName) {
        Intrinsics.checkNotNullParameter(employeeName, "<set-?>");
        this.employeeName = employeeName;
    }

    public final void setEndPoint(String endPoint) {
        Intrinsics.checkNotNullParameter(endPoint, "<set-?>");
        this.endPoint = endPoint;
    }

    public final void setNonVisitedPoint(String nonVisitedPoint) {
        Intrinsics.checkNotNullParameter(nonVisitedPoint, "<set-?>");
        this.nonVisitedPoint = nonVisitedPoint;
    }

    public final void setRouteName(String routeName) {
        Intrinsics.checkNotNullParameter(routeName, "<set-?>");
        this.routeName = routeName;
    }

    public final void setSpeedUnit(String speedUnit) {
        Intrinsics.checkNotNullParameter(speedUnit, "<set-?>");
        this.speedUnit = speedUnit;
    }

    public final void setStartPoint(String startPoint) {
        Intrinsics.checkNotNullParameter(startPoint, "<set-?>");
        this.startPoint = startPoint;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setStoppageCount(int stoppageCount) {
        this.stoppageCount = stoppageCount;
    }

    /**
     * vehicleId is stored only; neither the row nor the headers use it.
     */
    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVisitedPoint(String visitedPoint) {
        Intrinsics.checkNotNullParameter(visitedPoint, "<set-?>");
        this.visitedPoint = visitedPoint;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The shared instance is built through this constructor, and its argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds fourteen headers from string resources, each wrapped in an OverviewStyle, in the
         * row's column order. Throws if context is null. The arguments fall into three sets: plain
         * text columns, time and visited-point columns, and numeric columns.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<OverviewStyle> result = new ArrayList<>();
            String string = context.getString(R.string.master_report_employee_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ter_report_employee_name)");
            // The employee name, device name, route, status, start point, end point and device
            // columns all share this set of arguments.
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.device_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.device_name)");
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.master_report_route_names);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…aster_report_route_names)");
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.master_report_status);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_report_status)");
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.master_report_actual_start_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…report_actual_start_time)");
            // The actual start and end time columns and the visited and non-visited point columns
            // share this second set.
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_actual_end_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…r_report_actual_end_time)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_start_point);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…aster_report_start_point)");
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.master_report_end_point);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri….master_report_end_point)");
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));
            string = context.getString(R.string.master_report_actual_total_km);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…r_report_actual_total_km)");

            // Distance, average speed and stop count share this third set, which differs from the
            // text columns only in the fourth argument.
            result.add(new OverviewStyle(string, 0, false, 8388613, 6, null));
            string = context.getString(R.string.master_report_avg_speed);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri….master_report_avg_speed)");
            result.add(new OverviewStyle(string, 0, false, 8388613, 6, null));
            string = context.getString(R.string.master_report_stopage_count);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ter_report_stopage_count)");
            result.add(new OverviewStyle(string, 0, false, 8388613, 6, null));
            string = context.getString(R.string.master_report_visited_point);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ter_report_visited_point)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_non_visited_point);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…report_non_visited_point)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_device);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_report_device)");
            // The last header pairs with the device cell, which is the final entry in
            // getTableRowData.
            result.add(new OverviewStyle(string, 0, false, 8388611, 6, null));

            return result;
        }


    }
}
