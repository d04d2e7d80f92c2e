/*
 * Holds one branch parsed from JSON by Gson, plus a selection flag that starts false and changes
 * through setChecked; the getters and setters are plain field access with no checks.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BranchItem {

    /**
     * Selection state with no Gson annotation, so it starts false and changes through setChecked.
     */
    private boolean isChecked;

    @SerializedName("branch_id")
    @Expose
    private int branchId;

    /**
     * Starts as the empty string, so it is non-null unless the JSON sends null or setBranchName is
     * given null.
     */
    @SerializedName("branch_name")
    @Expose
    private String branchName="";

    public final int getBranchId() {
        return this.branchId;
    }

    public final String getBranchName() {
        return this.branchName;
    }

    /** The branch's company, when a row names it (the filter searches it as the row's second line). */
    @Expose
    private String companyname="";

    public final String getCompanyname() {
        return this.companyname;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public final void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
