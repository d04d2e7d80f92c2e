/*
 * Represents a vehicle marker for the Google Maps clustering utility: getPosition supplies the
 * location used for clustering, title and snippet are always empty strings, and the z-index is
 * null. Vehicle id, number, status, type and position come through the constructors, while speed
 * is only set by setSpeed and angle by the second constructor or setAngle.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class LiveTrackingModel implements ClusterItem {

    private int vehicleId;
    private String vehicleNo;
    private String vehicleStatus;
    private String vehicleType;
    private LatLng position;
    private String speed;
    private float angle;

    /**
     * Leaves the angle at 0 and the speed null.
     */
    public LiveTrackingModel(int vehicleId, String vehicleNo, String vehicleStatus, String vehicleType, LatLng position) {
        this.vehicleId = vehicleId;
        this.vehicleNo = vehicleNo;
        this.vehicleStatus = vehicleStatus;
        this.vehicleType = vehicleType;
        this.position = position;
    }

    /**
     * Same as the five-argument constructor but also stores the heading angle; speed is still left
     * null.
     */
    public LiveTrackingModel(int vehicleId, String vehicleNo, String vehicleStatus, String vehicleType, LatLng position, float angle) {
        this.vehicleId = vehicleId;
        this.vehicleNo = vehicleNo;
        this.vehicleStatus = vehicleStatus;
        this.vehicleType = vehicleType;
        this.position = position;
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    @Override public LatLng getPosition() {
        return position;
    }

    @Override public String getSnippet() {
        return "";
    }

    /**
     * Returns null, so this item sets no z-index of its own.
     */
    @Override
    public Float getZIndex() {
        return null;
    }

    @Override public String getTitle() {
        return "";
    }

    /**
     * Null until setSpeed is called, since neither constructor assigns it.
     */
    public String getSpeed() {
        return speed;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Replaces the position reported by getPosition; nothing here notifies any clustering code
     * that the position changed.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
