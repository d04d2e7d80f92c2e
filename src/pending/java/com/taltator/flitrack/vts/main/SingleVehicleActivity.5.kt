package com.taltator.flitrack.vts.main

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.network.StatusResponse
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltator.flitrack.vts.adapters.MapTypeAdapter
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.MapProvider
import com.taltator.flitrack.vts.extra.MarkerIcons
import com.taltator.flitrack.vts.extra.VTSApplication
import com.taltator.flitrack.vts.models.GeofenceDataBean
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {
    private var currentLatLng: LatLng? = null
    private var lastLatLng: LatLng? = null
    private var pendingLatLng: LatLng? = null
    private var pendingObject: Any? = null
    private var mapItem: Any? = null

    private var defaultSpeedValue: String? = ""
    private lateinit var imageHelper: MarkerIcons
    private var currentMarkerIndex = 0
    private var previousMarkerIndex = 0
    private var speed = 0.0
    private var latitude = 0.0
    private var longitude = 0.0
    private var alertMessage: String? = null
    private var driverName: String? = null
    private var engineText: String? = null
    private var vehicleNumber: String? = null
    private var iconCode: String? = null
    private var statusText: String? = null
    private var driverNumber2: String? = "NONUMBER"
    private var addressText: String = ""
    private var bottomSheetTooltip: BottomSheetBehavior<ViewGroup>? = null
    private var autoCollect: Boolean = true
    private var isTooltipEnabled: Boolean = true
    private var speedUnit: String = "Km/h"
    private var dateFormat: String = "dd-MM-yyyy"

    private lateinit var edDes: EditText
    private lateinit var etOverSpeed: EditText
    private lateinit var dialogView: View
    private lateinit var dialogShareLocation: androidx.appcompat.app.i
    private lateinit var dialogShareLocationView: View

    private var  geofenceNames: ArrayList<String>? = null

    private var temperatureAdapter: TemperatureAdapter? = null
    private lateinit var mapSelectionAdapter: MapTypeAdapter<MapTypeBean.TypesEntity>


    private fun parseGeofenceJson() {
        try {
            // A stored value of "[]" means no cached geofences, so they are loaded instead of
            // parsed; the comparison ignores case.
            if (helper.geofenceData.equals("[]", ignoreCase = true))
                loadGeofences()
            else {
                val bmxIntentType = object : TypeToken<ArrayList<GeofenceDataBean?>?>() {}.type
                val mapData = Gson().fromJson<ArrayList<GeofenceDataBean>>(helper.geofenceData, bmxIntentType)
                drawGeofences(mapData)
                setGeoFencesVisible(helper.isGeofence)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadMapTypes() {
        val mapBean = Gson().fromJson(helper.mapProvider, MapTypeBean::class.java)
        if (mapBean != null) {
            // An empty type list or a null bean leaves the map type dialog uninitialised.
            if (mapBean.types.size > 0) {
                var selectedIndex = 0
                val list = ArrayList<MapTypeBean.TypesEntity>()
                // A map type position of 0 means nothing was picked yet, so the first type becomes
                // the selection and its typeId is stored.
                if (helper.mapTypePosition == 0) {
                    selectedIndex = 0
                    helper.mapTypePosition = mapBean.types[0].typeId
                    list.addAll(mapBean.types)
                } else {
                    // Looks for the type whose typeId matches the stored position. If none
                    // matches, index 0 stays selected while the stored position is kept.
                    for (i in mapBean.types.indices) {
                        if (mapBean.types[i].typeId == helper.mapTypePosition) {
                            helper.mapTypePosition = mapBean.types[i].typeId
                            selectedIndex = i
                        }
                        list.add(mapBean.types[i])
                    }
                }
                // The dialog is created before its adapter receives the selected index and the
                // items.
                initMapTypeDialog()
                mapSelectionAdapter.setSelectedPosition(selectedIndex)
                mapSelectionAdapter.setItems(list)

            }
        }
    }

    /**
     * pendingObject is cast to the marker class of the active provider. Providers other than
     * Google and OSM are ignored, and a null pendingObject changes no icon.
     */
    private fun applyMarkerIcon(resourceIconCode: String, vehicleStatus: String) {
        when (VTSApplication.helper.getInstance().mapProvider) {
            MapProvider.MAP_PROVIDER_GOOGLE -> {
                pendingObject?.let {
                    val markerIcon: com.google.android.gms.maps.model.Marker = it as com.google.android.gms.maps.model.Marker
                    markerIcon.setIcon(BitmapDescriptorFactory.fromResource(imageHelper.vehicleMapIcon(vehicleStatus, resourceIconCode)))
                }
            }
            MapProvider.MAP_PROVIDER_OSM -> {
                pendingObject?.let {
                    val markerIcon: org.osmdroid.views.overlay.Marker = it as org.osmdroid.views.overlay.Marker
                    // osmdroid markers take a Drawable, so the resource is decoded to a bitmap and
                    // wrapped, while Google markers take a BitmapDescriptor directly.
                    markerIcon.setIcon(BitmapDrawable(resources, BitmapFactory.decodeResource(resources, imageHelper.vehicleMapIcon(vehicleStatus, resourceIconCode))))
                }
            }
        }
    }

    private fun hideAlertPanel() {
        try {
            // The alert panel is hidden only when the item list lacks "1212"; lookup failures are
            // printed and ignored.
            if (!AppConstants.itemList.contains("1212")) {
                findViewById<RelativeLayout>(R.id.panel_alert).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun updateSettingsButton(bean: TooltipItem) {
        try {
            // The settings button starts disabled and is enabled when immobilize or security is
            // "TRUE", ignoring case.
            findViewById<ImageView>(R.id.ttSetting).isEnabled = false
            val isImmobilize = bean.ISIMMOBILIZE
            val isHouse = bean.ISSECURITY
            // The non-short-circuit `or` evaluates both comparisons, and the result matches `||`.
            if (isImmobilize.equals("TRUE", ignoreCase = true) or isHouse.equals("TRUE", ignoreCase = true)) {
                findViewById<ImageView>(R.id.ttSetting).isEnabled = true
            }
            // For a branded app an INACTIVE vehicle keeps the button disabled, overriding the
            // immobilize and security flags.
            if (helper.isBrandedApp && bean.VEHICLESTATUS.equals("INACTIVE", ignoreCase = true))
                findViewById<ImageView>(R.id.ttSetting).isEnabled = false

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun sendSetTooltip(isBatteryPer: Boolean, isBatteryVol: Boolean) {
        showProgress(true)
        // The call runs on the io scheduler and results are delivered on the main thread, so the
        // views can be updated inside onNext.
        apiService.setTooltip("setTooltip", helper.userId, isBatteryPer, isBatteryVol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<StatusResponse> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(apiResult: StatusResponse) {
                showProgress(false)
                // Only a "SUCCESS" result updates the stored battery flags and views; any other
                // result or an error leaves the previous settings and shows the server error
                // message.
                if (apiResult.result == "SUCCESS") {
                    helper.setBatteryPercentage(isBatteryPer)
                    helper.setBatteryVoltage(isBatteryVol)
                    // The percentage and voltage flags each drive two views, the plain one and the
                    // "_personal" one, so both layouts stay in step.
                    findViewById<TextView>(R.id.tv_percentage).visibility = if (isBatteryPer) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_voltage).visibility = if (isBatteryVol) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_percentage_personal).visibility = if (isBatteryPer) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tv_voltage_personal).visibility = if (isBatteryVol) View.VISIBLE else View.GONE
                    // Shared GPS state is applied only when the percentage, voltage and external
                    // battery voltage views are all GONE, so the three visibilities must be set
                    // before this check.
                    applyGpsState((findViewById<TextView>(R.id.tv_percentage).visibility == View.GONE && (findViewById<TextView>(R.id.tv_voltage).visibility == View.GONE && findViewById<TextView>(R.id.tvExternalBatteryVoltage).visibility == View.GONE)))
                } else showMessage(getString(R.string.oops_something_wrong_server))
            }

            override fun onError(e: Throwable) {
                showProgress(false)
                showMessage(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    private fun sendGeofenceTooltip(status: Boolean) {
        showProgress(true)
        apiService.setGeofenceTooltip("setGeofenceTooltip", helper.userId, status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<StatusResponse> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(apiResult: StatusResponse) {
                        showProgress(false)
                        if (apiResult.result == "SUCCESS") {
                            helper.setGeofenceEnabled(status)
                            // Visibility follows the dialog checkbox rather than the status
                            // argument, so the two agree only when status was read from that
                            // checkbox.
                            setGeoFencesVisible(dialogView.findViewById<AppCompatCheckBox>(R.id.chkGeofenceValue).isChecked)
                        } else {
                            showErrorMessage()
                        }
                    }

                    // On error the progress indicator is hidden, but no message is shown and the
                    // geofence flag is left unchanged.
                    override fun onError(e: Throwable) {
                        showProgress(false)
                    }
                })
    }


}
