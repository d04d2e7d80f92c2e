/*
 * Represents one dated row of a temperature detail report, filled by Gson from JSON and shown in a
 * report table. The static Companion builds seven column headers from string resources, and
 * getTableRowData builds seven matching cells for this item. The table pairs headers and cells by
 * position, so both lists must keep the same order: date, distance, average, minimum and maximum
 * temperature, start and end location. The item is Serializable, while Companion stays static and
 * outside each instance's serialized state.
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

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemperatureDetailItem implements Serializable, TableRow {

    /**
     * Single shared header builder, created with a null marker that its constructor ignores and
     * only delegates past.
     */
    public static final Companion Companion = new Companion(null);

    @Expose
    @SerializedName("avg_temp")
    private double avgTemp;

    @Expose
    @SerializedName("date")
    private String date = "";

    @Expose
    @SerializedName("distance")
    private double distance;

    @Expose
    @SerializedName("distance_unit")
    private String distanceUnit = "";

    @Expose
    @SerializedName("end_location")
    private String endLocation = "";

    @Expose
    @SerializedName("max_temp")
    private double maxTemp;

    /**
     * millis, portId and portName are read from JSON and exposed by getters but never appear in
     * the table row.
     */
    @Expose
    @SerializedName("millis")
    private long millis;

    @Expose
    @SerializedName("min_temp")
    private double minTemp;

    @Expose
    @SerializedName("port_id")
    private int portId;

    @Expose
    @SerializedName("port_name")
    private String portName = "";

    @Expose
    @SerializedName("start_location")
    private String startLocation = "";

    @Expose
    @SerializedName("temperature_unit")
    private String temperatureUnit = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new list on every call, with labels resolved through context.getString. Only
         * the average-temperature header and the two location headers pass 200 and 12 instead of 0
         * and 14. Adding a column means adding a header here and a cell in getTableRowData at the
         * same index.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            ArrayList<OverviewStyle> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_report_date);
            arrayList.add(new OverviewStyle(string, 0, false, 0, 14, null));
            String string2 = context.getString(R.string.master_report_distance);
            arrayList.add(new OverviewStyle(string2, 0, false, 0, 14, null));
            String string3 = context.getString(R.string.master_report_avg_temprature);
            arrayList.add(new OverviewStyle(string3, 200, false, 0, 12, null));
            String string4 = context.getString(R.string.master_report_min_temprature);
            arrayList.add(new OverviewStyle(string4, 0, false, 0, 14, null));
            String string5 = context.getString(R.string.master_report_max_temprature);
            arrayList.add(new OverviewStyle(string5, 0, false, 0, 14, null));
            String string6 = context.getString(R.string.master_report_start_location);
            arrayList.add(new OverviewStyle(string6, 200, false, 0, 12, null));
            String string7 = context.getString(R.string.master_report_end_location);
            arrayList.add(new OverviewStyle(string7, 200, false, 0, 12, null));
            return arrayList;
        }
    }

    public final double getAvgTemp() {
        return this.avgTemp;
    }

    public final String getDate() {
        return this.date;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getDistanceUnit() {
        return this.distanceUnit;
    }

    public final String getEndLocation() {
        return this.endLocation;
    }

    public final double getMaxTemp() {
        return this.maxTemp;
    }

    public final long getMillis() {
        return this.millis;
    }

    public final double getMinTemp() {
        return this.minTemp;
    }

    public final int getPortId() {
        return this.portId;
    }

    public final String getPortName() {
        return this.portName;
    }

    public final String getStartLocation() {
        return this.startLocation;
    }

    @Override
    public ArrayList<String> getTableRowData() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The date string is shown as received; unlike millis it is not reformatted.
        arrayList.add(this.date);
        // Doubles become text through Java's default double formatting, so no rounding happens
        // here: distance 12.5 with unit "km" gives "12.5 km" with a space, while the temperature
        // cells below join number and unit with none.
        arrayList.add(this.distance + " " + this.distanceUnit);
        arrayList.add(String.valueOf(this.avgTemp) + this.temperatureUnit);
        // All three temperatures share temperatureUnit, so avgTemp 4.0 with "°C" gives "4.0°C",
        // and an empty unit leaves bare numbers such as "-2.5".
        arrayList.add(String.valueOf(this.minTemp) + this.temperatureUnit);
        arrayList.add(String.valueOf(this.maxTemp) + this.temperatureUnit);
        arrayList.add(this.startLocation);
        arrayList.add(this.endLocation);
        return arrayList;
    }

    public final String getTemperatureUnit() {
        return this.temperatureUnit;
    }

    /**
     * Setters apply no range check; min, max and average are stored independently, so nothing
     * keeps minTemp at or below avgTemp or maxTemp.
     */
    public final void setAvgTemp(double avgTemp) {
        this.avgTemp = avgTemp;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public final void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public final void setMaxTemp(double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public final void setMillis(long millis) {
        this.millis = millis;
    }

    public final void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public final void setPortId(int portId) {
        this.portId = portId;
    }

    public final void setPortName(String portName) {
        this.portName = portName;
    }

    public final void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public final void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
