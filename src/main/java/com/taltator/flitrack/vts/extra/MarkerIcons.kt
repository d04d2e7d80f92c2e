/*
 * Builds map and list icons for vehicles, ports, points of interest and alerts, either by finding
 * a drawable whose name is made from type and status strings or by drawing a marker layout into a
 * Bitmap. Name lookups lower-case and trim their inputs, try the most specific drawable name
 * first, then a default name for the status, and finally a fixed drawable, so they return a real
 * resource id. The marker builders inflate a layout, fill its image and label, and hand it to an
 * IconGenerator with no background. The companion holds mapIconResId, a single field shared by
 * portMapDrawable and alertIconResId. It also holds two Glide helpers that load a profile image
 * from the stored base URL.
 */
package com.taltator.flitrack.vts.extra

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.google.maps.android.ui.IconGenerator
import com.taltator.trackmyvehicle.vts.R
import java.util.Locale

class MarkerIcons(private val context: Context) {

    /**
     * Returns an id for a list-style vehicle icon and does not set any view. For example, type "
     * Mini Truck " and status "Running " give "minitruck_running", looked up in a fixed package.
     * If that is missing it tries "default_running" in the app's own package, then default_nodata,
     * so the result is never 0.
     */
    fun vehicleIconResId(vehicleType: String, vehicleStatus: String): Int {
        var imgResId: Int

        // trim { it <= ' ' } strips spaces and control characters from both ends. Only the type
        // also has inner whitespace removed, so a status with an inner space stays in the name as
        // is.
        val iconName = "${vehicleType.lowercase(Locale.getDefault()).trim { it <= ' ' }.replace("\\s".toRegex(), "")}_${vehicleStatus.lowercase(Locale.getDefault()).trim { it <= ' ' }}"

        imgResId = context.resources.getIdentifier(iconName, "drawable", "com.taltator.trackmyvehicle.vts")

        val imageName = "map_${vehicleType.lowercase(Locale.getDefault()).trim { it <= ' ' }}_${vehicleStatus.lowercase(Locale.getDefault()).trim { it <= ' ' }}"
        Log.e("report type", imageName)

        // The fallback name removes inner whitespace from the status, unlike the first name.
        imgResId = if (imgResId == 0) {
            context.resources.getIdentifier(
                "default_" + vehicleStatus.lowercase(Locale.getDefault()).trim { it <= ' ' }.replace("\\s".toRegex(), ""),
                "drawable",
                context.packageName
            ).takeIf { it != 0 }
                ?: R.drawable.default_nodata
        } else imgResId

        return imgResId
    }

    /**
     * If an "ic_<type>" drawable exists, it is shown tinted with the status colour and its id is
     * returned. Otherwise the untinted icon from vehicleIconResId is shown. The id is returned in
     * both cases so callers can reuse it.
     */
    fun setVehicleIcon(imageView: ImageView, vehicleType: String, vehicleStatus: String): Int {
        val assetName = "ic_${vehicleType.lowercase(Locale.getDefault()).trim { it <= ' ' }}"
        val iconId = context.resources.getIdentifier(assetName, "drawable", "com.taltator.trackmyvehicle.vts")
        var imgResId: Int
        if (iconId != 0) {
            imageView.setImageResource(iconId)
            // SRC_IN paints the icon's opaque pixels in one solid colour, so a single shape can
            // stand for every status.
            val color = androidx.core.content.ContextCompat.getColor(context, statusColorRes(vehicleStatus))
            imageView.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
            imgResId = iconId
        } else {
            // Fall back to the icon named after type and status
            imgResId = vehicleIconResId(vehicleType, vehicleStatus)
            // The tint is cleared because the ImageView may be reused, and a filter from an
            // earlier tinted icon would otherwise recolour this icon.
            imageView.clearColorFilter()
            if (imgResId == 0) {
                imgResId = context.resources.getIdentifier(
                    "default_" + vehicleStatus.lowercase(Locale.getDefault()).trim { it <= ' ' },
                    "drawable",
                    context.packageName
                ).takeIf { it != 0 } ?: R.drawable.default_nodata
            }

        }

        imageView.setImageResource(imgResId)
        return imgResId
    }

