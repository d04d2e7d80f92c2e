package com.taltator.flitrack.vts.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.SessionHelper
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.models.LiveTrackingItem
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.extensions.applyDefaults
import com.taltator.trackmyvehicle.vts.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.TimeZone

class SingleVehicleActivity :
    BaseMapWidget(),
        View.OnClickListener {

    private var liveItem: LiveTrackingItem? = null

    private var lastUpdateText: String? = null

    private var addressLine: String = ""
    private var geofenceName: String? = null
    private var driverNumber2 = "NONUMBER"

    private var dateFormat: String = "dd-MM-yyyy"

    private lateinit var calAddTrip: Calendar

    private lateinit var edDes: EditText
    private var descriptionText: String = ""
    private var descriptionDraft: String = ""

    private var engineText: String? = null

    private var tooltipItem: TooltipItem? = null
    private var geofenceLine: View? = null
    private var isFirstLoad = true

    private lateinit var dialogShareLocation: AppCompatDialog
    private lateinit var dialogShareLocationView: View

    private lateinit var temperatureAdapter: TemperatureAdapter

    private var infoWindowOpen = false

    private var vehicleId: String? = null

    private lateinit var dialogAddTrip: AlertDialog
    private lateinit var sdfDisplay: SimpleDateFormat
    private var datePickerListener: DatePickerListener? = null

    private var is24HourFormat = true
    private lateinit var dummyLatLngs: ArrayList<LatLng>
    private var currentLatLng: LatLng? = null
    private var lastLatLng: LatLng? = null
    private var autoCollect = true
    private var pendingObject: Any? = null
    private var timeZone: Double = 0.0

    private lateinit var imageHelper: MarkerIcons
    private var speedLimit = 0
    var isSmooth = false
    private lateinit var lastLatLngTable: Hashtable<Int, LatLng>
    private lateinit var prevAngleTable: Hashtable<Int, Float>
    var currentZoom = 0
    var latLngList = ArrayList<LatLng>()
    var objectList = ArrayList<Any>()
    private lateinit var tooltipDataList: ArrayList<TooltipItem>
    private var selectedIndex: Int = 0

    private var lastSelectedId: Int = 0
    private var followVehicle = false
    private lateinit var filterDialog: AlertDialog
    private lateinit var dialogView: View
    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>
    private lateinit var slideInAnimation: Animation
    private lateinit var slideAnimation: Animation
    private var speedUnit: String = "Km/h"

    private lateinit var batteryPercentagePanel: ViewGroup
    private lateinit var batteryPercentageCheckBox: AppCompatCheckBox
    private lateinit var batteryVoltageCheckBox: AppCompatCheckBox

    private var defaultSpeedValue: String? = null

    override fun getMapContainerId(): Int = R.id.map_container

    override fun getPreviewContainerId(): Int = R.id.mapDialogContainer

    /**
     * Must run before showAddTripDialog or any click handler, because it initialises the lateinit
     * dialogs, adapters, animations and calAddTrip those paths read.
     */
    private fun setupViews() {
        setupToolbar()
        intent?.let {
            // The cast is to a non-null type, so a missing "openTooltipModel" extra, or an extra
            // of another type, throws here and the screen cannot start.
            val item = intent.getSerializableExtra("openTooltipModel") as LiveTrackingItem
            liveItem = item
            vehicleId = item.vehicleId.toString()
            title = item.vehicleNumber
            defaultSpeedValue = item.vehicleType
            infoWindowOpen = helper.isSmooth
            // Both coordinates must be present
            item.lat!!
            item.lon!!
            // The collect-data view is made visible only when smoothing is on, autoCollect is set
            // and the vehicle type reads "running" in any letter case. Otherwise it keeps its
            // layout visibility.
            if (infoWindowOpen && autoCollect) if (item.vehicleType?.lowercase(Locale.ENGLISH).equals(
                    "running",
                    ignoreCase = true
                )
            ) { findViewById<View>(R.id.tvCollectData).visibility = View.VISIBLE }
            updateVehicleNumber(item.vehicleNumber.toString())
        }

        // These helpers and tables are created after the intent block, so nothing in that block
        // may use them.
        imageHelper = MarkerIcons(this)
        lastLatLngTable = Hashtable()
        prevAngleTable = Hashtable()
        dummyLatLngs = ArrayList()
        tooltipDataList = ArrayList()

        applyDefaults(isSatelliteSupported = true)

        setupBottomSheet()
        showSettingsDialog()
        dialogShareLocation = AppCompatDialog(this@SingleVehicleActivity, R.style.FullScreenDialogSideAnimation)
        dialogShareLocationView = View.inflate(this, R.layout.dialog_share_location, null)
        dialogShareLocation.setContentView(dialogShareLocationView)
        setOsmInfoWindowEnabled(true)

        // The filter dialog cannot be dismissed with back or an outside tap; it closes only
        // through its own controls.
        filterDialog = AlertDialog.Builder(this, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(this, R.layout.lay_dialog, null)
        filterDialog.setView(dialogView)
        filterDialog.setCancelable(false)

        mapSelectionAdapter = MapTypeAdapter<MapTypeBean.TypesEntity>()
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right)
        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left)

        // Choosing a map type in the list redraws only the preview map, using the chosen type id.
        mapSelectionAdapter.setOnItemSelectedListener { position, data ->
            setupPreviewMap(data.typeId )
        }

        // The add-trip button is shown only in this app package
        if (helper.packageName.equals(
                "com.taltator.tracknovate.vts",
                ignoreCase = true
            )
        ) findViewById<View>(R.id.iv_add_trip).visibility = View.VISIBLE

        temperatureAdapter = TemperatureAdapter(this)
        findViewById<RecyclerView>(R.id.rv_temperature).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_temperature).adapter = temperatureAdapter

        // Starts the trip time at the user's current time in the session zone. The dialog later
        // formats and updates this calendar.
        calAddTrip = Utilty.getUserCalendar(this)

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
        // The alert panel starts hidden once all the click listeners are in place.
        hideAlertPanel()
    }

    /**
     * Builds a new add-trip dialog on every call. The chosen date lives in calAddTrip and the text
     * draft in descriptionDraft, so both survive between openings.
     */
    fun showAddTripDialog() {
        val timeFormat = helper.timeFormat
        val timeFormatPattern: String
        // Only the exact value "12" selects the 12-hour pattern with an AM/PM marker. Any other
        // value, including null, falls back to 24-hour time.
        if (timeFormat == "12") {
            timeFormatPattern = "hh:mm a"
            is24HourFormat = false
        } else {
            timeFormatPattern = "HH:mm"
            is24HourFormat = true
        }
        // The display pattern joins dateFormat and the time pattern with one space, for example
        // "dd-MM-yyyy HH:mm".
        sdfDisplay = SimpleDateFormat(dateFormat + " " + timeFormatPattern, Locale.ENGLISH)
        // Times are formatted in the session's time zone, not the device's, so they match the zone
        // used by Utilty.getUserCalendar.
        sdfDisplay.timeZone = TimeZone.getTimeZone(SessionHelper.getInstance(this).timeZone)
        val dialogBuilder = AlertDialog.Builder(this, R.style.MyDialogStyle)
        val customView = LayoutInflater.from(this).inflate(R.layout.dailog_add_trip, null)
        dialogBuilder.setView(customView)
        dialogBuilder.setCancelable(false)
        val dateView = customView.findViewById<TextView>(R.id.tv_date_time)
        edDes = customView.findViewById(R.id.ed_description)
        val drawable = ContextCompat.getDrawable(this, R.drawable.from_date)
        // MULTIPLY with black darkens the icon to black whatever its original colours are. The
        // double bang throws if the drawable resource cannot be loaded.
        drawable!!.colorFilter = PorterDuffColorFilter(
            Color.BLACK,
            PorterDuff.Mode.MULTIPLY
        )
        dateView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // Refills the description from the saved draft rather than starting empty.
        edDes.setText(descriptionDraft)
        dateView.text = sdfDisplay.format(calAddTrip.timeInMillis)
        datePickerListener = object : DatePickerListener {
            override fun onDateSelected(date: Date) {
                // Writing into calAddTrip, not a local copy, keeps the pick for the next time the
                // picker or the dialog opens.
                calAddTrip.setTime(date)
                dateView.text = sdfDisplay.format(date)
            }
        }
        dateView.setOnClickListener { v: View? ->
            val datePicker = SlideDatePicker.DatePickerBuilder(supportFragmentManager)
            datePicker.setListener(datePickerListener)
            datePicker.setSelectedDate(calAddTrip.time)
            // Type 2 is passed to the picker unchanged; its meaning is decided inside
            // SlideDatePicker.
            datePicker.setType(2)
            // is24HourFormat is passed as the show-time flag, so the picker's time display follows
            // the same 12/24 setting that chose the text pattern.
            datePicker.setShowTime(is24HourFormat)
            val todayCalendar = Utilty.getUserCalendar(this)
            // The lower bound is the user's current time, recomputed on each click, so dates
            // before that moment cannot be chosen.
            datePicker.setMinDate(todayCalendar.time)
            datePicker.setColor(Color.parseColor("#1B9FCF"))
            val dateTimePicker = datePicker.build()
            dateTimePicker.show()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null)
        dialogBuilder.setPositiveButton(getString(R.string.save), null)
        dialogAddTrip = dialogBuilder.create()
        // Save and Cancel are created with null listeners and then given their own click handlers
        // here. A button handler passed to the builder would dismiss the dialog on every click,
        // even when the form is invalid. With this setup, Save keeps the dialog open and shows an
        // error. getButton returns the buttons only once the dialog is showing, so this must stay
        // inside the show listener.
        dialogAddTrip.setOnShowListener { dialog: DialogInterface? ->
            val btnPositive = dialogAddTrip.getButton(AlertDialog.BUTTON_POSITIVE)
            val btnCancel = dialogAddTrip.getButton(AlertDialog.BUTTON_NEGATIVE)
            btnPositive.setOnClickListener { v: View? -> if (isValidTripForm) submitTripForm() else showError() }
            // The description field is cleared before dismissing, so cancelled text does not
            // reappear in this dialog instance.
            btnCancel.setOnClickListener { v: View? ->
                Utilty.clearEditText(this, edDes)
                dialogAddTrip.dismiss()
            }
        }
        dialogAddTrip.show()
    }
}
