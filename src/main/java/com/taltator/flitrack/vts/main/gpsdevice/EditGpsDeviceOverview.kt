/*
 * Shows a read-only summary of one GPS device passed in as a serialized GpsDeviceItem. The time
 * zone value is matched against the server's zone list to show a name, and then the rows are built
 * for the details adapter. The edit menu opens EditGpsDevice; when it returns RESULT_OK with data,
 * the changed item replaces the current one, the rows are rebuilt, and this screen also sets
 * RESULT_OK for its own caller.
 */
package com.taltator.flitrack.vts.main.gpsdevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResponse
import app.presenter.BaseObserver
import com.taltator.flitrack.vts.adapters.DeviceDetailsAdapter
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem
import com.taltator.flitrack.vts.models.GpsDeviceItem
import com.taltator.flitrack.vts.models.TimeZoneBean
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.welratec.report.overview.BaseRecyclerView
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class EditGpsDeviceOverview : BaseActivity() {

    /**
     * Set from the intent in setupViews and replaced by the edited item in onActivityResult.
     */
    private var deviceItem: GpsDeviceItem? = null
    private lateinit var detailsAdapter: DeviceDetailsAdapter

    /**
     * Finds the name of the device's time zone, comparing each zone value as text without case,
     * and builds the rows when the request completes.
     */
    private fun loadTimeZones() {
        // Stays empty when no zone matches, so the time zone row is blank.
        var timezone: String = ""
        if (isInternetAvailable()) {
            showLoading()
            apiService.getTimeZones("getTimeZoneData")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<TimeZoneBean>>>(this) {
                    override fun handleData(t: ApiResponse<ArrayList<TimeZoneBean>>?) {
                        if (t != null && t.isSuccess) {
                            if (t.data.isNotEmpty() && deviceItem != null) {
                                t.data.firstOrNull { datum ->
                                    datum.timezoneValue.toString().equals(deviceItem!!.timeZone, true) }
                                    ?.let { datum-> timezone = datum.timezoneName }
                            }
                        } else hideLoading()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        hideLoading()
                    }

                    // The rows are built only on completion, so when the request errors they are
                    // not filled here.
                    override fun onComplete() {
                        super.onComplete()
                        populateDetails(timezone)
                    }
                })
        } else {
            // Offline, the rows are built at once with an empty time zone name.
            populateDetails("")
            showMessage(getString(R.string.no_internet))
        }
    }

    /**
     * Each row uses a string resource id as its label and the device value as text; the port row
     * shows the number of entries in the portSpecification JSON array.
     */
    private fun populateDetails(tz: String) {
        deviceItem?.let { item->
            val ports = JSONArray(item.portSpecification)
            setToolbarTitle(item.vehicleNo)
            val spinnerItems = arrayListOf<AddDeviceSpinnerItem>()
            spinnerItems.add(AddDeviceSpinnerItem(R.string.company, item.company))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.branch, item.location))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.vehicle_number, item.vehicleNo))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.vehicle_name, item.vehicleName))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.sim_number, item.simNumber))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.imei_number, item.imeiNumber))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.device_model, item.deviceModel))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.device_timezone, tz))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.port_specification, ports.length().toString()))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.created_date, item.createdDate))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.activate_date, item.activationDate))
            spinnerItems.add(AddDeviceSpinnerItem(R.string.document, item.documents.size.toString()))
            detailsAdapter.setItems(spinnerItems)
        }
    }

    private fun setupViews() {
        initToolbar()
        // The item is cast without a null check, so this screen needs the GpsDeviceItem extra to
        // start.
        deviceItem = intent.getSerializableExtra("GpsDeviceItem") as GpsDeviceItem
        detailsAdapter = DeviceDetailsAdapter()
        findViewById<BaseRecyclerView>(R.id.rvEditGpsDevice).apply {
            layoutManager = LinearLayoutManager(this@EditGpsDeviceOverview)
            adapter = detailsAdapter
        }
        loadTimeZones()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                "1137".toInt() -> {
                    data?.let { intent ->
                        setResult(Activity.RESULT_OK)
                        deviceItem = intent.getSerializableExtra("data") as GpsDeviceItem
                        loadTimeZones()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_gps_device_overview)
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Empties the shared attachment list when this screen is destroyed.
        Constants.attachmentItems.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit -> {
                // Editing needs a connection; offline only a message is shown.
                if (isOnline()) {
                    startActivityForResult(Intent(this, EditGpsDevice::class.java).apply {
                        putExtra("GpsDeviceItem", deviceItem)
                    }, "1137".toInt())
                } else showNoInternet()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
