/*
 * Represents one timestamped temperature reading, with speed, AC and ignition status and location,
 * as Gson reads it from JSON for a report table. The Companion supplies six column headers and
 * getTableRowData six cells in the same order: time, temperature, AC status, ignition status,
 * speed, location. The table pairs them by index. The time is stored as a raw long but only leaves
 * the object formatted through getTime.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.table.TableRow;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.trackmyvehicle.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemperatureDetailSummaryItem implements Serializable, TableRow {

    public static final Companion Companion = new Companion(null);

    @Expose
    @SerializedName("speed")
    private double speed;

    @Expose
    @SerializedName("ac_status")
    private String acStatus = "";

    @Expose
    @SerializedName("ignition_status")
    private String ignitionStatus = "";

    @Expose
    @SerializedName("location")
    private String location = "";

    @Expose
    @SerializedName("temperature_value")
    private double temperatureValue;

    @Expose
    @SerializedName("temperature_unit")
    private String temperatureUnit = "";

    /**
     * Kept as the raw number from JSON; no getter returns it unchanged, since getTime formats it
     * and setTime is the only other access.
     */
    @Expose
    @SerializedName("time")
    private long time;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a fresh list per call from the context's string resources. The temperature-value
         * header passes 160 and 12, the AC-status and location headers pass 200 and 12, and the
         * rest pass 0 and 14. Reordering here requires the same reordering in getTableRowData.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            ArrayList<OverviewStyle> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_report_temprature_time);
            arrayList.add(new OverviewStyle(string, 0, false, 0, 14, null));
            String string2 = context.getString(R.string.master_report_temprature_value);
            arrayList.add(new OverviewStyle(string2, 160, false, 0, 12, null));
            String string3 = context.getString(R.string.master_report_temprature_ac_status);
            arrayList.add(new OverviewStyle(string3, 200, false, 0, 12, null));
            String string4 = context.getString(R.string.master_report_temprature_ignition_status);
            arrayList.add(new OverviewStyle(string4, 0, false, 0, 14, null));
            String string5 = context.getString(R.string.master_report_temprature_speed);
            arrayList.add(new OverviewStyle(string5, 0, false, 0, 14, null));
            String string6 = context.getString(R.string.master_report_temprature_location);
            arrayList.add(new OverviewStyle(string6, 200, false, 0, 12, null));
            return arrayList;
        }
    }

    public final String getAcStatus() {
        return this.acStatus;
    }

    public final String getIgnitionStatus() {
        return this.ignitionStatus;
    }

    public final String getLocation() {
        return this.location;
    }

    public final double getSpeed() {
        return this.speed;
    }

    @Override
    public ArrayList<String> getTableRowData() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Uses getTime rather than the field so the cell shows the text that
        // AppUtils.getFormatDate produces, not the raw long.
        arrayList.add(getTime());
        // The unit is appended without a space, for example 5.5 with "°C" giving "5.5°C".
        arrayList.add(String.valueOf(this.temperatureValue) + this.temperatureUnit);
        arrayList.add(this.acStatus);
        arrayList.add(this.ignitionStatus);
        // Speed gets no unit, so 42.0 appears as plain "42.0".
        arrayList.add(String.valueOf(this.speed));
        arrayList.add(this.location);
        return arrayList;
    }

    public final String getTemperatureUnit() {
        return this.temperatureUnit;
    }

    public final double getTemperatureValue() {
        return this.temperatureValue;
    }

    public final String getTime() {
        // Passes the pattern and the stored long to AppUtils.getFormatDate. The pattern names only
        // hours, minutes and seconds, with no day part.
        return AppUtils.getFormatDate("HH:mm:ss", this.time);
    }

    public final void setAcStatus(String acStatus) {
        this.acStatus = acStatus;
    }

    public final void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public final void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public final void setTime(long time) {
        this.time = time;
    }
}
