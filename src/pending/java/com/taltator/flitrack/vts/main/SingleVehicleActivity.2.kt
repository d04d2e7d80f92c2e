package com.taltator.flitrack.vts.main

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.SphericalUtil
import com.taltator.flitrack.vts.adapters.TemperatureAdapter
import com.taltator.flitrack.vts.models.GeofenceDataBean
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import app.network.ApiResponse
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class SingleVehicleActivity : BaseMapWidget(), View.OnClickListener {

    private var tooltipItem: TooltipItem? = null
    private lateinit var chGeofence: AppCompatCheckBox
    private var disposable: Disposable? = null
    private var currentLatLng: LatLng? = null
    private var currentLatLng2: LatLng? = null
    private var mapObject: Any? = null
    private var defaultSpeedValue: String? = null
    private var speed: Double = 0.0
    private var currentMarkerIndex: Int = 0
    private var geofenceName: String? = null
    private var temperatureAdapter: TemperatureAdapter? = null
    private var driverName: String? = null
    private var firstLoad: Boolean = false
    private var addTripDialog: AlertDialog? = null
    private var items: ArrayList<Any> = ArrayList()
    private var separatorText: String = ""
    private var addressLine: String = ""

    // Distance in the selected unit: km or miles, otherwise nautical miles.
    private fun computeDistance(from: LatLng, to: LatLng): Double {
        // computeDistanceBetween returns metres, so each branch converts from metres; e.g. 5000 m
        // gives 5.0 km, about 3.107 miles or about 2.70 nautical miles.
        var distance = SphericalUtil.computeDistanceBetween(from, to)
        distance = when {
            // The unit is read from addressLine and compared ignoring case, so "KM" and "Km" also
            // select kilometres.
            addressLine.equals("km", ignoreCase = true) -> (distance / 1000).toFloat().toDouble()
            // The km and miles results pass through Float, which drops precision beyond about
            // seven significant digits; the nautical-mile branch keeps full Double precision.
            addressLine.equals("miles", ignoreCase = true) -> (distance / 1609.34).toFloat().toDouble()
            else -> distance * 0.000539957
        }
        return distance.toDouble()
    }

    private fun fetchGeofences() {
        if (hasNetwork()) {
            apiService().request("getGeofenceData", appPrefs().userId, "Open",
                appPrefs().liveTrackingScreenId, "Overview", 0, appPrefs().subAction)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<ArrayList<GeofenceDataBean>>> {
                    override fun onComplete() {}
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(response: ApiResponse<ArrayList<GeofenceDataBean>>) {
                        // Both map layers are cleared before loading, so each response replaces
                        // the drawn geofences rather than adding duplicates.
                        clearOsmGeoFences()
                        clearGeoFences()
                        loadGeofences(response.data)
                        // Visibility follows the saved preference, so fences that were just
                        // reloaded stay hidden when that preference is off.
                        setGeoFencesVisible(appPrefs().isGeofence)
                        // The last response is cached as JSON in preferences, overwriting any
                        // earlier copy.
                        appPrefs().geofenceData = Gson().toJson(response.data)
                    }
                    // Request failures are ignored, leaving the previously drawn fences and cached
                    // data in place.
                    override fun onError(e: Throwable) {}
                })
        } else showNoConnection()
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

}
