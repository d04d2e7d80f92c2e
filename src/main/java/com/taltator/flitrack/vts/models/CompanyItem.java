/*
 * Holds one company parsed from JSON under upper-case keys, plus a selection flag set through
 * setChecked; the getters and setters are plain field access.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CompanyItem {

    /**
     * Starts as the empty string, so a missing key leaves it non-null.
     */
    @SerializedName("COMPANYNAME")
    @Expose
    private String companyName="";

    @SerializedName("COMPANYID")
    @Expose
    private int companyId;

    /**
     * No Gson annotation; starts false.
     */
    private boolean isChecked;

    public final int getCompanyId() {
        return this.companyId;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
