package com.taltator.flitrack.vts.widgets.basemap.google

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.widgets.map.VehicleInfo

/**
 * Draws each vehicle of the Google cluster manager with the icon MarkerIcons picks for its type and
 * status, turned to its heading, with its number as a label while labels are enabled.
 */
class VehicleClusterRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<VehicleInfo>
) : DefaultClusterRenderer<VehicleInfo>(context, map, clusterManager) {

    private val markerIcons = MarkerIcons(context)
    private var labelsEnabled = true

    fun setLabelsEnabled(enabled: Boolean) {
        labelsEnabled = enabled
    }

    override fun onBeforeClusterItemRendered(item: VehicleInfo, markerOptions: MarkerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon(item)))
        markerOptions.anchor(0.5f, 0.5f)
    }

    override fun onClusterItemUpdated(item: VehicleInfo, marker: Marker) {
        super.onClusterItemUpdated(item, marker)
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon(item)))
    }

    private fun icon(item: VehicleInfo) = markerIcons.createVehicleMarker(
        item.vehicleType ?: "",
        item.vehicleStatus ?: "",
        if (labelsEnabled) item.vehicleNumber else null,
        item.angle.toFloat()
    )
}
