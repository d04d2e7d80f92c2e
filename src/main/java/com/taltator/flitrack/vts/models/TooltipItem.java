/*
 * Carries the tooltip data of one vehicle as Gson reads it: identity, position, speeds, distances
 * and durations as text, port states, alert and battery values, and nested driver, temperature and
 * sensor objects. Most fields are public and also have getters. A few, such as the internal
 * battery values and most port states, are private and reachable only through their getters. The
 * only logic is in getPosition, which builds a LatLng from the numeric coordinates, isSpeed, which
 * reports whether a speed arrived, and getAllPortCheck, which turns the seven port states into a
 * view visibility.
 */
package com.taltator.flitrack.vts.models;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tooltip data of one vehicle from getToolTipData, keyed by the upper-case names the same server
 * uses for live tracking and dashboard rows. Serializable because SingleVehicleActivity passes it
 * to DriverActivity as the "DRIVER_INFO" extra.
 *
 * The Kotlin screens read many values straight from the fields (for example
 * selectedTooltip.VEHICLE_NUMBER), so those fields are public. The same values are also read
 * through the getters (getVEHICLE_NUMBER(), which Kotlin sees as vehiclE_NUMBER). Text fields stay
 * null when their key is missing, and several panels are hidden by a null check on them.
 */
public final class TooltipItem implements Serializable {

    /**
     * A missing key leaves 0. Gson also accepts a quoted number such as "512", while a fractional
     * value fails the whole parse.
     */
    @Expose
    @SerializedName("VEHICLE_ID")
    public int VEHICLE_ID;

    @Expose
    @SerializedName("VEHICLE_NUMBER")
    public String VEHICLE_NUMBER;

    @Expose
    @SerializedName("VEHICLETYPE")
    public String VEHICLETYPE;

    @Expose
    @SerializedName("VEHICLESTATUS")
    public String VEHICLESTATUS;

    @Expose
    @SerializedName("IMEINO")
    public String IMEINO;

    @Expose
    @SerializedName("DEVICEMODEL")
    public String DEVICEMODEL;

    /**
     * Coordinates as numbers, used for the map position and links.
     */
    @Expose
    @SerializedName("LAT")
    public double LAT;

    /**
     * Like LAT, a missing key leaves 0.0, so getPosition then points at 0,0 instead of failing.
     */
    @Expose
    @SerializedName("LON")
    public double LON;

    /**
     * Coordinates as text, parsed by SingleVehicleActivity for the Google address lookup.
     */
    @Expose
    @SerializedName("LATITUDE")
    public String LATITUDE;

    /**
     * The text twin of LON, filled from its own key. It can therefore be null, or differ from LON,
     * while LON holds a number.
     */
    @Expose
    @SerializedName("LONGITUDE")
    public String LONGITUDE;

    /**
     * Heading as text. SingleVehicleActivity parses it and writes a computed heading back with
     * setANGLE.
     */
    @Expose
    @SerializedName("ANGLE")
    public String ANGLE;

    /**
     * "--" when the server has no address.
     */
    @Expose
    @SerializedName("LOCATION")
    public String LOCATION;

    /**
     * Private, so it is read only through getNearestPOI. It is null when the key is missing.
     */
    @Expose
    @SerializedName("nearestPOI")
    private String nearestPOI;

    @Expose
    @SerializedName("DATA_RECEIVED_TIME")
    public String DATA_RECEIVED_TIME;

    /**
     * isSpeed tests only this field for null, so an empty string still counts as a speed.
     */
    @Expose
    @SerializedName("SPEED")
    public String SPEED;

    @Expose
    @SerializedName("SPEEDUNIT")
    public String SPEEDUNIT;

    @Expose
    @SerializedName("AVG_SPEED")
    public String AVG_SPEED;

    @Expose
    @SerializedName("MAX_SPEED")
    public String MAX_SPEED;

    @Expose
    @SerializedName("ODOMETER")
    public String ODOMETER;

    @Expose
    @SerializedName("FUEL")
    public String FUEL;

    @Expose
    @SerializedName("TRAVELDISTANCE")
    public String TRAVELDISTANCE;

    @Expose
    @SerializedName("TRAVELDURATION")
    public String TRAVELDURATION;

    @Expose
    @SerializedName("STOPDURATION")
    public String STOPDURATION;

    @Expose
    @SerializedName("LASTRUNNINGDISTANCE")
    public String LASTRUNNINGDISTANCE;

    @Expose
    @SerializedName("LASTRUNNINGDURATION")
    public String LASTRUNNINGDURATION;

