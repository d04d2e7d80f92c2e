package com.taltator.flitrack.vts.main

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.i_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.flitrack.vts.BuildConfig
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AddressHelper
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.SessionHelper
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.TooltipPortView
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.trackmyvehicle.vts.R
import java.util.Hashtable
import kotlinx.android.synthetic.main.activity_single_vehicle.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {
    private var isTooltipEnabled = true

    private var overSpeedPanel: ViewGroup? = null
    private var tooltipItem: TooltipItem? = null
    private var descriptionEdit: EditText? = null
    private var lastLatLng: LatLng? = null
    private var currentLatLng: LatLng? = null
    private var previousLatLng: LatLng? = null
    private var lastDistance = 0.0

    private var settingDialog: i_2? = null
    private var selectedIndex = 0

    private lateinit var htPrevAngle: Hashtable<Int, Float>
    private lateinit var htLastLatLng: Hashtable<Int, LatLng>

    private var slideAnimation: Animation? = null
    private lateinit var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>
    private var isMapReady = false
    private var driverName: String? = null
    private var autoCollect = true
    private var driverNumber1: String? = "NONUMBER"
    private var driverNumber2: String? = "NONUMBER"
    private var driverImage: String? = "0"
    private var fuelLevel: String? = null

    private var isFirst = false

    private fun showTooltip(selectedTooltip: TooltipItem) {
        try {
            if (BuildConfig.GET_GOOGLE_ADDRESS) {
                // Geocoding runs off the main thread; the label is written back only inside
                // withContext(Dispatchers.Main) because views may only be touched on the UI
                // thread.
                GlobalScope.launch {
                    try {
                        val latitudeD = selectedTooltip.LATITUDE.toDouble()
                        val longitudeD = selectedTooltip.LONGITUDE.toDouble()
                        val addressIs = AddressHelper.helper.getAddressFromLocation(this@SingleVehicleActivity, latitudeD, longitudeD, " ")
                        withContext(Dispatchers.Main) {
                            // The geocoder result counts as missing when it is a lone space or "
                            // And ", which is what joining two blank address parts produces; the
                            // server-side LOCATION text is then shown instead.
                            if (!addressIs.equals(" And ", ignoreCase = true) && !addressIs.equals(" ", ignoreCase = true)) {
                                upperPortAddress.text = addressIs
                            } else {
                                upperPortAddress.text = selectedTooltip.LOCATION
                            }
                        }

                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }

                }
            } else {
                upperPortAddress!!.text = selectedTooltip.LOCATION
            }
            ttPOI.visibility = View.GONE
            // A nearest POI of blank, "na" (any case) or "--" counts as absent and keeps the POI
            // line hidden.
            if (selectedTooltip.nearestPOI.isNullOrBlank() ||
                selectedTooltip.nearestPOI.equals("na", ignoreCase = true) ||
                selectedTooltip.nearestPOI == "--"
            ) {

            } else {
                ttPOI.visibility = View.VISIBLE
                ttPOI.text = getString(R.string.poi) + ": " + selectedTooltip.nearestPOI

            }
            val vto = upperWindow?.viewTreeObserver!!
            // Heights are zero until layout has run, so the peek height is set once the next
            // layout pass completes, and the listener removes itself so it fires only once per
            // call.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Peek height covers the tooltip header and its handle
                    bottomSheetTooltip.m0(
                        upperWindow!!.height +
                                tooltipHandler.height
                    )
                    upperWindow?.viewTreeObserver!!.removeOnGlobalLayoutListener(this)
                }
            })
            tv_parked.visibility = if (helper.parkingObjectIds.contains(selectedTooltip.VEHICLE_ID.toString())) View.VISIBLE else View.GONE
            // Personal tracker types (matched case-insensitively) use the compact personal layout;
            // every other type shows the vehicle layout.
            if (selectedTooltip.VEHICLETYPE.equals("Personal Tracker", ignoreCase = true) ||
                selectedTooltip.VEHICLETYPE.equals("Male", ignoreCase = true) ||
                selectedTooltip.VEHICLETYPE.equals("Female", ignoreCase = true)
            ) {
                view_personal_tooltip.visibility = View.VISIBLE
                view_vts_tooltip.visibility = View.GONE
                nsv_tooltip.visibility = View.GONE
                tv_battery_percent_personal.text = selectedTooltip.BATTERYPERCENT + "%"
                tv_battery_percent_personal.visibility = if (selectedTooltip.BATTERYPERCENT.equals("NA", ignoreCase = true)) View.GONE else View.VISIBLE
                tv_device_type_personal.text = selectedTooltip.DEVICEMODEL

            } else {
                view_personal_tooltip.visibility = View.GONE
                view_vts_tooltip.visibility = View.VISIBLE
            }
            if (ttSetting!!.isEnabled) {
                ttSetting.visibility = View.VISIBLE
                text_immobilize.visibility = View.VISIBLE
                linear_ttSetting.visibility = View.VISIBLE
                // The weight sum tracks the number of visible bottom buttons: one more when the
                // settings button shows, and one more again for the com.example.fleetone package.
                ll_bottom_tooltip.setWeightSum(if (packageName == "com.example.fleetone") 5f else 4f)
            } else {
                ttSetting.visibility = View.GONE
                text_immobilize.visibility = View.GONE
                linear_ttSetting.visibility = View.GONE
                ll_bottom_tooltip.setWeightSum(if (packageName == "com.example.fleetone") 4f else 3f)

            }
            ttOdometer.text = selectedTooltip.ODOMETER
            ttSpeed.text = selectedTooltip.SPEED + " " + selectedTooltip.SPEEDUNIT
            tvLastDuration.text = selectedTooltip.LASTRUNNINGDURATION
            tvTotalDuration.text = selectedTooltip.TRAVELDURATION
            tvLastDistance.text = selectedTooltip.LASTRUNNINGDISTANCE
            tvTotalDistance.text = selectedTooltip.TRAVELDISTANCE
            tvLastParking.text = selectedTooltip.LASTPARKDURATION
            tvTotalParking.text = selectedTooltip.STOPDURATION
            ttFuel.text = selectedTooltip.FUEL
            tv_vehicle_no.text = selectedTooltip.VEHICLE_NUMBER
            try {
                tv_date.text = AppUtils.formatDate(helper.dateFormat, selectedTooltip.DATA_RECEIVED_TIME)

                // The received time is parsed with the fixed pattern "dd-MM-yyyy hh:mm:ss"; a
                // parse failure shows a toast and the remaining fields are still filled in.
                tv_time.text = AppUtils.formatDateTime("dd-MM-yyyy hh:mm:ss", selectedTooltip.DATA_RECEIVED_TIME, helper.timeFormat)
            } catch (ex: Exception) {
                Toast.makeText(this, "Improper date format", Toast.LENGTH_SHORT).show()
            }
            tv_avg_value.text = selectedTooltip.AVG_SPEED + " " + selectedTooltip.SPEEDUNIT
            tv_max_value.text = selectedTooltip.MAX_SPEED + " " + selectedTooltip.SPEEDUNIT
            badge.text = selectedTooltip.ALERT

            if (packageName.contains("fleettwo") ||
                packageName.contains("fleetthree")
            ) {
                ttFuel.visibility = View.GONE
                panelFuel.visibility = View.GONE
            }

            if (!selectedTooltip.VEHICLE_LICENCE_EXPIRE.equals("--")) {
                panel_license_date.visibility = View.VISIBLE
                tv_vehicle_licence_expire.text = " : " + selectedTooltip.VEHICLE_LICENCE_EXPIRE
            } else {
                panel_license_date.visibility = View.GONE
            }
            tvDriverName.text = driverName
            if (packageName.equals("com.example.fleetone", ignoreCase = true)) {
                if (upperOverSpeedLay!!.visibility == View.VISIBLE) {
                    try {
                        tv_driver_no_1.visibility = View.VISIBLE
                        tv_driver_no_2.visibility = View.VISIBLE
                        tv_driver_name.text = driverName

                        tv_driver_no_1.text = driverNumber1
                        tv_driver_no_2.text = driverNumber2
                        // "NONUMBER" is the default for both driver numbers, so it and an empty
                        // string hide the number line.
                        if (driverNumber1.equals("") || driverNumber1.equals("NONUMBER", ignoreCase = true)) {
                            tv_driver_no_1.visibility = View.GONE
                        }
                        if (driverNumber2.equals("") || driverNumber2.equals("NONUMBER", ignoreCase = true)) {
                            tv_driver_no_2.visibility = View.GONE
                        }
                        // driverImage "0" is its default and means no photo, so the bundled
                        // placeholder is used.
                        if (driverImage == "0") {
                            img_driver.setImageResource(R.drawable.delivery_man)

                        } else {
                            var finalURL = SessionHelper.getInstance(this).baseUrl
                            // Taking the last character of baseUrl assumes it is non-empty; on an
                            // empty URL substring throws and the enclosing catch skips the rest of
                            // the driver block.
                            val lastChar = finalURL.substring(finalURL.length - 1, finalURL.length)
                            if (lastChar != "/") {
                                finalURL += "/"
                            }
                            finalURL += "jsp/showimage.jsp?imageId=$driverImage"
                            Glide.with(this@SingleVehicleActivity)
                                .load(finalURL)
                                .override(200, 200)
                                .apply(RequestOptions.p0())
                                .diskCacheStrategy(DiskCacheStrategy.a_4)
                                .into(img_driver)
                        }

                        // The driver block can change the header height, so the peek height is
                        // applied again right away when autoCollect is on.
                        if (autoCollect) {
                            bottomSheetTooltip.m0(
                                upperWindow!!.height +
                                        tooltipHandler.height
                            )
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        // The port list is built in its own try so a failure above still leaves the ports shown.
        try {
            val sPortInfo = SessionHelper.getInstance(this).portInfo
            if (sPortInfo != "") {
                // portInfo is a comma-separated list of port names; trailing empty entries from a
                // final comma are dropped, e.g. "IGN,AC," gives [IGN, AC].
                val varArray = sPortInfo.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Views are cleared first so repeated calls replace the ports instead of appending
                // duplicates.
                lowerPortLayout.removeAllViews()
                for (vehiclePort in varArray) {
                    // The FUEL port is shown only when AppConstants.itemList holds "1449".
                    if (vehiclePort.equals("FUEL", ignoreCase = true) && !AppConstants.itemList.contains("1449")) {
                        continue
                    }
                    val mtooltipPortViews = TooltipPortView(this)

                    val currentPortValue = getTooltipPort(vehiclePort)
                    mtooltipPortViews.updatePort(vehiclePort, currentPortValue, markerIcons.portMapDrawable(vehiclePort, currentPortValue))
                    lowerPortLayout.addView(mtooltipPortViews)
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun updateBatteryDivider(noRssi: Boolean) {
        // With no RSSI value, both the divider and the flow group are hidden; otherwise only the
        // divider is shown again and flow keeps its current visibility.
        if (noRssi) {
            viewBatteryDivider.visibility = View.GONE
            flow.visibility = View.GONE
        } else {
            viewBatteryDivider.visibility = View.VISIBLE
        }
    }


}