    /**
     * Works like vehicleIconResId but uses "map_" names for markers. Locale.ENGLISH keeps the
     * lower-casing the same whatever the device locale is. A null argument is written into the
     * name as the text "null", so the lookup falls through to the defaults. For example, "Car" and
     * "Stop" try "map_car_stop", then "map_default_stop", then map_default_nodata.
     */
    fun vehicleMapIconResId(reportType: String?, imgStatus: String?): Int {
        var imgResId: Int = context.resources.getIdentifier(
            "map_${reportType?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }
                ?.replace(Regex("\\s"), "")}_${imgStatus?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }}",
            "drawable",
            "com.taltator.trackmyvehicle.vts"
        )
        if (imgResId == 0) {
            imgResId = context.resources.getIdentifier(
                "map_default_${imgStatus?.lowercase(Locale.ENGLISH)?.trim { it <= ' ' }}",
                "drawable",
                context.packageName
            ).takeIf { it != 0 }
                ?: R.drawable.map_default_nodata
        }

        return imgResId
    }

    /**
     * Shows the map icon rotated to the vehicle heading, with the label under it, and renders both
     * into one bitmap. The label is also passed to makeIcon.
     */
    fun createVehicleMarker(vehicleType: String, vehicleStatus: String, label: String?, angle: Float): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.lay_marker, null)
        val img = markerView.findViewById<ImageView>(R.id.img_marker)
        val tv = markerView.findViewById<TextView>(R.id.tv_label)
        img.setImageResource(vehicleMapIconResId(vehicleType, vehicleStatus))


        // The angle is rounded to whole degrees, so 45.6 becomes 46.
        img.setRotation(Math.round(angle).toFloat())
        tv.text = label
        iconGenerator.setContentView(markerView)
        // A null background stops IconGenerator from drawing its default bubble, so the bitmap
        // holds only the inflated view. Every builder below does the same.
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon(label)
    }

    /**
     * Chooses the flag look from the label, ignoring case. "start" and "continue" keep the flag
     * drawable and tint it with MULTIPLY. "end" swaps in the end-flag drawable with no tint. Any
     * other label, including null, shows the stoppage icon.
     */
    fun createFlagMarker(label: String?): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker, null)
        val tv = markerView.findViewById<TextView>(R.id.tv_label)
        val img = markerView.findViewById<ImageView>(R.id.img_stoppage)
        img.setImageResource(R.drawable.ic_marker_flag)
        when (label?.lowercase(Locale.ENGLISH)) {
            "start" -> img.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.markerStart),
                    PorterDuff.Mode.MULTIPLY
                )
            )
            "continue" -> img.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.markerContinue),
                    PorterDuff.Mode.MULTIPLY
                )
            )
            "end" -> img.setImageResource(R.drawable.ic_end_marker_flag)
            else -> {
                // Only this branch sets the label text, so start, continue and end markers show no
                // text.
                tv.text = label
                img.setImageResource(R.drawable.ic_marker_stoppage)
            }
        }
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }

    /**
     * visibility should be one of the View visibility constants, so callers can hide the label
     * while keeping the alert icon.
     */
    fun createStoppageMarker(label: String?, visibility: Int): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context)
            .inflate(R.layout.lay_stoppage_marker, null)
        val tv = markerView.findViewById<TextView>(R.id.tv_label)
        val img = markerView.findViewById<ImageView>(R.id.img_stoppage)
        img.setImageResource(R.drawable.ic_marker_alert)
        tv.text = label
        tv.visibility = visibility
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }

    fun createIdleMarker(label: String?): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker, null)
        val tv = markerView.findViewById<TextView>(R.id.tv_label)
        val img = markerView.findViewById<ImageView>(R.id.img_stoppage)
        img.setImageResource(R.drawable.ic_marker_idle)
        tv.text = label
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }

    /**
     * Unlike the other builders, the label here is non-null.
     */
    fun createInactiveMarker(label: String): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.lay_stoppage_marker, null)
        val tv = markerView.findViewById<TextView>(R.id.tv_label)
        val img = markerView.findViewById<ImageView>(R.id.img_stoppage)
        img.setImageResource(R.drawable.ic_marker_inactive)
        tv.text = label
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }

    /**
     * Has no label, so the bitmap is just the data-point icon.
     */
    fun createDataPointMarker(): Bitmap {
        val iconGenerator = IconGenerator(context)
        val markerView = LayoutInflater.from(context).inflate(R.layout.lay_data_point_marker, null)
        val img = markerView.findViewById<ImageView>(R.id.img_data_point)
        img.setImageResource(R.drawable.ic_marker_datapoint)
        iconGenerator.setContentView(markerView)
        iconGenerator.setBackground(null)
        return iconGenerator.makeIcon()
    }

    /**
     * Looks for "port_<name>_<status>" first. Then it tries "port_<name>na", with no separator
     * before "na", and finally port_default. For example, "Door" and "ON" try "port_door_on", then
     * "port_doorna". Inner spaces in the name are kept.
     */
    fun portIconResId(portName: String, portStatus: String): Int {
        val base = "port_${portName.lowercase(Locale.getDefault()).trim { it <= ' ' }}_${portStatus.lowercase(Locale.getDefault()).trim { it <= ' ' }}"
        var resId = context.resources.getIdentifier(base, "drawable", "com.taltator.trackmyvehicle.vts")
        if (resId == 0) {
            resId = context.resources.getIdentifier(
                "port_${portName.lowercase(Locale.getDefault()).trim { it <= ' ' }}na",
                "drawable",
                context.packageName
            ).takeIf { it != 0 } ?: R.drawable.port_default
        }
        return resId
    }

    /**
     * The number is trimmed but not changed in any other way, so " 3 " looks up "port_3" and
     * unknown numbers give port_0.
     */
    fun portNumberIconResId(portNo: String): Int {
        val base = "port_${portNo.trim { it <= ' ' }}"
        var resId = context.resources.getIdentifier(base, "drawable", "com.taltator.trackmyvehicle.vts")
        if (resId == 0) {
            // Fallback to default if mapping missing
            resId = R.drawable.port_0
        }
        return resId
    }

    /**
     * Only the id is trimmed, and it is not lower-cased, so "poi_" plus the trimmed id must match
     * a drawable name exactly.
     */
    fun poiIconResId(imageId: String): Int {
        val key = "poi_${imageId.trim { it <= ' ' }}"
        var resId = context.resources.getIdentifier(key, "drawable", "com.taltator.trackmyvehicle.vts")
        if (resId == 0) {
            // If unknown, fall back to default
            resId = R.drawable.poi_4801
        }
        return resId
    }

    /**
     * Known port names set the shared mapIconResId before the drawable is loaded. alertIconResId
     * writes the same field. The function returns null only while that field is still 0. Status
     * "on" multiplies by the running colour, "off" by the stop colour, and anything else by the
     * nodata colour.
     */
    fun portMapDrawable(portName: String, portStatus: String): Drawable? {
        val name = portName.lowercase(Locale.getDefault())
        val status = portStatus.lowercase(Locale.getDefault())
        // Unknown port names keep the last stored icon id
        when (name) {
            "ignition" -> mapIconResId = R.drawable.port_ign_map
            "door" -> mapIconResId = R.drawable.port_door_map
            "ac" -> mapIconResId = R.drawable.port_ac_map
            "seatbelt" -> mapIconResId = R.drawable.port_seatbelt_map
            "gps" -> mapIconResId = R.drawable.port_gps_map
            "power" -> mapIconResId = R.drawable.port_pwr_map
            "fuel" -> mapIconResId = R.drawable.port_fuel_map
        }
        val drawable = if (mapIconResId != 0) ContextCompat.getDrawable(context, mapIconResId) else null
        drawable?.let {
            val colorFilter: PorterDuffColorFilter = when (status) {
                "on" -> {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.running),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
                "off" -> {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.stop),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
                "na" -> {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.nodata),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
                else -> {
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.nodata),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
            // The filter is set on the drawable returned here, so the caller gets an icon that is
            // already tinted.
            it.colorFilter = colorFilter
        }
        return drawable
    }

    /**
     * Maps a vehicle status, ignoring case, to a colour resource. Statuses not listed get
     * colorObjectStatusTotal.
     */
    private fun statusColorRes(status: String): Int {
        return when (status.lowercase(Locale.getDefault())) {
            "running" -> R.color.running
            "stop" -> R.color.stop
            "idle" -> R.color.idle
            "inactive" -> R.color.inactive
            else -> R.color.colorObjectStatusTotal
        }
    }

    companion object {
        /**
         * Shared by every MarkerIcons instance and by both functions that write it. It holds
         * whichever icon id was stored last.
         */
        var mapIconResId = 0

        @JvmStatic
        @DrawableRes
        fun alertIconResId(alertTypeCode: String?): Int {
            // Codes must match exactly, with no trimming. A null code or an unlisted code gives
            // ic_alert. The chosen id is stored in mapIconResId and then returned.
            when (alertTypeCode) {
                "1" -> mapIconResId = R.drawable.speed_noti
                "2" -> mapIconResId = R.drawable.passed_address
                "3" -> mapIconResId = R.drawable.fuel_level
                "4" -> mapIconResId = R.drawable.fuel_noti
                "5" -> mapIconResId = R.drawable.temperature
                "6" -> mapIconResId = R.drawable.travel_duration
                "7" -> mapIconResId = R.drawable.travel_time
                "8" -> mapIconResId = R.drawable.no_gps_signal
                "9" -> mapIconResId = R.drawable.door
                "10" -> mapIconResId = R.drawable.ignition
                "11" -> mapIconResId = R.drawable.tank
                "16" -> mapIconResId = R.drawable.over_stay
                "18" -> mapIconResId = R.drawable.ac
                "19" -> mapIconResId = R.drawable.toll_tax_station
                "22" -> mapIconResId = R.drawable.ideling
                "23" -> mapIconResId = R.drawable.tour_start
                "24" -> mapIconResId = R.drawable.tour_end
                "26" -> mapIconResId = R.drawable.power_disconnect
                "28" -> mapIconResId = R.drawable.school
                "29" -> mapIconResId = R.drawable.ship_engine_1
                "30" -> mapIconResId = R.drawable.ship_engine_2
                "31" -> mapIconResId = R.drawable.ship_engine_3
                "32" -> mapIconResId = R.drawable.sos
                else -> mapIconResId = R.drawable.ic_alert
            }


            return mapIconResId
        }


        /**
         * When imageId is 0 the URL stays "--", which does not load, so Glide shows the
         * ic_support_user error image. Otherwise the URL is built from the base URL stored in
         * AppPreferences.
         */
        fun loadImage(context: Context?, img_profile: ImageView?, imageId: Int) {
            var url = "--"
            if (imageId != 0) {
                val sessionHelper = AppPreferences.getInstance(context)
                url = sessionHelper.getBaseUrl()
                // Only the last character is checked. A slash is added if it is missing, so the
                // base and "jsp/showimage.jsp" are always joined by exactly one slash.
                if (!("" + url.substring(url.length - 1)).endsWith("/", true)) {
                    url = "$url/"
                }

                url = "${url}jsp/showimage.jsp?imageId=${imageId}"
                Log.e("baseurl", url)
            }

            // DATA keeps the downloaded bytes on disk, and skipping the memory cache makes each
            // call decode again from the disk or the network.
            Glide.with(context!!).load(url).placeholder(R.drawable.ic_support_user)
                .error(R.drawable.ic_support_user).diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true).into(img_profile!!)
        }

        /**
         * Builds the same URL as loadImage, with no placeholder. It hides the given progress bar
         * when the load ends, whether it succeeds or fails.
         */
        fun loadImageWithProgress(context: Context?, img_profile: ImageView?, progressBar: ProgressBar, imageId: Int) {

            var url = "--"
            if (imageId != 0) {
                val sessionHelper = AppPreferences.getInstance(context)
                url = sessionHelper.getBaseUrl()
                if (!("" + url.substring(url.length - 1)).endsWith("/", true)) {
                    url = "$url/"
                }

                url = "${url}jsp/showimage.jsp?imageId=${imageId}"
                Log.e("baseurl", url)
            }

            val requestOptions: RequestBuilder<Drawable> = Glide.with(context!!)
                .load(url)
                .error(R.drawable.ic_support_user)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(true)
            // Hides the progress bar once loading finishes or fails
            val loadImagelistener = object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    dataSource: com.bumptech.glide.load.DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false lets Glide still put the image into the target view.
                    // Returning true would leave the view unchanged.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false here too lets Glide show the error drawable after the bar is
                    // hidden.
                    return false
                }
            }
            // The listener must be attached before into() starts the request, or its callbacks
            // would not run.
            requestOptions.listener(loadImagelistener)
            requestOptions.into(img_profile!!)
        }
    }
}
