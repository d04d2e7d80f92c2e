package com.taltator.flitrack.vts.main

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.trackmyvehicle.vts.R

/**
 * Map screen for one vehicle: a settings dialog for over-speed, geofence and battery display, a
 * share-location dialog, and a bottom-sheet tooltip whose peek height follows its header.
 */
class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {
    private var GEOFENCE_NAME = ""
    private lateinit var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>
    private lateinit var dialogShareLocationView: View
    private lateinit var overSpeedInput: EditText
    private var firstLoad = false
    private var currentMarkerIndex = 0
    private var currentZoom = 0
    private var isTooltipEnabled = true
    private var isCameraFollowing2 = false
    private var isMapReady = false
    private var addressText: String? = null
    private var currentLatLng: LatLng? = null
    private var lastLatLng: LatLng? = null
    private lateinit var imageHelper: MarkerIcons
    private lateinit var geofenceCheckBox: AppCompatCheckBox
    private lateinit var overSpeedPanel: ViewGroup
    private lateinit var batteryVoltagePanel: ViewGroup
    private lateinit var batteryPercentagePanel: ViewGroup
    private lateinit var geofenceLine: View
    private lateinit var batteryPercentageCheckBox: AppCompatCheckBox
    private lateinit var batteryVoltageCheckBox: AppCompatCheckBox
    private lateinit var dSetting: AppCompatDialog
    private lateinit var infoTextView: TextView
    private var driverName: String? = null
    private var fuelLevel: String? = null
    private var geofenceName: String? = null

