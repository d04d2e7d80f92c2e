package com.taltator.flitrack.vts.main

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.i_2
import androidx.appcompat.widget.AppCompatCheckBox
import app.dialog.DialogHelper
import app.network.StatusResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.models.GeofenceDataBean
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import m.a.h
import s.d
import s.f
import s.t

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {

    private var speedValue = "0"
    private var latLngList = ArrayList<LatLng>()
    private var objectList = ArrayList<Any>()
    private var items = ArrayList<Any>()
    private var groupId = 0
    private var vehicleId: String? = null
    private lateinit var imageHelper: MarkerIcons
    private var angleTable: Hashtable<Int, Float>? = null
    private var latLngTable: Hashtable<Int, LatLng>? = null
    private var currentLatLng: LatLng? = null
    private var vehicleMarker: Any? = null
    private var tooltipItem: TooltipItem? = null
    private var autoCollect = true
    private var isMarkerClicked = false
    private var lastLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null
    private var currentZoom = 0
    private var selectedIndex = 0
    private lateinit var alTooltipData: ArrayList<TooltipItem>
    private var isFirstLoad = true
    private lateinit var alDummyLatLng: ArrayList<LatLng>
    private var animationIndex = 0
    private var disposable: m.a.n.b? = null
    private var newLatLng: LatLng? = null
    private var previousLatLng: LatLng? = null
    private var mapObject: Any? = null
    private var vehicleNumber: String? = null
    private var totalDistance = 0.0
    private var vehicleStatus = 0
    private var speedLimit = 0
    private var vehicleName: String? = null
    private var vehicleType: String? = null
    private var vehicleStatusText: String? = null
    private var liveItem: LiveTrackingItem? = null
    private var speedUnit = "Km/h"
    private var latitude = 0.0
    private var longitude = 0.0
    private var temperatureAdapter: TemperatureAdapter? = null
    private var driverMobile = "NONUMBER"
    private var ownerMobile = "NONUMBER"
    private var lastUpdateTime: String? = null
    private var addressText = ""
    private var locationText = ""
    private lateinit var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>
    private var isFirstTime = true
    private var alTemperatureNames: ArrayList<String>? = null
    private var alTemperatureValues: ArrayList<String>? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var fromDate = ""
    private var startTime: String? = null
    private var endTime: String? = null
    private var toDate = ""
    private var isHistoryMode = false
    private var isPlaying = false
    private lateinit var calAddTrip: Calendar
    private var dateFormatter: SimpleDateFormat? = null
    private var datePickerListener: DatePickerListener? = null
    private lateinit var addTripDialog: AlertDialog
    private var dateTime = ""
    private var information = ""
    private var dateFormat = "dd-MM-yyyy"
    private var timeFormat: String? = null
    private var isFirstClick = true
    private lateinit var edDes: EditText
    private var optionDialog: i_2? = null
    private var edRemark: EditText? = null
    private var tvTripDate: TextView? = null
    private var chDetails: AppCompatCheckBox? = null
    private var layoutInfo: ViewGroup? = null
    private var viewDivider: View? = null
    private lateinit var chBatteryVoltage: AppCompatCheckBox
    private lateinit var chBatteryPercentage: AppCompatCheckBox
    private var layoutBattery: ViewGroup? = null
    private var layoutTemperature: ViewGroup? = null
    private var isSheetExpanded = false
    private var selectedOption = ""
    private var isPaused = false
    private var markerLatLng: LatLng? = null
    private var previousMarkerLatLng: LatLng? = null
    private var infoDialog: AlertDialog? = null
    private var dialogView: View? = null
    private var mapTypeAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>? = null
    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null
    private var shareDialog: i_2? = null
    private var bottomView: View? = null
    private var isDialogShown = false
    private var compositeDisposable: m.a.n.a? = null
    private var isCameraFollowing = true

    private fun updateVehicleMarker() {
        // The overlay is only created once; later calls leave an existing marker alone, so
        // position updates must move it elsewhere. The removal here runs only while the marker is
        // null.
        if (vehicleMarker == null) {
            removeOverlay(vehicleMarker)
            vehicleMarker =
                createBasemapOverlay(
                    tooltipItem?.position!!,
                    imageHelper.getVehicleIcon(tooltipItem?.VEHICLETYPE, tooltipItem?.VEHICLESTATUS),
                    0.5f,
                    0.5f,
                    // some vehicle types are drawn without rotation
                    if (AppUtils.isNonRotatingType(tooltipItem!!.VEHICLETYPE)) {
                        0f
                    } else {
                        // Throws if the tooltip has no ANGLE, since the value is forced non-null
                        // before conversion.
                        tooltipItem?.ANGLE!!.toFloat()
                    }
                )

            // Camera and both position fields are seeded from the same tooltip position, so the
            // first animation step starts where the marker was drawn.
            zoomToLocation(tooltipItem!!.position)

            currentLatLng = tooltipItem?.position!!

            markerLatLng = tooltipItem?.position!!
        }
    }

    private fun submitTrip() {
        setLoading(true)
        val description = edDes.text.toString()
        // Throws before the request is sent if vehicleId is null or not numeric; the trip time is
        // sent as epoch milliseconds from calAddTrip.
        apiService.addTrip("addTrip", helper.userId, vehicleId!!.toInt(), calAddTrip.timeInMillis, description).O(object : f<StatusResponse> {
            override fun a(call: d<StatusResponse>, response: t<StatusResponse>) {
                try {
                    // A missing body returns early without clearing the loading state.
                    val addTripbean = response.a() ?: return
                    setLoading(false)
                    if (addTripbean.result == "SUCCESS") {
                        edDes.setText("")
                        // Resetting the calendar to now means the next dialog opens with the
                        // current time rather than the last submitted one.
                        calAddTrip.setTime(Date(System.currentTimeMillis()))
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.success))
                        AppUtils.hideKeyboard(this@SingleVehicleActivity, edDes)
                        // The dialog stays open on a non-success result so the user can retry
                        // without retyping.
                        addTripDialog.dismiss()
                    } else {
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                    }
                } catch (e: Exception) {
                    setLoading(false)
                    showMessage("error")
                }
            }

            override fun b(call: d<StatusResponse>, e: Throwable) {
                setLoading(false)
                showMessage(getString(
                        com.taltator.trackmyvehicle.vts.R.string.oops_something_wrong_server_internet))
            }
        })
    }

    private fun dialPhone(phoneNumber: String) {
        val call = Intent(Intent.ACTION_DIAL)
        call.data = Uri.parse("tel:$phoneNumber")
        getActivityContext().startActivity(call)
    }

    private fun drawGeofences(alGeofenceData: ArrayList<GeofenceDataBean>?) {
        try {
            // A null list throws here and is swallowed by the catch below, so no geofence is
            // drawn; an exception in one geofence also stops all the ones after it.
            for (geofence in alGeofenceData!!) {
                val trackBy = geofence.geotype
                val region = geofence.region
                val geofenceName = geofence.geoname
                // An empty fill colour falls back by geofence type: type 1 gets the red tint and
                // any other type gets the blue tint. Both defaults carry a leading 80 alpha byte,
                // for example #80f99e9e, so the fill is drawn half transparent over the map.
                val geofenceColor = if (geofence.fillColor.equals("", ignoreCase = true)) {
                    if (trackBy == 1) "#80f99e9e" else "#80a7aff7"
                } else {
                    geofence.fillColor
                }
                // Stroke defaults follow the same type 1 versus other split as the fill, but are
                // opaque six digit colours.
                val strokeColor = if (geofence.strokeColor.equals("", ignoreCase = true)) {
                    if (trackBy == 1) "#ff3434" else "#3336a1"
                } else {
                    geofence.strokeColor
                }
                val points = geofence.geopoint
                val locations = ArrayList<LatLng>()

                for (location in points) {
                    locations.add(LatLng(location.lat, location.lon))
                }
                addGeoFence(locations, region, trackBy, geofenceName, geofenceColor, strokeColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetState() {
        // Automatic follow-up loading is switched off and isFirstLoad set again so the next data
        // load is treated as a first load.
        autoCollect = false
        isFirstLoad = true
        currentLatLng = null
        // Subscriptions are disposed before the map objects are removed, so a pending emission
        // cannot redraw onto a half-cleared map.
        disposeSubscriptions()
        if (mapObject != null) {
            removePolyline(mapObject!!)
            mapObject = null
        }
        // Each polyline is removed one by one and then again as a list; the lists are cleared only
        // after both passes.
        for (latLon in objectList) {
            removePolyline(latLon)
        }
        for (latLon in items) {
            removePolyline(latLon)
        }
        removePolylines(objectList)
        removePolylines(items)
        objectList.clear()
        items.clear()
        latLngList.clear()
        alTooltipData.clear()
        alDummyLatLng.clear()
        previousLatLng = null
        newLatLng = null
        lastLatLng = null
        destinationLatLng = null
        selectedIndex = 0
        currentZoom = 0
        // The whole map, including geofences, is cleared only when a vehicle marker existed; the
        // geofences are then parsed and drawn again so they survive the reset.
        if (vehicleMarker != null) {
            removeOverlay(vehicleMarker)
            vehicleMarker = null
            clearGoogleMap()
            clearGeoFences()
            parseGeofenceJson()
        }
    }

    private fun fetchTracknovateTrip() {
        // The single space placeholders mark that no trip data has been loaded yet.
        information = " "
        dateTime = " "
        setLoading(true)
        apiService.getTrip("getTracknovateTrip", helper.userId, vehicleId!!.toInt()).O(object : f<StatusResponse> {
            override fun a(call: d<StatusResponse>, response: t<StatusResponse>) {
                try {
                    // A missing body returns early without clearing the loading state or showing
                    // the dialog.
                    val loginBean = response.a() ?: return
                    setLoading(false)
                    if (loginBean.result == "SUCCESS") {
                        if (loginBean.data.size > 0) {
                            val `object` = loginBean.data[0]
                            // DATETIME is expected to hold epoch milliseconds as text; a
                            // non-numeric value other than empty or "--" throws in the parse below
                            // and lands in the catch, so the dialog is not shown.
                            dateTime = `object`.L("DATETIME").B()
                            information = `object`.L("INFORMATION").B()
                            dateFormat = `object`.L("DATEFORMAT").B()
                            timeFormat = `object`.L("TIMEFORMAT").B()
                            // the trip time falls back to now when the server has none
                            if (!dateTime.equals("", ignoreCase = true) && !dateTime.equals("--", ignoreCase = true)) {
                                calAddTrip.setTime(Date(java.lang.Long.valueOf(dateTime)))
                            } else {
                                calAddTrip.setTime(Date(System.currentTimeMillis()))
                            }
                        } else {
                            // An empty data list still opens the dialog, with the current time.
                            calAddTrip.setTime(Date(System.currentTimeMillis()))
                        }
                        // The dialog is shown for any success result, so it always has a calendar
                        // value set first.
                        showAddTripDialog()
                    } else {
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                    }
                } catch (e: Exception) {
                    setLoading(false)
                    showMessage("error")
                }
            }

            override fun b(call: d<StatusResponse>, e: Throwable) {
                setLoading(false)
                showMessage(getString(
                        com.taltator.trackmyvehicle.vts.R.string.oops_something_wrong_server_internet))
            }
        })
    }

    private fun checkLocationPermission() {
        rxPermissions.n(Manifest.permission.ACCESS_FINE_LOCATION)
                .c(object : h<k.g.a.a> {

                    // Completion, subscription and error callbacks are left empty; only the
                    // permission result is acted on.
                    override fun a() {}

                    override fun b(d: m.a.n.b) {}

                    override fun g(permission: k.g.a.a) {
                        // Granted: location tracking is reapplied with its current enabled
                        // setting.
                        if (permission.b) {
                            enableLocationTracking(isLocationTrackingEnabled())
                        } else {
                            // permission denied permanently: offer the app settings
                            if (!permission.c) {
                                DialogHelper.showDialog(
                                    this@SingleVehicleActivity,
                                    getString(com.taltator.trackmyvehicle.vts.R.string.gps_location_permission),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.you_must_enable_current_location_permission),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.go_to_settings),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.cancel),
                                    false,
                                    object : DialogHelper.DialogCallback {
                                        override fun onNegativeClick() {}

                                        override fun onPositiveClick() {
                                            openAppSettings()
                                        }
                                    }
                                )
                            }
                        }
                    }

                    override fun d(e: Throwable) {}
                })
    }

    private fun requestLocationPermission() {
        // The explanation dialog is shown before the system request, and only when the permission
        // is missing; otherwise tracking is enabled directly.
        if (!AppUtils.hasPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            DialogHelper.showInfoDialog(
                this,
                getString(com.taltator.trackmyvehicle.vts.R.string.gps_location_permission),
                getString(com.taltator.trackmyvehicle.vts.R.string.you_must_enable_current_location_permission),
                getString(com.taltator.trackmyvehicle.vts.R.string.allow),
                false,
                object : DialogHelper.SingleActionCallback {
                    override fun onActionClick() {
                        // The system permission request starts only after the user taps the action
                        // button.
                        checkLocationPermission()
                    }
                }
            )

        } else {
            enableLocationTracking(isLocationTrackingEnabled())
        }
    }
}
