/*
 * Read-only Gson model of one patrol point of interest: coordinates, tolerance, point and category
 * ids, and names. No setters exist, so every value comes from deserialization or the constructor
 * defaults. getPosition turns lat and lng into a new LatLng on each call, and Serializable lets
 * the object pass through Java serialization, such as a Bundle.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PlayPatrolPoiItem implements Serializable {

    @SerializedName("address_book_id")
    private int addressBookId;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category_name")
    private final String categoryName;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("place_name")
    private final String placeName;
    @SerializedName("point_no")
    private int pointNo;
    @SerializedName("sub_id")
    private int subId;
    @SerializedName("tolerance")
    private int tolerance;

    /**
     * Sets the two final name fields to "" so a point missing place_name or category_name reads as
     * empty, not null.
     */
    public PlayPatrolPoiItem() {
        this.placeName = "";
        this.categoryName = "";
    }


    public final int getAddressBookId() {
        return this.addressBookId;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final String getCategoryName() {
        return this.categoryName;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    public final int getPointNo() {
        return this.pointNo;
    }

    public final LatLng getPosition() {
        return new LatLng(this.lat, this.lng);
    }

    public final int getSubId() {
        return this.subId;
    }

    public final int getTolerance() {
        return this.tolerance;
    }

}
