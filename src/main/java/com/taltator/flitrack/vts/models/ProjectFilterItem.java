/*
 * Holds one project choice for a filter, with its name and id read from the PROJECTNAME and
 * PROJECTID keys and setters that throw on null.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ProjectFilterItem {
    @SerializedName("PROJECTNAME")
    @Expose
    private String projectName;
    @SerializedName("PROJECTID")
    @Expose
    private String projectId;

    public ProjectFilterItem() {
        projectName = "";
        // An item that is built, or parsed without PROJECTID, reports the id "16" rather than an
        // empty string.
        projectId = "16";
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final String getProjectName() {
        return this.projectName;
    }

    public final void setProjectId(String projectId) {
        Intrinsics.checkNotNullParameter(projectId, "<set-?>");
        this.projectId = projectId;
    }

    public final void setProjectName(String projectName) {
        Intrinsics.checkNotNullParameter(projectName, "<set-?>");
        this.projectName = projectName;
    }
}
