/*
 * Wraps a map item for the clustering library's ClusterItem interface, carrying a position, a type
 * code, an optional heading angle and a payload of type T. A cluster manager reads getPosition to
 * group items. Title and snippet are always empty, and getZIndex returns null, which leaves
 * stacking order to the library's default.
 */
package com.taltator.flitrack.vts.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class FindNearByBean<T> implements ClusterItem {
    /**
     * Codes for the type field, read back through getType: 1 for a point of interest, 0 for a
     * vehicle.
     */
    public static int TYPE_POI = 1;
    public static int TYPE_VEHICLE = 0;
    private T data;
    private float angle;
    private LatLng position;
    private int type;

    /**
     * Leaves angle at its default of 0, so items built with this constructor report an angle of 0
     * until setAngle is called.
     */
    public FindNearByBean(LatLng position, int type, T data) {
        this.position = position;
        this.type = type;
        this.data = data;
    }

    public FindNearByBean(LatLng position, int type, T data, float angle) {
        this.position = position;
        this.type = type;
        this.data = data;
        this.angle = angle;
    }

    public float getAngle() {
        return this.angle;
    }

    public T getData() {
        return this.data;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public String getTitle() {
        return "";
    }

    public int getType() {
        return this.type;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
