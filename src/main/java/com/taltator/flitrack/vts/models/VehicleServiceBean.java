/*
 * Holds the service details of one vehicle, mapped by Gson from upper-case JSON keys into string
 * fields, with plain getters and setters.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

public class VehicleServiceBean {

    @SerializedName("CF")
    private String cf;

    @SerializedName("INSURANCE")
    private String insurance;

    @SerializedName("TAX")
    private String tax;

    /**
     * Kept as a String, unlike the int VEHICLEID in VehicleItem, so the value is whatever text
     * Gson reads for that key.
     */
    @SerializedName("VEHICLEID")
    private String vehicleId;

    @SerializedName("VEHICLENO")
    private String vehicleNo;

    @SerializedName("VEHICLETYPE")
    private String vehicletype;

    public String getCf() {
        return cf;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getTax() {
        return tax;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }


}
