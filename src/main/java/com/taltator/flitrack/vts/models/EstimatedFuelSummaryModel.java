/*
 * Holds one row of an estimated fuel summary report, which Gson fills from JSON keys such as
 * avg_fuel and working_duration, and turns that row into display text through getTableRowData. The
 * static Companion builds the matching column headers from string resources, one OverviewStyle per
 * column, so headers from getTitleItems and rows from getTableRowData line up position by
 * position. Both lists hold eight entries in the same order, so adding, removing or reordering a
 * column means changing both methods together.
 */
package com.taltator.flitrack.vts.models;

import android.content.Context;

import androidx.core.view.GravityCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welratec.report.overview.table.TableRow;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.trackmyvehicle.vts.R;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EstimatedFuelSummaryModel implements TableRow, Serializable {
    /**
     * Single shared instance that gives Java callers access to getTitleItems; the null argument
     * picks the public marker constructor, which only delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("avg_fuel")
    private double avgFuel;
    @Expose
    @SerializedName("based_on")
    private String basedOn = "";
    @Expose
    @SerializedName("branch")
    private String branch = "";
    @Expose
    @SerializedName("company")
    private String company = "";
    @Expose
    @SerializedName("distance")
    private double distance;
    @Expose
    @SerializedName("fuel_consumption")
    private double fuelConsumption;
    @Expose
    @SerializedName("object_id")
    private int objectId;
    /**
     * Read from the JSON key "object", not from one matching the field name; this value is the
     * first column of the row.
     */
    @Expose
    @SerializedName("object")
    private String objectNumber = "";
    @Expose
    @SerializedName("working_duration")
    private String workingDuration = "";

    /**
     * Builds a new list on every call, in header order: object, company, branch, distance, working
     * duration, average fuel, based-on, fuel consumption. Doubles go through String.valueOf with
     * no rounding or unit, so a distance of 12.5 becomes "12.5" and an absent value becomes "0.0".
     * objectId is not part of the row.
     */
    @Override
    public ArrayList<String> getTableRowData() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.objectNumber);
        list.add(this.company);
        list.add(this.branch);
        list.add(String.valueOf(this.distance));
        list.add(this.workingDuration);
        list.add(String.valueOf(this.avgFuel));
        list.add(this.basedOn);
        list.add(String.valueOf(this.fuelConsumption));
        return list;
    }

    public final double getAvgFuel() {
        return this.avgFuel;
    }

    public final String getBasedOn() {
        return this.basedOn;
    }

    public final String getBranch() {
        return this.branch;
    }

    public final String getCompany() {
        return this.company;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final double getFuelConsumption() {
        return this.fuelConsumption;
    }

    public final int getObjectId() {
        return this.objectId;
    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final String getWorkingDuration() {
        return this.workingDuration;
    }

    public final void setAvgFuel(double avgFuel) {
        this.avgFuel = avgFuel;
    }

    public final void setBasedOn(String basedOn) {
        // Kotlin's null check throws on a null argument before the assignment, so these setters
        // can never make a text field null.
        Intrinsics.checkNotNullParameter(basedOn, "<set-?>");
        this.basedOn = basedOn;
    }

    public final void setBranch(String branch) {
        Intrinsics.checkNotNullParameter(branch, "<set-?>");
        this.branch = branch;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setFuelConsumption(double fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public final void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public final void setObjectNumber(String objectNumber) {
        Intrinsics.checkNotNullParameter(objectNumber, "<set-?>");
        this.objectNumber = objectNumber;
    }

    public final void setWorkingDuration(String workingDuration) {
        Intrinsics.checkNotNullParameter(workingDuration, "<set-?>");
        this.workingDuration = workingDuration;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds the eight header cells from localized strings, in the same order as
         * getTableRowData. The fourth argument is GravityCompat.END for distance, average fuel and
         * fuel consumption, GravityCompat.START for company, branch and based-on, and 0 for object
         * and working duration. A null context makes the first check throw before any string is
         * read.
         */
        public final ArrayList<OverviewStyle> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<OverviewStyle> list = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_report_object);
            // Each fetched string is checked for null at once, and the quoted text is used only as
            // the message of the exception thrown if getString returns null.
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_report_object)");
            list.add(new OverviewStyle(objectTitle, 0, false, 0, 14, null));
            String companyTitle = context.getString(R.string.company);
            Intrinsics.checkNotNullExpressionValue(companyTitle, "context.getString(R.string.company)");
            list.add(new OverviewStyle(companyTitle, 0, false, GravityCompat.START, 6, null));
            String branchTitle = context.getString(R.string.branch);
            Intrinsics.checkNotNullExpressionValue(branchTitle, "context.getString(R.string.branch)");
            list.add(new OverviewStyle(branchTitle, 0, false, GravityCompat.START, 6, null));
            String distanceTitle = context.getString(R.string.distance);
            Intrinsics.checkNotNullExpressionValue(distanceTitle, "context.getString(R.string.distance)");
            list.add(new OverviewStyle(distanceTitle, 0, false, GravityCompat.END, 6, null));
            String workingDurationTitle = context.getString(R.string.working_duration);
            Intrinsics.checkNotNullExpressionValue(workingDurationTitle, "context.getString(R.string.working_duration)");
            list.add(new OverviewStyle(workingDurationTitle, 0, false, 0, 14, null));
            String avgFuelTitle = context.getString(R.string.average_fuel_consumption);
            Intrinsics.checkNotNullExpressionValue(avgFuelTitle, "context.getString(R.stri…average_fuel_consumption)");
            list.add(new OverviewStyle(avgFuelTitle, 0, false, GravityCompat.END, 6, null));
            String basedOnTitle = context.getString(R.string.fuel_consumption_based_on);
            Intrinsics.checkNotNullExpressionValue(basedOnTitle, "context.getString(R.stri…uel_consumption_based_on)");
            list.add(new OverviewStyle(basedOnTitle, 0, false, GravityCompat.START, 6, null));
            String fuelConsumptionTitle = context.getString(R.string.fuel_consumption);
            Intrinsics.checkNotNullExpressionValue(fuelConsumptionTitle, "context.getString(R.string.fuel_consumption)");
            list.add(new OverviewStyle(fuelConsumptionTitle, 0, false, GravityCompat.END, 6, null));
            return list;
        }
    }
}
