/*
 * Holds one point of interest read from JSON (LAT, LON, NAME, ADDRESSBOOKID, IMAGEID) and presents
 * it through VehicleInfo, so code that draws vehicles can draw it too. The position comes from lat
 * and lon, the vehicle id from imageid, and the number and type strings from the name and address
 * book id. The angle is fixed at 0, and title, snippet and status are null.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.map.VehicleInfo;

public class PoiBean implements VehicleInfo {

    /**
     * Has no setter and no JSON name, so every instance reports AppConstants.typeOne from getType.
     */
    private int type = AppConstants.typeOne;

    @SerializedName("LAT")
    private Double lat;
    @SerializedName("LON")
    private Double lon;
    @SerializedName("NAME")
    private String poiName;
    @SerializedName("ADDRESSBOOKID")
    private String addressbookid;
    @SerializedName("IMAGEID")
    private String imageid;


    public String getAddressbookid() {
        return addressbookid;
    }

    @Override
    public int getAngle() {
        return 0;
    }

    public String getImageid() {
        return imageid;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getPoiName() {
        return poiName;
    }

    @Override
    public LatLng getPosition() {
        // Unboxes both Doubles, so a point without LAT or LON throws NullPointerException here.
        return new LatLng(lat, lon);
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getVehicleId() {
        // Throws NumberFormatException when imageid is null or not an integer; "12" gives 12.
        return Integer.parseInt(imageid);
    }

    @Override
    public String getVehicleNumber() {
        return poiName;
    }

    @Override
    public String getVehicleStatus() {
        return null;
    }

    @Override
    public String getVehicleType() {
        return addressbookid;
    }

    public void setAddressbookid(String addressbookid) {
        this.addressbookid = addressbookid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
