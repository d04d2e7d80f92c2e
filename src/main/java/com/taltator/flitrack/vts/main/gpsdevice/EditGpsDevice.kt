/*
 * Edits one GPS device. onCreate fills the form from the GpsDeviceItem extra, seeds the shared
 * static list Constants.attachmentItems with the device's documents, and starts loading time zones
 * (RxJava) and the model's ports (Retrofit callback) side by side. save reads that shared list
 * back to split the documents into removed, kept and new. A successful update stores the new
 * documents in Room, starts the upload service when there are any, and returns an updated
 * GpsDeviceItem. Nothing is stored locally before the server accepts the update.
 */
package com.taltator.flitrack.vts.main.gpsdevice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import app.network.StatusResponse
import app.presenter.BaseObserver
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.taltator.flitrack.vts.adapters.AddDeviceSpinnerAdapter
import com.taltator.flitrack.vts.adapters.PortAllocationAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem
import com.taltator.flitrack.vts.models.DefaultItem
import com.taltator.flitrack.vts.models.GpsDeviceItem
import com.taltator.flitrack.vts.models.PortAllocationItem
import com.taltator.flitrack.vts.models.TimeZoneBean
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.flitrack.vts.service.ObjectDocumentSyncService
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Edits a device from the overview (GpsDeviceItem extra): vehicle number and name, SIM, IMEI, time
 * zone, port allocation (PortAllocationAdapter with the device's ports preselected) and documents
 * (ObjectDocumentActivity), then sends updateVehicleDetails. New documents go to the upload service
 * as after adding a device; the changed device is handed back as the "data" extra.
 */
class EditGpsDevice : BaseActivity() {

    /**
     * Set once in onCreate from the intent; its fields supply every value the form does not edit.
     */
    private lateinit var device: GpsDeviceItem
    private lateinit var timeZoneAdapter: AddDeviceSpinnerAdapter
    private lateinit var portAdapter: PortAllocationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_gps_device)
        initToolbar()
        // The extra must be present and be a GpsDeviceItem, otherwise the cast throws and the
        // screen never opens.
        device = intent.getSerializableExtra("GpsDeviceItem") as GpsDeviceItem
        setActionBarTitle(getString(R.string.edit_device))
        findViewById<AppCompatEditText>(R.id.ed_vehicle_number).setText(device.vehicleNo)
        findViewById<AppCompatEditText>(R.id.ed_vehicle_name).setText(device.vehicleName)
        findViewById<AppCompatEditText>(R.id.ed_sim_number).setText(device.simNumber)
        findViewById<AppCompatEditText>(R.id.ed_imei_number).setText(device.imeiNumber)
        timeZoneAdapter = AddDeviceSpinnerAdapter(this)
        findViewById<AppCompatSpinner>(R.id.sp_time_zone).adapter = timeZoneAdapter
        portAdapter = PortAllocationAdapter(this, true)
        findViewById<RecyclerView>(R.id.rv_port_allocation).adapter = portAdapter
        // The list is shared static state. It is emptied here so documents from a device edited
        // earlier do not carry over.
        Constants.attachmentItems.clear()
        // The device's documents are already on the server, hence isSync = true; null entries are
        // skipped.
        device.documents.filterNotNull().forEach { it.isSync = true; Constants.attachmentItems.add(it) }
        showDocumentCount()
        findViewById<AppCompatTextView>(R.id.tvDocuments).setOnClickListener { openDocuments() }
        loadTimeZones()
        loadPorts()
    }

    private fun showDocumentCount() {
        // Counts documents not marked isDirty. For example, 3 synced documents with 1 removed,
        // plus 2 new ones, gives 4.
        findViewById<AppCompatTextView>(R.id.tvDocuments).text = Constants.attachmentItems.count { !it.isDirty }.toString()
    }

    private fun loadTimeZones() {
        // Fetched on the io scheduler and handled on the main thread, because the result touches
        // the adapter and the spinner.
        apiService.listTimeZones("getTimeZoneData").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: ApiResponse<ArrayList<TimeZoneBean>> ->
                if (result.isSuccess) {
                    timeZoneAdapter.setItems(ArrayList(result.data.map { AddDeviceSpinnerItem(it.timezoneValue, it.timezoneName) }))
                    // The device's time zone may be stored as the value or as the name, so both
                    // are compared. With no match the spinner stays on its first entry, and save
                    // sends that entry's id.
                    val index = result.data.indexOfFirst { it.timezoneValue.toString() == device.timeZone || it.timezoneName == device.timeZone }
                    if (index >= 0) findViewById<AppCompatSpinner>(R.id.sp_time_zone).setSelection(index)
                }
            }, { showServerError() })
    }

    /** The model's ports, with those in the device's port specification checked on their port. */
    private fun loadPorts() {
        // Requested by the device's model id, so the list holds every port the model offers, not
        // only those already allocated.
        apiService.getDeviceModelDetails("getPortSpecification", device.deviceModelId).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                // A missing body or a non-SUCCESS result leaves the port list empty, with no
                // message.
                val result = response.body() ?: return
                if (result.result != "SUCCESS") return
                // device.portSpecification must be a JSON array string of the device's current
                // allocations.
                val current = JSONArray(device.portSpecification)
                val items = ArrayList<PortAllocationItem>()
                for (json in result.data) {
                    // Index 0 is a placeholder with id 0, so the first real port sits at position
                    // 1.
                    val ports = arrayListOf(AddDeviceSpinnerItem(0, getString(R.string.select)))
                    json["PORTALLOCATIONDATA"].asJsonArray.forEach {
                        ports.add(AddDeviceSpinnerItem(it.asJsonObject["PORTALLOCATIONID"].asInt, it.asJsonObject["PORTNAME"].asString))
                    }
                    val item = PortAllocationItem(json["MODELPORTSPECIFICATIONID"].asInt, json["PROPERTYNAME"].asString, json["PROPERTYCATEGORY"].asString, ports)
                    // Each model entry is matched by PROPERTYNAME against every current
                    // allocation; when several match, the last one's port and id win. For example,
                    // the current entry {PROPERTYNAME: Ignition, PORTALLOCATION: DI1,
                    // DEVICEPORTSPECIFICATIONID: 57} checks the Ignition item with port DI1 and id
                    // 57.
                    for (i in 0 until current.length()) {
                        val port = current.getJSONObject(i)
                        if (port.optString("PROPERTYNAME") == item.propertyName) {
                            item.isChecked = true
                            item.selectedPortName = port.optString("PORTALLOCATION")
                            item.devicePortSpeciId = port.optInt("DEVICEPORTSPECIFICATIONID")
                        }
                    }
                    items.add(item)
                }
                portAdapter.setItems(items)
            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) = showServerError()
        })
    }

    private fun openDocuments() {
        val body = JsonObject()
        body.addProperty("user_id", appPreferences.userId)
        body.addProperty("project_id", appPreferences.projectId)
        // The document types are fetched and saved to preferences first, so they are in place
        // before ObjectDocumentActivity opens from handleData.
        apiService.getDocumentTypes(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ApiResponse<ArrayList<DefaultItem>>>(this) {
                override fun handleData(response: ApiResponse<ArrayList<DefaultItem>>) {
                    appPreferences.setDocumentTypes(response.data)
                    startActivityForResult(Intent(this@EditGpsDevice, ObjectDocumentActivity::class.java)
                        .putExtra("vehicleId", device.vehicleId.toInt()), 1003)
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The count is refreshed whatever the result code, since the shared list is read again
        // either way.
        if (requestCode == 1003) showDocumentCount()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) save()
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        val anchor = findViewById<AppCompatEditText>(R.id.ed_vehicle_number)
        val number = findViewById<AppCompatEditText>(R.id.ed_vehicle_number)
        val name = findViewById<AppCompatEditText>(R.id.ed_vehicle_name)
        val sim = findViewById<AppCompatEditText>(R.id.ed_sim_number)
        val imei = findViewById<AppCompatEditText>(R.id.ed_imei_number)
        // Fields are checked in form order, and saving stops at the first one validateField
        // rejects.
        if (!AppUtils.validateField(number, getString(R.string.enter_vehicle_number), anchor)) return
        if (!AppUtils.validateField(name, getString(R.string.enter_vehicle_name), anchor)) return
        if (!AppUtils.validateField(sim, getString(R.string.enter_valid_sim_number), anchor)) return
        if (!AppUtils.validateField(imei, getString(R.string.enter_imei_number), anchor)) return
        val spinner = findViewById<AppCompatSpinner>(R.id.sp_time_zone)
        // When no time zones have loaded, the device's stored value is sent unchanged; otherwise
        // the selected item's id is sent as text.
        val timeZone = if (timeZoneAdapter.count > 0) timeZoneAdapter.getItem(spinner.selectedItemPosition).id.toString() else device.timeZone
        // Documents already on the server: deleted ones go by id, the kept ones with their data; new ones are uploaded afterwards.
        val deleted = Constants.attachmentItems.filter { it.isSync && it.isDirty }.joinToString(",") { it.attachmentId.toString() }
        // Kept synced documents are serialised whole with Gson and sent as one JSON array string.
        // For example, removed documents 12 and 15 give deleted as "12,15".
        val updated = JsonArray()
        Constants.attachmentItems.filter { it.isSync && !it.isDirty }.forEach { updated.add(Gson().toJsonTree(it)) }
        setLoading(true)
        // The edited text fields are trimmed, and every other device value is sent as it came in
        // the extra.
        apiService.updateVehicleDetails("setEditDeviceData", number.text.toString().trim(), name.text.toString().trim(),
            appPreferences.resellerId, appPreferences.userId, device.gpsDeviceId, device.companyId, device.locationId,
            device.deviceName, sim.text.toString().trim(), imei.text.toString().trim(), device.deviceModelId, device.vehicleId,
            appPreferences.loginUserName, portAdapter.buildPortJsonArray(), timeZone, "Update", "1137", "Overview", "0",
            appPreferences.subAction, deleted, updated.toString()).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                toggleLoading(false)
                // A missing body also counts as a failure, since null is not equal to SUCCESS.
                if (response.body()?.result != "SUCCESS") {
                    showToast(getString(R.string.oops_something_wrong_server))
                    return
                }
                // New documents are those never synced and not removed. Each gets the device's
                // vehicle and company ids, so the stored rows belong to this device.
                val pending = ArrayList(Constants.attachmentItems.filter { !it.isSync && !it.isDirty })
                pending.forEach { it.vehicleId = device.vehicleId.toInt(); it.companyId = device.companyId.toInt() }
                // The Room insert runs on the IO dispatcher. The nested Main launch runs only
                // after the insert has returned, so the service never starts before the rows
                // exist.
                CoroutineScope(Dispatchers.IO).launch {
                    if (pending.isNotEmpty()) database.attachmentDao().insertAttachments(pending)
                    CoroutineScope(Dispatchers.Main).launch {
                        // The service is started only when there is something new to upload.
                        if (pending.isNotEmpty()) startService(Intent(this@EditGpsDevice, ObjectDocumentSyncService::class.java))
                        // A fresh item built from the edited fields and the device's unchanged
                        // ones, with the port JSON rebuilt from the adapter.
                        val changed = GpsDeviceItem(device.gpsDeviceId, device.deviceName, device.companyId, device.company,
                            device.locationId, device.location, device.deviceModel, device.deviceModelId, imei.text.toString().trim(),
                            device.vehicleId, number.text.toString().trim(), name.text.toString().trim(), sim.text.toString().trim(),
                            device.createdDate, device.activationDate, device.status, device.totalPort, portAdapter.buildPortJsonArray(),
                            device.expireDate, timeZone)
                        // Documents marked for removal are left out of the returned item.
                        changed.documents = ArrayList(Constants.attachmentItems.filter { !it.isDirty })
                        showToast(getString(R.string.success))
                        setResult(Activity.RESULT_OK, Intent().putExtra("data", changed))
                        finish()
                    }
                }
            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                // On failure the screen stays open, with the input and the shared document list as
                // they were, so the user can retry.
                toggleLoading(false)
                showToast(getString(R.string.oops_something_wrong_server))
            }
        })
    }
}