    private fun showSettingsDialog() {
        dSetting = AppCompatDialog(this)
        dSetting.setContentView(R.layout.dialog_live_tracking_playback_setting)
        val window: Window = dSetting.getWindow()!!
        val wlp: WindowManager.LayoutParams = window.attributes
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
        dSetting.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Not cancelable, so the only way out is the positive or negative button.
        dSetting.setCancelable(false)
        // Each of these views must exist in the dialog layout; !! fails on the spot if one is
        // missing.
        overSpeedInput = dSetting.findViewById<EditText>(R.id.et_over_speed)!!
        infoTextView = dSetting.findViewById<TextView>(R.id.tv_over_speed_min)!!
        geofenceCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_geofence)!!
        val layoutStoppage = dSetting.findViewById<RelativeLayout>(R.id.panel_stoppage)
        // The stoppage panel is hidden for this screen. The trailing !! throws if the layout has
        // no panel_stoppage.
        layoutStoppage?.let { it.visibility = View.GONE }!!
        overSpeedPanel = dSetting.findViewById<ViewGroup>(R.id.panel_over_speed)!!
        geofenceLine = dSetting.findViewById<View>(R.id.line_geofence)!!
        batteryVoltageCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_battery_voltage)!!
        batteryPercentageCheckBox = dSetting.findViewById<AppCompatCheckBox>(R.id.ch_battery_percentage)!!
        batteryPercentagePanel = dSetting.findViewById<ViewGroup>(R.id.panel_battery_percentage)!!
        batteryVoltagePanel = dSetting.findViewById<ViewGroup>(R.id.panel_battery_voltage)!!
        dSetting.findViewById<Button>(R.id.btn_positive)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isAllowed()) {
                    // An empty or whitespace-only speed is rejected before parsing, because toInt
                    // on an empty string would throw.
                    if (getOverSpeedEditText().getText().toString()
                            .trim { it <= ' ' } == ""
                    ) {
                        showMessage(getString(R.string.please_enter_valid_speed))
                        return
                    }
                    // Non-numeric text such as "12a" still throws NumberFormatException here,
                    // since only emptiness is checked.
                    val value =
                        getOverSpeedEditText().getText()
                            .toString()
                            .trim { it <= ' ' }
                            .toInt()
                    // Any value above 200 is refused, so 200 is the highest stored limit; zero and
                    // negative values are not checked here.
                    if (value > 200) {
                        showMessage(getString(R.string.overspeed_must_be_smaller_than_200))
                        return
                    }
                    getSpeedSettings().setOverSpeedLimit(value)
                }
                // Geofence and battery visibility are applied only while over-speed is enabled;
                // otherwise the over-speed state is cleared and those checkbox states are ignored.
                if (isOverSpeedEnabled()) {
                    setGeofenceVisibility(getGeofenceCheckBox().isChecked())
                    setBatteryVisibility(
                        getBatteryPercentageBox().isChecked(), getBatteryVoltageBox().isChecked()
                    )
                } else {
                    clearOverSpeed()
                }
                // Keyboard hiding may throw, for instance with no focused window; it is caught so
                // the dialog still gets dismissed.
                try {
                    AppUtils.hideKeyboard(this@SingleVehicleActivity, getOverSpeedEditText())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (getSettings().isShowing()) {
                    getSettings().dismiss()
                }
            }
        })
        dSetting.findViewById<Button>(R.id.btn_negative)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    AppUtils.hideKeyboard(this@SingleVehicleActivity, getOverSpeedEditText())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (getSettings().isShowing()) {
                    getSettings().dismiss()
                }
            }
        })
    }

    private fun updateShareDialog(startTime: String, endTime: String) {
        // Both flags set: email and SMS inputs are hidden and the message joins start and end
        // times. Either time equal to "--" (case-insensitive) is dropped, as is the newline
        // between them; for example, "08:00" and "--" give "08:00".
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
        // The message line is shown only when at least one flag is set; with neither flag no
        // layout is hidden and the message stays hidden.
        if (firstLoad || isCameraFollowing2) {
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).visibility = View.VISIBLE
        } else {
            dialogShareLocationView.findViewById<TextView>(R.id.tv_email_sms_msg).visibility = View.GONE
        }
        // Each refresh resets the form: spinner hidden, share link shown, loading off, inputs
        // cleared, duration back to the first entry.
        dialogShareLocationView.findViewById<ConstraintLayout>(R.id.lay_spinner).visibility = View.GONE
        dialogShareLocationView.findViewById<LinearLayout>(R.id.lay_share_link).visibility = View.VISIBLE
        setShareLoading(false)
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.et_email).setText("")
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.et_email_body).setText("")
        dialogShareLocationView.findViewById<TextInputEditText>(R.id.et_mobile_number).setText("")
        dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.sp_share_duration).setSelection(0)
    }

    private fun updateTooltipSheet(showPanel: Boolean) {
        // Any failure here, such as a missing view or the sheet behavior not yet being set, is
        // printed and swallowed, leaving the sheet in its previous state.
        try {
            if (showPanel) {
                if (bottomSheetTooltip.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetTooltip.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                // Peek height is the header plus the drag handle, so a collapsed sheet still shows
                // both. It is read from laid-out views, so before layout both heights are zero.
                bottomSheetTooltip.peekHeight = findViewById<ConstraintLayout>(R.id.lay_tooltip_header)!!.height +
                        findViewById<View>(R.id.tooltipHandler)!!.height
            } else {
                if (bottomSheetTooltip.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    // The peek height is set before collapsing so the sheet settles at the header
                    // height instead of a stale value.
                    bottomSheetTooltip.peekHeight = findViewById<ConstraintLayout>(R.id.lay_tooltip_header)!!.height +
                            findViewById<View>(R.id.tooltipHandler)!!.height
                    bottomSheetTooltip.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    // This literal is a fixed package string, so the test always gives the same
                    // result and the hide branch below runs only if that string contains the
                    // marker.
                    if ("com.taltator.trackmyvehicle.vts".contains("sigvts")) {
                        if (findViewById<RelativeLayout>(R.id.driver_data_panel)!!.visibility == View.VISIBLE) {
                            // A zero peek height together with hideable lets the sheet go fully
                            // hidden while the driver data panel is visible, rather than resting
                            // at header height.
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
}
