/*
 * Room reads and fills each column through its getter and setter pair. Two extra pairs are aliases
 * over existing fields: getObjectNumber/setObjectNumber work on objectName, and isParked/setParked
 * work on parkingStatus. A write through either name is the same write.
 */
package com.taltator.flitrack.vts.roomdatabase.parking;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A parked object, one row of parking_object_detail, keyed by object_id. Only object_name and
 * imei_no may be null.
 */
@Entity(tableName = "parking_object_detail")
public class ParkingObjectDetail {
    @PrimaryKey
    @ColumnInfo(name = "object_id")
    private int objectId;

    @ColumnInfo(name = "object_name")
    private String objectName;

    @ColumnInfo(name = "parking_status")
    private boolean parkingStatus;

    /**
     * Room stores booleans as 0 or 1, which is why ParkingDao filters on violate_status = 1.
     */
    @ColumnInfo(name = "violate_status")
    private boolean violateStatus;

    /**
     * Primitive doubles, so an unset position reads 0.0, 0.0 rather than null.
     */
    @ColumnInfo(name = "lat")
    private double lat;

    @ColumnInfo(name = "lon")
    private double lon;

    @ColumnInfo(name = "imei_no")
    private String imeiNo;

    public int getObjectId() { return objectId; }

    public void setObjectId(int objectId) { this.objectId = objectId; }

    public String getObjectName() { return objectName; }

    public void setObjectName(String objectName) { this.objectName = objectName; }

    public boolean getParkingStatus() { return parkingStatus; }

    public void setParkingStatus(boolean parkingStatus) { this.parkingStatus = parkingStatus; }

    public boolean getViolateStatus() { return violateStatus; }

    public void setViolateStatus(boolean violateStatus) { this.violateStatus = violateStatus; }

    public double getLat() { return lat; }

    public void setLat(double lat) { this.lat = lat; }

    public double getLon() { return lon; }

    public void setLon(double lon) { this.lon = lon; }

    public String getImeiNo() { return imeiNo; }

    public void setImeiNo(String imeiNo) { this.imeiNo = imeiNo; }

    // Names used by the callers: the object number is what object_name stores, and isParked is
    // parking_status.
    public String getObjectNumber() { return objectName; }

    /**
     * Writes object_name, so setObjectName and setObjectNumber overwrite each other.
     */
    public void setObjectNumber(String objectNumber) { this.objectName = objectNumber; }

    public boolean isParked() { return parkingStatus; }

    /**
     * Shares parking_status with setParkingStatus; whichever is called last wins.
     */
    public void setParked(boolean parked) { this.parkingStatus = parked; }
}
