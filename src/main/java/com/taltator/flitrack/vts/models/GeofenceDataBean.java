/*
 * Describes one geofence: a name, a shape type code, a numeric region value, fill and stroke color
 * text, and an ordered list of GEOPOINT vertices, all filled by Gson from keys such as GEONAME and
 * GEOPOINT. The class only holds data. The vertex list is handed out and stored by reference, so
 * it is shared with whoever reads or sets it.
 */
package com.taltator.flitrack.vts.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class GeofenceDataBean {
    @Expose
    @SerializedName("fill_color")
    private String fillColor = "";
    @Expose
    @SerializedName("GEONAME")
    private String geoname = "";
    /**
     * Starts as an empty list, so a geofence whose JSON lacks GEOPOINT yields zero points rather
     * than null.
     */
    @Expose
    @SerializedName("GEOPOINT")
    private List<GEOPOINT> geopoint = new ArrayList<>();
    @Expose
    @SerializedName("GEOTYPE")
    private int geotype;
    @Expose
    @SerializedName("REGION")
    private double region;
    @Expose
    @SerializedName("stroke_color")
    private String strokeColor = "";

    /**
     * One vertex with numeric LAT and LON; unlike the vehicle model, there is no text parsing or
     * fallback, and absent keys give 0.0.
     */
    public static final class GEOPOINT {
        @Expose
        @SerializedName("LAT")
        private double lat;
        @Expose
        @SerializedName("LON")
        private double lon;

        public final double getLat() {
            return this.lat;
        }

        public final double getLon() {
            return this.lon;
        }

        public final void setLat(double lat) {
            this.lat = lat;
        }

        public final void setLon(double lon) {
            this.lon = lon;
        }
    }

    public final String getFillColor() {
        return this.fillColor;
    }

    public final String getGeoname() {
        return this.geoname;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing points through it changes
     * this bean.
     */
    public final List<GEOPOINT> getGeopoint() {
        return this.geopoint;
    }

    public final int getGeotype() {
        return this.geotype;
    }

    public final double getRegion() {
        return this.region;
    }

    public final String getStrokeColor() {
        return this.strokeColor;
    }

    public final void setFillColor(String fillColor) {
        Intrinsics.checkNotNullParameter(fillColor, "<set-?>");
        this.fillColor = fillColor;
    }

    public final void setGeoname(String geoname) {
        Intrinsics.checkNotNullParameter(geoname, "<set-?>");
        this.geoname = geoname;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show
     * through getGeopoint.
     */
    public final void setGeopoint(List<GEOPOINT> geopoint) {
        Intrinsics.checkNotNullParameter(geopoint, "<set-?>");
        this.geopoint = geopoint;
    }

    public final void setGeotype(int geotype) {
        this.geotype = geotype;
    }

    public final void setRegion(double region) {
        this.region = region;
    }

    public final void setStrokeColor(String strokeColor) {
        Intrinsics.checkNotNullParameter(strokeColor, "<set-?>");
        this.strokeColor = strokeColor;
    }
}
