/*
 * Describes one GPS tracking device record, parsed by Gson from JSON with upper-case keys, and
 * carried between components through Java serialization. The string fields cover the device
 * identity, its company and location, the linked vehicle, dates, status, port count and odometer,
 * all kept as raw text without parsing. Two lists hang off it: port specifications read from
 * "PORTSPECIFICATION", and documents, which have no serialized name of their own. The getters hand
 * out the stored lists themselves and the setters keep the caller's list, so a list is shared
 * between the device and whoever holds it.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Java serialization of an instance also serializes both lists, so it only succeeds if
 * PortSpecification and Document are themselves Serializable, otherwise writing the object throws.
 */
public final class GpsDevice implements Serializable {
    /**
     * All text fields, ids included, start as empty strings, so a key absent from the JSON reads
     * back as "" rather than null.
     */
    @SerializedName("GPSDEVICEID")
    private String gpsDeviceId = "";
    @SerializedName("DEVICEMODELID")
    private String deviceModelId = "";
    @SerializedName("DEVICENAME")
    private String deviceName = "";
    @SerializedName("COMPANY")
    private String company = "";
    @SerializedName("COMPANYID")
    private String companyId = "";
    @SerializedName("LOCATION")
    private String location = "";
    @SerializedName("LOCATIONID")
    private String locationId = "";
    @SerializedName("DEVICEMODEL")
    private String deviceModel = "";
    @SerializedName("IMEINUMBER")
    private String imeiNumber = "";
    @SerializedName("VEHICLENUMBER")
    private String vehicleNumber = "";
    @SerializedName("VEHICLEID")
    private String vehicleId = "";
    @SerializedName("VEHICLENAME")
    private String vehicleName = "";
    @SerializedName("VEHICLE_TYPE")
    private String vehicleType = "";
    @SerializedName("TIMEZONE")
    private String timezone = "";
    @SerializedName("SIMNUMBER")
    private String simNumber = "";
    @SerializedName("CREATEDDATE")
    private String createdDate = "";
    @SerializedName("EXPIREDATE")
    private String expireDate = "";
    @SerializedName("ACTIVATIONDATE")
    private String activationDate = "";
    @SerializedName("STATUS")
    private String status = "";
    /**
     * The port count and odometer stay as text; any numeric use has to parse them and handle the
     * empty default.
     */
    @SerializedName("TOTALPORT")
    private String totalPort = "";
    @SerializedName("ODOMETER")
    private String odometer = "";
    /**
     * Starts as an empty list, so callers can iterate it even when the JSON has no port
     * specification key.
     */
    @SerializedName("PORTSPECIFICATION")
    private ArrayList<PortSpecification> portSpecification = new ArrayList<>();
    private ArrayList<Document> document = new ArrayList<>();

    public final String getActivationDate() {
        return this.activationDate;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getCompanyId() {
        return this.companyId;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final String getDeviceModel() {
        return this.deviceModel;
    }

    public final String getDeviceModelId() {
        return this.deviceModelId;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * device.
     */
    public final ArrayList<Document> getDocument() {
        return this.document;
    }

    public final String getExpireDate() {
        return this.expireDate;
    }

    public final String getGpsDeviceId() {
        return this.gpsDeviceId;
    }

    public final String getImeiNumber() {
        return this.imeiNumber;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getLocationId() {
        return this.locationId;
    }

    public final String getOdometer() {
        return this.odometer;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it show on the device.
     */
    public final ArrayList<PortSpecification> getPortSpecification() {
        return this.portSpecification;
    }

    public final String getSimNumber() {
        return this.simNumber;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final String getTotalPort() {
        return this.totalPort;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleName() {
        return this.vehicleName;
    }

    public final String getVehicleNumber() {
        return this.vehicleNumber;
    }

    public final String getVehicleType() {
        return this.vehicleType;
    }

    /**
     * Each setter throws on a null argument instead of storing it, which keeps the text fields
     * non-null when set through code.
     */
    public final void setActivationDate(String activationDate) {
        Intrinsics.checkNotNullParameter(activationDate, "<set-?>");
        this.activationDate = activationDate;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setCompanyId(String companyId) {
        Intrinsics.checkNotNullParameter(companyId, "<set-?>");
        this.companyId = companyId;
    }

    public final void setCreatedDate(String createdDate) {
        Intrinsics.checkNotNullParameter(createdDate, "<set-?>");
        this.createdDate = createdDate;
    }

    public final void setDeviceModel(String deviceModel) {
        Intrinsics.checkNotNullParameter(deviceModel, "<set-?>");
        this.deviceModel = deviceModel;
    }

    public final void setDeviceModelId(String deviceModelId) {
        Intrinsics.checkNotNullParameter(deviceModelId, "<set-?>");
        this.deviceModelId = deviceModelId;
    }

    public final void setDeviceName(String deviceName) {
        Intrinsics.checkNotNullParameter(deviceName, "<set-?>");
        this.deviceName = deviceName;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list also
     * show up here.
     */
    public final void setDocument(ArrayList<Document> document) {
        Intrinsics.checkNotNullParameter(document, "<set-?>");
        this.document = document;
    }

    public final void setExpireDate(String expireDate) {
        Intrinsics.checkNotNullParameter(expireDate, "<set-?>");
        this.expireDate = expireDate;
    }

    public final void setGpsDeviceId(String gpsDeviceId) {
        Intrinsics.checkNotNullParameter(gpsDeviceId, "<set-?>");
        this.gpsDeviceId = gpsDeviceId;
    }

    public final void setImeiNumber(String imeiNumber) {
        Intrinsics.checkNotNullParameter(imeiNumber, "<set-?>");
        this.imeiNumber = imeiNumber;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final void setLocationId(String locationId) {
        Intrinsics.checkNotNullParameter(locationId, "<set-?>");
        this.locationId = locationId;
    }

    public final void setOdometer(String odometer) {
        Intrinsics.checkNotNullParameter(odometer, "<set-?>");
        this.odometer = odometer;
    }

    /**
     * Stores the given list as is; the caller and the device then share one list.
     */
    public final void setPortSpecification(ArrayList<PortSpecification> portSpecification) {
        Intrinsics.checkNotNullParameter(portSpecification, "<set-?>");
        this.portSpecification = portSpecification;
    }

    public final void setSimNumber(String simNumber) {
        Intrinsics.checkNotNullParameter(simNumber, "<set-?>");
        this.simNumber = simNumber;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setTimezone(String timezone) {
        Intrinsics.checkNotNullParameter(timezone, "<set-?>");
        this.timezone = timezone;
    }

    public final void setTotalPort(String totalPort) {
        Intrinsics.checkNotNullParameter(totalPort, "<set-?>");
        this.totalPort = totalPort;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final void setVehicleName(String vehicleName) {
        Intrinsics.checkNotNullParameter(vehicleName, "<set-?>");
        this.vehicleName = vehicleName;
    }

    public final void setVehicleNumber(String vehicleNumber) {
        Intrinsics.checkNotNullParameter(vehicleNumber, "<set-?>");
        this.vehicleNumber = vehicleNumber;
    }

    public final void setVehicleType(String vehicleType) {
        Intrinsics.checkNotNullParameter(vehicleType, "<set-?>");
        this.vehicleType = vehicleType;
    }
}
