/*
 * Describes one selectable group, with name and numeric id read by Gson from "GROUPNAME" and
 * "GROUPID", plus a checked flag that only code sets through setChecked. The company name has no
 * initializer and no setter, so getCompanyname returns null unless something else fills the field.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GroupItem {

    @Expose  @SerializedName("GROUPNAME") private String groupName = "";
    @Expose  @SerializedName("GROUPID") private int groupId;
    /**
     * Has no Gson annotations, starts false and is changed only through setChecked.
     */
    private  boolean isChecked;

    public final int getGroupId() {
        return this.groupId;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    /** The group's company, when a row names it (the filter searches it as the row's second line). */
    private String companyname;

    /**
     * May return null, because the field starts null and nothing in this class assigns it.
     */
    public final String getCompanyname() {
        return this.companyname;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setGroupName(String groupName) {
        Intrinsics.checkNotNullParameter(groupName, "<set-?>");
        this.groupName = groupName;
    }
}
