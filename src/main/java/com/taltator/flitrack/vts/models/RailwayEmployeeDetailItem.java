/*
 * Represents one stop of an employee's journey, parsed from JSON, and turns it into a report table
 * row. getTableRowData gives five cells per stop, and Companion.getTitleItems builds five matching
 * column headers from string resources in the same order: stop number, start time, stop duration,
 * end time, location. employeeId is stored but does not appear in the row. Headers and cells are
 * paired by position, so adding or moving a column means changing both lists together.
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

public final class RailwayEmployeeDetailItem implements TableRow {


    /**
     * A single shared instance through which callers reach getTitleItems without needing an item.
     */
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("employee_id")
    private int employeeId;
    @Expose
    @SerializedName("end_time")
    private String endTime;
    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("stop_duration")
    private String stopDuration;

    @Expose
    @SerializedName("stop_no")
    private int stopNo;

    /**
     * The strings start empty, so a row built from an item missing those keys shows blank cells
     * instead of null; employeeId and stopNo default to 0.
     */
    public RailwayEmployeeDetailItem() {
        location = "";
        endTime = "";
        startTime = "";
        stopDuration = "";
    }

    public final int getEmployeeId() {
        return this.employeeId;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getStopDuration() {
        return this.stopDuration;
    }

    public final int getStopNo() {
        return this.stopNo;
    }


    /**
     * Builds a new list on each call, so callers may change it freely. stopNo is turned into text
     * (3 becomes "3"), and the strings are added exactly as stored.
     */
    @Override
    public ArrayList<String> getTableRowData() {
        ArrayList<String> cell = new ArrayList<>();
        cell.add(String.valueOf(stopNo));
        cell.add(startTime);
        cell.add(stopDuration);
        cell.add(endTime);
        cell.add(location);
        return cell;
    }

    public final void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public final void setEndTime(String endTime) {
        // Throws on null before assigning, which keeps the cell text non-null; the other string
        // setters do the same.
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setStopDuration(String stopDuration) {
        Intrinsics.checkNotNullParameter(stopDuration, "<set-?>");
        this.stopDuration = stopDuration;
    }

    public final void setStopNo(int stopNo) {
        this.stopNo = stopNo;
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
         * Looks up each header text from resources and wraps it in an OverviewStyle, in the same
         * order as the row cells. The stop number and location columns each use their own
         * arguments, while the three time columns share one set. Throws if context is null.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<OverviewStyle> result = new ArrayList<>();
            String string = context.getString(R.string.master_report_stop_no);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_report_stop_no)");
            result.add(new OverviewStyle(string, 80, false, 17, 4, null));
            string = context.getString(R.string.master_report_start_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…master_report_start_time)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_stop_duration);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ter_report_stop_duration)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_end_time);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_report_end_time)");
            result.add(new OverviewStyle(string, 0, false, 0, 14, null));
            string = context.getString(R.string.master_report_location);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_report_location)");
            result.add(new OverviewStyle(string, 200, false, 8388611, 4, null));
            return result;
        }
    }
}
