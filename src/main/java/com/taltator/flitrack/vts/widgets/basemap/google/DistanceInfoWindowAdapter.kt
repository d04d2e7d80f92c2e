package com.taltator.flitrack.vts.widgets.basemap.google

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.taltator.trackmyvehicle.vts.R

/**
 * Google info window of a vehicle marker: the marker's title (the vehicle) over its snippet (the
 * distance text), drawn in lay_vehilce_distance_info_window inside the default frame.
 */
class DistanceInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View {
        val view = View.inflate(context, R.layout.lay_vehilce_distance_info_window, null)
        bind(view, marker.title, marker.snippet)
        return view
    }

    companion object {
        /** Fills the window's two texts; a missing distance hides its line. */
        @JvmStatic
        fun bind(view: View, title: String?, distance: String?) {
            view.findViewById<TextView>(R.id.tvInfoTitle).text = title ?: ""
            val tvDistance = view.findViewById<TextView>(R.id.tvInfoDistance)
            tvDistance.text = distance ?: ""
            tvDistance.visibility = if (distance.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