    @Expose
    @SerializedName("LASTPARKDURATION")
    public String LASTPARKDURATION;

    /**
     * Alert count as text; "0" means there are no alerts.
     */
    @Expose
    @SerializedName("ALERT")
    public String ALERT;

    /**
     * "TRUE" (any case) when the vehicle supports immobilizing.
     */
    @Expose
    @SerializedName("ISIMMOBILIZE")
    public String ISIMMOBILIZE;

    /**
     * "TRUE" (any case) when the vehicle supports the security mode.
     */
    @Expose
    @SerializedName("ISSECURITY")
    public String ISSECURITY;

    /**
     * "NA" when the device reports no battery level.
     */
    @Expose
    @SerializedName("BATTERYPERCENT")
    public String BATTERYPERCENT;

    @Expose
    @SerializedName("INTERNALBATTERYPERCENTAGE")
    private String INTERNALBATTERYPERCENTAGE;

    @Expose
    @SerializedName("INTERNALBATTERYVOLTAGE")
    private String INTERNALBATTERYVOLTAGE;

    /**
     * "--" when no licence expiry date is known.
     */
    @Expose
    @SerializedName("VEHICLE_LICENCE_EXPIRE")
    public String VEHICLE_LICENCE_EXPIRE;

    // Port states ("on", "off" or "na"), one per port name listed in the login portInfo.
    @Expose
    @SerializedName("ACPORT")
    private String ACPORT;

    /**
     * Each port key is read on its own. A missing port leaves only its own field null, and
     * getAllPortCheck treats that like "na".
     */
    @Expose
    @SerializedName("IGNITIONPORT")
    private String IGNITIONPORT;

    /**
     * Public, unlike the other port fields, so it can be read directly as well as through
     * getFUELPORT.
     */
    @Expose
    @SerializedName("FUELPORT")
    public String FUELPORT;

    @Expose
    @SerializedName("DOORPORT")
    private String DOORPORT;

    @Expose
    @SerializedName("POWERPORT")
    private String POWERPORT;

    @Expose
    @SerializedName("GPSPORT")
    private String GPSPORT;

    @Expose
    @SerializedName("SEATPORT")
    private String SEATPORT;

    /**
     * A missing key leaves false. A JSON string "true" in any case parses to true, while any other
     * string, such as "1", gives false.
     */
    @Expose
    @SerializedName("isSMSConfigured")
    private boolean isSMSConfigured;

    @Expose
    @SerializedName("isEmailConfigured")
    private boolean isEmailConfigured;

    /**
     * Null, not empty, when the key is missing, so callers must check before iterating. An empty
     * JSON array gives an empty list.
     */
    @Expose
    @SerializedName("DRIVER_INFO")
    private ArrayList<DRIVER_INFO> DRIVER_INFO;

    /**
     * Like DRIVER_INFO, this list stays null when its key is absent.
     */
    @Expose
    @SerializedName("TEMPERATURE_DATA")
    private ArrayList<TEMPERATURE_DATA> TEMPERATURE_DATA;

    /**
     * SensorData is Serializable too, so a tooltip holding it goes into an Intent extra whole.
     */
    @Expose
    @SerializedName(value = "sensorData", alternate = {"sensor_data"})
    private SensorData sensorData;

    public int getVEHICLE_ID() {
        return VEHICLE_ID;
    }

    public String getVEHICLE_NUMBER() {
        return VEHICLE_NUMBER;
    }

    public String getVEHICLETYPE() {
        return VEHICLETYPE;
    }

    public String getVEHICLESTATUS() {
        return VEHICLESTATUS;
    }

    public String getIMEINO() {
        return IMEINO;
    }

    public double getLAT() {
        return LAT;
    }

    public double getLON() {
        return LON;
    }

    /**
     * Built on each call from LAT and LON.
     */
    public LatLng getPosition() {
        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a LON of 190
        // gives -170. Each call returns a new object.
        return new LatLng(LAT, LON);
    }

    public String getANGLE() {
        return ANGLE;
    }

