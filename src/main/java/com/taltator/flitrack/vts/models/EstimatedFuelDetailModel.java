/*
 * Represents one row of an estimated fuel report: Gson fills the date, start and end times and
 * locations, distance, working duration and fuel consumption from JSON. As a TableRow it turns
 * itself into a list of eight strings through getTableRowData, and the static Companion supplies
 * the eight matching column headers from string resources, so a table built from both lines up
 * each value with its header. A change to the order or length of one list must be made in the
 * other too.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.style.OverviewStyle;
import com.welratec.report.overview.table.TableRow;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EstimatedFuelDetailModel implements TableRow {

    /**
     * Single shared companion instance; headers are fetched through it, e.g.
     * EstimatedFuelDetailModel.Companion.getTitleItems(context).
     */
    public static final Companion Companion = new Companion(null);

    @SerializedName("date")
    @Expose
    private String date="";

    /**
     * Defaults to 0.0 when the JSON lacks the key, and the row then shows it as "0.0" rather than
     * blank.
     */
    @SerializedName("distance")
    @Expose
    private double distance;

    @SerializedName("end_location")
    @Expose
    private String endLocation="";

    @SerializedName("end_time")
    @Expose
    private String endTime="";

    @SerializedName("fuel_consumption")
    @Expose
    private double fuelConsumption;

    @SerializedName("start_location")
    @Expose
    private String startLocation="";

    @SerializedName("start_time")
    @Expose
    private String startTime="";

    /**
     * Kept as the server's string and placed in the row unchanged.
     */
    @SerializedName("working_duration")
    @Expose
    private String workingDuration="";

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the marker carries no data and may be null,
         * as the field initializer passes.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Column headers of the report table, in the order of getTableRowData().
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            // Needs a Context only to resolve the header strings from resources; each call builds
            // a new list, so callers may change it without affecting later calls.
            ArrayList<OverviewStyle> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_report_date);
            // Each header gets its own OverviewStyle, so restyling a column means editing its
            // entry here while keeping its place in the list.
            arrayList.add(new OverviewStyle(string, 0, false, 0, 14, null));
            String string2 = context.getString(R.string.master_report_start_time);
            arrayList.add(new OverviewStyle(string2, 0, false, 17, 6, null));
            String string3 = context.getString(R.string.master_report_start_location);
            arrayList.add(new OverviewStyle(string3, 200, false, 8388611, 4, null));
            String string4 = context.getString(R.string.master_report_end_time);
            arrayList.add(new OverviewStyle(string4, 0, false, 8388613, 6, null));
            String string5 = context.getString(R.string.master_report_end_location);
            arrayList.add(new OverviewStyle(string5, 200, false, 8388611, 4, null));
            String string6 = context.getString(R.string.distance);
            arrayList.add(new OverviewStyle(string6, 0, false, 8388613, 6, null));
            String string7 = context.getString(R.string.working_duration);
            arrayList.add(new OverviewStyle(string7, 0, false, 0, 14, null));
            String string8 = context.getString(R.string.fuel_consumption);
            arrayList.add(new OverviewStyle(string8, 0, false, 8388613, 6, null));
            return arrayList;
        }
    }

    public final String getDate() {
        return this.date;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getEndLocation() {
        return this.endLocation;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final double getFuelConsumption() {
        return this.fuelConsumption;
    }

    public final String getStartLocation() {
        return this.startLocation;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    @Override
    public ArrayList<String> getTableRowData() {
        // Builds a fresh list on each call; String fields go in as they are, so a field the JSON
        // set to null appears as a null entry.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(this.date);
        arrayList.add(this.startTime);
        arrayList.add(this.startLocation);
        arrayList.add(this.endTime);
        arrayList.add(this.endLocation);
        // String.valueOf prints the double with no rounding or units, e.g. 12.5 becomes "12.5" and
        // a distance left at 0 becomes "0.0".
        arrayList.add(String.valueOf(this.distance));
        arrayList.add(this.workingDuration);
        arrayList.add(String.valueOf(this.fuelConsumption));
        return arrayList;
    }

    public final String getWorkingDuration() {
        return this.workingDuration;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setFuelConsumption(double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public final void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setWorkingDuration(String workingDuration) {
        this.workingDuration = workingDuration;
    }
}
