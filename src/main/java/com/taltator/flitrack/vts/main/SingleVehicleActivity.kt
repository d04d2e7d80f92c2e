/*
 * Shows one vehicle on a map, with a bottom-sheet panel of its live details that is refreshed from
 * the server every ten seconds while the screen is resumed. onCreate builds the map, views and
 * dialogs. onResume starts startTooltipTimer, whose ticks call loadTooltipData; that corrects the
 * heading from per-vehicle tables, replaces or animates the marker held in pendingObject, and
 * passes the data to updateTooltip and showTooltip to fill the panels. In smooth mode
 * (infoWindowOpen) updates are queued in tooltipDataList, and startMarkerTimer walks the marker
 * along interpolated points between queued positions, drawing short lines that commitRoute merges
 * into one polyline. The click handlers cover settings and map-type dialogs whose choices go to
 * preferences and the server, location sharing, adding a trip note, calling the driver and opening
 * related screens.
 */
package com.taltator.flitrack.vts.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogHelper
import app.network.ApiResponse
import app.network.StatusResponse
import app.presenter.BaseObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.google.maps.android.SphericalUtil
import com.taltator.trackmyvehicle.vts.BuildConfig
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.AddressHelper
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.GeofenceDataBean
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.models.TemperatureItems
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder
import com.taltator.flitrack.vts.widgets.TooltipPortView
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.MapController
import com.taltator.flitrack.vts.widgets.map.ScreenUtils
import com.taltator.flitrack.vts.widgets.map.extensions.applyDefaults
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_single_vehicle.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.views.overlay.Marker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.taltator.flitrack.vts.reports.AlertReport
import com.taltator.flitrack.vts.main.playback.PlaybackActivity

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {

    private var speedValue = "0"
    /**
     * Points of every animation line drawn since the last commitRoute, stored as start,end pairs;
     * commitRoute turns them into a single polyline and empties the list.
     */
    private var latLngList = ArrayList<LatLng>()
    /**
     * Short line overlays, one per animation tick; commitRoute removes them once their points have
     * been merged into a polyline, and resetState removes any that are left.
     */
    private var objectList: ArrayList<Any?> = ArrayList<Any?>()
    // State of the marker animation timer (startMarkerTimer): the interpolated point being
    // drawn (countSmooth), the segment's ends, the stored tooltips it animates between, the
    // marker and pending polyline it keeps on the map, and the tick interval it works out.
    private var countSmooth = 0
    private var nextIndex = 0
    private var prevIndex = 0
    /**
     * Set true when startMarkerTimer runs out of queued positions, and false when loadTooltipData
     * starts a new animation run.
     */
    private var isStop = false
    private var startPoint: LatLng? = null
    private var endPoint: LatLng? = null
    /**
     * End point of the latest animation step, written on every tick together with lastKnownLatLng.
     */
    private var vehiclePosition: LatLng? = null
    /**
     * Heading in degrees from the previous to the current animation point, used as the marker
     * rotation; it keeps its last value when two consecutive points are equal.
     */
    private var bearing = 0.0
    private var markerData: Any? = null
    private var pendingMarkerData: Any? = null
    /**
     * Milliseconds between animation ticks: 10000 divided by the number of interpolated points, so
     * each segment lasts about one ten-second refresh period.
     */
    private var markerInterval = 0
    /**
     * Committed lines: the path segments added by addPathSegment and the merged routes from
     * commitRoute; resetState removes them all.
     */
    private var items: ArrayList<Any?> = ArrayList<Any?>()
    private var groupId = 0
    private var vehicleId: String? = null
    /**
     * Resolves marker icon resource ids from a vehicle type and status; created in setupViews
     * before any marker is drawn.
     */
    private lateinit var imageHelper: MarkerIcons
    private var angleTable: Hashtable<Int, Float>? = null
    private var latLngTable: Hashtable<Int, LatLng>? = null
    /**
     * Newest position received in smooth mode, written through setPendingLatLng and first seeded
     * by updateVehicleMarker; compared with lastLatLng to tell whether the vehicle moved.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Most recent tooltip from the server; it stays null until the first successful load, which is
     * why many click handlers check it first.
     */
    private var tooltipItem: TooltipItem? = null
    /**
     * When true, showTooltip also refreshes the sheet's peek height inside its driver-details
     * branch; resetState sets it false.
     */
    private var autoCollect = true
    private var isMarkerClicked = false
    /**
     * Position before the latest smooth-mode update, copied from currentLatLng just before
     * currentLatLng is replaced.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Position the camera was last moved to by a non-smooth update; btnToggleTracking animates
     * back to it when own-location tracking is switched off.
     */
    internal var destinationLatLng: LatLng? = null
    private var currentZoom = 0
    private var selectedIndex = 0
    private lateinit var alTooltipData: ArrayList<TooltipItem>
    private var isFirstLoad = true
    private lateinit var alDummyLatLng: ArrayList<LatLng>
    private var animationIndex = 0
    /** Subscription released in disposeSubscriptions() */
    private var disposable: Disposable? = null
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
    /**
     * Vehicle list row passed in the "openTooltipModel" extra; it supplies the id, number and type
     * before the first tooltip load.
     */
    private var liveItem: LiveTrackingItem? = null
    /**
     * Speed unit text from the tooltip, such as "Km/h"; its part before the slash becomes
     * addressLine.
     */
    private var speedUnit = "Km/h"
    private var latitude = 0.0
    private var longitude = 0.0
    private lateinit var temperatureAdapter: TemperatureAdapter
    private var driverMobile = "NONUMBER"
    private var ownerMobile = "NONUMBER"
    /**
     * Data-received time of the latest tooltip, stored by updateTooltip.
     */
    private var lastUpdateTime: String? = null
    /** Google Maps directions URL to the vehicle's position */
    private var addressText = ""
    private var locationText = ""
    /**
     * Behaviour of the tooltip sheet; created in setupBottomSheet, and any use before that throws
     * because the field is lateinit.
     */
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
    /**
     * Trip time shown and chosen in the add-trip dialog; reset to now after a successful save or
     * when the server has no usable previous trip time.
     */
    private lateinit var calAddTrip: Calendar
    private var dateFormatter: SimpleDateFormat? = null
    private var datePickerListener: DatePickerListener? = null
    private lateinit var addTripDialog: AlertDialog
    private var dateTime = ""
    private var information = ""
    /** Date format pattern */
    private var dateFormat: String = "dd-MM-yyyy"
    private var timeFormat: String? = null
    private var isFirstClick = true
    /**
     * Description field of the add-trip dialog; rebound each time showAddTripDialog inflates a new
     * dialog and read by submitTrip.
     */
    private lateinit var edDes: EditText
    private var optionDialog: AppCompatDialog? = null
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
    /**
     * Root view of the filter dialog, holding both the live-tracking filter page and the settings
     * page that showLiveTrackingFilter switches to.
     */
    private lateinit var dialogView: View
    private var mapTypeAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>? = null
    private var slideUpAnimation: Animation? = null
    private var slideDownAnimation: Animation? = null
    private var shareDialog: AppCompatDialog? = null
    private var bottomView: View? = null
    private var isDialogShown = false
    /**
     * Holds the tooltip refresh timer for onDestroy; once disposed, it also disposes any
     * subscription added to it later.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * False while a tooltip request is in flight; the refresh timer skips its ticks until the
     * response handler sets it back to true, so requests do not overlap.
     */
    private var isCameraFollowing = true
    private lateinit var chGeofence: AppCompatCheckBox
    private var currentLatLng2: LatLng? = null
    /**
     * Vehicle type from the launching list row.
     */
    private var defaultSpeedValue: String? = null
    private var speed: Double = 0.0
    private var currentMarkerIndex: Int = 0
    /**
     * Receives the IMEI of the latest tooltip through setLastSearchText.
     */
    private var geofenceName: String? = null
    /**
     * Driver info from server response.
     */
    private var driverName: String? = null
    /**
     * The tooltip's isSMSConfigured flag; together with isCameraFollowing2 it decides which inputs
     * and result messages the share dialog shows.
     */
    private var firstLoad: Boolean = false
    /**
     * Validity key picked in the share dialog and sent with the share request; replaced by a space
     * plus the share link when the server returns one.
     */
    private var separatorText: String = ""
    /**
     * Distance unit used by computeDistance, taken as the part of the speed unit before "/", e.g.
     * "km/h" gives "km".
     */
    internal var addressLine: String = ""
    /**
     * Second driver phone number; the value "NONUMBER" marks it as absent.
     */
    private var driverNumber2 = "NONUMBER"
    /**
     * Email address typed into the share dialog and sent with the share request.
     */
    private var alertMessage: String?=null
    private var engineText:String?=null
    /**
     * The tooltip's isEmailConfigured flag, stored through setTooltipVisible and read by
     * updateShareDialog.
     */
    private var isCameraFollowing2 = false
    /**
     * True until the first tooltip update has opened the tooltip sheet.
     */
    private var isTooltipEnabled = true
    /**
     * Set true when a marker tap reopens the sheet and false on a map click, both through
     * setSheetMoving.
     */
    internal var isMapReady: Boolean = false
    private var pendingLatLng: LatLng? = null
    private var pendingIndex: Int = 0
    private lateinit var dateTimeListner: DatePickerListener
    private lateinit var dialogAddTrip: AlertDialog
    private lateinit var dSetting: AppCompatDialog
    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>
    private var currentLatLng3: LatLng? = null
    /**
     * End point of the latest animation step, read through getOriginLatLng; while it is null the
     * sheet callback and the marker tap leave the camera alone.
     */
    internal var lastKnownLatLng: LatLng? = null
    private lateinit var slideAnimation: Animation
    private var travelID: String? = null
    /**
     * Position text "lat,lon" sent with the share request, built from the tooltip when the entered
     * email passes validation.
     */
    private var latLngText: String? = null
    /**
     * Driver image id; "0" shows the bundled placeholder, and any other value is loaded from the
     * server's image page.
     */
    private var driverImage = "0"
    private var isShareTracking: Boolean = false
    /**
     * Body text typed into the share dialog.
     */
    private var emailBody: String = ""
    /**
     * Text preset into the add-trip description field, written through setLastAddress.
     */
    private var descriptionDraft: String = ""
    /**
     * Text of the share dialog's mobile-number field; an empty value or one of at least 10
     * characters is accepted.
     */
    private var fuelLevel: String? = null
    private lateinit var filterDialog: AlertDialog
    /**
     * Static accessors that each read or write one private field of the given activity, or call
     * one of its location permission methods; the field touched is often not the one the
     * accessor's name points to, so go by the body.
     */
    companion object {
        /**
         * Runs requestLocationPermission on the activity.
         */
        fun triggerSheetRefresh(activity: SingleVehicleActivity) {
            activity.requestLocationPermission()
        }

        /**
         * Stores the flag in isCameraFollowing2, which updateShareDialog reads as "email sharing
         * configured".
         */
        fun setTooltipVisible(activity: SingleVehicleActivity, visible: Boolean) {
            activity.isCameraFollowing2 = visible
        }

        fun triggerPermissionCheck(activity: SingleVehicleActivity) {
            activity.checkLocationPermission()
        }

        /**
         * Stores the value in mapObject, which resetState removes as a polyline.
         */
        fun setPendingData(activity: SingleVehicleActivity, data: Any?) {
            activity.mapObject = data
        }

        /**
         * Returns lastKnownLatLng, the end point of the most recent animation step.
         */
        fun getOriginLatLng(activity: SingleVehicleActivity): LatLng? {
            return activity.lastKnownLatLng
        }

        /**
         * Writes isMapReady.
         */
        fun setSheetMoving(activity: SingleVehicleActivity, moving: Boolean) {
            activity.isMapReady = moving
        }

        fun getDestinationLatLng(activity: SingleVehicleActivity): LatLng? {
            return activity.destinationLatLng
        }

        /**
         * Writes descriptionDraft, the preset text of the add-trip description.
         */
        fun setLastAddress(activity: SingleVehicleActivity, description: String) {
            activity.descriptionDraft = description
        }

        /**
         * Returns the settings dialog; dSetting is lateinit, so this throws until
         * showSettingsDialog has built it.
         */
        fun getSettings(activity: SingleVehicleActivity): AppCompatDialog {
            return activity.dSetting
        }

        fun setSelectedIndex(activity: SingleVehicleActivity, index: Int) {
            activity.pendingIndex = index
        }

        /**
         * Returns separatorText, which holds the share link after a successful share request.
         */
        fun getShareLinkText(activity: SingleVehicleActivity): String {
            return activity.separatorText
        }

        /**
         * Writes currentLatLng3, the start point for the next addPathSegment line.
         */
        fun setLastKnownLatLng2(activity: SingleVehicleActivity, latLng: LatLng?) {
            activity.currentLatLng3 = latLng
        }

        fun getDateTimeListener(activity: SingleVehicleActivity): DatePickerListener {
            return activity.dateTimeListner
        }

        /**
         * Writes currentLatLng, the newest smooth-mode position.
         */
        fun setPendingLatLng(activity: SingleVehicleActivity, lng: LatLng?) {
            activity.currentLatLng = lng
        }

        /**
         * Returns the add-trip dialog; showAddTripDialog must have run first, as the field is
         * lateinit.
         */
        fun getAddTripDialog(activity: SingleVehicleActivity): AlertDialog {
            return activity.dialogAddTrip
        }

        /**
         * Writes geofenceName; loadTooltipData passes the IMEI here.
         */
        fun setLastSearchText(activity: SingleVehicleActivity, text: String) {
            activity.geofenceName = text
        }
    }
    /**
     * Vehicle marker currently on the map, a Google Maps Marker or an osmdroid Marker depending on
     * the provider, as applyMarkerIcon casts it; every redraw removes it and stores the new one.
     */
    internal var pendingObject: Any? = null
    /**
     * The ten-second refresh subscription, kept so stopTimer can end it on its own.
     */
    private var tooltipTimer: Disposable? = null
    private var immobilizeStatus: String? = null
    private var securityStatus: String? = null
    private var mapItem: Any? = null
    private var previousMarkerIndex = 0
    private var iconCode: String? = null
    private var statusText: String? = null
    private lateinit var etOverSpeed: EditText
    private lateinit var dialogShareLocation: androidx.appcompat.app.AppCompatDialog
    private lateinit var dialogShareLocationView: View
    private var  geofenceNames: ArrayList<String>? = null
    private lateinit var overSpeedPanel: ViewGroup
    private var descriptionEdit: EditText? = null
    private var lastDistance = 0.0
    private var settingDialog: AppCompatDialog? = null
    private lateinit var htPrevAngle: Hashtable<Int, Float>
    private lateinit var htLastLatLng: Hashtable<Int, LatLng>
    /**
     * First driver phone number; "NONUMBER" marks it as absent, and the driver panels hide or skip
     * absent numbers.
     */
    private var driverNumber1: String = "NONUMBER"
    private var isFirst = false
    private var GEOFENCE_NAME = ""
    private lateinit var overSpeedInput: EditText
    private lateinit var geofenceCheckBox: AppCompatCheckBox
    private lateinit var batteryVoltagePanel: ViewGroup
    private lateinit var batteryPercentagePanel: ViewGroup
    private lateinit var geofenceLine: View
    private lateinit var batteryPercentageCheckBox: AppCompatCheckBox
    private lateinit var batteryVoltageCheckBox: AppCompatCheckBox
    private lateinit var infoTextView: TextView
    private var remarkText: String? = null
    private var descriptionText: String = ""
    private var lastUpdateText: String? = null
    /**
     * Copy of the smooth-movement preference; when true, loadTooltipData queues updates and
     * animates the marker instead of jumping it.
     */
    private var infoWindowOpen = false
    /**
     * Formatter for the add-trip time, built from dateFormat and the 12/24-hour preference in the
     * user's time zone.
     */
    private lateinit var sdfDisplay: SimpleDateFormat
    private var is24HourFormat = true
    /**
     * Interpolated points of the current animation segment; each timer tick consumes the point at
     * countSmooth.
     */
    private lateinit var dummyLatLngs: ArrayList<LatLng>
    private var timeZone: Double = 0.0
    var isSmooth = false
    /**
     * Last position per vehicle id; a change from it gives the heading for the marker.
     */
    private lateinit var lastLatLngTable: Hashtable<Int, LatLng>
    /**
     * Last heading per vehicle id, used when the vehicle has not moved and the server reports an
     * angle of 0.
     */
    private lateinit var prevAngleTable: Hashtable<Int, Float>
    /**
     * Tooltips queued in smooth mode in arrival order; prevIndex and nextIndex select the two that
     * the running animation moves between.
     */
    private lateinit var tooltipDataList: ArrayList<TooltipItem>
    private var lastSelectedId: Int = 0
    /** Whether to auto-center map on vehicle on every update */
    private var followVehicle = false
    private lateinit var slideInAnimation: Animation
    /** Current map type */
    private var mapType = 0
    /** Cached view references */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * True from onMapsReady until onDestroy; while false, loadTooltipData redraws the marker and
     * panels but neither queues updates nor draws path lines.
     */
    private var isActivityActive: Boolean = false
    private var lastLatitude = 0.0
    /** Google Maps URL pointing at the vehicle's position */
    private var googleMapUrl = ""
    private var isOdoActive = false
    /**
     * Validity keys matching, position for position, the labels shown in the share dialog's
     * spinner.
     */
    private var unitsList: ArrayList<String>? = null
    private lateinit var slideOpen: Animation
    private lateinit var slideClose: Animation
    private lateinit var tvOverSpeedMin: TextView
    private lateinit var lineGeofence: View
    private lateinit var panelOverSpeed: ViewGroup
    private lateinit var panelBatteryVoltage: ViewGroup
    private lateinit var panelBatteryPercentage: ViewGroup

    /**
     * Draws the vehicle marker and centres the map only while no marker exists, so it acts on the
     * first tooltip and leaves later redraws to the update and animation code; the 0.5/0.5 anchor
     * centres the icon on the position.
     */
    private fun updateVehicleMarker() {
        if (pendingObject == null) {
            removeOverlay(pendingObject)
            pendingObject =
                addMarker(
                    tooltipItem?.position!!,
                    imageHelper.vehicleMapIconResId(tooltipItem?.VEHICLETYPE, tooltipItem?.VEHICLESTATUS),
                    0.5f,
                    0.5f,
                    // some vehicle types are drawn without rotation
                    if (AppUtils.isNonRotatingType(tooltipItem!!.VEHICLETYPE)) {
                        0f
                    } else {
                        tooltipItem?.ANGLE!!.toFloat()
                    }
                )

            animateToLocation(tooltipItem!!.position)

            // Seeds the current position so the first smooth-mode comparison has a previous point
            // to compare against.
            currentLatLng = tooltipItem?.position!!

            markerLatLng = tooltipItem?.position!!
        }
    }

    /**
     * Saves a trip note for vehicleId at the time in calAddTrip with the dialog's description.
     * vehicleId must hold an integer, or toInt throws before the request is sent. On success the
     * text is cleared, the time reset to now and the dialog closed; any other result keeps the
     * dialog open for another try.
     */
    private fun submitTrip() {
        setLoading(true)
        val description = edDes.text.toString()
        // Retrofit's enqueue runs the request off the main thread and delivers both callbacks on
        // the main thread, so the views can be touched directly here.
        apiService.addVehicleNote("addTrip", appPreferences.userId, vehicleId!!.toInt(), calAddTrip.timeInMillis, description).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    // A missing body clears the loading state and shows the retry message.
                    val addTripbean = response.body() ?: run {
                        setLoading(false)
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                        return
                    }
                    setLoading(false)
                    // Only the exact "SUCCESS" result counts; any other value shows the retry
                    // message.
                    if (addTripbean.result == "SUCCESS") {
                        edDes.setText("")
                        calAddTrip.setTime(Date(System.currentTimeMillis()))
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.success))
                        AppUtils.hideKeyboard(this@SingleVehicleActivity, edDes)
                        dialogAddTrip.dismiss()
                    } else {
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                    }
                } catch (e: Exception) {
                    setLoading(false)
                    showMessage("error")
                }
            }

            // Network or conversion failures end here with the combined server-or-internet
            // message.
            override fun onFailure(call: Call<StatusResponse>, e: Throwable) {
                setLoading(false)
                showMessage(getString(
                        com.taltator.trackmyvehicle.vts.R.string.oops_something_wrong_server_internet))
            }
        })
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    private fun dialPhone(phoneNumber: String) {
        val call = Intent(Intent.ACTION_DIAL)
        call.data = Uri.parse("tel:$phoneNumber")
        this.startActivity(call)
    }

    /**
     * Draws each geofence with addGeoFence, passing its points, region value, type and name. A
     * null list, or an entry that throws, ends in the catch, so the geofences after a failing one
     * are not drawn.
     */
    private fun drawGeofences(alGeofenceData: ArrayList<GeofenceDataBean>?) {
        try {
            for (geofence in alGeofenceData!!) {
                val trackBy = geofence.geotype
                val region = geofence.region
                val geofenceName = geofence.geoname
                // An empty fill or stroke colour is replaced by a default that differs between
                // geotype 1 and all other types.
                val geofenceColor = if (geofence.fillColor.equals("", ignoreCase = true)) {
                    if (trackBy == 1) "#80f99e9e" else "#80a7aff7"
                } else {
                    geofence.fillColor
                }
                val strokeColor = if (geofence.strokeColor.equals("", ignoreCase = true)) {
                    if (trackBy == 1) "#ff3434" else "#3336a1"
                } else {
                    geofence.strokeColor
                }
                val points = geofence.geopoint
                val locations = ArrayList<LatLng>()

                // Server points are converted to LatLng in their given order, which is the order
                // addGeoFence receives them.
                for (location in points) {
                    locations.add(LatLng(location.lat, location.lon))
                }
                addGeoFence(locations, region.toDouble(), trackBy, geofenceName, geofenceColor, strokeColor)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the screen to its just-opened state: smoothing flags reset, the animation timer
     * stopped, and every route line and point buffer cleared.
     */
    private fun resetState() {
        autoCollect = false
        isFirstLoad = true
        currentLatLng = null
        // The animation timer is stopped first; otherwise its next tick would draw new segments
        // from the old point list right after the buffers are emptied.
        disposeSubscriptions()
        if (mapObject != null) {
            removePolyline(mapObject!!)
            mapObject = null
        }
        for (latLon in objectList) {
            removePolyline(latLon)
        }
        for (latLon in items) {
            removePolyline(latLon)
        }
        objectList.forEach { removeOverlay(it) }
        items.forEach { removeOverlay(it) }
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
        // Only when a vehicle marker was on the map is the whole map cleared; the geofences are
        // then redrawn from the cached JSON so they survive the clear.
        if (pendingObject != null) {
            removeOverlay(pendingObject)
            pendingObject = null
            clearGoogleMap()
            clearGeoFences()
            parseGeofenceJson()
        }
    }

    /**
     * Loads the vehicle's last trip, copies its time, text and date and time formats into fields,
     * then opens the add-trip dialog. dateFormat has to be set before showAddTripDialog builds its
     * formatter, which is why the dialog opens only after the response is read.
     */
    private fun fetchTracknovateTrip() {
        // Single spaces mark "not loaded yet" until the response fills these in.
        information = " "
        dateTime = " "
        setLoading(true)
        apiService.getVehicleStatus("getTracknovateTrip", appPreferences.userId, vehicleId!!.toInt()).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    // A missing body clears the loading state and shows the retry message without
                    // opening the dialog.
                    val loginBean = response.body() ?: run {
                        setLoading(false)
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                        return
                    }
                    setLoading(false)
                    if (loginBean.result == "SUCCESS") {
                        if (loginBean.data.size > 0) {
                            val `object` = loginBean.data[0]
                            // DATETIME is read as epoch milliseconds; a value that is not a number
                            // makes Long.valueOf throw, which ends in the "error" message and the
                            // dialog stays closed.
                            dateTime = `object`.get("DATETIME").asString
                            information = `object`.get("INFORMATION").asString
                            dateFormat = `object`.get("DATEFORMAT").asString
                            timeFormat = `object`.get("TIMEFORMAT").asString
                            // the trip time falls back to now when the server has none
                            if (!dateTime.equals("", ignoreCase = true) && !dateTime.equals("--", ignoreCase = true)) {
                                calAddTrip.setTime(Date(java.lang.Long.valueOf(dateTime)))
                            } else {
                                calAddTrip.setTime(Date(System.currentTimeMillis()))
                            }
                        } else {
                            // An empty data list still opens the dialog, with the trip time set to
                            // now.
                            calAddTrip.setTime(Date(System.currentTimeMillis()))
                        }
                        showAddTripDialog()
                    } else {
                        showMessage(getString(com.taltator.trackmyvehicle.vts.R.string.try_again))
                    }
                } catch (e: Exception) {
                    setLoading(false)
                    showMessage("error")
                }
            }

            override fun onFailure(call: Call<StatusResponse>, e: Throwable) {
                setLoading(false)
                showMessage(getString(
                        com.taltator.trackmyvehicle.vts.R.string.oops_something_wrong_server_internet))
            }
        })
    }

    /**
     * Requests fine location through RxPermissions and reacts to the combined result. Granted
     * turns on the own-location layer with the current tracking flag; denied with "don't ask
     * again" offers to open the app settings; a plain denial does nothing. The subscription is not
     * stored, so it is not cancelled with the activity's other subscriptions.
     */
    private fun checkLocationPermission() {
        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(object : Observer<com.tbruyelle.rxpermissions2.Permission> {

                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(permission: com.tbruyelle.rxpermissions2.Permission) {
                        if (permission.granted) {
                            enableMyLocation(locationTrackingEnabled)
                        } else {
                            // permission denied permanently: offer the app settings
                            if (!permission.shouldShowRequestPermissionRationale) {
                                DialogHelper.INSTANCE.showDialog(
                                    this@SingleVehicleActivity,
                                    getString(com.taltator.trackmyvehicle.vts.R.string.gps_location_permission),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.you_must_enable_current_location_permission),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.go_to_settings),
                                    getString(com.taltator.trackmyvehicle.vts.R.string.cancel),
                                    false,
                                    object : DialogHelper.DialogCallback {
                                        override fun onNegative() {}

                                        override fun onPositive() {
                                            openAppSettings()
                                        }
                                    }
                                )
                            }
                        }
                    }

                    override fun onError(e: Throwable) {}
                })
    }

    /**
     * When fine location is missing, first explains why in a single-button dialog and only asks
     * for the permission after that dialog is dismissed; when it is already granted, enables the
     * own-location layer directly.
     */
    private fun requestLocationPermission() {
        if (!AppUtils.hasPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))) {
            DialogHelper.INSTANCE.showInfoDialog(
                this,
                getString(com.taltator.trackmyvehicle.vts.R.string.gps_location_permission),
                getString(com.taltator.trackmyvehicle.vts.R.string.you_must_enable_current_location_permission),
                getString(com.taltator.trackmyvehicle.vts.R.string.allow),
                false,
                object : DialogHelper.SingleActionCallback {
                    override fun onDismiss() {
                        checkLocationPermission()
                    }
                }
            )

        } else {
            enableMyLocation(locationTrackingEnabled)
        }
    }

    // Distance in the selected unit: km or miles, otherwise nautical miles.
    internal fun computeDistance(from: LatLng, to: LatLng): Double {
        // SphericalUtil returns the great-circle distance in metres.
        var distance = SphericalUtil.computeDistanceBetween(from, to)
        // Example with 5000 m: "km" gives 5.0, "miles" gives about 3.107, and any other unit gives
        // about 2.700 nautical miles; the unit compares ignoring case, and the km and miles
        // results pass through Float, keeping only about seven significant digits.
        distance = when {
            addressLine.equals("km", ignoreCase = true) -> (distance / 1000).toFloat().toDouble()
            addressLine.equals("miles", ignoreCase = true) -> (distance / 1609.34).toFloat().toDouble()
            else -> distance * 0.000539957
        }
        return distance.toDouble()
    }

    /**
     * Fetches the user's geofences when online, redraws them, applies the saved visibility and
     * caches the list as JSON so parseGeofenceJson can redraw later without a request. Request
     * errors are ignored and the map keeps what it had; without internet only the no-internet
     * message is shown.
     */
    private fun fetchGeofences() {
        if (isInternetAvailable()) {
            apiService.getGeofences("getGeofenceData", appPreferences.userId, "Open",
                appPreferences.liveTrackingScreenId, "Overview", 0, appPreferences.subAction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<ArrayList<GeofenceDataBean>>> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(response: ApiResponse<ArrayList<GeofenceDataBean>>) {
                        // Clearing before drawing keeps a refresh from stacking new shapes on top
                        // of the old ones.
                        clearGeoFences()
                        drawGeofences(response.data)
                        setGeoFencesVisible(appPreferences.isGeofence)
                        appPreferences.geofenceData = Gson().toJson(response.data)
                    }
                    override fun onError(e: Throwable) {}
                })
        } else showNoInternet()
    }

    // Port configured for the given tooltip type, "na" for an unknown type.
    private fun getTooltipPort(type: String): String = when (type.lowercase(Locale.ENGLISH)) {
        "ac" -> tooltipItem!!.acport
        "ignition" -> tooltipItem!!.ignitionport
        "fuel" -> tooltipItem!!.fuelport
        "door" -> tooltipItem!!.doorport
        "power" -> tooltipItem!!.powerport
        "gps" -> tooltipItem!!.gpsport
        "seatbelt" -> tooltipItem!!.seatport
        else -> "na"
    }

    /**
     * Fetches the latest tooltip for the given reference, the vehicle id, and applies the first
     * element of the response. It stores the position, speed unit and share flags, corrects the
     * heading, then either queues the update for smooth animation or redraws the marker and panels
     * directly. Any exception in the handler is logged and shown as "Error in Tooltip".
     */
    private fun loadTooltipData(reference: String) {
        // Blocks further timer-driven loads until this response is handled; startTooltipTimer
        // calls here only while the flag is true.
        isCameraFollowing = false
        apiService.getTooltips(
            "getToolTipData", appPreferences.getUserId(), reference, "VTS", "SingleVehicle", AppUtils.getRequestExtra()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ApiResponse<ArrayList<TooltipItem?>?>>(
            this@SingleVehicleActivity
        ) {
            override fun handleData(toolTipResponse: ApiResponse<ArrayList<TooltipItem?>?>?) {
                isCameraFollowing = true
                if (toolTipResponse != null) {
                    try {
                        // An empty list leaves the map and panels unchanged.
                        if (toolTipResponse.data!!.size > 0) {
                            tooltipItem = toolTipResponse.data!![0]
                            latitude = tooltipItem?.LAT!!
                            longitude = tooltipItem?.LON!!
                            firstLoad = tooltipItem?.isSMSConfigured!!
                            setTooltipVisible(this@SingleVehicleActivity, tooltipItem?.isEmailConfigured!!)
                            speedUnit = tooltipItem?.getSPEEDUNIT().toString()
                            // A unit without a slash is used whole.
                            addressLine = speedUnit.split("/")[0]

                            // Use the heading between the stored and the new position when the vehicle moved,
                            // otherwise fall back to the last stored angle
                            try {
                                // The server angle is the default; a heading computed from the
                                // stored position replaces it when the vehicle moved.
                                var angle: Int =
                                    tooltipItem!!.getANGLE().toInt()
                                if (lastLatLngTable
                                        .containsKey(tooltipItem!!.getVEHICLE_ID())
                                ) {
                                    val oldLatLng: LatLng? = lastLatLngTable[tooltipItem!!.getVEHICLE_ID()]
                                    val newLatLng =
                                        tooltipItem!!.position
                                    val mDistance: Double = SphericalUtil.computeDistanceBetween(
                                        oldLatLng, newLatLng
                                    )
                                    // Example: a move due west gives a heading of -90, truncated
                                    // toward zero to -90 and raised by 360 to 270; the new heading
                                    // is also stored as the fallback for later stationary updates.
                                    if (mDistance > 0) {
                                        val mBearing: Double = SphericalUtil.computeHeading(
                                            lastLatLngTable[tooltipItem!!.getVEHICLE_ID()], tooltipItem!!.position
                                        )
                                        angle = mBearing.toFloat().toInt()
                                        // 0 * -1 evaluates to 0, so this adds 360 to any negative
                                        // angle.
                                        if (angle < 0 * -1) {
                                            angle += 360
                                        }
                                        prevAngleTable[tooltipItem!!.getVEHICLE_ID()] = angle.toFloat()
                                    } else {
                                        // A stationary vehicle reporting 0 keeps the heading it
                                        // last had, so its marker does not reset its rotation
                                        // between updates.
                                        if (angle == 0) {
                                            angle = prevAngleTable[tooltipItem!!.getVEHICLE_ID()]!!.toInt()
                                        }
                                        if (angle < 0 * -1) {
                                            angle += 360
                                        }
                                    }
                                } else {
                                    // First sighting of a vehicle: the server angle becomes the
                                    // stored fallback.
                                    prevAngleTable[tooltipItem!!.getVEHICLE_ID()] = angle.toFloat()
                                }
                                // The stored position is replaced on every load, moved or not, so
                                // the next comparison is against this one.
                                lastLatLngTable[tooltipItem!!.getVEHICLE_ID()] = tooltipItem!!.position
                                tooltipItem!!.setANGLE(angle.toString())
                            } catch (e: java.lang.Exception) {
                                // An angle failure is only logged; the rest of the update runs
                                // with the angle the item already has.
                                Log.e("AngleProblem", e.message!!)
                            }
                            // Creates the marker on the first load only.
                            updateVehicleMarker()
                            setLastSearchText(this@SingleVehicleActivity, tooltipItem!!.getIMEINO())

                            if (tooltipItem
                                    ?.getISIMMOBILIZE() != null
                            ) immobilizeStatus = tooltipItem?.getISIMMOBILIZE()!!
                            if (tooltipItem?.getISSECURITY() != null
                            ) securityStatus = tooltipItem?.getISSECURITY()!!
                            vehicleType = tooltipItem?.getVEHICLETYPE()
                            if (isActivityActive) {
                                // Smooth mode: positions are queued and animated instead of jumped
                                // to.
                                if (infoWindowOpen) {
                                    // Counts smooth updates; from the second one on, the
                                    // "collecting data" label is hidden.
                                    currentMarkerIndex = currentMarkerIndex + 1
                                    if (currentMarkerIndex > 1) findViewById<AppCompatTextView>(R.id.tvCollectData)
                                        .visibility = View.GONE
                                    // lastLatLng keeps the previous position and currentLatLng
                                    // takes the new one; LatLng compares by value, so equal
                                    // coordinates mean the vehicle did not move.
                                    lastLatLng = currentLatLng
                                    setPendingLatLng(this@SingleVehicleActivity, tooltipItem!!.position)
                                    if (lastLatLng != null) {
                                        // A move is queued for animation; a stationary update with
                                        // fewer than three queued items refreshes the panels and
                                        // icon at once, because no animation is running to do it.
                                        if (lastLatLng != currentLatLng) tooltipDataList.add(
                                            tooltipItem!!
                                        ) else if (tooltipDataList.size < 3) {
                                            updateTooltip(
                                                tooltipItem!!
                                            )
                                            applyMarkerIcon(
                                                tooltipItem!!.getVEHICLESTATUS()!!,
                                                tooltipItem!!.getVEHICLETYPE()!!
                                            )
                                        }
                                    } else {
                                        // The very first position goes into the empty queue and is
                                        // shown immediately.
                                        if (tooltipDataList.size == 0) {
                                            tooltipDataList.add(tooltipItem!!)
                                            updateTooltip(tooltipItem!!)
                                        }
                                    }
                                    // An animation starts only with at least three queued items
                                    // and no timer running; a running timer moves on to newly
                                    // queued items by itself when it finishes its segment.
                                    if (tooltipDataList.size > 2 && (disposable == null || disposable!!.isDisposed)) {
                                        // There must be a queued item after nextIndex. Example:
                                        // with 3 queued and nextIndex 0, nextIndex becomes 1 and
                                        // the segment runs from item prevIndex (0) to item 1.
                                        if (tooltipDataList.size > nextIndex + 1) {
                                            countSmooth = 0
                                            if (nextIndex == 0) nextIndex = nextIndex + 1
                                            // Build the intermediate points between the previous and the next position
                                            dummyLatLngs = AppUtils.obtain(
                                                    tooltipDataList[prevIndex].getPosition(),
                                                    tooltipDataList[nextIndex].getPosition()
                                                )
                                            // The segment is spread over ten seconds, matching the
                                            // refresh period: 50 points give one tick every 200
                                            // ms.
                                            markerInterval = 10000 / dummyLatLngs!!.size
                                            // Below 5000 ms, that is with more than two points,
                                            // the icon switches to a running one for the move; the
                                            // next item's own status is used only when it equals
                                            // "RUNNING" ignoring case.
                                            if (markerInterval < 5000) {
                                                var movementDetector: String? = "RUNNING"
                                                if (tooltipDataList[nextIndex].getVEHICLESTATUS().equals("RUNNING", ignoreCase = true)) {
                                                    movementDetector =
                                                        tooltipDataList[nextIndex].getVEHICLESTATUS()
                                                }
                                                updateTooltip(tooltipItem!!)
                                                applyMarkerIcon(
                                                    movementDetector!!,
                                                    tooltipItem?.getVEHICLETYPE()!!
                                                )
                                            }
                                            // With more than 5000 points the integer division
                                            // gives 1 or 0 and no timer starts; e.g. 10001 points
                                            // give 0.
                                            if (markerInterval > 1) {
                                                isStop = false
                                                startMarkerTimer(markerInterval)
                                            }
                                        } else {
                                            // No queued item after nextIndex yet: the panels show
                                            // the newest data without moving the marker.
                                            updateTooltip(tooltipItem!!)
                                            applyMarkerIcon(
                                                tooltipItem!!.getVEHICLESTATUS()!!,
                                                tooltipItem!!.getVEHICLETYPE()!!
                                            )
                                        }
                                    }
                                } else {
                                    // Non-smooth mode: each update is queued, joined to the
                                    // previous position by a path line, and the marker is redrawn
                                    // at the new spot.
                                    tooltipDataList.add(tooltipItem!!)

                                    addPathSegment(tooltipItem)

                                    // Draw the main vehicle marker
                                    removeOverlay(pendingObject)
                                    pendingObject = (
                                        addMarker(
                                            tooltipItem?.getPosition()!!,
                                            imageHelper.vehicleMapIconResId(
                                                tooltipItem!!.getVEHICLETYPE(),
                                                tooltipItem!!.getVEHICLESTATUS()
                                            ), 0.5f, 0.5f,
                                            if (AppUtils.isSpeedUnknown(
                                                    tooltipItem!!.getVEHICLETYPE()
                                                )) { 0f }
                                            else { tooltipItem!!.getANGLE().toFloat() }
                                        )
                                    )

                                    updateTooltip(tooltipItem!!)
                                    // The camera follows the vehicle only while own-location
                                    // tracking is off; the position is kept so the tracking toggle
                                    // can return to it.
                                    if (!locationTrackingEnabled == true) {
                                        moveCameraTo(tooltipItem!!.position)
                                        destinationLatLng = tooltipItem!!.position
                                    }
                                }
                            } else {
                                // Before onMapsReady or after onDestroy the marker is still
                                // redrawn and the panels filled, but nothing is queued and no path
                                // line is drawn.
                                removeOverlay(pendingObject)
                                pendingObject = (
                                    addMarker(
                                        tooltipItem?.getPosition()!!,
                                        imageHelper.vehicleMapIconResId(
                                            tooltipItem!!.getVEHICLETYPE(),
                                            tooltipItem!!.getVEHICLESTATUS()
                                        ), 0.5f, 0.5f,
                                        if (AppUtils.isSpeedUnknown(
                                                tooltipItem!!.getVEHICLETYPE()
                                            )) { 0f }
                                        else { tooltipItem!!.getANGLE().toFloat() }
                                    )
                                )

                                updateTooltip(tooltipItem!!)
                                if (!locationTrackingEnabled == true) moveCameraTo(tooltipItem!!.position)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showMessage("Error in Tooltip")
                    }
                }
            }
        })
    }

    /**
     * Binds the tooltip sheet's behaviour and keeps the map's bottom padding in step with the
     * sheet, so camera moves centre the vehicle in the part of the map the sheet leaves visible.
     * Collapsed uses the header height as padding, expanded uses the sheet height minus its
     * handle. The peek height starts at 0, so the sheet stays hidden until a tooltip sets it.
     */
    private fun setupBottomSheet() {
        try {
            val bottomSheetContainer = findViewById<ConstraintLayout>(R.id.sheet_tootltip)!!
            bottomSheetTooltip = BottomSheetBehavior.from<ViewGroup>(bottomSheetContainer)

            bottomSheetTooltip.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            if ("com.taltator.trackmyvehicle.vts".equals(
                                    "com.taltator.tracknsync.vts",
                                    ignoreCase = true
                                )
                            ) {
                                findViewById<TextView>(R.id.ttLocation).setSingleLine(true)
                                findViewById<TextView>(R.id.ttLocation).isSelected = true


                                bottomSheet.postDelayed({
                                    bottomSheetTooltip
                                        .setPeekHeight(
                                            findViewById<ConstraintLayout>(R.id.layTooltipTop)!!.getHeight() + findViewById<View>(R.id.tooltipHandler).getHeight()
                                        )
                                }, 250)
                            }
                            Log.e("TAG", "onStateChanged: samplefleet")


                            // Until an animation step has set lastKnownLatLng, the callback
                            // returns here and the padding stays as it was.
                            getOriginLatLng(this@SingleVehicleActivity) ?: return



                            setBottomMargin(
                                0, 0, 0,
                                (findViewById<ConstraintLayout>(R.id.layTooltipTop)!!.height
                                )
                            )

                            // The camera re-centres only while own-location tracking is off.
                            if (!locationTrackingEnabled) {
                                animateCameraTo(getOriginLatLng(this@SingleVehicleActivity)!!)
                            }
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            if (packageName == "com.taltator.tracknsync.vts") {
                                findViewById<TextView>(R.id.ttLocation).setSingleLine(false)
                                findViewById<TextView>(R.id.ttLocation).isSelected = false


                            }


                            bottomSheetTooltip.setState(3)

                            getOriginLatLng(this@SingleVehicleActivity) ?: return

                            setBottomMargin(
                                0, 0, 0,
                                (findViewById<ConstraintLayout>(R.id.sheet_tootltip).height
                                        - findViewById<View>(R.id.tooltipHandler).getHeight())
                            )
                            if (!locationTrackingEnabled) animateCameraTo(
                                getOriginLatLng(this@SingleVehicleActivity)!!
                            )
                        }

                        BottomSheetBehavior.STATE_DRAGGING -> {
                            if ("com.taltator.trackmyvehicle.vts".contains(
                                    "sigvts",
                                    ignoreCase = false
                                )
                            ) {
                                if (findViewById<RelativeLayout>(R.id.relProtect)!!.getVisibility() == View.VISIBLE) bottomSheetTooltip.setState(3)
                            }
                        }

                    }
                }

                override fun onSlide(p0: View, v: Float) {}
            })

            bottomSheetTooltip.setPeekHeight(0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the map-type overlay over the map, marks the saved type as selected and shows a
     * no-data label when the provider list is empty; its two buttons report to onClick, where
     * apply saves the choice.
     */
    private fun showMapTypeFilter() {

        ScreenUtils.setTransparent(
            this@SingleVehicleActivity, false,
            true
        )
        findViewById<View>(R.id.layLiveTrackingMapFilter).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(R.id.rvMapType).setAdapter(mapSelectionAdapter)
        findViewById<AppCompatButton>(R.id.btnApplyMapType).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btnCancelMapType).setOnClickListener(this)
        val list: ArrayList<*> = mapSelectionAdapter.items
        findViewById<AppCompatTextView>(R.id.tvNoData).setVisibility(View.GONE)
        if (list.size > 0) {
            // Only the first matching type is selected; with no match the adapter keeps the
            // selection set by loadMapTypes.
            for (i in list.indices) {
                if ((list.get(i) as MapTypeBean.TypesEntity)
                        .getTypeId() == appPreferences.getMapTypePosition()
                ) {
                    mapSelectionAdapter.setSelectedPosition(i)
                    break
                }
            }
        } else {
            findViewById<AppCompatTextView>(R.id.tvNoData).setVisibility(View.VISIBLE)
        }
        mapSelectionAdapter.notifyDataSetChanged()
    }

    /**
     * Switches the filter dialog to its settings page, copies the geofence and battery preferences
     * into its checkboxes and makes each row toggle its checkbox; apply and cancel go to onClick,
     * which sends the checked values to the server.
     */
    private fun showLiveTrackingFilter() {
        dialogView.findViewById<View>(R.id.layLiveTrackingFilter)
            .setVisibility(View.GONE)
        dialogView.findViewById<View>(R.id.layLiveTrackingSettingFilter)
            .setVisibility(View.VISIBLE)

        dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).setChecked(appPreferences.isGeofence);

        dialogView.findViewById<ConstraintLayout>(R.id.layBatterPercentage)
            .setVisibility(
                View.VISIBLE
            )
        dialogView.findViewById<ConstraintLayout>(R.id.layBatterVoltage)
            .setVisibility(
                View.VISIBLE
            )
        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterPercentageValue)
            .setChecked(appPreferences.isBatteryPercentage)
        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterVoltageValue)
            .setChecked(appPreferences.isBatteryVoltage)
        dialogView.findViewById<View>(R.id.rowGeofence).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).setChecked(
                        !dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).isChecked
                    )
                }
            })
        dialogView.findViewById<View>(R.id.rowBatterPercentage)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterPercentageValue)
                            .setChecked(
                                !dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterPercentageValue)
                                    .isChecked
                            )
                    }
                })
        dialogView.findViewById<View>(R.id.rowBatterVoltage)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterVoltageValue)
                            .setChecked(
                                !dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterVoltageValue)
                                    .isChecked
                            )
                    }
                })
        dialogView.findViewById<AppCompatButton>(R.id.btnApplySetting)
            .setOnClickListener(this)
        dialogView.findViewById<AppCompatButton>(R.id.btnCancelSetting)
            .setOnClickListener(this)

        filterDialog.show()
    }

    /**
     * Asks the server to share the vehicle's location by email and/or SMS, sending the dialog's
     * inputs with the IMEI, position text, validity key and vehicle type. On success it stores the
     * returned share link, relabels the send button to "share" so the next tap opens the system
     * share sheet, and hands the SMS and EMAIL status texts to updateShareDialog, which also ends
     * the loading state.
     */
    private fun shareLocation() {
        if (isInternetAvailable()) {
            setLoading(true)

            apiService
                .shareVehicleDetails("getShareLocation", appPreferences.userId, tooltipItem!!.IMEINO, latLngText, separatorText, vehicleId!!, fuelLevel, alertMessage, emailBody, tooltipItem!!.VEHICLETYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(object : Observer<ApiResponse<JsonObject>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: ApiResponse<JsonObject>) {
                        // A null result counts as a server error; a result that is not a success
                        // asks the user to try again.
                        if (response.getResult() != null) {
                            if (response.isSuccess()) {
                                val `object` = response.getData()
                                val sms =
                                    `object`.get("SMS").asString
                                val email =
                                    `object`.get("EMAIL").asString


                                if (`object`.has("share_link")) {
                                    // separatorText gets the link with a leading space for
                                    // display; descriptionText keeps the bare link used in the
                                    // shared message.
                                    separatorText = " " + `object`.get("share_link").asString
                                    descriptionText = `object`.get("share_link").asString
                                }
                                dialogShareLocationView
                                    .findViewById<AppCompatButton>(R.id.tv_send)
                                    .setText(getString(R.string.share))
                                dialogShareLocationView.findViewById<TextView>(R.id.tv_share_link)
                                    .setText(getShareLinkText(this@SingleVehicleActivity))

                                // The link row appears only when its text is longer than one
                                // character.
                                if (dialogShareLocationView.findViewById<TextView>(R.id.tv_share_link)
                                        .length() > 1
                                )
                                    dialogShareLocationView.findViewById<TextView>(R.id.tv_share_link)
                                        .setVisibility(
                                            View.VISIBLE
                                        )
                                else
                                    dialogShareLocationView.findViewById<TextView>(R.id.tv_share_link)
                                        .setVisibility(
                                            View.GONE
                                        )

                                updateShareDialog(
                                    sms,
                                    email
                                )
                            } else {
                                setLoading(false)

                                showToast(getString(R.string.try_again))
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    }

                    override fun onError(e: Throwable) {
                        setLoading(false)
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                })


        } else {
            showNoInternet()
        }
    }

    /**
     * Draws geofences from the JSON cached by fetchGeofences; a cached value of "[]" triggers a
     * server fetch instead. Any parse or draw failure is caught and logged.
     */
    private fun parseGeofenceJson() {
        try {
            if (appPreferences.geofenceData.equals("[]", ignoreCase = true))
                fetchGeofences()
            else {
                // A TypeToken carries the generic element type to Gson, which a plain class
                // literal cannot.
                val bmxIntentType = object : TypeToken<ArrayList<GeofenceDataBean?>?>() {}.type
                val mapData = Gson().fromJson<ArrayList<GeofenceDataBean>>(appPreferences.geofenceData, bmxIntentType)
                drawGeofences(mapData)
                setGeoFencesVisible(appPreferences.isGeofence)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the map-type adapter from the provider JSON in preferences and picks the entry to
     * highlight. A saved type of 0 means nothing chosen yet, so the first type is selected and its
     * id saved; otherwise the index whose typeId matches is selected, falling back to 0 when none
     * does. Example: saved id 7 with types [3, 7, 9] selects index 1.
     */
    private fun loadMapTypes() {
        // A null result from Gson leaves the adapter untouched.
        val mapBean = Gson().fromJson(appPreferences.mapProvider, MapTypeBean::class.java)
        if (mapBean != null) {
            if (mapBean.types.size > 0) {
                var selectedIndex = 0
                val list = ArrayList<MapTypeBean.TypesEntity>()
                if (appPreferences.mapTypePosition == 0) {
                    selectedIndex = 0
                    appPreferences.mapTypePosition = mapBean.types[0].typeId
                    list.addAll(mapBean.types)
                } else {
                    for (i in mapBean.types.indices) {
                        if (mapBean.types[i].typeId == appPreferences.mapTypePosition) {
                            appPreferences.mapTypePosition = mapBean.types[i].typeId
                            selectedIndex = i
                        }
                        list.add(mapBean.types[i])
                    }
                }
                mapSelectionAdapter.setSelectedPosition(selectedIndex)
                mapSelectionAdapter.setData(list)

            }
        }
    }

    /**
     * Swaps the current marker's icon in place, without moving or rotating it. The first parameter
     * is the status and the second the type, passed to vehicleMapIconResId in the opposite order.
     * The marker is cast to the class of the active map provider; with no marker, or with any
     * other provider, nothing happens.
     */
    private fun applyMarkerIcon(vehicleStatus: String, resourceIconCode: String) {
        when (VTSApplication.helper.instance.mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                pendingObject?.let {
                    val markerIcon: com.google.android.gms.maps.model.Marker = it as com.google.android.gms.maps.model.Marker
                    markerIcon.setIcon(BitmapDescriptorFactory.fromResource(imageHelper.vehicleMapIconResId(resourceIconCode, vehicleStatus)))
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                pendingObject?.let {
                    val markerIcon: org.osmdroid.views.overlay.Marker = it as org.osmdroid.views.overlay.Marker
                    markerIcon.setIcon(BitmapDrawable(resources, BitmapFactory.decodeResource(resources, imageHelper.vehicleMapIconResId(resourceIconCode, vehicleStatus))))
                }
            }
        }
    }

    /**
     * Hides the alert panel unless AppConstants.itemList contains the code "1212".
     */
    private fun hideAlertPanel() {
        try {
            if (!AppConstants.itemList.contains("1212")) {
                findViewById<RelativeLayout>(R.id.panel_alert).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Enables the settings icon when the vehicle has immobilize or security support (either flag
     * "TRUE" ignoring case), then disables it again for a partner app when the vehicle is
     * inactive. showTooltip reads this enabled state to show or hide the settings controls, so
     * updateTooltip calls this first.
     */
    private fun updateSettingsButton(bean: TooltipItem) {
        try {
            findViewById<ImageView>(R.id.ttSetting).isEnabled = false
            val isImmobilize = bean.ISIMMOBILIZE
            val isHouse = bean.ISSECURITY
            if (isImmobilize.equals("TRUE", ignoreCase = true) or isHouse.equals("TRUE", ignoreCase = true)) {
                findViewById<ImageView>(R.id.ttSetting).isEnabled = true
            }
            if (appPreferences.isPartnerApp && bean.VEHICLESTATUS.equals("INACTIVE", ignoreCase = true))
                findViewById<ImageView>(R.id.ttSetting).isEnabled = false

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Saves the battery percentage and voltage display choices on the server; only after a
     * "SUCCESS" reply are they stored in preferences and applied to the four battery views.
     */
    private fun sendSetTooltip(isBatteryPer: Boolean, isBatteryVol: Boolean) {
        setLoading(true)
        apiService.getBatteryTooltip("setTooltip", appPreferences.userId, isBatteryPer, isBatteryVol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<StatusResponse> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(apiResult: StatusResponse) {
                setLoading(false)
                if (apiResult.result == "SUCCESS") {
                    appPreferences.setBatteryPercentage(isBatteryPer)
                    appPreferences.setBatteryVoltage(isBatteryVol)
                    findViewById<TextView>(R.id.tv_percentage).visibility = if (isBatteryPer) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_voltage).visibility = if (isBatteryVol) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_percentage_personal).visibility = if (isBatteryPer) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_voltage_personal).visibility = if (isBatteryVol) View.VISIBLE else View.GONE
                    // The divider is hidden when the percentage, voltage and external voltage
                    // views are all gone.
                    updateBatteryDivider((findViewById<TextView>(R.id.tv_percentage).visibility == View.GONE && (findViewById<TextView>(R.id.tv_voltage).visibility == View.GONE && findViewById<TextView>(R.id.tvExternalBatteryVoltage).visibility == View.GONE)))
                } else showMessage(getString(R.string.oops_something_wrong_server))
            }

            override fun onError(e: Throwable) {
                setLoading(false)
                showMessage(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Saves the geofence visibility choice on the server and, on "SUCCESS", stores it and shows or
     * hides the drawn geofences. Errors only end the loading state.
     */
    private fun sendGeofenceTooltip(status: Boolean) {
        setLoading(true)
        // subscribeOn acts on the source wherever it sits in the chain, so the request still runs
        // on the IO scheduler and results still arrive on the main thread.
        apiService.setGeofenceVisibility("setGeofenceTooltip", appPreferences.userId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<StatusResponse> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(apiResult: StatusResponse) {
                        setLoading(false)
                        if (apiResult.result == "SUCCESS") {
                            appPreferences.setGeofenceEnabled(status)
                            setGeoFencesVisible(status)
                        } else {
                            showDefaultError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        setLoading(false)
                    }
                })
    }

    /**
     * Fills the tooltip sheet for the given tooltip: address, point of interest, parked flag,
     * personal or vehicle layout, settings row, travel figures, dates, alert count, optional
     * driver details and one view per configured port. A failure in the first try block skips the
     * rest of it, but the port views below are still built.
     */
    private fun showTooltip(selectedTooltip: TooltipItem) {
        try {
            if (BuildConfig.GET_GOOGLE_ADDRESS) {
                // With the address build flag on, the lookup runs in a coroutine off the main
                // thread and switches to the main dispatcher only to set the text.
                GlobalScope.launch {
                    try {
                        val latitudeD = selectedTooltip.LATITUDE.toDouble()
                        val longitudeD = selectedTooltip.LONGITUDE.toDouble()
                        val addressIs = AddressHelper.helper.getAddressFromLocation(this@SingleVehicleActivity, latitudeD, longitudeD, " ")
                        withContext(Dispatchers.Main) {
                            // A result equal to " And " or to the single space passed as default
                            // falls back to the server's LOCATION text.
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
            // The POI row stays hidden for a blank, "na" or "--" value.
            if (selectedTooltip.nearestPOI.isNullOrBlank() ||
                selectedTooltip.nearestPOI.equals("na", ignoreCase = true) ||
                selectedTooltip.nearestPOI == "--"
            ) {

            } else {
                ttPOI.visibility = View.VISIBLE
                ttPOI.text = getString(R.string.poi) + ": " + selectedTooltip.nearestPOI

            }
            // Waits for the next layout pass so the header and handle heights are measured before
            // the peek height uses them; the listener removes itself, so it runs once per call.
            val vto = upperWindow?.viewTreeObserver!!
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Peek height covers the tooltip header and its handle
                    bottomSheetTooltip.setPeekHeight(
                        upperWindow!!.height +
                                tooltipHandler.height
                    )
                    upperWindow?.viewTreeObserver!!.removeOnGlobalLayoutListener(this)
                }
            })
            tv_parked.visibility = if (appPreferences.parkingObjectIds.contains(selectedTooltip.VEHICLE_ID.toString())) View.VISIBLE else View.GONE
            // "Personal Tracker", "Male" and "Female" types get the compact personal layout; every
            // other type gets the vehicle layout.
            if (selectedTooltip.VEHICLETYPE.equals("Personal Tracker", ignoreCase = true) ||
                selectedTooltip.VEHICLETYPE.equals("Male", ignoreCase = true) ||
                selectedTooltip.VEHICLETYPE.equals("Female", ignoreCase = true)
            ) {
                view_personal_tooltip.visibility = View.VISIBLE
                view_vts_tooltip.visibility = View.GONE
                nsv_tooltip.visibility = View.GONE
                tv_battery_percent_personal.text = selectedTooltip.BATTERYPERCENT + "%"
                // An "NA" battery percentage hides its label instead of showing "NA%".
                tv_battery_percent_personal.visibility = if (selectedTooltip.BATTERYPERCENT.equals("NA", ignoreCase = true)) View.GONE else View.VISIBLE
                tv_device_type_personal.text = selectedTooltip.DEVICEMODEL

            } else {
                view_personal_tooltip.visibility = View.GONE
                view_vts_tooltip.visibility = View.VISIBLE
            }
            // The bottom row's weight sum grows by one when the settings cell is shown, e.g. 4
            // instead of 3, so every cell keeps the same share of the width; one package has one
            // more cell in both cases.
            if (ttSetting!!.isEnabled) {
                ttSetting.visibility = View.VISIBLE
                text_immobilize.visibility = View.VISIBLE
                linear_ttSetting.visibility = View.VISIBLE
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
                tv_date.text = AppUtils.formatDate(appPreferences.dateFormat, selectedTooltip.DATA_RECEIVED_TIME)

                // The received time is parsed with the fixed pattern "dd-MM-yyyy HH:mm:ss"; a
                // parse failure shows a toast and the remaining fields are still filled in.
                tv_time.text = AppUtils.formatDateTime("dd-MM-yyyy HH:mm:ss", selectedTooltip.DATA_RECEIVED_TIME, appPreferences.timeFormat)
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

            // "--" means no licence expiry date, and the row is hidden.
            if (!selectedTooltip.VEHICLE_LICENCE_EXPIRE.equals("--")) {
                panel_license_date.visibility = View.VISIBLE
                tv_vehicle_licence_expire.text = " : " + selectedTooltip.VEHICLE_LICENCE_EXPIRE
            } else {
                panel_license_date.visibility = View.GONE
            }
            tvDriverName.text = driverName
            // Driver details are filled for one package only, and only while the over-speed layout
            // is visible.
            if (packageName.equals("com.example.fleetone", ignoreCase = true)) {
                if (upperOverSpeedLay!!.visibility == View.VISIBLE) {
                    try {
                        tv_driver_no_1.visibility = View.VISIBLE
                        tv_driver_no_2.visibility = View.VISIBLE
                        tv_driver_name.text = driverName

                        tv_driver_no_1.text = driverNumber1
                        tv_driver_no_2.text = driverNumber2
                        // An empty or "NONUMBER" number hides its row.
                        if (driverNumber1.equals("") || driverNumber1.equals("NONUMBER", ignoreCase = true)) {
                            tv_driver_no_1.visibility = View.GONE
                        }
                        if (driverNumber2.equals("") || driverNumber2.equals("NONUMBER", ignoreCase = true)) {
                            tv_driver_no_2.visibility = View.GONE
                        }
                        if (driverImage == "0") {
                            img_driver.setImageResource(R.drawable.delivery_man)

                        } else {
                            // The image URL is built from the base URL, adding "/" only when the
                            // base lacks one, so the separator is never doubled or missing.
                            var finalURL = AppPreferences.getInstance(this).baseUrl
                            val lastChar = finalURL.substring(finalURL.length - 1, finalURL.length)
                            if (lastChar != "/") {
                                finalURL += "/"
                            }
                            finalURL += "jsp/showimage.jsp?imageId=$driverImage"
                            // Glide loads the image off the main thread at 200 by 200 pixels,
                            // crops it to a circle and caches it on disk.
                            Glide.with(this@SingleVehicleActivity)
                                .load(finalURL)
                                .override(200, 200)
                                .apply(RequestOptions.circleCropTransform())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_driver)
                        }

                        if (autoCollect) {
                            bottomSheetTooltip.setPeekHeight(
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

        // The port views are built even when the block above failed.
        try {
            val sPortInfo = AppPreferences.getInstance(this).portInfo
            // portInfo is a comma-separated list of port types; an empty value leaves the current
            // port views in place.
            if (sPortInfo != "") {
                // Trailing empty entries are dropped, e.g. "AC,GPS," gives two ports.
                val varArray = sPortInfo.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                lowerPortLayout.removeAllViews()
                for (vehiclePort in varArray) {
                    // The fuel port appears only when code "1449" is in AppConstants.itemList.
                    if (vehiclePort.equals("FUEL", ignoreCase = true) && !AppConstants.itemList.contains("1449")) {
                        continue
                    }
                    val mtooltipPortViews = TooltipPortView(this)

                    // Unknown port types get "na" from getTooltipPort.
                    val currentPortValue = getTooltipPort(vehiclePort)
                    mtooltipPortViews.updatePort(vehiclePort, currentPortValue, markerIcons.portMapDrawable(vehiclePort, currentPortValue))
                    lowerPortLayout.addView(mtooltipPortViews)
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows the battery divider when at least one battery value is visible; when none is, hides
     * both the divider and the flow row, and the flow row is not made visible again here.
     */
    private fun updateBatteryDivider(noRssi: Boolean) {
        if (noRssi) {
            viewBatteryDivider.visibility = View.GONE
            flow.visibility = View.GONE
        } else {
            viewBatteryDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a fresh settings dialog and binds its views to the fields the click handlers use; it
     * does not show it, which the img_setting click does. Each call replaces dSetting, so
     * getSettings then returns the newest dialog.
     */
    private fun showSettingsDialog() {
        dSetting = AppCompatDialog(this)
        dSetting.setContentView(R.layout.dialog_live_tracking_playback_setting)
        val window: Window = dSetting.getWindow()!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
        dSetting.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Not cancelable, so it closes only through its two buttons.
        dSetting.setCancelable(false)
        overSpeedInput = dSetting.findViewById<EditText>(R.id.et_over_speed)!!
        infoTextView = dSetting.findViewById<TextView>(R.id.tv_over_speed_min)!!
        geofenceCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_geofence)!!
        val layoutStoppage = dSetting.findViewById<RelativeLayout>(R.id.panel_stoppage)
        layoutStoppage?.let { it.visibility = View.GONE }!!
        overSpeedPanel = dSetting.findViewById<ViewGroup>(R.id.panel_over_speed)!!
        geofenceLine = dSetting.findViewById<View>(R.id.line_geofence)!!
        batteryVoltageCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_battery_voltage)!!
        batteryPercentageCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_battery_percentage)!!
        batteryPercentagePanel = dSetting.findViewById<ViewGroup>(R.id.panel_battery_percentage)!!
        batteryVoltagePanel = dSetting.findViewById<ViewGroup>(R.id.panel_battery_voltage)!!
        dSetting.findViewById<Button>(R.id.btn_positive)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The speed limit is checked only while its panel is visible; img_setting hides
                // that panel, and then only the toggles are sent.
                if (overSpeedPanel.visibility == View.VISIBLE) {
                    if (overSpeedInput.getText().toString()
                            .trim { it <= ' ' } == ""
                    ) {
                        showMessage(getString(R.string.please_enter_valid_speed))
                        return
                    }
                    val value =
                        overSpeedInput.getText()
                            .toString()
                            .trim { it <= ' ' }
                            .toInt()
                    // Values above 200 are rejected, e.g. "250" shows the limit message and keeps
                    // the dialog open.
                    if (value > 200) {
                        showMessage(getString(R.string.overspeed_must_be_smaller_than_200))
                        return
                    }
                    appPreferences.setOverSpeed(value)
                }
                // Both settings go out as separate requests; offline, neither is sent but the
                // dialog still closes.
                if (isInternetAvailable()) {
                    sendGeofenceTooltip(geofenceCheckBox.isChecked())
                    sendSetTooltip(
                        batteryPercentageCheckBox.isChecked(), batteryVoltageCheckBox.isChecked()
                    )
                } else {
                    showNoInternet()
                }
                try {
                    AppUtils.hideKeyboard(this@SingleVehicleActivity, overSpeedInput)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (getSettings(this@SingleVehicleActivity).isShowing()) {
                    getSettings(this@SingleVehicleActivity).dismiss()
                }
            }
        })
        dSetting.findViewById<Button>(R.id.btn_negative)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    AppUtils.hideKeyboard(this@SingleVehicleActivity, overSpeedInput)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (getSettings(this@SingleVehicleActivity).isShowing()) {
                    getSettings(this@SingleVehicleActivity).dismiss()
                }
            }
        })
    }

    /**
     * Puts the share result into the dialog: startTime holds the SMS status text and endTime the
     * EMAIL text from shareLocation. firstLoad means SMS sharing is configured and
     * isCameraFollowing2 email sharing; the inputs of each configured channel are hidden and its
     * message shown, with "--" counting as no message. Example: both configured, SMS "Sent" and
     * email "--" give just "Sent" with no line break. The fields are then cleared, the validity
     * spinner reset and the link row shown.
     */
    private fun updateShareDialog(startTime: String, endTime: String) {
        if (firstLoad && isCameraFollowing2) {
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email).visibility = View.GONE
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email_body).visibility = View.GONE
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_mobile_number).visibility = View.GONE
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg)
                .setText(if (startTime.equals("--", true)) "" else startTime)
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg)
                .append(if (startTime.equals("--", true) || endTime.equals("--", true)) "" else "\n")
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg)
                .append(if (endTime.equals("--", true)) "" else endTime)
        } else if (firstLoad) {
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_mobile_number).visibility = View.GONE
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).setText(startTime)
        } else if (isCameraFollowing2) {
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email).visibility = View.GONE
            dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email_body).visibility = View.GONE
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).setText(endTime)
        }
        if (firstLoad || isCameraFollowing2) {
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).visibility = View.VISIBLE
        } else {
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).visibility = View.GONE
        }
        dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_spinner).visibility = View.GONE
        dialogShareLocationView.findViewById<LinearLayout>(R.id.lay_share_link).visibility = View.VISIBLE
        setLoading(false)
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email).setText("")
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email_body).setText("")
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_mobile_number).setText("")
        dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity).setSelection(0)
    }

    /**
     * Opens or closes the tooltip sheet: true expands it; false collapses it only when it is
     * expanded. Each path sets the peek height to header plus handle, so a collapsed sheet shows
     * the header.
     */
    private fun updateTooltipSheet(showPanel: Boolean) {
        try {
            if (showPanel) {
                if (bottomSheetTooltip.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetTooltip.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                bottomSheetTooltip.peekHeight = findViewById<ConstraintLayout>(R.id.lay_tooltip_header)!!.height +
                        findViewById<View>(R.id.tooltipHandler)!!.height
            } else {
                if (bottomSheetTooltip.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetTooltip.peekHeight = findViewById<ConstraintLayout>(R.id.lay_tooltip_header)!!.height +
                            findViewById<View>(R.id.tooltipHandler)!!.height
                    bottomSheetTooltip.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    if ("com.taltator.trackmyvehicle.vts".contains("sigvts")) {
                        if (findViewById<RelativeLayout>(R.id.driver_data_panel)!!.visibility == View.VISIBLE) {
                            bottomSheetTooltip.setPeekHeight(0)
                            bottomSheetTooltip.setHideable(true)
                            bottomSheetTooltip.setState(BottomSheetBehavior.STATE_HIDDEN)
                        }
                    }
                } else {
                    bottomSheetTooltip.peekHeight = findViewById<ConstraintLayout>(R.id.lay_tooltip_header)!!.height +
                            findViewById<View>(R.id.tooltipHandler)!!.height
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Animates the marker along dummyLatLngs, one point per tick every interval milliseconds,
     * starting at once. Each tick draws a line from the previous point, moves the marker there
     * with a running icon and the heading between them, and every 20 ticks moves the camera. When
     * the points run out it shows the target tooltip and either starts the next queued segment
     * with a new timer or stops. The subscription kept in disposable tells loadTooltipData whether
     * an animation is running.
     */
    private fun startMarkerTimer(interval: Int) {
        Observable.interval((0).toLong(), interval.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // onSubscribe runs during subscribe itself, so disposable already refers to
                    // this timer when startMarkerTimer returns.
                    this@SingleVehicleActivity.disposable = d
                }

                override fun onNext(aLong: Long) {
                    Log.e("TIME", "Call : $aLong")
                    try {
                        // Ticks do nothing once every point has been used or while no marker
                        // exists.
                        if (dummyLatLngs.size > 0 && countSmooth < dummyLatLngs.size && pendingObject != null) {
                            val tvCollectData = this@SingleVehicleActivity.findViewById<AppCompatTextView>(R.id.tvCollectData)
                            tvCollectData.visibility = View.GONE

                            Log.e("TIME", "Marker")
                            // Points chain through endPoint, so each line starts where the
                            // previous one ended, even across segments; on the very first tick
                            // startPoint is null and no line is drawn.
                            startPoint = endPoint
                            endPoint = dummyLatLngs[countSmooth]
                            // Once more than 50 lines are buffered, the next tick merges them with
                            // commitRoute before adding its own, i.e. when the 52nd line is about
                            // to be drawn, keeping the overlay count low.
                            if (endPoint != null && startPoint != null) {
                                // Remove previous pending polyline
                                if (pendingMarkerData != null) {
                                    removeOverlay(pendingMarkerData!!)
                                    commitRoute()
                                    pendingMarkerData = null
                                }

                                // Limit the route buffer size
                                if (objectList.size > 50) commitRoute()

                                // Add polyline from start point to end point
                                objectList.add(startPoint!!.let {
                                    addLine(
                                        it, endPoint!!
                                    )
                                })
                                latLngList.add(startPoint!!)
                                latLngList.add(endPoint!!)

                                // Update last known positions
                                lastKnownLatLng = endPoint!!
                                // Heading updates only for distinct points, so a repeated point
                                // keeps the previous bearing instead of the heading SphericalUtil
                                // returns for equal points.
                                vehiclePosition = endPoint

                                if (startPoint != endPoint) {
                                    bearing = SphericalUtil.computeHeading(startPoint!!, endPoint!!)
                                    if (AppUtils.isEmpty(vehicleType!!)) bearing = 0.0
                                }
                            }

                            // speedLimit counts ticks between camera moves; with 200 ms ticks the
                            // camera moves every 4 seconds.
                            speedLimit = speedLimit + 1
                            if (speedLimit == 20) {
                                speedLimit = 0

                                if (!locationTrackingEnabled) {
                                    // Segments of more than 400 points jump the camera; shorter
                                    // ones animate it.
                                    if (dummyLatLngs.size > 400) {
                                        moveCameraTo(dummyLatLngs[countSmooth])
                                    } else {
                                        animateCameraTo(dummyLatLngs[countSmooth])

                                    }
                                }
                            }
                            removeOverlay(pendingObject)

                            pendingObject = addMarker(
                                dummyLatLngs[countSmooth],
                                imageHelper.vehicleMapIconResId(tooltipItem?.vehicletype,"RUNNING"),
                                0.5f,
                                0.5f,
                                if (AppUtils.isEmpty(tooltipItem!!.vehicletype)) 0F else bearing.toFloat()
                            )
                            val currentIndex: Int = countSmooth + 1
                            countSmooth = currentIndex
                            Log.d("start", "ListSize Timer${dummyLatLngs.size} ${countSmooth}")

                            // Last point of the segment reached.
                            if (countSmooth == dummyLatLngs.size) {

                                when {

                                    tooltipDataList[nextIndex] != null -> {
                                        applyMarkerIcon(tooltipDataList[nextIndex].vehiclestatus!!, tooltipDataList[nextIndex].vehicletype!!)
                                        updateTooltip(tooltipDataList[nextIndex])
                                    }
                                }


                                dummyLatLngs.clear()
                                when {

                                    // Another queued item exists: e.g. with 5 queued and nextIndex
                                    // 2, the next segment runs from item 2 to item 3.
                                    tooltipDataList.size > nextIndex + 1 -> {
                                        Log.d("start", "ListSize Timer${tooltipDataList.size}")

                                        prevIndex = nextIndex
                                        nextIndex = nextIndex + 1
                                        var status = "RUNNING"
                                        if(tooltipDataList[nextIndex].vehiclestatus.equals("RUNNING",ignoreCase = true))
                                        {
                                            status=tooltipDataList[nextIndex].vehiclestatus
                                        }

                                        applyMarkerIcon(status, tooltipDataList[nextIndex].vehicletype)
                                        updateTooltip(tooltipDataList[nextIndex])


                                            val latLngs = AppUtils.duplicateLatlngs(
                                                tooltipDataList[prevIndex].position,
                                                tooltipDataList[nextIndex].position
                                            )
                                            dummyLatLngs = latLngs


                                        // The old timer has to be disposed before startMarkerTimer
                                        // stores the new one in disposable; the reverse order
                                        // would dispose the new timer instead.
                                        disposeSubscriptions()

                                        countSmooth = 0
                                        markerInterval = 10000 / dummyLatLngs.size
                                        startMarkerTimer(markerInterval)


                                    }
                                    else -> {
                                        Log.d("start", "isStop${isStop}")
                                        // Queue exhausted: nextIndex moves one past the last item.
                                        // Example: 4 queued and nextIndex 3 finished give
                                        // prevIndex 3 and nextIndex 4; loadTooltipData then needs
                                        // 6 queued items and animates from item 3 to item 4.
                                        isStop = true
                                        prevIndex = nextIndex
                                        nextIndex = nextIndex + 1

                                        applyMarkerIcon(tooltipDataList[tooltipDataList.size-1].vehiclestatus, tooltipDataList[tooltipDataList.size-1].vehicletype)
                                        updateTooltip(tooltipDataList[tooltipDataList.size-1])

                                        disposeSubscriptions()

                                    }

                                }
                            }

                        }
                    } catch (e: Exception) {
                        // A failing tick is logged and the timer keeps running.
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.d("start", "ListSize ${e.message}")
                }

                override fun onComplete() {
                    Log.e("TIME", "Call : onComplete")
                }
            })
    }

    /** Stops the tooltip refresh timer alone; the marker animation and other subscriptions go on. */
    private fun stopTimer() {
        tooltipTimer?.dispose()
    }

    /**
     * Polls the tooltip at once and then every 10 seconds on the main thread. A tick loads only
     * when online and no earlier request is pending; offline ticks show a message instead. The
     * subscription goes both into compositeDisposable, for onDestroy, and into tooltipTimer, for
     * stopTimer.
     */
    private fun startTooltipTimer() {
        try {
            Observable.interval((0).toLong(), 10 * 1000.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable?.add(d)
                        tooltipTimer = d
                    }

                    override fun onNext(aLong: Long) {

                        try {
                            if (isInternetAvailable()) {
                                if (isCameraFollowing) {

                                    loadTooltipData(vehicleId!!)
                                }
                            } else {
                                showMessage(this@SingleVehicleActivity.getString(R.string.internet_connection_not_available))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(e: Throwable) {
                        Log.e("TOOLTIPTIME", "Call : ${e.message}")
                    }

                    override fun onComplete() {
                        Log.e("TOOLTIPTIME", "OnComplete")
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A disposed CompositeDisposable also disposes anything added later, so this belongs only at
     * the end of the activity's life.
     */
    private fun clearCompositeDisposable() {
        compositeDisposable?.dispose()
    }

    /**
     * Layout ids where BaseMapWidget places the map and its preview.
     */
    override fun getMapContainerId(): Int = R.id.map_container

    override fun getPreviewContainerId(): Int = R.id.mapDialogContainer

    /**
     * Reads the launching vehicle from the intent, then creates the tables, queues and dialogs the
     * update path and click handlers read. The "openTooltipModel" extra must hold a
     * LiveTrackingItem, or the cast throws. Being called from onCreate, it always runs before
     * onResume starts the refresh timer.
     */
    private fun setupViews() {
        initToolbar()
        intent?.let {
            val item = intent.getSerializableExtra("openTooltipModel") as LiveTrackingItem
            liveItem = item
            vehicleId = item.vehicleId.toString()
            title = item.vehicleNumber
            defaultSpeedValue = item.vehicleType
            // The smooth-movement preference is read once here, so a change takes effect only on a
            // newly opened screen.
            infoWindowOpen = appPreferences.isSmooth
            // Both coordinates must be present
            item.lat!!
            item.lon!!
            // In smooth mode a running vehicle shows the "collecting data" label until the second
            // smooth update hides it.
            if (infoWindowOpen && autoCollect) if (item.vehicleStatus?.lowercase(Locale.ENGLISH).equals(
                    "running",
                    ignoreCase = true
                )
            ) { findViewById<View>(R.id.tvCollectData).visibility = View.VISIBLE }
            vehicleNumber = item.vehicleNumber.toString()
        }

        imageHelper = MarkerIcons(this)
        lastLatLngTable = Hashtable()
        prevAngleTable = Hashtable()
        dummyLatLngs = ArrayList()
        tooltipDataList = ArrayList()

        applyDefaults(isSatelliteSupported = true)

        setupBottomSheet()
        // Built here so the lateinit settings fields exist before any click uses them.
        showSettingsDialog()
        // The share dialog is created once and reused; panel_share and tv_send adjust its view on
        // every use.
        dialogShareLocation = AppCompatDialog(this@SingleVehicleActivity, R.style.FullScreenDialogSideAnimation)
        dialogShareLocationView = View.inflate(this, R.layout.dialog_share_location, null)
        dialogShareLocation.setContentView(dialogShareLocationView)
        setOsmInfoWindowEnabled(true)

        // The filter dialog is likewise built once, closed only by its own buttons.
        filterDialog = AlertDialog.Builder(this, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(this, R.layout.lay_dialog, null)
        filterDialog.setView(dialogView)
        filterDialog.setCancelable(false)

        mapSelectionAdapter = MapTypeAdapter<MapTypeBean.TypesEntity>()
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right)
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left)

        // Tapping a type previews it on the map; it is saved only by the apply button.
        mapSelectionAdapter.setOnItemSelectedListener { position, data ->
            setPreviewMapType(data.typeId )
        }

        // The add-trip button is shown only in this app package
        if (appPreferences.packageName.equals(
                "com.taltator.tracknovate.vts",
                ignoreCase = true
            )
        ) findViewById<View>(R.id.iv_add_trip).visibility = View.VISIBLE

        temperatureAdapter = TemperatureAdapter(this)
        findViewById<RecyclerView>(R.id.rv_temperature).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_temperature).adapter = temperatureAdapter

        // The trip calendar starts from the user's calendar settings.
        calAddTrip = Utilty.getUserCalendar(this)

        // Every view registered here is handled by onClick.
        findViewById<RelativeLayout>(R.id.rl_share_location).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_navigate).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_address).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_playback).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_nearby).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_call_driver).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_zoom_in).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_zoom_out).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_add_trip).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_temperature).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_battery).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_map_type).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_alerts).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_street_view).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_refresh).setOnClickListener(this)
        findViewById<AppCompatImageButton>(R.id.ib_current_location).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener(this)
        // The alert panel is hidden at start unless the required code is present.
        hideAlertPanel()
    }

    /**
     * Builds and shows a new add-trip dialog. The display pattern joins dateFormat with "hh:mm a"
     * when the time-format preference is "12" and "HH:mm" otherwise, e.g. "dd-MM-yyyy hh:mm a",
     * and formats in the preference's time zone. The description starts from descriptionDraft and
     * the time from calAddTrip.
     */
    fun showAddTripDialog() {
        val timeFormat = appPreferences.timeFormat
        val timeFormatPattern: String
        if (timeFormat == "12") {
            timeFormatPattern = "hh:mm a"
            is24HourFormat = false
        } else {
            timeFormatPattern = "HH:mm"
            is24HourFormat = true
        }
        sdfDisplay = SimpleDateFormat(dateFormat + " " + timeFormatPattern, Locale.ENGLISH)
        sdfDisplay.timeZone = TimeZone.getTimeZone(AppPreferences.getInstance(this).timeZone)
        val dialogBuilder = AlertDialog.Builder(this, R.style.MyDialogStyle)
        val customView = LayoutInflater.from(this).inflate(R.layout.dailog_add_trip, null)
        dialogBuilder.setView(customView)
        dialogBuilder.setCancelable(false)
        val dateView = customView.findViewById<TextView>(R.id.tv_date_time)
        edDes = customView.findViewById(R.id.ed_description)
        val drawable = ContextCompat.getDrawable(this, R.drawable.from_date)
        // Tints the calendar icon black by multiplying its colours.
        drawable!!.colorFilter = PorterDuffColorFilter(
            Color.BLACK,
            PorterDuff.Mode.MULTIPLY
        )
        dateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        edDes.setText(descriptionDraft)
        dateView.text = sdfDisplay.format(calAddTrip.timeInMillis)
        // A picked date is written back into calAddTrip so submitTrip sends the chosen time.
        datePickerListener = object : DatePickerListener {
            override fun onDateSet(date: Date) {
                calAddTrip.setTime(date)
                dateView.text = sdfDisplay.format(date)
            }
        }
        dateView.setOnClickListener { v: View? ->
            val datePicker = DatePickerBuilder(supportFragmentManager)
            datePicker.setListener(datePickerListener)
            datePicker.setInitialDate(calAddTrip.time)
            datePicker.setTheme(2)
            // Time selection is always shown, since the trip needs a time as well as a date.
            datePicker.setShowTime(true)
            val todayCalendar = Utilty.getUserCalendar(this)
            // Dates before today cannot be picked.
            datePicker.setMinDate(todayCalendar.time)
            datePicker.setIndicatorColor(Color.parseColor("#1B9FCF"))
            val dateTimePicker = datePicker.build()
            dateTimePicker.show()
        }
        // No listeners here: the real ones are attached in onShowListener, so a save tap with an
        // empty description does not close the dialog as the builder's own handling would.
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null)
        dialogBuilder.setPositiveButton(getString(R.string.save), null)
        dialogAddTrip = dialogBuilder.create()
        dialogAddTrip.setOnShowListener { dialog: DialogInterface? ->
            val btnPositive = dialogAddTrip.getButton(AlertDialog.BUTTON_POSITIVE)
            val btnCancel = dialogAddTrip.getButton(AlertDialog.BUTTON_NEGATIVE)
            // A blank or whitespace-only description shows an error; otherwise submitTrip sends it
            // and closes the dialog on success.
            btnPositive.setOnClickListener { v: View? -> if (edDes.text.toString().trim().isNotEmpty()) submitTrip() else showError(getString(R.string.enter_trip_description)) }
            btnCancel.setOnClickListener { v: View? ->
                Utilty.clearEditText(this, edDes)
                dialogAddTrip.dismiss()
            }
        }
        dialogAddTrip.show()
    }

    /**
     * Updates the vehicle detail panels with the latest tooltip data.
     *
     * @param tooltipItem The tooltip data from the server response
     */
    fun updateTooltip(tooltipItem: TooltipItem) {
        // A failure anywhere in the panel update is logged, leaving the panels as far as they got.
        try {
            // ── TEMPERATURE DATA ──
            if (Constants.itemList.contains("1611") && tooltipItem.temperaturE_DATA != null) {
                // The temperature panel appears only with code "1611" in Constants.itemList and a
                // temperature list; an empty list leaves the panel as it was.
                val arrayList = ArrayList<TemperatureItems>()
                if (tooltipItem.temperaturE_DATA!!.size > 0) {
                    (findViewById<View>(R.id.lay_temperature) as ConstraintLayout).visibility = View.VISIBLE
                    for (i in tooltipItem.temperaturE_DATA!!.indices) {
                        arrayList.add(
                            TemperatureItems(
                                tooltipItem.temperaturE_DATA!![i].TEMPERATURE,
                                tooltipItem.temperaturE_DATA!![i].TEMPERATURE_PORT,
                                tooltipItem.temperaturE_DATA!![i].UNIT,
                                tooltipItem.temperaturE_DATA!![i].battery,
                                tooltipItem.temperaturE_DATA!![i].batteryPort
                            )
                        )
                    }
                    temperatureAdapter.setItems(arrayList)
                }
            } else {
                (findViewById<View>(R.id.lay_temperature) as ConstraintLayout).visibility = View.GONE
            }

            // ── SPEED PANEL ──
            (findViewById<View>(R.id.panelSpeed) as ConstraintLayout).visibility =
                if (tooltipItem.isSpeed) View.VISIBLE else View.GONE
            (findViewById<View>(R.id.panel_ports) as LinearLayout).visibility =
                tooltipItem.allPortCheck

            // ── FUEL PORT ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findViewById<View>(R.id.panelFuel) as ConstraintLayout).visibility =
                    if (tooltipItem.FUELPORT != null) View.VISIBLE else View.GONE
            }

            // ── LOCATION/ADDRESS ──
            (findViewById<View>(R.id.panelLocation) as ConstraintLayout).visibility =
                if (tooltipItem.LOCATION.equals(
                        "--",
                        ignoreCase = true
                    )
                ) View.GONE else View.VISIBLE

            // ── TRAVEL DURATION ──
            (findViewById<View>(R.id.panelDuration) as ConstraintLayout).setVisibility(if ((tooltipItem.TRAVELDURATION) != null) View.VISIBLE else View.GONE)

            // ── LAST RUNNING KM / DURATION / PARKING ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findViewById<View>(R.id.panelLastKm) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTRUNNINGDISTANCE) != null) View.VISIBLE else View.GONE)
                (findViewById<View>(R.id.panelLastDuration) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTRUNNINGDURATION) != null) View.VISIBLE else View.GONE)
                (findViewById<View>(R.id.panelLastParking) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTPARKDURATION) != null) View.VISIBLE else View.GONE)
            }

            // ── DRIVER INFO ──
            if (tooltipItem.driveR_INFO != null) {
                // With several drivers the loop leaves the last one's details in the fields.
                if (tooltipItem.driveR_INFO!!.size > 0) {
                    try {
                        for (driverInfo in tooltipItem.driveR_INFO!!) {
                            driverName = driverInfo.driveR_NAME
                            driverNumber1 = driverInfo.driveR_NO
                            driverNumber2 = driverInfo.driveR_NO2
                            driverImage = driverInfo.driverimg
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // An empty or missing driver list sets the name to "NODATA" and keeps the
                    // numbers from before.
                    driverName = "NODATA"
                }
            } else {
                driverName = "NODATA"
            }

            // ── LAST UPDATE DATE/TIME ──
            lastUpdateTime = tooltipItem.datA_RECEIVED_TIME
            // ── ALERT ──
            (findViewById<View>(R.id.panel_alert) as RelativeLayout).setVisibility(if ((tooltipItem.ALERT) != null) View.VISIBLE else View.GONE)
            (findViewById<View>(R.id.badge) as TextView).setVisibility(if ((tooltipItem.ALERT) != null) View.VISIBLE else View.GONE)

            // ── TRAVEL DISTANCE ──
            (findViewById<View>(R.id.panelDistance) as ConstraintLayout).setVisibility(if ((tooltipItem.TRAVELDISTANCE) != null) View.VISIBLE else View.GONE)

            // ── ODOMETER ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findViewById<View>(R.id.panelOdometer) as ConstraintLayout).setVisibility(if ((tooltipItem.ODOMETER) != null) View.VISIBLE else View.GONE)
            }

            // ── PARKING DURATION ──
            (findViewById<View>(R.id.panelParking) as ConstraintLayout).setVisibility(
                if ((tooltipItem.STOPDURATION) != null
                ) View.VISIBLE else View.GONE
            )

            // Must run before showTooltip, which reads the settings icon's enabled state.
            updateSettingsButton(tooltipItem)


                // Two Google Maps links from the tooltip position: the daddr one opens a route to
                // the vehicle for btn_google_map_route, the q=loc one shows the point for
                // btn_google_map.
                addressText =
                    "http://maps.google.com/maps?daddr=" + tooltipItem.lat + "," + tooltipItem.lon
                googleMapUrl =
                    "http://maps.google.com/maps?q=loc:" + tooltipItem.lat + "," + tooltipItem.lon
                val internalBatteryPercentage = tooltipItem.internalbatterypercentage
                val internalBatteryVoltage = tooltipItem.internalbatteryvoltage
                val percentageView = findViewById<View>(R.id.tv_percentage) as TextView
                percentageView.setText(internalBatteryPercentage + "  " + "%")
                val voltageView = findViewById<View>(R.id.tv_voltage) as TextView
                voltageView.setText(internalBatteryVoltage + " " + "v")
                val externalVoltageView = findViewById<View>(R.id.tvExternalBatteryVoltage) as TextView
                externalVoltageView.setText(tooltipItem.sensorData.externalPower)
                val percentagePersonalView = findViewById<View>(R.id.tv_percentage_personal) as TextView
                percentagePersonalView.setText(internalBatteryPercentage + "  " + "%")
                val voltagePersonalView = findViewById<View>(R.id.tv_voltage_personal) as TextView
                voltagePersonalView.setText(internalBatteryVoltage + " " + "v")

                // "NA" battery values hide their views, except in one package.
                if (!appPreferences.packageName.equals("com.taltator.routeinfotechtrackingsolution.vts", ignoreCase = true)) {
                    voltageView.setVisibility(if ("NA".equals(internalBatteryVoltage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    percentageView.setVisibility(if ("NA".equals(internalBatteryPercentage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    voltagePersonalView.setVisibility(if ("NA".equals(internalBatteryVoltage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    percentagePersonalView.setVisibility(if ("NA".equals(internalBatteryPercentage, ignoreCase = true)) View.GONE else View.VISIBLE)
                }
                // These preference checks run after the "NA" checks and set the final visibility
                // of the four battery views, so the preferences decide even for "NA" values.
                percentageView.setVisibility(if (appPreferences.isBatteryPercentage) View.VISIBLE else View.GONE)
                voltageView.setVisibility(if (appPreferences.isBatteryVoltage) View.VISIBLE else View.GONE)
                val externalPowerView = findViewById<View>(R.id.tvExternalBatteryVoltage) as TextView
                externalPowerView.setVisibility(if (tooltipItem.sensorData.externalPower.length > 0 &&
                        tooltipItem.sensorData.externalPower != "NA")
                             View.VISIBLE else View.GONE)
                percentagePersonalView.setVisibility(if (appPreferences.isBatteryPercentage) View.VISIBLE else View.GONE)
                voltagePersonalView.setVisibility(if (appPreferences.isBatteryVoltage) View.VISIBLE else View.GONE)

            // The divider is hidden only when no battery value is visible.
            val isEmptyBattery = (percentageView.visibility == View.GONE &&
                    voltageView.visibility == View.GONE &&
                    externalPowerView.visibility == View.GONE)


            updateBatteryDivider(isEmptyBattery)

            showTooltip(tooltipItem)
            // The sheet opens by itself only for the first tooltip; later updates leave its state
            // to the user.
            if (this.isTooltipEnabled) {
                updateTooltipSheet(true)
                this.isTooltipEnabled = false
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the map type.
     *
     * @param i Map type value
     */
    fun setMapType(i: Int) {
        mapType = i
    }

    /**
     * Controls whether the camera follows the vehicle on every location update.
     *
     * @param z true to auto-follow, false to let user control camera
     */
    fun isFollowVehicle(z: Boolean) {
        followVehicle = z
    }

    /**
     * Map-ready callback: registers the marker and map click handlers,
     * wires the follow/focus buttons and loads the map type.
     */
    public override fun onMapsReady() {
        // From here loadTooltipData may queue updates and draw path lines.
        isActivityActive = true

        // Geofences come from the cache, or from the server when the cache holds "[]".
        parseGeofenceJson()

        // A marker tap collapses the sheet and, when a tooltip and a last animated position exist,
        // reopens it and marks it through setSheetMoving.
        markerTapCallback = {
            updateTooltipSheet(false)
            if ("com.taltator.trackmyvehicle.vts".contains("sigvts") && (findViewById<View>(R.id.driver_data_panel) as RelativeLayout).visibility == View.VISIBLE) {
                (findViewById<View>(R.id.tooltip_data_panel) as LinearLayout).visibility = View.VISIBLE
                (findViewById<View>(R.id.driver_data_panel) as RelativeLayout).visibility = View.GONE
            }
            if (tooltipItem != null && getOriginLatLng(this) != null) {
                updateTooltipSheet(true)
                setSheetMoving(this, true)
            }
        }

        // The camera starts free and own-location tracking off before the permission check uses
        // the flag.
        followVehicle = false
        locationTrackingEnabled = false
        checkLocationPermission()

        (findViewById<View>(R.id.btnFollowVehicle) as AppCompatImageButton).setOnClickListener {
            // The follow button turns both flags on and centres on the vehicle.
            isFollowVehicle(true)
            locationTrackingEnabled = true
            tooltipItem?.let { animateCameraTo(it.position) }
        }

        (findViewById<View>(R.id.btnToggleTracking) as AppCompatImageButton).setOnClickListener {
            // The toggle switches tracking off and returns to the last camera target, or switches
            // it on and centres on the vehicle.
            if (locationTrackingEnabled) {
                isFollowVehicle(false)
                locationTrackingEnabled = false
                destinationLatLng?.let { animateToLocation(it) }
            } else {
                isFollowVehicle(true)
                locationTrackingEnabled = true
                tooltipItem?.let { animateCameraTo(it.position) }
            }
        }

        locationListener = { MapClickListener(this).onLatLngSelected(it) }

        // A map click hides the sheet and, on osmdroid maps, closes an open info window of the
        // vehicle marker.
        mapClickListener = { _ ->
            setSheetMoving(this, false)
            updateTooltipSheet(false)
            if (VTSApplication.helper.instance.mapProvider == MapProvider.MAP_PROVIDER_OSM) {
                val pendingObj = pendingObject as? Marker
                if (pendingObj != null && pendingObj.isInfoWindowShown()) {
                    pendingObj.closeInfoWindow()
                }
            }
        }

        // The map-type list is loaded once the map exists.
        loadMapTypes()
    }

    /** Cancels the pending subscription */
    fun disposeSubscriptions() {
        // Only the marker animation timer is disposed; the tooltip refresh timer is separate.
        disposable?.dispose()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_single_vehicle)

        // Created before onResume adds the refresh timer to it.
        compositeDisposable = CompositeDisposable()

        initToolbar()

        initMap()
        // Runs after initMap, so the map is being set up when the views and dialogs are built.
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_vehicle_screen, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Marked inactive first so a late tooltip response no longer queues or draws path lines.
        isActivityActive = false
        clearCompositeDisposable()
        stopTimer()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_setting) {
            showSettingsDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Refreshing stops while paused; the marker animation timer is not disposed here.
        stopTimer()
    }

    override fun onResume() {
        super.onResume()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // A logged-out user leaves the screen.
        if (!appPreferences.isLoggedIn) finish()
        // Any earlier refresh timer is stopped first so two never poll at once.
        stopTimer()
        startTooltipTimer()
        setupMapType()

        // isActivityActive is set only by onMapsReady, so the permission re-check runs on resumes
        // after the map is ready.
        if (isActivityActive) {

            checkLocationPermission()

        }

    }

    /**
     * Draws a line from the previous path point to the item's position into items and makes that
     * position the next start; the first call only records it. item must not be null.
     */
    fun addPathSegment(item: TooltipItem?) {


        currentLatLng3?.let {
            items.add(
                addLine(
                    it,
                    item!!.position
                )
            )
        }


        currentLatLng3 = item!!.position


    }

    /**
     * Dispatches clicks by view id; several branches check tooltipItem because it stays null until
     * the first load.
     */
    override fun onClick(v: View) {
        when (v.id) {


            // Opens the position link in any app handling ACTION_VIEW; failures are logged.
            R.id.btn_google_map -> {
                try {
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(googleMapUrl)
                    )
                    startActivity(mapIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Opens the route link the same way.
            R.id.btn_google_map_route -> {
                try {
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(addressText)
                    )
                    startActivity(mapIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // The immobilize screen needs internet and a loaded tooltip, whose number, IMEI and
            // flags it receives.
            R.id.linear_ttSetting -> {
                if (isInternetAvailable()) {
                    val intent = Intent(
                        this@SingleVehicleActivity,
                        ImmobilizeActivity::class.java
                    )
                    if (tooltipItem != null) {

                        intent.putExtra(
                            "vehicleNumber",
                            tooltipItem!!.getVEHICLE_NUMBER()
                        )
                        intent.putExtra(
                            "imeiNo",
                            tooltipItem!!.getIMEINO()
                        )
                        intent.putExtra(
                            "isImmobilize",
                            tooltipItem!!.getISIMMOBILIZE()
                        )
                        intent.putExtra(
                            "isSecurity",
                            tooltipItem!!.getISSECURITY()
                        )
                        intent.putExtra(
                            "vehicleId",
                            vehicleId
                        )
                        startActivity(intent)
                    }
                } else {
                    showNoInternet()

                }
            }

            // Loads the current preferences into the settings dialog; the over-speed panel is
            // hidden, so the positive button skips speed validation.
            R.id.img_setting -> {

                geofenceCheckBox.isChecked = appPreferences.isGeofence()
                overSpeedInput.setText(appPreferences.getOverSpeed().toString())


                batteryPercentagePanel.visibility = View.VISIBLE
                batteryVoltagePanel.visibility = View.VISIBLE
                batteryPercentageCheckBox.isChecked = appPreferences.isBatteryPercentage() // restore saved state
                batteryVoltageCheckBox.isChecked = appPreferences.isBatteryVoltage()

                overSpeedPanel.visibility = View.GONE
                geofenceLine.visibility = View.GONE

                if (!dSetting.isShowing) {
                    dSetting.show()
                    infoTextView.text = if (tooltipItem != null) tooltipItem!!.getSPEEDUNIT() else ""
                }

                dSetting.show()
                infoTextView.text = if (tooltipItem != null) tooltipItem!!.getSPEEDUNIT() else ""

            }


            R.id.panel_alert -> {

                if (tooltipItem != null) {
                    // An alert count of "0" only shows a toast; any other value opens the alert
                    // report.
                    if (tooltipItem!!.getALERT() == "0") {
                        Toast.makeText(
                            this@SingleVehicleActivity, getString(
                                R.string.no_alert_is_available
                            ), Toast.LENGTH_LONG
                        ).show()
                    } else {


                        val objectEventActivity = Intent(
                            this@SingleVehicleActivity,
                            AlertReport::class.java
                        )
                        objectEventActivity.putExtra(
                            "vehicleId",
                            vehicleId!!
                        )
                        startActivity(objectEventActivity)

                    }

                }

            }

            // One package shows the driver panel inline; otherwise both numbers missing show a
            // message, and anything else opens DriverActivity with the tooltip.
            R.id.panelDriver -> if (packageName.equals(
                    "com.taltator.rychletracking.vts",
                    ignoreCase = true
                )
            ) {

                findViewById<RelativeLayout>(R.id.driver_data_panel).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.tooltip_data_panel).visibility =
                    View.GONE

                if (tooltipItem != null) {
                    updateTooltip(tooltipItem!!)
                }
            } else if (driverNumber1.equals(
                    "NONUMBER",
                    ignoreCase = true
                ) && driverNumber2.equals("NONUMBER", ignoreCase = true)
            ) {
                showMessage(getString(R.string.driver_number_not_available))
            } else {
                if (tooltipItem != null) {
                    val driverActivity = Intent(
                        this@SingleVehicleActivity,
                        DriverActivity::class.java
                    )
                    driverActivity.putExtra(
                        "DRIVER_INFO",
                        tooltipItem!!
                    )
                    startActivity(driverActivity)
                }
            }


            R.id.panel_share -> {

                // Resets the share dialog to input mode: inputs and validity spinner visible, link
                // row hidden.
                dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_spinner).visibility =
                    View.VISIBLE
                dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email).visibility =
                    View.VISIBLE
                dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_email_body).visibility =
                    View.VISIBLE
                dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_mobile_number).visibility =
                    View.VISIBLE
                dialogShareLocationView.findViewById<LinearLayout>(R.id.lay_share_link).visibility =
                    View.GONE


                // The label and key arrays are read in parallel: the spinner shows labels and
                // tv_send sends the key at the same position.
                geofenceNames = ArrayList(listOf(*resources.getStringArray(R.array.validity_list)))
                unitsList =
                    ArrayList(listOf(*resources.getStringArray(R.array.validity_list_key)))
                val dataAdapter = ArrayAdapter(
                    this@SingleVehicleActivity, R.layout.spinner_dropdown_item, geofenceNames!!
                )

                dataAdapter.setDropDownViewResource(R.layout.spinner_selection_item)
                val validitySpinner = dialogShareLocationView.findViewById<View>(R.id.spiner_Validity) as AppCompatSpinner
                validitySpinner.adapter = dataAdapter
                val cancelbtn =
                    dialogShareLocationView.findViewById<View>(R.id.tv_send) as AppCompatButton
                // The send button reports back to onClick.
                cancelbtn.setOnClickListener(this)
                val btn_close = dialogShareLocationView.findViewById<View>(R.id.btn_close) as AppCompatImageButton
                btn_close.setOnClickListener {
                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email).setText("")
                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email_body).setText("")
                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_mobile_number).setText("")

                    dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity)
                        .setSelection(0)

                    AppUtils.hideKeyboard(this@SingleVehicleActivity, dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_mobile_number))
                    dialogShareLocation.dismiss()
                }

                val spinner = dialogShareLocationView.findViewById<View>(R.id.view_spinner)
                spinner.setOnClickListener { dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity).performClick() }
                dialogShareLocation.show()
            }


            R.id.iv_close_driver -> {

                // Closing the driver panel brings back the tooltip panel, refreshes it and opens
                // the sheet; tooltipItem must be loaded.
                findViewById<RelativeLayout>(R.id.driver_data_panel).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.tooltip_data_panel).visibility =
                    View.VISIBLE
                updateTooltip(tooltipItem!!)
                updateTooltipSheet(true)
            }


            R.id.panelStoppage -> {


                // The stoppage report opens only online and with code "1217"; the refresh timer is
                // paused before leaving.
                if (isInternetAvailable()) {

                    if (AppConstants.itemList.contains("1217"))
                    {
                        stopTimer()
                        val intent =
                            Intent(
                                this,
                                RoutInfoReportsActivity::class.java
                            ).putExtra(
                                "ScreenName",
                                "stoppageSummary"
                            )
                                .putExtra(
                                    "vehicleId",
                                    vehicleId
                                )
                        startActivity(intent)
                    }
                }
            }


            R.id.panelLocation -> {
                // Collapsed expands; any other state collapses.
                bottomSheetTooltip.state =
                    if (bottomSheetTooltip.state == BottomSheetBehavior.STATE_COLLAPSED) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }


            R.id.tv_driver_no_1 -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data =
                    Uri.parse("tel:$driverNumber1")
                startActivity(intent)
            }

            R.id.tv_driver_no_2 -> {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data =
                    Uri.parse("tel:$driverNumber2")
                startActivity(intent)
            }

            R.id.panelDriverDetail -> {
                // Both numbers missing show a message; one missing dials the other; both present
                // open a choice dialog.
                if ((driverNumber1.equals(
                        "NONUMBER",
                        ignoreCase = true
                    ) && driverNumber2.equals(
                        "NONUMBER",
                        ignoreCase = true
                    ))
                ) {
                    showMessage(getString(R.string.driver_number_not_available))
                } else if (driverNumber1.equals(
                        "NONUMBER",
                        ignoreCase = true
                    ) || driverNumber2.equals("NONUMBER", ignoreCase = true)
                ) {
                    dialPhone(if (driverNumber1.equals("NONUMBER", ignoreCase = true)) driverNumber2 else driverNumber1)

                } else {
                    val options = arrayOf(driverNumber1, driverNumber2)
                    val builder = AlertDialog.Builder(this, R.style.SingleChoiceDialog)
                    builder.setSingleChoiceItems(options, 0, null).setPositiveButton(
                        R.string.call
                    ) { dialog, which ->
                        val alert = dialog as AlertDialog
                        // The first number is preselected, so a checked position exists when call
                        // is tapped.
                        val selectedPosition = alert.listView.checkedItemPosition
                        dialPhone(options[selectedPosition])
                        alert.dismiss()
                    }.setNegativeButton(
                        R.string.cancel
                    ) { dialog, which -> }
                    builder.show()
                }
            }

            R.id.panel_play_back -> {

                // Playback stops the refresh timer and passes the type, speed unit and the numeric
                // vehicle id.
                if (tooltipItem != null) {

                    stopTimer()
                    val playBackActivity = Intent(
                        this@SingleVehicleActivity,
                        PlaybackActivity::class.java
                    )
                    playBackActivity.putExtra(
                        "vehicletype",
                        tooltipItem!!.getVEHICLETYPE()
                    )
                    playBackActivity.putExtra(
                        AppConstants.speedUnitKey,
                        tooltipItem!!.getSPEEDUNIT()
                    )
                    playBackActivity.putExtra(
                        "vehicleId",
                        vehicleId!!.toInt()
                    )
                    startActivity(playBackActivity)
                }

            }


            R.id.btnMapType -> {
                showMapTypeFilter()
            }




            // The send button has two modes: labelled "share" after a successful request it opens
            // the system share sheet; otherwise it validates the inputs and calls shareLocation.
            R.id.tv_send -> {
                if (tooltipItem != null) {
                    val btn =
                        dialogShareLocationView.findViewById<View>(R.id.tv_send) as AppCompatButton
                    if (btn.text.toString().equals(
                            getString(R.string.share),
                            ignoreCase = true
                        )
                    ) {
                        dialogShareLocation.dismiss()

                        // An empty location or one that is "--" after trimming counts as no
                        // location, and only a toast is shown.
                        if (tooltipItem?.getLOCATION() != "") {
                            if (tooltipItem?.getLOCATION()!!.trim { it <= ' ' } != "--") {
                                // The message holds the vehicle number, the device's current time
                                // as "dd-MM-yyyy HH:mm", the location and the share link.
                                val text = getString(R.string.vehicle_number) + " : " + tooltipItem!!.getVEHICLE_NUMBER() + "\n" + getString(
                                    R.string.date_time
                                ) + " : " + SimpleDateFormat(
                                    "dd-MM-yyyy HH:mm",
                                    Locale.getDefault()
                                ).format(
                                    Date()
                                ) + "\n" + getString(R.string.location) + " : " + tooltipItem!!.getLOCATION() + "\nTrack your vehicle : " + "$descriptionText"
                                val sendIntent = Intent(Intent.ACTION_SEND)
                                sendIntent.putExtra(Intent.EXTRA_TEXT, text)
                                sendIntent.type = "text/plain"
                                try {
                                    startActivity(
                                        Intent.createChooser(
                                            sendIntent,
                                            "Select an action"
                                        )
                                    )
                                } catch (ex: ActivityNotFoundException) {
                                    Log.e("error", "try again")
                                }
                            } else {
                                Toast.makeText(
                                    this@SingleVehicleActivity,
                                    getString(R.string.location_not_available),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@SingleVehicleActivity,
                                getString(R.string.location_not_available),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val cancelbtn =
                            dialogShareLocationView.findViewById<View>(R.id.tv_send) as AppCompatButton
                        // Relabels the button so the next tap sends a new request.
                        cancelbtn.text = getString(R.string.send_location)
                    } else {
                        if (tooltipItem?.getLOCATION() != "") {
                            if (tooltipItem?.getLOCATION()!!.trim { it <= ' ' } != "--") {
                                alertMessage =
                                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email).text!!.toString()
                                        .trim()
                                emailBody =
                                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_email_body).text!!.toString()
                                        .trim()
                                fuelLevel =
                                    dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_mobile_number).text!!.toString()
                                        .trim()
                                // The key at the spinner position becomes the validity sent with
                                // the request.
                                separatorText =
                                    unitsList!!.get(
                                        dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity).selectedItemPosition
                                    )



                                // Email is optional; an entered address must pass validation.
                                if (alertMessage!!.isNotEmpty()) {
                                    if (AppUtils.isValidEmail(alertMessage)) {
                                        AppUtils.hideKeyboard(
                                            this@SingleVehicleActivity,
                                            dialogShareLocationView.findViewById<TextInputEditText>(R.id.ed_mobile_number)
                                        )
                                        latLngText = "${tooltipItem!!.getLAT()},${tooltipItem!!.getLON()}"
                                    } else {
                                        showMessage(getString(R.string.enter_valid_email))
                                        return
                                    }
                                }

                                // The mobile number is optional; e.g. "12345" is rejected, while
                                // 10 or more characters pass.
                                if (fuelLevel!!.isNotEmpty() && fuelLevel!!.length < 10) {
                                    showMessage(getString(R.string.mobile_number_must_be_between_10_to_15))
                                    return
                                } else {

                                    shareLocation()
                                }
                            } else {
                                Toast.makeText(
                                    this@SingleVehicleActivity,
                                    getString(R.string.location_not_available),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@SingleVehicleActivity,
                                getString(R.string.location_not_available),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }


            R.id.btnMapNavigation -> {

                val mSlidingPanel = findViewById<ConstraintLayout>(R.id.layMapNavigation)
                // A hidden panel slides open and the arrow turns to -90 degrees.
                if (mSlidingPanel.visibility != View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).startAnimation(slideOpen)
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.btnMapNavigation).rotation = -90f
                } else {
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).startAnimation(slideClose)

                    // The panel is hidden only when the closing animation ends, so the slide stays
                    // visible.
                    slideClose.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            findViewById<ConstraintLayout>(R.id.layMapNavigation).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.btnMapNavigation).rotation = 90f
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                }
            }


            R.id.btnApplyMapType -> {
                // Only a selected type is saved and applied; the overlay closes either way.
                val mapType = mapSelectionAdapter.selectedItem
                if (mapType != null) {
                    appPreferences.setMapTypePosition(
                        mapType.typeId
                    )
                    setupMapType()
                }
                findViewById<View>(R.id.layLiveTrackingMapFilter).visibility = View.GONE
            }

            R.id.btnCancelMapType -> {
                findViewById<View>(R.id.layLiveTrackingMapFilter).visibility = View.GONE
            }

            R.id.iv_add_trip -> {
                showAddTripDialog()
            }

            R.id.btnApplySetting -> {
                // Sends the filter dialog's checked values as two requests; the dialog closes even
                // when offline.
                if (isInternetAvailable()) {


                    sendGeofenceTooltip(dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).isChecked)


                    sendSetTooltip(
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterPercentageValue).isChecked,
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterVoltageValue).isChecked
                    )


                } else {
                    showNoInternet()
                }
                filterDialog.dismiss()
            }

            R.id.btnCancelSetting -> filterDialog.dismiss()


        }
    }

    /**
     * Merges the buffered animation lines into one polyline: the short overlays are removed, the
     * buffered points become one polyline kept in items, and the buffer is emptied.
     */
    public fun commitRoute() {
        for (obj in objectList) {
            removeOverlay(obj)
        }

        objectList.clear()





        // Example: lines A-B, B-C and C-D buffered as A,B,B,C,C,D give one polyline through A, B,
        // C and D.
        items.add(
            addPolyline(

                data = latLngList

            )
        )
        latLngList.clear()
    }
}
