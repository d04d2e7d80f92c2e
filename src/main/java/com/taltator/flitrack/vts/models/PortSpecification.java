/*
 * Carries one device port specification parsed from JSON: its id, property name, reading type and
 * port allocation, all as strings. The constructor starts every field as an empty string, and each
 * setter throws on null, so values set through this class are never null.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PortSpecification implements Serializable {
    @SerializedName("DEVICEPORTSPECIFICATIONID")
    private String devicePortSpecificationId;
    @SerializedName("PROPERTYNAME")
    private String propertyName;
    @SerializedName("READINGTYPE")
    private String readingType;
    @SerializedName("PORTALLOCATION")
    private String portAllocation;

    /**
     * Gson uses this no-argument constructor, so a key missing from the JSON leaves its field as
     * an empty string rather than null.
     */
    public PortSpecification() {
        devicePortSpecificationId = "";
        propertyName = "";
        readingType = "";
        portAllocation = "";
    }

    public final String getDevicePortSpecificationId() {
        return this.devicePortSpecificationId;
    }

    public final String getPortAllocation() {
        return this.portAllocation;
    }

    public final String getPropertyName() {
        return this.propertyName;
    }

    public final String getReadingType() {
        return this.readingType;
    }

    public final void setDevicePortSpecificationId(String devicePortSpecificationId) {
        // Throws before assigning when given null, so the previous value stays in place; the other
        // three setters behave the same way.
        Intrinsics.checkNotNullParameter(devicePortSpecificationId, "<set-?>");
        this.devicePortSpecificationId = devicePortSpecificationId;
    }

    public final void setPortAllocation(String portAllocation) {
        Intrinsics.checkNotNullParameter(portAllocation, "<set-?>");
        this.portAllocation = portAllocation;
    }

    public final void setPropertyName(String propertyName) {
        Intrinsics.checkNotNullParameter(propertyName, "<set-?>");
        this.propertyName = propertyName;
    }

    public final void setReadingType(String readingType) {
        Intrinsics.checkNotNullParameter(readingType, "<set-?>");
        this.readingType = readingType;
    }
}
