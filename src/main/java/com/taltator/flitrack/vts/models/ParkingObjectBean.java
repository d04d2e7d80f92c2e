/*
 * Gson model for one parked object's position, heading, status and identity, which also serves as
 * a VehicleInfo so map widgets can draw it directly. The VehicleInfo getters read the same fields
 * as the bean getters, so a setter call changes what the map sees on its next read. getPosition
 * builds a fresh LatLng from lat and lon on every call.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.map.VehicleInfo;

public final class ParkingObjectBean implements VehicleInfo {

    @SerializedName("angle")
    @Expose
    private float angle;
    @SerializedName("lat")
    @Expose
    private double lat;
    @SerializedName("lon")
    @Expose
    private double lon;
    @SerializedName("object_id")
    @Expose
    private int objectId;
    @SerializedName("object_number")
    @Expose
    private String objectNumber;
    @SerializedName("object_status")
    @Expose
    private String objectStatus;
    @SerializedName("object_type")
    @Expose
    private String objectType;
    private int type = AppConstants.typeZero;

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("imei_no")
    @Expose
    private String imeiNo;

    public final String getImeiNo() {
        return this.imeiNo;
    }

    public final void setImeiNo(String imei) {
        this.imeiNo = imei;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final double getLon() {
        return this.lon;
    }

    public final void setLon(double lon) {
        this.lon = lon;
    }

    public final int getObjectId() {
        return this.objectId;
    }

    public final void setObjectId(int objectId) {
        this.objectId = objectId;

    }

    public final String getObjectNumber() {
        return this.objectNumber;
    }

    public final void setObjectNumber(String objectNumber) {
        this.objectNumber = objectNumber;
    }

    public final String getObjectStatus() {
        return this.objectStatus;
    }

    public final void setObjectStatus(String status) {
        this.objectStatus = status;
    }

    public final String getObjectType() {
        return this.objectType;
    }

    public final void setObjectType(String type) {
        this.objectType = type;
    }

    /**
     * Narrows the float heading by a cast, which drops the fraction toward zero: 271.9 gives 271
     * and -0.5 gives 0.
     */
    @Override
    public int getAngle() {
        return (int) this.angle;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    /**
     * No title or snippet is supplied; both return null, so callers must handle a null label.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    /**
     * The vehicle getters are aliases of objectNumber, objectStatus, objectType and objectId,
     * which are null or 0 when their key was missing.
     */
    @Override
    public String getVehicleNumber() {
        return this.objectNumber;
    }

    @Override
    public String getVehicleStatus() {
        return this.objectStatus;
    }

    @Override
    public String getVehicleType() {
        return this.objectType;
    }

    @Override
    public int getVehicleId() {
        return this.objectId;
    }

    @Override
    public int getType() {
        return this.type;
    }

}
