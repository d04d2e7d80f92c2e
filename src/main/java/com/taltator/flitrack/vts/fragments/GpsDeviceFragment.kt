/*
 * Shows a searchable list of GPS devices for the signed-in user, with an optional project filter.
 * onViewCreated wires the list, the search box and the project filter overlay, then calls
 * loadProjectFilters. That RxJava request decides whether the filter menu is shown, and when its
 * stream completes it calls loadGpsDevices. loadGpsDevices runs a coroutine request whose rows
 * parseGpsDevices turns into GpsDeviceItem objects in deviceList before handing them to
 * deviceAdapter. The project choice is shared through helper.projectId, and the add and edit
 * screens trigger a reload when they return RESULT_OK.
 */
package com.taltator.flitrack.vts.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import app.network.ApiResponse
import app.network.MyRetrofit

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import com.taltator.flitrack.vts.adapters.GpsDeviceAdapter
import com.taltator.flitrack.vts.adapters.ProjectFilterAdapter
import com.taltator.flitrack.vts.main.gpsdevice.AddDeviceActivity
import com.taltator.flitrack.vts.main.gpsdevice.EditGpsDeviceOverview
import com.taltator.flitrack.vts.models.GpsDeviceItem
import com.taltator.flitrack.vts.models.ProjectFilterItem
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail as AttachmentItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.welratec.report.overview.BaseRecyclerView
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.trackmyvehicle.vts.R

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GpsDeviceFragment : BaseFragment(), TextWatcher, ProjectFilterAdapter.ProjectSelectListener {

    /**
     * Created with the fragment, so it outlives view recreation; its rows are replaced through
     * setItems and clearItems.
     */
    private val deviceAdapter: GpsDeviceAdapter = GpsDeviceAdapter()
    /**
     * Nothing in this class sets this to false, so loadGpsDevices always takes the overview
     * branch.
     */
    private var isOverviewMode: Boolean = true
    /**
     * Parsed rows are appended here by parseGpsDevices, and the whole list is passed to the
     * adapter.
     */
    private var deviceList: ArrayList<GpsDeviceItem> = ArrayList()

    /**
     * Assigned in onViewCreated before loadProjectFilters runs, so the response callback can use
     * it.
     */
    private lateinit var projectFilterAdapter: ProjectFilterAdapter
    /**
     * Stays null until onCreateOptionsMenu runs; the ?. calls in the filter response then skip the
     * visibility change.
     */
    private var menuFilterItem: MenuItem? = null
    private var projectSelected: Boolean = false
    private var selectedProjectId: String? = null
    /**
     * Kept so onDestroyView can dispose the project request.
     */
    private var projectDisposable: Disposable? = null
    /**
     * Kept so onDestroyView can cancel the device request.
     */
    private var deviceJob: Job? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gps_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The !! throws if the host activity has no support action bar, and the cast throws if it
        // is not an AppCompatActivity.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        supportActionBar.setTitle(R.string.gps_device)

        deviceList = ArrayList()

        requireView().findViewById<BaseRecyclerView>(R.id.rvGPSDevice).setAdapter(deviceAdapter)
        requireView().findViewById<AppCompatEditText>(R.id.edSearch).addTextChangedListener(this)

        projectFilterAdapter = ProjectFilterAdapter(this, activity)
        requireView().findViewById<RecyclerView>(R.id.rvProjectFilter).setAdapter(projectFilterAdapter)

        // Registers the two extractors defined at the bottom, which give the adapter each item's
        // vehicle name and vehicle number text.
        deviceAdapter.addFilters(
            VehicleNameMapper(),
            VehicleNoMapper()
        )

        // Starts the chain: the project filter response comes first, and its completion triggers
        // the device load.
        loadProjectFilters()

        // Tapping the overlay background hides it; the visibility check means a tap on an already
        // hidden overlay does nothing.
        requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter).setOnClickListener {
            val view1 = requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
            if (view1.getVisibility() == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
                    .setVisibility(View.INVISIBLE)
            }
        }
        // clickType is ignored, so every click opens the edit screen with the clicked item passed
        // as the "GpsDeviceItem" extra.
        deviceAdapter.itemClickListener = { clickType, data ->
            if (isSessionActive()) {
                val intent = Intent(requireContext(), EditGpsDeviceOverview::class.java)
                helper.subAction = ""
                intent.putExtra("GpsDeviceItem", data)
                // Uses the same request code that onActivityResult checks, so a successful edit
                // reloads the list.
                startActivityForResult(intent, "1137".toInt())
            } else {
                showNoInternetDialog()
            }
        }
    }

    private fun loadProjectFilters() {
        if (isSessionActive()) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.VISIBLE)

            // Empties the visible list while the project request is in flight.
            deviceAdapter.clearItems()

            getApiService().getProjectFilters(
                "getVTSProjectData",
                helper.userId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<ArrayList<ProjectFilterItem>>> {
                    override fun onSubscribe(d: Disposable) {
                        // Stores the subscription handle as soon as the request starts, so it can
                        // be disposed before any result arrives.
                        projectDisposable = d
                    }
                    override fun onNext(response: ApiResponse<ArrayList<ProjectFilterItem>>) {

                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                            .setVisibility(View.INVISIBLE)
                        if (response.result == "SUCCESS") {
                            // With zero projects there is nothing to filter, so the menu stays
                            // hidden and the overlay is hidden below.
                            if (response.data.size == 0) {
                                menuFilterItem?.setVisible(false)
                            } else if (response.data.size == 1) {
                                menuFilterItem?.setVisible(false)
                                helper.projectId = response.data[0].projectId
                                selectedProjectId = response.data[0].projectId
                                projectSelected = true
                            } else {
                                projectFilterAdapter.addProjects(response.data)
                                menuFilterItem?.setVisible(true)
                                return
                            }
                            requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
                                .setVisibility(View.INVISIBLE)
                        } else {
                            // A result other than "SUCCESS" hides the filter menu.
                            menuFilterItem?.setVisible(false)
                        }
                    }

                    // In RxJava, onComplete is not called after onError, so a failed project
                    // request leaves the device list unloaded.
                    override fun onError(e: Throwable) {

                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                            .setVisibility(View.INVISIBLE)
                        showDefaultError()
                    }

                    override fun onComplete() {
                        // Runs only when the stream ends without error, so the device load always
                        // follows the handling of the filter response.
                        loadGpsDevices()
                    }
                })
        } else {
            showNoInternetDialog()
        }
    }

    private fun loadGpsDevices() {
        if (isSessionActive()) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.VISIBLE)
            // Clears the current rows before the new request so old devices are not shown during
            // the reload.
            deviceAdapter.clearItems()

            if (isOverviewMode) { // Overview case
                // The overview branch sends the fixed access mode, menu id and screen values with
                // the stored sub-action; the other branch sends nulls.
                fetchGpsDeviceData(
                    "Open",
                    "1137",
                    "Overview",
                    appPreferences.subAction
                )
            } else {
                fetchGpsDeviceData(null, null, null, null)
            }

        } else {
            showNoInternetDialog()
        }
    }


    private fun fetchGpsDeviceData(
        accessMode: String?,
        menuId: String?,
        screen: String?,
        subAction: String?
    ) {
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.VISIBLE)
        try {
            // The Main launch switches to IO only for the request. The parsing step runs back on
            // Main because it touches views.
            deviceJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The request runs off the main thread; the result is handled back on it
                    val response: ApiResponse<ArrayList<JsonObject>> = withContext(Dispatchers.IO) {
                        getApiService().getUserPermissions(
                            "getGpsDeviceData",
                            appPreferences.userId,
                            accessMode,
                            menuId,
                            screen,
                            0,
                            subAction
                        )
                    }
                    parseGpsDevices(response)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parseGpsDevices(response: ApiResponse<*>) {
        // Hides the empty-result label and the spinner before parsing, whatever the outcome.
        requireView().findViewById<TextView>(R.id.tvNoDataAvailableDevice).setVisibility(View.GONE)
        requireView().findViewById<ProgressBar>(R.id.progressBar).setVisibility(View.GONE)

        if (response.isSuccess) {
            // The cast is unchecked. A null element throws at the !! below, and any required key
            // that is missing or JSON null throws on asString. In either case the exception
            // reaches the catch in fetchGpsDeviceData, and setItems is never reached.
            for (`object` in response.data as ArrayList<JsonObject?>) {
                val gpsDeviceId = `object`!!["GPSDEVICEID"].asString
                val gpsDeviceName = `object`["DEVICENAME"].asString
                val companyId = `object`["COMPANYID"].asString
                val company = `object`["COMPANY"].asString
                val locationId = `object`["LOCATIONID"].asString
                val location = `object`["LOCATION"].asString
                val gpsDeviceModel = `object`["DEVICEMODEL"].asString
                val modelId = `object`["DEVICEMODELID"].asString
                val imeiNumber = `object`["IMEINUMBER"].asString
                val vehicleId = `object`["VEHICLEID"].asString
                val vehicleNo = `object`["VEHICLENUMBER"].asString
                val vehicleName = `object`["VEHICLENAME"].asString
                val simNumber = `object`["SIMNUMBER"].asString
                val createdDate = `object`["CREATEDDATE"].asString
                val activationDate = `object`["ACTIVATIONDATE"].asString
                val status = `object`["STATUS"].asString
                val timeZone = `object`["TIMEZONE"].asString
                val totalPort = `object`["TOTALPORT"].asString
                // toString keeps the raw JSON text instead of a string value, so an array [1,2]
                // becomes "[1,2]", and a missing key gives "null".
                val portSpecification = `object`["PORTSPECIFICATION"].toString()
                // EXPIREDATE is optional; a row without it gets an empty string.
                val expiredDate =
                    if (`object`.has("EXPIREDATE")) `object`["EXPIREDATE"].asString else ""

                //Parsing documents
                val documents: JsonArray =
                    if (`object`.has("document")) `object`["document"].asJsonArray else JsonArray()
                // Stays an empty list when the row has no "document" array or the array is empty.
                var list: ArrayList<AttachmentItem?> = ArrayList()
                if (!documents.isEmpty && documents.size() > 0) { // document added or not
                    val gson = Gson()
                    // The TypeToken keeps the generic element type so Gson can build
                    // AttachmentItem objects from each array entry.
                    val type = object : TypeToken<List<AttachmentItem?>?>() {}.type
                    list = gson.fromJson(documents, type)
                }

                // Adding parsed data to list
                val item = GpsDeviceItem(
                    gpsDeviceId,
                    gpsDeviceName,
                    companyId,
                    company,
                    locationId,
                    location,
                    gpsDeviceModel,
                    modelId,
                    imeiNumber,
                    vehicleId,
                    vehicleNo,
                    vehicleName,
                    simNumber,
                    createdDate,
                    activationDate,
                    status,
                    totalPort,
                    portSpecification,
                    expiredDate,
                    timeZone
                )
                // Documents are set after construction because the constructor does not take them.
                item.documents = list
                deviceList.add(item)
            }
            // Hands the adapter the whole deviceList, including rows appended by earlier calls.
            deviceAdapter.setItems(deviceList)
        } else {
            // A response that is not successful leaves the list empty.
            deviceAdapter.clearItems()
        }
    }

    private fun openAddDevice() {
        if (isSessionActive()) {
            // Clears the stored sub-action before the add screen opens.
            appPreferences.subAction = ""
            val projectId: String = helper.projectId
            // Uses the same request code as the edit screen, so both screens lead to one reload
            // path.
            startActivityForResult(
                Intent(requireContext(), AddDeviceActivity::class.java),
                "1137".toInt()
            )
        } else showNoInternetDialog()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return with the matching request code reloads; a cancelled screen
        // leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == "1137".toInt()) {
                loadGpsDevices()
            }
        }
    }

    /**
     * Stores the chosen project's id in helper.projectId, reloads the devices and then hides the
     * overlay.
     */
    override fun onProjectSelected(position: Int) {
        val project = projectFilterAdapter.getProject(position)
        helper.projectId = project.projectId
        loadGpsDevices()
        requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter).setVisibility(View.INVISIBLE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_filter, menu)
        // The reference lets the project response show or hide the filter menu item later.
        menuFilterItem = menu.findItem(R.id.menu_filter)

        val addItem = menu.findItem(R.id.menu_add)
        // The add item is always shown, whatever the project response.
        addItem.isVisible = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            // Toggles the overlay: INVISIBLE becomes VISIBLE, and any other state becomes
            // INVISIBLE.
            val layout = requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
            if (layout.getVisibility() == View.INVISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
                    .setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.layoutProjectFilter)
                    .setVisibility(View.INVISIBLE)
            }
        } else if (item.itemId == R.id.menu_add) {
            openAddDevice()
        }
        // Returns the base class result even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Filtering runs through the adapter's Filter, and the listener gets the match count. For
        // example, typing "xyz" with no matches shows the empty label, while clearing the box
        // hides it even if the list is empty.
        deviceAdapter.filter.filter(s.toString(), Filter.FilterListener { count ->
            requireView().findViewById<TextView>(R.id.tvNoDataAvailableDevice)
                .setVisibility(if (count == 0 && s.toString() != "") View.VISIBLE else View.GONE)
        })
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun onDestroyView() {
        // Both requests end in code that calls requireView, which throws once the view is gone, so
        // they are stopped before the view is destroyed.
        projectDisposable?.dispose()
        deviceJob?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared project id to a fixed value and clears the Retrofit reference held by
        // MyRetrofit.
        helper.projectId = "16"
        MyRetrofit.retrofit = null
    }

    /**
     * Supplies the vehicle name as the text for an item.
     */
    class VehicleNameMapper : BaseSelectionAdapter.ItemTextExtractor<GpsDeviceItem> {
        override fun apply(model: GpsDeviceItem): String {
            return model.vehicleName
        }
    }

    /**
     * Supplies the vehicle number as the text for an item.
     */
    class VehicleNoMapper : BaseSelectionAdapter.ItemTextExtractor<GpsDeviceItem> {
        override fun apply(model: GpsDeviceItem): String {
            return model.vehicleNo
        }
    }
}
