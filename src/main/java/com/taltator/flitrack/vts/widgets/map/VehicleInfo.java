/*
 * Adds vehicle fields to the clustering library's item type, so each vehicle can be placed and
 * grouped as a marker.
 */
package com.taltator.flitrack.vts.widgets.map;

import com.google.maps.android.clustering.ClusterItem;

/** A vehicle (or parked object, POI) drawn as a map marker and grouped by the cluster managers. */
public interface VehicleInfo extends ClusterItem {
    int getAngle();

    int getType();

    int getVehicleId();

    String getVehicleNumber();

    String getVehicleStatus();

    String getVehicleType();

    @Override
    default Float getZIndex() {
        return null;
    }
}
