/*
 * Lets the user pick a vehicle from a live list, shows where it last was, and then opens the map
 * screen for it. onCreate requests the live vehicle list, and populateVehicleList feeds it into an
 * adapter for the autocomplete field. Picking a suggestion stores vehicleId and asks
 * loadTooltipData for that vehicle's location text. Clicking the location text or the find icon
 * passes the stored vehicleId to FindMyVehicleDetail. The logout icon opens a confirmation dialog;
 * when the network is up, confirming clears local state with performLogout and then sends the
 * logout request.
 */
package com.taltator.flitrack.vts.main

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.network.ApiResponse
import app.network.StatusResponse
import butterknife.ButterKnife
import com.google.firebase.iid.FirebaseInstanceId
import com.taltator.flitrack.vts.adapters.VehicleListAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.LocaleHelper
import com.taltator.flitrack.vts.models.LiveTrackingVehicleFind
import com.taltator.flitrack.vts.models.TooltipItem
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class FindMyVehicle : BaseActivity(), View.OnClickListener {

    /**
     * Set only when a suggestion is picked, so it is null until then, and onClick passes it on as
     * it is.
     */
    private var vehicleId: String? = null
    private var vehicleAdapter: VehicleListAdapter? = null
    private var tooltipItem: TooltipItem? = null
    /**
     * Kept so performLogout can close the dialog whose button started it.
     */
    private var logoutDialog: AlertDialog? = null

    /**
     * Both handlers are empty, so the logout request's outcome, success or failure, is ignored.
     */
    class LogoutCallback : Callback<StatusResponse> {

        override fun onFailure(call: Call<StatusResponse>, t: Throwable) {

        }

        override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {

        }

    }

    /**
     * Sends the logout request asynchronously with enqueue; any exception thrown while building
     * the request is printed and swallowed, so it never stops the logout flow.
     */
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

    /**
     * Called before callLogoutApi, so resetServerConfig has already run when that request reads
     * imei, fcmToken and subAction from appPreferences.
     */
    private fun performLogout() {
        logoutDialog?.dismiss()
        appPreferences.resetServerConfig()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        try {
            // Sets the app locale back to the device's system language; a failure is printed and
            // logout goes on.
            val currentLanguage = Resources.getSystem().configuration.locale.language
            LocaleHelper().setLocale(this@FindMyVehicle, currentLanguage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // IO and bad-argument errors are printed and ignored, so the screen change below still
            // happens.
            FirebaseInstanceId.getInstance().deleteInstanceId()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        // Finishes only this activity before the login screen opens; any activities below it in
        // the back stack remain.
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Shared by tvLocation and ivFindVehicle without checking the view, so both open the detail
     * screen; vehicleId is null if no suggestion has been picked yet.
     */
    override fun onClick(v: View) {
        val intent = Intent(this, FindMyVehicleDetail::class.java)
            .putExtra("VehicleId", vehicleId)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.lay_find_my_vehicle)
        ButterKnife.bind(this)
        setStatusBarColor("#000000")

        val userId = appPreferences.userId
        // The list arrives on the main thread only after onCreate returns, so vehicleAdapter is
        // already created on the next line when populateVehicleList uses it.
        loadLiveVehicles(userId)
        vehicleAdapter = VehicleListAdapter(this)
        findViewById<AppCompatTextView>(R.id.tvLocation).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivFindVehicle).setOnClickListener(this)

        val textView = this.findViewById<AutoCompleteTextView>(R.id.tvAutoComplete)
        textView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast assumes every adapter item is a LiveTrackingVehicleFind.
                val item = vehicleAdapter?.getItem(position) as LiveTrackingVehicleFind
                // Puts the chosen vehicle number in the field and moves the cursor to its end.
                findViewById<AutoCompleteTextView>(R.id.tvAutoComplete).setText(item.vehicleNumber)
                findViewById<AutoCompleteTextView>(R.id.tvAutoComplete).setSelection(
                    findViewById<AutoCompleteTextView>(R.id.tvAutoComplete).text.length
                )
                vehicleId = item.vehicleId
                val vehicleId = item.vehicleId
                val insertedTime = item.insertedTime
                loadTooltipData(vehicleId, insertedTime)
            }
        }

        findViewById<ImageView>(R.id.ivLogout).setOnClickListener {
            showLogoutDialog()
        }
    }

    /**
     * Shows a loading state, fetches tooltip data for one vehicle, and writes its location and
     * lastUpdateTime into tvLocation; without network only showNoInternet runs and the label stays
     * as it was.
     */
    fun loadTooltipData(vehicleId: String, lastUpdateTime: String) {
        val net = isNetworkAvailable()
        if (net) {
            setLoading(true)
            getApiService().getTooltips(
                "getToolTipData",
                appPreferences.userId,
                vehicleId,
                "VTS",
                "FindMyVehicle",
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
                        setLoading(false)
                        // Each item overwrites the label, so with several items the last LOCATION
                        // is shown; with an empty list the label keeps its old text but the find
                        // icon still becomes visible. Example: LOCATION "Main Rd" with
                        // lastUpdateTime "10:05" gives "At Main Rd at 10:05".
                        apiResponse.data.onEach {
                            tooltipItem = it
                            findViewById<AppCompatTextView>(R.id.tvLocation).text =
                                "At " + tooltipItem!!.LOCATION + " at " + lastUpdateTime
                            findViewById<AppCompatTextView>(R.id.tvLocation).setTextColor(Color.BLUE)
                        }

                        findViewById<AppCompatImageView>(R.id.ivFindVehicle).visibility = View.VISIBLE
                    }

                    // Clears the loading state and only logs; tvLocation and the find icon are not
                    // updated.
                    override fun onError(e: Throwable) {

                        setLoading(false)
                        // The message is converted to a string, so a null message is logged as "null".
                        Log.e("FindMyVehicleDetail", e.message.toString())
                    }

                })
        } else {
            showNoInternet()
        }
    }

    /**
     * Fetches the live vehicle list for userId. onNext hands it to populateVehicleList, which
     * clears the loading state; onError clears it itself and shows the default error.
     */
    private fun loadLiveVehicles(userId: String) {
        val net = isNetworkAvailable()
        if (net) {
            setLoading(true)
            getApiService().findLiveVehicles(
                "getLiveTrackingData",
                userId,
                "Open",
                "2436",
                "Detail",
                0,
                ""
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(object :
                Observer<ApiResponse<ArrayList<LiveTrackingVehicleFind>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {


                }

                override fun onNext(apiResponse: ApiResponse<ArrayList<LiveTrackingVehicleFind>>) {
                    populateVehicleList(apiResponse.data)
                }

                override fun onError(e: Throwable) {

                    setLoading(false)
                    showDefaultError()
                    Log.e("error", e.message ?: e.toString())
                }

            })
        } else {
            showNoInternet()
        }
    }

    private fun populateVehicleList(list: ArrayList<LiveTrackingVehicleFind>) {
        setLoading(false)
        vehicleAdapter?.setVehicles(list)
        // The adapter is attached after its data is set, so the field filters the fresh list.
        findViewById<AutoCompleteTextView>(R.id.tvAutoComplete).setAdapter(vehicleAdapter)
        // Suggestions appear only once three characters have been typed.
        findViewById<AutoCompleteTextView>(R.id.tvAutoComplete).threshold = 3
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
                    // Logout proceeds only with a network; otherwise a toast is shown and nothing
                    // is cleared.
                    isNetworkAvailable() -> {
                        performLogout()
                        callLogoutApi()
                    }
                    else -> showToast(getString(R.string.no_internet))
                }
            }
            builder.setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
            // Stored so performLogout can dismiss it; any exception while building or showing the
            // dialog is swallowed silently.
            this.logoutDialog = builder.create()
            this.logoutDialog?.show()
        } catch (e: Exception) {

        }
    }
}