    /**
     * Overwrites the parsed heading in place, so later reads of ANGLE or getANGLE see the computed
     * value, not the server's.
     */
    public void setANGLE(String ANGLE) {
        this.ANGLE = ANGLE;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public String getNearestPOI() {
        return nearestPOI;
    }

    public String getDATA_RECEIVED_TIME() {
        return DATA_RECEIVED_TIME;
    }

    public String getSPEEDUNIT() {
        return SPEEDUNIT;
    }

    public String getALERT() {
        return ALERT;
    }

    public String getISIMMOBILIZE() {
        return ISIMMOBILIZE;
    }

    public String getISSECURITY() {
        return ISSECURITY;
    }

    public String getINTERNALBATTERYPERCENTAGE() {
        return INTERNALBATTERYPERCENTAGE;
    }

    public String getINTERNALBATTERYVOLTAGE() {
        return INTERNALBATTERYVOLTAGE;
    }

    public String getACPORT() {
        return ACPORT;
    }

    public String getIGNITIONPORT() {
        return IGNITIONPORT;
    }

    public String getFUELPORT() {
        return FUELPORT;
    }

    public String getDOORPORT() {
        return DOORPORT;
    }

    public String getPOWERPORT() {
        return POWERPORT;
    }

    public String getGPSPORT() {
        return GPSPORT;
    }

    public String getSEATPORT() {
        return SEATPORT;
    }

    public boolean isSMSConfigured() {
        return isSMSConfigured;
    }

    public boolean isEmailConfigured() {
        return isEmailConfigured;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this tooltip.
     */
    public ArrayList<DRIVER_INFO> getDRIVER_INFO() {
        return DRIVER_INFO;
    }

    public ArrayList<TEMPERATURE_DATA> getTEMPERATURE_DATA() {
        return TEMPERATURE_DATA;
    }

    public SensorData getSensorData() {
        return sensorData;
    }

    /**
     * True when a speed value came with the tooltip, matching the null checks the other panels
     * use.
     */
    public boolean isSpeed() {
        // Example: a SPEED of "0" returns true. Only a missing or null SPEED returns false.
        return SPEED != null;
    }

    /**
     * View visibility for the port panel: VISIBLE when at least one port has a state other than
     * empty or "na", otherwise GONE.
     */
    public int getAllPortCheck() {
        // The array order only decides which port is checked first. Any qualifying port gives the
        // same result.
        String[] ports = {ACPORT, IGNITIONPORT, FUELPORT, DOORPORT, POWERPORT, GPSPORT, SEATPORT};
        for (String port : ports) {
            // Example: an ACPORT of "NA" fails the case-insensitive test and is skipped, and an
            // IGNITIONPORT of "off" passes, so the method returns VISIBLE at the second entry.
            // With all seven ports null, "" or "na", the loop falls through to GONE.
            if (port != null && !port.isEmpty() && !port.equalsIgnoreCase("na")) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    /**
     * One driver assigned to the vehicle. "NONUMBER" marks an empty number slot, and an image id
     * of "0" means there is no photo.
     */
    public static class DRIVER_INFO implements Serializable {
        /**
         * A static nested class that is Serializable, so each entry serializes without a reference
         * to the enclosing tooltip. All four of its fields are private and read only through
         * getters.
         */
        @Expose
        @SerializedName("DRIVER_NAME")
        private String DRIVER_NAME;

        @Expose
        @SerializedName("DRIVER_NO")
        private String DRIVER_NO;

        @Expose
        @SerializedName("DRIVER_NO2")
        private String DRIVER_NO2;

        /**
         * Held as text, so the no-photo check compares against the string "0", not a number.
         */
        @Expose
        @SerializedName("DRIVERIMG")
        private String DRIVERIMG;

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public String getDRIVER_NO() {
            return DRIVER_NO;
        }

        public String getDRIVER_NO2() {
            return DRIVER_NO2;
        }

        public String getDRIVERIMG() {
            return DRIVERIMG;
        }
    }

    /**
     * One temperature sensor reading. SingleVehicleActivity reads the upper-case values straight
     * from the fields and the battery values through the getters.
     */
    public static class TEMPERATURE_DATA implements Serializable {
        /**
         * Kept as text, so a reading sent as the number 23.5 arrives as "23.5".
         */
        @Expose
        @SerializedName("TEMPERATURE")
        public String TEMPERATURE;

        @Expose
        @SerializedName("TEMPERATURE_PORT")
        public String TEMPERATURE_PORT;

        @Expose
        @SerializedName("UNIT")
        public String UNIT;

        /**
         * These keys are lower-case, unlike the upper-case ones above. The fields are private and
         * read through getBattery and getBatteryPort.
         */
        @Expose
        @SerializedName("battery")
        private String battery;

        @Expose
        @SerializedName("batteryPort")
        private String batteryPort;

        public String getBattery() {
            return battery;
        }

        public String getBatteryPort() {
            return batteryPort;
        }
    }
}
