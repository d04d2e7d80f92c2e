package com.taltator.flitrack.vts.main

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.model.LatLng
import com.taltator.flitrack.vts.R
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.TemperatureItems
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import io.reactivex.disposables.Disposable
import org.osmdroid.views.overlay.Marker

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {
    private lateinit var temperatureAdapter: TemperatureAdapter

    /** Subscription released in disposeSubscriptions() */
    private var disposable: Disposable? = null

    /** Current map type */
    private var mapType = 0

    private var currentLatLng: LatLng? = null

    /** Whether to auto-center map on vehicle on every update */
    private var followVehicle = false

    /** Cached view references */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * True until the first tooltip update has opened the tooltip sheet.
     */
    private var isTooltipEnabled = true

    private var isActivityActive: Boolean = false

    private var lastLatitude = 0.0

    /** Google Maps directions URL to the vehicle's position */
    private var addressText = ""

    /** Google Maps URL pointing at the vehicle's position */
    private var googleMapUrl = ""

    private var isOdoActive = false

    /**
     * Driver info from server response.
     */
    private var driverName: String? = null
    /**
     * "NONUMBER" is the value kept until a driver entry supplies a number.
     */
    private var driverNumber1: String = "NONUMBER"
    private var driverNumber2: String = "NONUMBER"
    /**
     * Kept until a driver entry supplies an image value.
     */
    private var driverImage = "0"
    private var fuelLevel: String? = null
    private var engineText: String? = null

    /** Date format pattern */
    private var dateFormat: String = "dd-MM-yyyy"


    /**
     * Updates the vehicle detail panels with the latest tooltip data.
     *
     * @param tooltipItem The tooltip data from the server response
     */
    fun updateTooltip(tooltipItem: TooltipItem) {
        // Any exception thrown by a later step ends the whole update. Panels already changed stay
        // as they are, and the tooltip sheet is not opened for that update.
        try {
            // ── TEMPERATURE DATA ──
            if (Constants.itemList.contains("1611") && tooltipItem.temperaturE_DATA != null) {
                val arrayList = ArrayList<TemperatureItems>()
                // An empty temperature list leaves the temperature layout and adapter exactly as
                // the previous update set them. The layout is hidden only when the feature code is
                // absent or the data is null.
                if (tooltipItem.temperaturE_DATA!!.size > 0) {
                    (findCachedViewById(R.id.lay_temperature) as ConstraintLayout).visibility = View.VISIBLE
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
                (findCachedViewById(R.id.lay_temperature) as ConstraintLayout).visibility = View.GONE
            }

            // ── SPEED PANEL ──
            (findCachedViewById(R.id.panelSpeed) as ConstraintLayout).visibility =
                if (tooltipItem.isSpeed) View.VISIBLE else View.GONE
            (findCachedViewById(R.id.panel_ports) as LinearLayout).visibility =
                tooltipItem.allPortCheck

            // ── FUEL PORT ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findCachedViewById(R.id.panelFuel) as ConstraintLayout).visibility =
                    if (tooltipItem.FUELPORT != null) View.VISIBLE else View.GONE
            }

            // ── LOCATION/ADDRESS ──
            (findCachedViewById(R.id.panelLocation) as ConstraintLayout).visibility =
                if (tooltipItem.LOCATION.equals(
                        "--",
                        ignoreCase = true
                    )
                ) View.GONE else View.VISIBLE

            // ── TRAVEL DURATION ──
            (findCachedViewById(R.id.panelDuration) as ConstraintLayout).setVisibility(if ((tooltipItem.TRAVELDURATION) != null) View.VISIBLE else View.GONE)

            // ── LAST RUNNING KM / DURATION / PARKING ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findCachedViewById(R.id.panelLastKm) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTRUNNINGDISTANCE) != null) View.VISIBLE else View.GONE)
                (findCachedViewById(R.id.panelLastDuration) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTRUNNINGDURATION) != null) View.VISIBLE else View.GONE)
                (findCachedViewById(R.id.panelLastParking) as ConstraintLayout).setVisibility(if ((tooltipItem.LASTPARKDURATION) != null) View.VISIBLE else View.GONE)
            }

            // ── DRIVER INFO ──
            if (tooltipItem.driveR_INFO != null) {
                // With several driver entries, each pass overwrites the fields, so the last entry
                // in the list wins.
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
                    // An empty list and a null list both mark the driver as "NODATA", but the
                    // number and image fields keep their previous values.
                    driverName = "NODATA"
                }
            } else {
                driverName = "NODATA"
            }

            // ── LAST UPDATE DATE/TIME ──
            setLastUpdateTime(tooltipItem.datA_RECEIVED_TIME)

            // ── ALERT ──
            (findCachedViewById(R.id.panel_alert) as RelativeLayout).setVisibility(if ((tooltipItem.ALERT) != null) View.VISIBLE else View.GONE)
            (findCachedViewById(R.id.badge) as TextView).setVisibility(if ((tooltipItem.ALERT) != null) View.VISIBLE else View.GONE)

            // ── TRAVEL DISTANCE ──
            (findCachedViewById(R.id.panelDistance) as ConstraintLayout).setVisibility(if ((tooltipItem.TRAVELDISTANCE) != null) View.VISIBLE else View.GONE)

            // ── ODOMETER ──
            if (packageName != "com.taltator.routeinfotechtrackingsolution.vts") {
                (findCachedViewById(R.id.panelOdometer) as ConstraintLayout).setVisibility(if ((tooltipItem.ODOMETER) != null) View.VISIBLE else View.GONE)
            }

            // ── PARKING DURATION ──
            (findCachedViewById(R.id.panelParking) as ConstraintLayout).setVisibility(
                if ((tooltipItem.STOPDURATION) != null
                ) View.VISIBLE else View.GONE
            )

            updateSettingsButton(tooltipItem)


                // "daddr" makes the link open as directions to the vehicle, while googleMapUrl
                // below only drops a pin there. For example, lat 12.5 and lon 77.1 give
                // "...?daddr=12.5,77.1".
                addressText =
                    "http://maps.google.com/maps?daddr=" + tooltipItem.lat + "," + tooltipItem.lon
                googleMapUrl =
                    "http://maps.google.com/maps?q=loc:" + tooltipItem.lat + "," + tooltipItem.lon
                val internalBatteryPercentage = tooltipItem.internalbatterypercentage
                val internalBatteryVoltage = tooltipItem.internalbatteryvoltage
                val percentageView = findCachedViewById(R.id.tv_percentage) as TextView
                percentageView.setText(internalBatteryPercentage + "  " + "%")
                val voltageView = findCachedViewById(R.id.tv_voltage) as TextView
                voltageView.setText(internalBatteryVoltage + " " + "v")
                val externalVoltageView = findCachedViewById(R.id.tvExternalBatteryVoltage) as TextView
                externalVoltageView.setText(tooltipItem.sensorData.externalPower)
                val percentagePersonalView = findCachedViewById(R.id.tv_percentage_personal) as TextView
                percentagePersonalView.setText(internalBatteryPercentage + "  " + "%")
                val voltagePersonalView = findCachedViewById(R.id.tv_voltage_personal) as TextView
                voltagePersonalView.setText(internalBatteryVoltage + " " + "v")

                if (!helper.packageName.equals("com.taltator.routeinfotechtrackingsolution.vts", ignoreCase = true)) {
                    voltageView.setVisibility(if ("NA".equals(internalBatteryVoltage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    percentageView.setVisibility(if ("NA".equals(internalBatteryPercentage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    voltagePersonalView.setVisibility(if ("NA".equals(internalBatteryVoltage, ignoreCase = true)) View.GONE else View.VISIBLE)
                    percentagePersonalView.setVisibility(if ("NA".equals(internalBatteryPercentage, ignoreCase = true)) View.GONE else View.VISIBLE)
                }
                // These helper flags run after the "NA" checks above and overwrite them. The final
                // visibility of the internal battery views depends only on isBatteryPercentage and
                // isBatteryVoltage.
                percentageView.setVisibility(if (helper.isBatteryPercentage) View.VISIBLE else View.GONE)
                voltageView.setVisibility(if (helper.isBatteryVoltage) View.VISIBLE else View.GONE)
                val externalPowerView = findCachedViewById(R.id.tvExternalBatteryVoltage) as TextView
                // External power is shown only when it is neither empty nor exactly "NA". This
                // comparison is case-sensitive, unlike the internal battery checks.
                externalPowerView.setVisibility(if (tooltipItem.sensorData.externalPower.length > 0 &&
                        tooltipItem.sensorData.externalPower != "NA")
                             View.VISIBLE else View.GONE)
                percentagePersonalView.setVisibility(if (helper.isBatteryPercentage) View.VISIBLE else View.GONE)
                voltagePersonalView.setVisibility(if (helper.isBatteryVoltage) View.VISIBLE else View.GONE)

            // The battery divider is treated as empty only when all three readings ended up
            // hidden. One visible value keeps it shown.
            val isEmptyBattery = (percentageView.visibility == View.GONE &&
                    voltageView.visibility == View.GONE &&
                    externalPowerView.visibility == View.GONE)


            updateBatteryDivider(isEmptyBattery)

            showTooltip(tooltipItem)
            // The sheet opens automatically on the first successful update only. Later updates
            // refresh the content without reopening it.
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
        // Set before any handler is registered, so callbacks fired during setup already see the
        // activity as active.
        isActivityActive = true

        parseGeofenceJson()

        setMarkerTapCallback {
            applyMapState(false)
            if ("com.taltator.trackmyvehicle.vts".contains("sigvts") && (findCachedViewById(R.id.driver_data_panel) as RelativeLayout).visibility == View.VISIBLE) {
                (findCachedViewById(R.id.tooltip_data_panel) as LinearLayout).visibility = View.VISIBLE
                (findCachedViewById(R.id.driver_data_panel) as RelativeLayout).visibility = View.GONE
            }
            // Details open only once both a tooltip and an origin position exist. A tap before the
            // first update only resets the map state.
            if (tooltipItem != null && originLatLng != null) {
                showVehicleDetails()
                isSheetMoving = true
            }
        }

        // Every map-ready pass starts with following off, whatever was chosen before. The user
        // re-enables it with the follow buttons.
        followVehicle = false
        setLocationTrackingEnabled(false)
        checkLocationPermission()

        (findCachedViewById(R.id.btnFollowVehicle) as AppCompatImageButton).setOnClickListener {
            isFollowVehicle(true)
            setLocationTrackingEnabled(true)
            moveCameraToVehicle()
        }

        (findCachedViewById(R.id.btnToggleTracking) as AppCompatImageButton).setOnClickListener {
            // Acts as a toggle: when tracking is on, it stops following and zooms to
            // destinationLatLng; otherwise it starts following and centres on the vehicle.
            if (isMapTrackingEnabled) {
                isFollowVehicle(false)
                setLocationTrackingEnabled(false)
                zoomToLocation(destinationLatLng!!)
            } else {
                isFollowVehicle(true)
                setLocationTrackingEnabled(true)
                moveCameraToVehicle()
            }
        }

        setLocationListener(MapClickListener(this))

        setMapClickListener { _ ->
            isSheetMoving = false
            applyMapState(false)
            // With the OSM provider, the pending object is cast to an osmdroid Marker so that its
            // open info window can be closed on a map tap.
            if (VTSApplication.getInstance().mapProvider == MapProvider.MAP_PROVIDER_OSM) {
                val pendingObj = pendingObject as Marker
                if (pendingObj.isInfoWindowShown()) {
                    pendingObj.closeInfoWindow()
                }
            }
        }

        // Map types are loaded last, after all listeners are attached.
        loadMapTypes()
    }

    /** Cancels the pending subscription */
    fun disposeSubscriptions() {
        // The null-safe call makes this a no-op before any subscription exists. RxJava's dispose
        // is idempotent, so repeated calls are harmless.
        disposable?.dispose()

    }
}
