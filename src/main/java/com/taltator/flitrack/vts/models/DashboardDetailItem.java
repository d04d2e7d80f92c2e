/*
 * Builds one vehicle row in two ways. The five-argument constructor sets identity, status, place
 * and type and leaves every other field at its default. The long constructor fills every field.
 * Only location and googleAddressCollected can change afterwards, so the shown address can be
 * replaced after construction and the flag records that this happened.
 */
package com.taltator.flitrack.vts.models;

/**
 * One vehicle row of the vehicle-status list (the dashboard detail): identity, status, place and
 * the port/sensor states the row shows. The port getters name the sensor state read from the
 * server row (IGNITION, AC, GPS, DOOR, FUEL, POWER).
 */
public class DashboardDetailItem {
    private int vehicleId;
    private String vehicleNumber, vehicleStatus, location, vehicleType;
    /**
     * Defaults kept by the short constructor: empty strings, and coordinates written as "0.0" so
     * that parsing them as doubles gives zero instead of failing.
     */
    private String driverNumber = "", lat = "0.0", lon = "0.0", imeiNumber = "";
    private String ignPort = "", acPort = "", fuelPort = "", pwrPort = "", internalBatteryPercentage = "",
            doorPort = "", temperatureStatus = "", gpsPort = "", immobilize = "", security = "";
    /**
     * With the short constructor the unit stays "C"; the long constructor overwrites it with
     * whatever it is given, including "" or null.
     */
    private String dataReceiveTime = "", batteryStatus = "", speed = "", temperature = "", temperatureUnit = "C",
            duration = "", batteryPercentage = "";
    /**
     * Starts false with both constructors and changes only through setGoogleAddressCollected.
     */
    private boolean googleAddressCollected;

    public DashboardDetailItem(int vehicleId, String vehicleNumber, String vehicleStatus, String location, String vehicleType) {
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.vehicleStatus = vehicleStatus;
        this.location = location;
        this.vehicleType = vehicleType;
    }

    /**
     * Takes 26 parameters, almost all Strings in a row, so the argument order must match exactly;
     * a null argument replaces the matching default with null.
     */
    public DashboardDetailItem(int vehicleId, String vehicleNumber, String vehicleStatus, String location, String vehicleType,
                               String driverNumber, String lat, String lon, String imeiNumber, String ignPort,
                               String acPort, String fuelPort, String pwrPort, String internalBatteryPercentage, String doorPort,
                               String temperatureStatus, String gpsPort, String immobilize, String security, String dataReceiveTime,
                               String batteryStatus, String speed, String temperature, String temperatureUnit, String duration,
                               String batteryPercentage) {
        // Must be the first statement; it sets the five core fields before the rest overwrite the
        // defaults.
        this(vehicleId, vehicleNumber, vehicleStatus, location, vehicleType);
        this.driverNumber = driverNumber;
        // Coordinates stay as text here, so callers parse them when they need numbers.
        this.lat = lat;
        this.lon = lon;
        this.imeiNumber = imeiNumber;
        this.ignPort = ignPort;
        this.acPort = acPort;
        this.fuelPort = fuelPort;
        this.pwrPort = pwrPort;
        this.internalBatteryPercentage = internalBatteryPercentage;
        this.doorPort = doorPort;
        this.temperatureStatus = temperatureStatus;
        this.gpsPort = gpsPort;
        this.immobilize = immobilize;
        this.security = security;
        this.dataReceiveTime = dataReceiveTime;
        this.batteryStatus = batteryStatus;
        this.speed = speed;
        this.temperature = temperature;
        this.temperatureUnit = temperatureUnit;
        this.duration = duration;
        this.batteryPercentage = batteryPercentage;
    }

    public int getVehicleId() { return vehicleId; }
    public String getVehicleNumber() { return vehicleNumber; }
    public String getVehicleStatus() { return vehicleStatus; }
    public String getLocation() { return location; }
    /**
     * Lets a row's place text be replaced after construction; the other row fields cannot change.
     */
    public void setLocation(String location) { this.location = location; }
    public String getVehicleType() { return vehicleType; }
    public String getDriverNumber() { return driverNumber; }
    public String getLat() { return lat; }
    public String getLon() { return lon; }
    public String getImeiNumber() { return imeiNumber; }
    public String getIgnPort() { return ignPort; }
    public String getAcPort() { return acPort; }
    public String getFuelPort() { return fuelPort; }
    public String getPwrPort() { return pwrPort; }
    public String getInternalBatteryPercentage() { return internalBatteryPercentage; }
    public String getDoorPort() { return doorPort; }
    public String getTemperatureStatus() { return temperatureStatus; }
    public String getGpsPort() { return gpsPort; }
    public String getImmobilize() { return immobilize; }
    public String getSecurity() { return security; }
    public String getDataReceiveTime() { return dataReceiveTime; }
    public String getBatteryStatus() { return batteryStatus; }
    public String getSpeed() { return speed; }
    public String getTemperature() { return temperature; }
    public String getTemperatureUnit() { return temperatureUnit; }
    public String getDuration() { return duration; }
    public String getBatteryPercentage() { return batteryPercentage; }
    public boolean getGoogleAddressCollected() { return googleAddressCollected; }
    /**
     * Nothing in this class sets the flag back to false, so callers reset it themselves if needed.
     */
    public void setGoogleAddressCollected(boolean googleAddressCollected) { this.googleAddressCollected = googleAddressCollected; }
}
