/*
 * Represents one object's temperature summary for a report table, filled by Gson from JSON. The
 * static Companion builds eight column headers from string resources, and getTableRowData returns
 * eight cells for this item. The table pairs them by position, so the order must match in both:
 * object, average, minimum and maximum temperature, distance, start location, end location, port.
 * objectId and portId are read and exposed by getters but are not shown in the row.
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

public final class TemperatureSummaryItem implements Serializable, TableRow {

    /**
     * Shared header builder created with a null marker that its constructor never reads; being
     * static, it is not part of the serialized state.
     */
    public static final Companion Companion = new Companion(null);

    @Expose
    @SerializedName("avg_temp")
    private double avgTemp;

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

    @Expose
    @SerializedName("min_temp")
    private double minTemp;

    /**
     * portId is numeric and only held; the table shows portName instead, and objectName stands in
     * for objectId in the same way.
     */
    @Expose
    @SerializedName("port_id")
    private int portId;

    @Expose
    @SerializedName("object_id")
    private String objectId = "";

    @Expose
    @SerializedName("object_name")
    private String objectName = "";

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
         * Returns a new list on each call. As second, fourth and fifth arguments, the object,
         * minimum, maximum and distance headers pass 0, 0 and 14, and the average header passes
         * 200, 0 and 12. The start and end location headers pass 200, 8388611 and 4, and the port
         * header passes 0, 8388611 and 6. Any change to the column order here must be made in
         * getTableRowData too.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            ArrayList<OverviewStyle> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_report_object);
            arrayList.add(new OverviewStyle(string, 0, false, 0, 14, null));
            String string2 = context.getString(R.string.master_report_avg_temprature);
            arrayList.add(new OverviewStyle(string2, 200, false, 0, 12, null));
            String string3 = context.getString(R.string.master_report_min_temprature);
            arrayList.add(new OverviewStyle(string3, 0, false, 0, 14, null));
            String string4 = context.getString(R.string.master_report_max_temprature);
            arrayList.add(new OverviewStyle(string4, 0, false, 0, 14, null));
            String string5 = context.getString(R.string.master_report_distance);
            arrayList.add(new OverviewStyle(string5, 0, false, 0, 14, null));
            String string6 = context.getString(R.string.master_report_start_location);
            arrayList.add(new OverviewStyle(string6, 200, false, 8388611, 4, null));
            String string7 = context.getString(R.string.master_report_end_location);
            arrayList.add(new OverviewStyle(string7, 200, false, 8388611, 4, null));
            String string8 = context.getString(R.string.master_report_port);
            arrayList.add(new OverviewStyle(string8, 0, false, 8388611, 6, null));
            return arrayList;
        }
    }

    public final double getAvgTemp() {
        return this.avgTemp;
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

    public final double getMinTemp() {
        return this.minTemp;
    }

    public final String getObjectId() {
        return this.objectId;
    }

    public final String getObjectName() {
        return this.objectName;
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
        // The first cell is objectName, so an object with no name in the JSON shows the empty
        // default even if objectId is set.
        arrayList.add(this.objectName);
        // Temperatures take the unit with no space, so avgTemp 3.5 with "°C" becomes "3.5°C"; an
        // empty unit leaves just "3.5".
        arrayList.add(String.valueOf(this.avgTemp) + this.temperatureUnit);
        arrayList.add(String.valueOf(this.minTemp) + this.temperatureUnit);
        arrayList.add(String.valueOf(this.maxTemp) + this.temperatureUnit);
        // Distance sits fifth here, unlike the detail item where it is second. Value and unit are
        // joined with one space, so 120.0 and "km" give "120.0 km".
        arrayList.add(this.distance + " " + this.distanceUnit);
        arrayList.add(this.startLocation);
        arrayList.add(this.endLocation);
        // portName comes last, matching the port header that getTitleItems adds last.
        arrayList.add(this.portName);
        return arrayList;
    }

    public final String getTemperatureUnit() {
        return this.temperatureUnit;
    }

    /**
     * No setter validates; min, average and max are independent and can disagree.
     */
    public final void setAvgTemp(double avgTemp) {
        this.avgTemp = avgTemp;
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

    public final void setMinTemp(double minTemp) {
        this.minTemp = minTemp;
    }

    public final void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public final void setObjectName(String objectName) {
        this.objectName = objectName;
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
