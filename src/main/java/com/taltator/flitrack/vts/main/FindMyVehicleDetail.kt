/*
 * Shows one vehicle on a map and refreshes it every 30 seconds while the screen is in the
 * foreground. onResume reads the vehicle id from the intent and starts an interval whose ticks
 * call loadTooltip; onPause clears the shared CompositeDisposable to stop it. The polling flag
 * stops ticks from starting a new tooltip request while one is pending: loadTooltip sets it to
 * false and the request's outcome sets it back. Each response goes through displayTooltip, which
 * replaces the single vehicle marker and moves the camera. Logout works as on the list screen, but
 * it also closes the whole task before opening the login screen.
 */
package com.taltator.flitrack.vts.main

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.network.ApiResponse
import app.network.StatusResponse
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.iid.FirebaseInstanceId
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.LocaleHelper
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.map.BaseMapWidget
import com.taltator.flitrack.vts.widgets.map.MapController
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class FindMyVehicleDetail : BaseMapWidget() {

    private var vehicleId: String? = null
    private var logoutDialog: AlertDialog? = null
    /**
     * Handle of the vehicle marker now on the map, kept so the next update can remove it; null
     * until the first update.
     */
    private var marker: Any? = null
    /**
     * Holds the interval's subscription; it is created in onCreate, before onResume can add to it.
     */
    private var disposables: CompositeDisposable? = null
    // false while a tooltip request is pending, so polling ticks are skipped
    private var polling = true

    /**
     * Both handlers are empty, so the logout response is ignored.
     */
    class LogoutCallback : Callback<StatusResponse> {
        override fun onFailure(call: Call<StatusResponse>, t: Throwable) {

        }

        override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {

        }

    }

    override fun getMapContainerId(): Int {
        return R.id.map
    }

    override fun getPreviewContainerId(): Int {
        return -1
    }

    override fun onMapsReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_my_vehicle_detail)
        setStatusBarColor("#000000")
        initToolbar()
        showBackButton()
        setToolbarTitle("Find My Vehicle")
        this.requestStoragePermission()
        initMap()
        disposables = CompositeDisposable()
        findViewById<ImageView>(R.id.ivLogout).setOnClickListener {
            showLogoutDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so polling restarts after each pause; getStringExtra gives null
        // when the extra is missing, and that null is sent as the vehicle id.
        if (intent != null) {
            vehicleId = intent.getStringExtra("VehicleId")
            // With 30000 ms the first tick comes at once, then at 30 s, 60 s and so on.
            startPolling(30000, vehicleId)
        }
    }

    override fun onPause() {
        super.onPause()
        // clear disposes the interval but keeps the composite usable, so the next onResume can add
        // a new subscription.
        clearDisposables()
    }

    private fun callLogoutApi() {
        try {
            getApiService()
                .registerDeviceToken(
                    "doLogout",
                    appPreferences.imei,
                    "VTS",
                    appPreferences.fcmToken,
                    "Logout",
                    "0",
                    "Overview",
                    0,
                    appPreferences.subAction
                )
                .enqueue(LogoutCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun performLogout() {
        logoutDialog?.dismiss()
        appPreferences.resetServerConfig()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        try {
            val currentLanguage = Resources.getSystem().configuration.locale.language
            LocaleHelper().setLocale(this@FindMyVehicleDetail, currentLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // Finishes this activity and those below it in the same task; the login screen then starts
        // with NEW_TASK and CLEAR_TOP, so no tracking screen is left behind it.
        ActivityCompat.finishAffinity(this@FindMyVehicleDetail)
        val intent = Intent(
            this@FindMyVehicleDetail,
            LoginActivity::class.java
        )
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        startActivity(intent)
    }

    private fun showLogoutDialog() {
        try {
            val builder = AlertDialog.Builder(this, R.style.MyDialogStyle)
            builder.setTitle(getString(R.string.log_out))
            builder.setMessage(getString(R.string.are_you_sure_want_to_log_out))
            builder.setPositiveButton(
                getString(R.string.yes)
            ) { _, _ ->
                when {
                    // Clears local state before sending the logout request; without network only a
                    // toast is shown.
                    isNetworkAvailable() -> {
                        performLogout()
                        callLogoutApi()
                    }
                    else -> showToast(getString(R.string.no_internet))
                }
            }
            builder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
            this.logoutDialog = builder.create()
            this.logoutDialog?.show()
        } catch (e: Exception) {

        }
    }

    private fun displayTooltip(tooltipItem: TooltipItem) {
        // Removes the previous marker first, so the map shows only the newest position.
        if (marker != null) {
            removeOverlay(marker!!)
        }
        // Anchor 0.5f, 0.5f centres the icon on the point, the icon is rotated by ANGLE, and its
        // resource is chosen from vehicle type and status.
        marker = addTitledMarker(
            "At " + tooltipItem.LOCATION,
            LatLng(tooltipItem.LAT, tooltipItem.LON),
            markerIcons.vehicleMapIconResId(
                tooltipItem.VEHICLETYPE,
                tooltipItem.VEHICLESTATUS
            ),
            0.5f, 0.5f,
            tooltipItem.ANGLE.toFloat()
        )
        animateCameraTo(
            LatLng(tooltipItem.LAT, tooltipItem.LON)
        )
    }

    private fun startPolling(inteval: Int, vehicleId: String?) {
        // Emits 0, 1, 2, and so on, starting with no delay; ticks are produced on an IO scheduler
        // and handled on the main thread, where polling is read and written.
        Observable.interval(0, inteval.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription here is what lets clearDisposables stop polling.
                        disposables?.add(d)
                    }

                    override fun onNext(t: Long) {
                        // A tick that arrives while the last request is still open is dropped, not
                        // queued.
                        if (polling) {
                            loadTooltip(vehicleId)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("start", "listsize " + e.message)
                    }

                    override fun onComplete() {
                        Log.e("TIME", "Call : onComplete")
                    }
                }
            )
    }

    private fun clearDisposables() {
        disposables?.clear()
    }

    fun loadTooltip(vehicleId: String?) {
        // polling is set back to true in onNext, in onError, and when there is no network, so the
        // next tick can load again.
        polling = false
        val net = isNetworkAvailable()
        if (net) {
            getApiService().getTooltips(
                "getToolTipData",
                appPreferences.userId,
                vehicleId,
                "VTS",
                "FindMyVehicleDetail",
                AppUtils.getTimeStamp()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ApiResponse<ArrayList<TooltipItem>>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    @SuppressLint("SetTextI18n")
                    override fun onNext(apiResponse: ApiResponse<ArrayList<TooltipItem>>) {
                        polling = true
                        // Every item is drawn in turn, but each one replaces the marker, so only
                        // the last remains and the camera ends on it; an empty list leaves the map
                        // unchanged.
                        apiResponse.data.onEach {
                            displayTooltip(it)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The message is converted to a string, so a null message is logged as "null".
                        polling = true
                        Log.e("FindMyVehicleDetail", e.message.toString())
                    }

                })
        } else {
            polling = true
            showNoInternet()
        }
    }
}
