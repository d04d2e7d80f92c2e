package com.taltator.flitrack.vts.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.i_2
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import app.network.ApiResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.ScreenUtils
import com.taltator.trackmyvehicle.vts.R
import k.c.c.o_2
import m.a.h

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {

    private var tooltipItem: TooltipItem? = null
    private lateinit var dialogView: View

    private var isTooltipEnabled: Boolean = true
    private var isCameraFollowing2: Boolean = false
    private var isMapReady: Boolean = false
    private var pendingLatLng: LatLng? = null
    private var pendingIndex: Int = 0
    private lateinit var dateTimeListner: DatePickerListener
    private lateinit var dialogAddTrip: AlertDialog
    private lateinit var dSetting: i_2
    private var vehicleId: String? = null

    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>

    private lateinit var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>
    private var currentLatLng: LatLng? = null
    private var currentLatLng3: LatLng? = null
    private var lastKnownLatLng: LatLng? = null
    private var destinationLatLng: LatLng? = null

    private var temperatureAdapter: TemperatureAdapter? = null

    private var mapObject: Any? = null
    private var slideAnimation: Animation? = null
    private var currentMarkerIndex: Int = 0
    private var driverName: String? = null
    private var travelID: String? = null
    private var alertMessage: String? = null
    private var latLngText: String? = null
    private var addressText: String = ""
    private var driverImage: String = "0"
    private var geofenceName: String? = null
    private var isShareTracking: Boolean = false
    private var emailBody: String = ""
    private var descriptionDraft: String = ""

    private var fuelLevel: String? = null
    private var engineText: String? = null

    private var separatorText: String = ""

    private lateinit var filterDialog: AlertDialog

    private fun setupBottomSheet() {
        try {
            val bottomSheetContainer = findViewById<ConstraintLayout>(ResourceIds.sheet_tootltip)!!
            bottomSheetTooltip = BottomSheetBehavior.from<ViewGroup>(bottomSheetContainer)

            bottomSheetTooltip.f0(object : BottomSheetBehavior.BottomSheetCallback() {

                @SuppressLint("SwitchIntDef")
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // This compares two fixed literals that differ, so the collapsed-state
                            // single-line marquee branch never runs; only the margin and camera
                            // steps below take effect.
                            if ("com.taltator.trackmyvehicle.vts".equals(
                                    "com.taltator.tracknsync.vts",
                                    ignoreCase = true
                                )
                            ) {
                                findViewById<TextView>(ResourceIds.ttLocation).setSingleLine(true)
                                findViewById<TextView>(ResourceIds.ttLocation).isSelected = true


                                // The delay gives the views time to lay out, so the peek height is
                                // the measured top row plus handle rather than zero.
                                bottomSheet.postDelayed({
                                    getBottomSheetBehavior(this@SingleVehicleActivity)
                                        .m0(
                                            findViewById<ConstraintLayout>(ResourceIds.layTooltipTop)!!.getHeight() + findViewById<View>(ResourceIds.tooltipHandler).getHeight()
                                        )
                                }, 250)
                            }
                            Log.e("TAG", "onStateChanged: samplefleet")


                            // With no GPS fix there is nowhere to move the camera, so the rest of
                            // the collapsed handling is skipped; the later !! relies on this
                            // check.
                            getGpsLatLng(this@SingleVehicleActivity) ?: return



                            // The map's bottom padding matches the visible sheet top so map
                            // content is not hidden under the collapsed sheet.
                            setBottomMargin(
                                0, 0, 0,
                                (findViewById<ConstraintLayout>(ResourceIds.layTooltipTop)!!.height
                                )
                            )

                            // The camera is recentred on the fix only when tracking is off; with
                            // tracking on, the camera is left alone.
                            if (!isMapTrackingEnabled()) {
                                animateCameraTo(getGpsLatLng(this@SingleVehicleActivity)!!)
                            }
                        }

                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // Unlike the collapsed branch, this compares the running package name,
                            // so it holds only when the app runs under that package id.
                            if (packageName == "com.taltator.tracknsync.vts") {
                                findViewById<TextView>(ResourceIds.ttLocation).setSingleLine(false)
                                findViewById<TextView>(ResourceIds.ttLocation).isSelected = false


                            }


                            getBottomSheetBehavior(this@SingleVehicleActivity).q0(3)

                            // Returns early without a fix; the !! call below depends on this
                            // guard.
                            getGpsLatLng(this@SingleVehicleActivity) ?: return

                            // When expanded, the padding is the full sheet height less the handle,
                            // so the handle strip still overlaps the map.
                            setBottomMargin(
                                0, 0, 0,
                                (findViewById<ConstraintLayout>(ResourceIds.sheet_tootltip).height
                                        - findViewById<View>(ResourceIds.tooltipHandler).getHeight())
                            )
                            if (!isMapTrackingEnabled()) animateCameraTo(
                                getGpsLatLng(this@SingleVehicleActivity)!!
                            )
                        }

                        BottomSheetBehavior.STATE_DRAGGING -> {
                            // This literal never contains that text, so the dragging branch never
                            // runs.
                            if ("com.taltator.trackmyvehicle.vts".contains(
                                    "sigvts",
                                    ignoreCase = false
                                )
                            ) {
                                if (findViewById<RelativeLayout>(ResourceIds.relProtect)!!.getVisibility() == View.VISIBLE) getBottomSheetBehavior(
                                    this@SingleVehicleActivity
                                ).q0(3)
                            }
                        }

                    }
                }

                override fun onSlide(p0: View, v: Float) {}
            })

            // A peek height of zero keeps the sheet fully hidden until a collapse sets the real
            // height.
            bottomSheetTooltip.m0(0)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Opens the map-type panel with the current map type already selected.
     */
    private fun showMapTypeFilter() {

        ScreenUtils.setTransparent(
            this@SingleVehicleActivity, false,
            true
        )
        findViewById<View>(ResourceIds.layLiveTrackingMapFilter).setVisibility(View.VISIBLE)
        findViewById<RecyclerView>(ResourceIds.rvMapType).setAdapter(mapSelectionAdapter)
        findViewById<AppCompatButton>(ResourceIds.btnApplyMapType).setOnClickListener(this)
        findViewById<AppCompatButton>(ResourceIds.btnCancelMapType).setOnClickListener(this)
        val list: ArrayList<*> = mapSelectionAdapter.getItems()
        findViewById<AppCompatTextView>(ResourceIds.tvNoData).setVisibility(View.GONE)
        // An empty list shows the no-data label in place of selecting a row.
        if (list.size > 0) {
            // Only the first item whose type id matches the saved map type is selected; with no
            // match, the adapter keeps its previous selection.
            for (i in list.indices) {
                if ((list.get(i) as MapTypeBean.TypesEntity)
                        .getTypeId() == helper.getMapTypePosition()
                ) {
                    mapSelectionAdapter.setSelectedPosition(i)
                    break
                }
            }
        } else {
            findViewById<AppCompatTextView>(ResourceIds.tvNoData).setVisibility(View.VISIBLE)
        }
        mapSelectionAdapter.notifyDataSetChanged()
    }

    /**
     * Swaps the dialog to its settings page and loads each checkbox from the saved helper flags
     * before showing it.
     */
    private fun showLiveTrackingFilter() {
        dialogView.findViewById<View>(ResourceIds.layLiveTrackingFilter)
            .setVisibility(View.GONE)
        dialogView.findViewById<View>(ResourceIds.layLiveTrackingSettingFilter)
            .setVisibility(View.VISIBLE)

        dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkGeofenceValue).setChecked(helper.isGeofence);

        dialogView.findViewById<ConstraintLayout>(ResourceIds.layBatterPercentage)
            .setVisibility(
                View.VISIBLE
            )
        dialogView.findViewById<ConstraintLayout>(ResourceIds.layBatterVoltage)
            .setVisibility(
                View.VISIBLE
            )
        dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterPercentageValue)
            .setChecked(helper.isBatteryPercentage)
        dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterVoltageValue)
            .setChecked(helper.isBatteryVoltage)
        // Tapping anywhere on a row toggles its checkbox, so the row acts as one large touch
        // target; nothing is saved until the apply button is handled.
        dialogView.findViewById<View>(ResourceIds.rowGeofence).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkGeofenceValue).setChecked(
                        !dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkGeofenceValue).isChecked
                    )
                }
            })
        dialogView.findViewById<View>(ResourceIds.rowBatterPercentage)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterPercentageValue)
                            .setChecked(
                                !dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterPercentageValue)
                                    .isChecked
                            )
                    }
                })
        dialogView.findViewById<View>(ResourceIds.rowBatterVoltage)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterVoltageValue)
                            .setChecked(
                                !dialogView.findViewById<AppCompatCheckBox>(ResourceIds.chkBatterVoltageValue)
                                    .isChecked
                            )
                    }
                })
        dialogView.findViewById<AppCompatButton>(ResourceIds.btnApplySetting)
            .setOnClickListener(this)
        dialogView.findViewById<AppCompatButton>(ResourceIds.btnCancelSetting)
            .setOnClickListener(this)

        filterDialog.show()
    }

    /**
     * Requests a share link and message text for the current vehicle, then fills the share dialog.
     */
    private fun shareLocation() {
        if (isInternetAvailable()) {
            showProgressDialog(true)

            // tooltipItem and vehicleId must be set before this call, or the !! throws before any
            // request is made.
            getApiService()
                .getShareLocation("getShareLocation", helper.userId, tooltipItem!!.IMEINO, latLngText, engineText, vehicleId!!, fuelLevel, alertMessage, emailBody, tooltipItem!!.VEHICLETYPE)
                .M(m.a.t.a.b())
                .E(m.a.m.b.a.a())

                .c(object : h<ApiResponse<o_2>> {
                    override fun a() {
                    }

                    override fun b(d: m.a.n.b) {
                    }

                    override fun g(response: ApiResponse<o_2>) {
                        // A missing result is reported as a server error, but the progress dialog
                        // is not dismissed on this path.
                        if (response.getResult() != null) {
                            if (response.isSuccess()) {
                                val `object` = response.getData()
                                val sms =
                                    `object`.get("SMS").B()
                                val email =
                                    `object`.get("EMAIL").B()


                                // The share link is optional in the reply; the leading space
                                // separates it from the text it is joined to.
                                if (`object`.M("share_link")) {
                                    setShareLink(
                                        this@SingleVehicleActivity,
                                        " " + `object`.get("share_link").B()
                                    )
                                }
                                dialogShareLocationView
                                    .findViewById<AppCompatButton>(ResourceIds.tv_send)
                                    .setText(getString(R.string.share))
                                dialogShareLocationView.findViewById<TextView>(ResourceIds.tv_share_link)
                                    .setText(getDescriptionText(this@SingleVehicleActivity))

                                // Hides the link view when its text is a single character or
                                // shorter, such as only the leading space.
                                if (dialogShareLocationView.findViewById<TextView>(ResourceIds.tv_share_link)
                                        .length() > 1
                                )
                                    dialogShareLocationView.findViewById<TextView>(ResourceIds.tv_share_link)
                                        .setVisibility(
                                            View.VISIBLE
                                        )
                                else
                                    dialogShareLocationView.findViewById<TextView>(ResourceIds.tv_share_link)
                                        .setVisibility(
                                            View.GONE
                                        )

                                updateLabels(
                                    this@SingleVehicleActivity,
                                    sms,
                                    email
                                )
                            } else {
                                showProgressDialog(false)

                                makeToast(getString(R.string.try_again))
                            }
                        } else {
                            makeToast(getString(R.string.oops_something_wrong_server))
                        }
                    }

                    // Network or parsing failures dismiss the progress dialog and show a generic
                    // server error.
                    override fun d(e: Throwable) {
                        showProgressDialog(false)
                        makeToast(getString(R.string.oops_something_wrong_server))
                    }
                })


        } else {
            showNoNetworkMessage()
        }
    }

    /**
     * Static accessors let helpers with only an activity reference read and write its private
     * state.
     */
    companion object {
        fun triggerSheetRefresh(activity: SingleVehicleActivity) {
            activity.requestLocationPermission()
        }

        /**
         * Despite the name, this sets isCameraFollowing2 and does not touch tooltip visibility.
         */
        fun setTooltipVisible(activity: SingleVehicleActivity, visible: Boolean) {
            activity.isCameraFollowing2 = visible
        }

        fun triggerPermissionCheck(activity: SingleVehicleActivity) {
            activity.checkLocationPermission()
        }

        fun setPendingData(activity: SingleVehicleActivity, data: Any?) {
            activity.mapObject = data
        }

        fun getOriginLatLng(activity: SingleVehicleActivity): LatLng? {
            return activity.lastKnownLatLng
        }

        /**
         * Despite the name, this writes isMapReady.
         */
        fun setSheetMoving(activity: SingleVehicleActivity, moving: Boolean) {
            activity.isMapReady = moving
        }

        fun getDestinationLatLng(activity: SingleVehicleActivity): LatLng? {
            return activity.destinationLatLng
        }

        fun setLastAddress(activity: SingleVehicleActivity, description: String) {
            activity.descriptionDraft = description
        }

        /**
         * Throws if read before dSetting has been assigned.
         */
        fun getSettings(activity: SingleVehicleActivity): i_2 {
            return activity.dSetting
        }

        fun setSelectedIndex(activity: SingleVehicleActivity, index: Int) {
            activity.pendingIndex = index
        }

        /**
         * Returns separatorText, which starts as an empty string.
         */
        fun getShareLinkText(activity: SingleVehicleActivity): String {
            return activity.separatorText
        }

        fun setLastKnownLatLng2(activity: SingleVehicleActivity, latLng: LatLng?) {
            activity.currentLatLng3 = latLng
        }

        /**
         * Throws if read before the listener has been assigned.
         */
        fun getDateTimeListener(activity: SingleVehicleActivity): DatePickerListener {
            return activity.dateTimeListner
        }

        fun setPendingLatLng(activity: SingleVehicleActivity, lng: LatLng?) {
            activity.pendingLatLng = lng
        }

        /**
         * Throws if read before the dialog has been created.
         */
        fun getAddTripDialog(activity: SingleVehicleActivity): AlertDialog {
            return activity.dialogAddTrip
        }

        /**
         * The text is stored as the geofence name.
         */
        fun setLastSearchText(activity: SingleVehicleActivity, text: String) {
            activity.geofenceName = text
        }
    }
}
