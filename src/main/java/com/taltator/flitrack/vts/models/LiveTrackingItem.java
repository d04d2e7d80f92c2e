/*
 * Holds one vehicle's live position and state as parsed by Gson, and exposes it through
 * VehicleInfo for map display. The same latitude and longitude feed both getPosition, which builds
 * a Google Maps LatLng, and getGeoPosition, which builds an osmdroid GeoPoint. The type value is
 * fixed to AppConstants.typeZero by the constructor and is neither parsed nor settable.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.map.VehicleInfo;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class LiveTrackingItem implements VehicleInfo, Serializable {
    /**
     * Primitive doubles default to 0.0, so a record without "LAT" or "LON" places the vehicle at
     * latitude 0, longitude 0.
     */
    @Expose @SerializedName("LAT")private double lat;
    @Expose @SerializedName("LON")private double lon;

    @Expose  @SerializedName("inserted_time") private String insertedTime = "";

    @Expose  @SerializedName("VEHICLE_NUMBER") private String vehicleNumber = "";

    @Expose  @SerializedName("VEHICLESTATUS") private String vehiclestatus = "";
    @Expose  @SerializedName("ANGLE") private int angle;
    @Expose  @SerializedName("VEHICLE_ID") private int vehicleId;
    @Expose @SerializedName("ISCLUSTER") private String iscluster = "";

    /**
     * Gson accepts the vehicle type under either "VEHICLETYPE" or "VEHICLE_TYPE".
     */
    @SerializedName(value = "VEHICLETYPE", alternate = {"VEHICLE_TYPE"}) @Expose
    private String vehicletype = "";
    private int type;

    /**
     * Gson uses this no-argument constructor when it parses, so parsed items also get typeZero as
     * their type.
     */
    public LiveTrackingItem() {
        this.type = AppConstants.typeZero;
    }
    @Override
    public int getAngle() {
        return this.angle;
    }
    /**
     * Builds a new point on each call, so a point taken before setLat or setLon keeps the old
     * coordinates.
     */
    public final org.osmdroid.util.GeoPoint getGeoPosition() {
        return new org.osmdroid.util.GeoPoint(this.lat, this.lon);
    }
    public final String getInsertedTime() {
        return this.insertedTime;
    }
    public final String getIscluster() {
        return this.iscluster;
    }
    public final double getLat() {
        return this.lat;
    }
    public final double getLon() {
        return this.lon;
    }
    @Override
    public LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }
    @Override
    public String getSnippet() {
        // Always null here, as is getTitle; callers that show these must cope with null.
        return null;
    }
    @Override
    public String getTitle() {
        return null;
    }
    @Override
    public int getType() {
        return this.type;
    }
    @Override
    public int getVehicleId() {
        return this.vehicleId;
    }
    @Override
    public String getVehicleNumber() {
        return this.vehicleNumber;
    }
    @Override
    public String getVehicleStatus() {
        return this.vehiclestatus;
    }
    @Override
    public String getVehicleType() {
        return this.vehicletype;
    }
    public final void setAngle(int angle) {
        this.angle = angle;
    }
    public final void setInsertedTime(String insertedTime) {
        Intrinsics.checkNotNullParameter(insertedTime, "<set-?>");
        this.insertedTime = insertedTime;
    }
    public final void setIscluster(String iscluster) {
        Intrinsics.checkNotNullParameter(iscluster, "<set-?>");
        this.iscluster = iscluster;
    }
    public final void setLat(double lat) {
        this.lat = lat;
    }
    public final void setLon(double lon) {
        this.lon = lon;
    }
    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
    public final void setVehicleNumber(String vehicleNumber) {
        // Throws on null like the other setters, but through the plain null check that carries no
        // parameter name in its message.
        Intrinsics.checkNotNull(vehicleNumber);
        this.vehicleNumber = vehicleNumber;
    }
    public final void setVehiclestatus(String vehiclestatus) {
        Intrinsics.checkNotNullParameter(vehiclestatus, "vehiclestatus");
        this.vehiclestatus = vehiclestatus;
    }
    public final void setVehicletype(String vehicletype) {
        Intrinsics.checkNotNullParameter(vehicletype, "vehicletype");
        this.vehicletype = vehicletype;
    }
}
