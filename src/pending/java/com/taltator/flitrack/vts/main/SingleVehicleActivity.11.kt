package com.taltator.flitrack.vts.main

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.i_2
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.main.playback.PlaybackActivity
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.reports.AlertReport
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.MapController
import com.taltator.trackmyvehicle.vts.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import m.a.n.a

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {
    private lateinit var dSetting: i_2
    private var isCameraFollowing2 = false
    private lateinit var dialogShareLocation: i_2
    private lateinit var dialogShareLocationView: View
    private var vehicleId: String? = null
    private var tooltipItem: TooltipItem? = null
    private var alertMessage: String? = null
    private var fuelLevel: String? = null
    private var emailBody: String? = ""
    private var separatorText: String? = null
    private var latLngText: String? = null
    private var descriptionText: String? = ""
    private lateinit var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>
    private var geofenceNames: ArrayList<String>? = null
    private var unitsList: ArrayList<String>? = null
    private lateinit var slideOpen: Animation
    private lateinit var slideClose: Animation
    private var latLngList: ArrayList<LatLng> = ArrayList<LatLng>()
    private var lastUpdateText: String? = null
    private var engineText: String? = null
    private lateinit var tvOverSpeedMin: TextView
    private var geofenceName: String? = null
    private var defaultSpeedValue: String? = ""
    private var isActivityActive = false
    private lateinit var compositeDisposable: a
    private var driverName: String? = null
    private var currentLatLng: LatLng? = null
    private var objectList: ArrayList<Any?> = ArrayList<Any?>()
    private var isFirstLoad = true
    private var currentMarkerIndex: Int = 0
    private var currentZoom: Int = 0
    private var driverImage = "0"
    private var pendingIndex: Int = 0
    private var items: ArrayList<Any?> = ArrayList<Any?>()

    private var currentLatLng3: LatLng? = null
    private var descriptionDraft: String? = ""
    private var driverNumber1 = "NONUMBER"
    private var driverNumber2 = "NONUMBER"
    private var addressText: String? = ""
    private var googleMapUrl: String? = ""
    private lateinit var chGeofence: AppCompatCheckBox
    private lateinit var dialogView: View
    private lateinit var lineGeofence: View
    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>
    private lateinit var filterDialog: AlertDialog
    private lateinit var addTripDialog: AlertDialog
    private lateinit var etOverSpeed: EditText
    private var dateFormat: String = "dd-MM-yyyy"
    private lateinit var panelOverSpeed: ViewGroup
    private lateinit var chBatteryPercentage: AppCompatCheckBox
    private lateinit var chBatteryVoltage: AppCompatCheckBox
    private lateinit var panelBatteryVoltage: ViewGroup
    private lateinit var panelBatteryPercentage: ViewGroup


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_vehicle)

        compositeDisposable = a()

        initToolbar()

        initMap()
        setUpViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_vehicle_screen, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The flag is cleared before resources are released and the timer stopped, so any check of it
     * during teardown sees the screen as inactive.
     */
    override fun onDestroy() {
        isActivityActive = false
        clearResources()
        stopTimer()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_setting) {
            showSettingDialog()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The timer is stopped before it is started, so repeated resumes never leave two timers
        // running.
        checkSession()
        stopTimer()
        startTimer()
        applyMapType()

        // isActivityActive is only set to false in onDestroy in this class, so this branch depends
        // on it being set to true elsewhere.
        if (isActivityActive) {

            resumeTracking()

        }

    }

    fun addPathSegment(item: TooltipItem?) {


        // Each call draws a segment from the previous point to this item's position, so N calls
        // add N-1 segments to items. The first call only records the start point.
        currentLatLng3?.let {
            items.add(
                MapController.drawLine(
                    this@SingleVehicleActivity,
                    it,
                    item!!.position
                )
            )
        }


        // The start point is recorded after drawing, so the next call links from this position.
        // Passing a null item throws here even when no segment was drawn.
        currentLatLng3 = item!!.position


    }


    override fun onClick(v: View) {
        when (v.id) {


            R.id.btn_google_map -> {
                // Any failure, such as no app to handle the URL, is only logged, so the tap does
                // nothing for the user.
                try {
                    val mapIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(googleMapUrl)
                    )
                    startActivity(mapIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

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


            R.id.linear_ttSetting -> {
                if (isInternetAvailable()) {
                    val intent = Intent(
                        this@SingleVehicleActivity,
                        ImmobilizeActivity::class.java
                    )
                    // With no tooltip loaded, the tap opens nothing, even when online.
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
                    showNoInternetDialog()

                }
            }

            R.id.img_setting -> {

                chGeofence.isChecked = helper.isGeofenceEnabled()
                etOverSpeed.setText(helper.getOverSpeedLimit().toString())


                panelBatteryPercentage.visibility = View.VISIBLE
                panelBatteryVoltage.visibility = View.VISIBLE
                // The checkboxes are refilled from helper each time the dialog opens, so unsaved
                // edits from an earlier opening are dropped.
                chBatteryPercentage.isChecked = helper.isBatteryPercentageEnabled() // restore saved state
                chBatteryVoltage.isChecked = helper.isBatteryVoltageEnabled()

                panelOverSpeed.visibility = View.GONE
                lineGeofence.visibility = View.GONE

                // When the dialog is already showing, show is called again below and the speed
                // unit label is written a second time. Both paths end with the dialog visible and
                // the label set.
                if (!dSetting.isShowing) {
                    dSetting.show()
                    // With no tooltip loaded yet, the speed unit label is left empty.
                    tvOverSpeedMin.text = if (tooltipItem != null) tooltipItem!!.getSPEEDUNIT() else ""
                }

                dSetting.show()
                tvOverSpeedMin.text = if (tooltipItem != null) tooltipItem!!.getSPEEDUNIT() else ""

            }


            R.id.panel_alert -> {

                if (tooltipItem != null) {
                    // An alert value of "0" means there are no alerts, so the report screen is not
                    // opened.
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

            // Only for this package name, the driver panel opens inline in place of the tooltip
            // panel. Other packages call or open DriverActivity, depending on which driver numbers
            // are known.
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


                // The display list and the key list come from two parallel arrays. The spinner
                // position picks the label in one and the key in the other, so both arrays must
                // keep the same order and length.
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
                cancelbtn.setOnClickListener(this)
                val btn_close = dialogShareLocationView.findViewById<View>(R.id.btn_close) as AppCompatImageButton
                // Closing clears all inputs and resets the spinner to its first entry, so the next
                // opening starts blank.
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
                // The tap is passed on to the hidden spinner so the whole row opens its dropdown.
                spinner.setOnClickListener { dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity).performClick() }
                dialogShareLocation.show()
            }


            R.id.iv_close_driver -> {

                findViewById<RelativeLayout>(R.id.driver_data_panel).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.tooltip_data_panel).visibility =
                    View.VISIBLE
                // This throws if no tooltip has been loaded yet.
                updateTooltip(tooltipItem!!)
                showTooltipPanel(true)
            }


            R.id.panelStoppage -> {


                if (isInternetAvailable()) {

                    // Without right "1217" the tap does nothing and shows no message.
                    if (AppConstants.userRights.contains("1217"))
                    {
                        // The timer is stopped before the report opens. onResume restarts it when
                        // this screen comes back.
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
                // With both numbers missing a message is shown. With one missing, the other is
                // dialled directly. With both present, a single-choice dialog opens with the first
                // number preselected.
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
                    callDriver(if (driverNumber1.equals("NONUMBER", ignoreCase = true)) driverNumber2 else driverNumber1)

                } else {
                    val options = arrayOf(driverNumber1, driverNumber2)
                    val builder = AlertDialog.Builder(this, R.style.SingleChoiceDialog)
                    builder.setSingleChoiceItems(options, 0, null).setPositiveButton(
                        R.string.call
                    ) { dialog, which ->
                        val alert = dialog as AlertDialog
                        // The first item is preselected, so checkedItemPosition has a valid index
                        // when Call is pressed.
                        val selectedPosition = alert.listView.checkedItemPosition
                        callDriver(options[selectedPosition])
                        alert.dismiss()
                    }.setNegativeButton(
                        R.string.cancel
                    ) { dialog, which -> }
                    builder.show()
                }
            }

            R.id.panel_play_back -> {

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
                    // The speed unit is stored under a key made of a single space, so the
                    // receiving screen has to read that same key.
                    playBackActivity.putExtra(
                        " ",
                        tooltipItem!!.getSPEEDUNIT()
                    )
                    // vehicleId must hold a whole number, because toInt throws on null or on text
                    // that is not a number.
                    playBackActivity.putExtra(
                        "vehicleId",
                        vehicleId!!.toInt()
                    )
                    startActivity(playBackActivity)
                }

            }


            R.id.btnMapType -> {
                showMapTypeSelection()
            }




            R.id.tv_send -> {
                if (tooltipItem != null) {
                    val btn =
                        dialogShareLocationView.findViewById<View>(R.id.tv_send) as AppCompatButton
                    // When the button reads the share string, the text goes out through the system
                    // share sheet. Any other text sends the form through sendShareLocation.
                    if (btn.text.toString().equals(
                            getString(R.string.share),
                            ignoreCase = true
                        )
                    ) {
                        dialogShareLocation.dismiss()

                        // A location that is empty, or only "--" after trimming, counts as not
                        // available. The trim drops every character up to and including space.
                        if (tooltipItem?.getLOCATION() != "") {
                            if (tooltipItem?.getLOCATION()!!.trim { it <= ' ' } != "--") {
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
                        // After a share attempt, the button text is reset so the next tap takes
                        // the form-sending path.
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
                                // The value taken here is the key at the selected spinner
                                // position, not the displayed label.
                                separatorText =
                                    unitsList?.get(
                                        dialogShareLocationView.findViewById<AppCompatSpinner>(R.id.spiner_Validity).selectedItemPosition
                                    )



                                // An empty email is allowed and skips validation. latLngText is
                                // only set when a valid email is given.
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

                                // A mobile number may be empty. If filled in, it must have at
                                // least 10 characters, or the send stops here.
                                if (fuelLevel!!.isNotEmpty() && fuelLevel!!.length < 10) {
                                    showMessage(getString(R.string.mobile_number_must_be_between_10_to_15))
                                    return
                                } else {

                                    sendShareLocation()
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
                if (mSlidingPanel.visibility != View.VISIBLE) {
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).startAnimation(slideOpen)
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).visibility = View.VISIBLE
                    // The arrow points up (-90) while the panel is open and is turned back to 90
                    // once it is closed.
                    findViewById<AppCompatImageView>(R.id.btnMapNavigation).rotation = -90f
                } else {
                    findViewById<ConstraintLayout>(R.id.layMapNavigation).startAnimation(slideClose)

                    // The listener is set after startAnimation, but before the animation's first
                    // frame runs, so onAnimationEnd still fires. The panel is hidden only after it
                    // has slid out.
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
                val mapType = mapSelectionAdapter.getSelectedMapType()
                // With no map type selected, the saved type is kept, but the panel still closes.
                if (mapType != null) {
                    helper.setMapTypePosition(
                        mapType.getTypeId()
                    )
                    applyMapType()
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
                if (isInternetAvailable()) {


                    // Settings are applied only when online. The dialog is dismissed either way,
                    // so choices made offline are lost.
                    setGeofenceVisible(dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).isChecked)


                    setBatteryInfoVisible(
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterPercentageValue).isChecked,
                        dialogView.findViewById<AppCompatCheckBox>(R.id.chkBatterVoltageValue).isChecked
                    )


                } else {
                    showNoInternetDialog()
                }
                filterDialog.dismiss()
            }

            R.id.btnCancelSetting -> filterDialog.dismiss()


        }
    }

    /**
     * Removes the objects tracked in objectList from the map, then draws one polyline through
     * every point gathered in latLngList and clears that list. The next route starts empty.
     */
    public fun commitRoute() {
        for (obj in objectList) {
            removeMapObject(obj)
        }

        objectList.clear()





        // The new polyline goes into items, not objectList, so a later commitRoute call does not
        // remove it.
        items.add(
            MapController.drawPolyline(

                this@SingleVehicleActivity, points = latLngList

            )
        )
        // Clearing after drawing means each committed polyline holds only the points gathered
        // since the previous commit.
        latLngList.clear()
    }

}
