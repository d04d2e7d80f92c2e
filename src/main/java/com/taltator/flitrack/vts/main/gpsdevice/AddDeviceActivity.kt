/*
 * Lets the user register a GPS device together with its reseller, company, branch, user, vehicle
 * and port settings, filling every dropdown from server calls and sending the whole form in one
 * request. Choices cascade: loadDeviceDetails fills the first lists and only then attaches the
 * selection listeners; picking a reseller loads companies, device models and themes; picking a
 * company loads its branches and users; picking a device model loads its port specifications into
 * a bottom sheet. The selected ids live in fields that onItemSelected writes and saveDevice reads.
 * Save runs checks in onOptionsItemSelected, then saveDevice posts on the IO dispatcher, links the
 * shared Constants.attachmentItems to the new vehicle id, stores them and starts the document sync
 * service.
 */
package com.taltator.flitrack.vts.main.gpsdevice

import android.app.DatePickerDialog
import android.os.Build
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Spinner
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.taltator.flitrack.vts.adapters.AddDeviceSpinnerAdapter
import com.taltator.flitrack.vts.adapters.DeviceModelAdapter
import com.taltator.flitrack.vts.adapters.PortAllocationAdapter
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.Constants
import com.taltator.flitrack.vts.extra.NetworkUtils
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem
import com.taltator.flitrack.vts.models.DefaultItem
import com.taltator.flitrack.vts.models.PortAllocationItem
import com.taltator.flitrack.vts.models.ProjectFilterItem
import com.taltator.flitrack.vts.models.TimeZoneBean
import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.flitrack.vts.widgets.LockableBottomSheetBehavior
import com.taltator.trackmyvehicle.vts.R
import app.network.ApiResponse
import app.network.MyRetrofit
import app.network.StatusResponse
import app.presenter.BaseObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.add_device_activity.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.taltator.flitrack.vts.service.ObjectDocumentSyncService
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class AddDeviceActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener,
    AdapterView.OnItemClickListener, TextWatcher {

    /**
     * Set to the activity itself in onCreate and used for toasts and the network check inside
     * callbacks.
     */
    private lateinit var context: Context

    /**
     * One adapter per spinner; getSpinnerItemName and onItemSelected map a spinner id back to its
     * adapter, so adding a spinner means adding it to both.
     */
    private lateinit var resellerAdapter: AddDeviceSpinnerAdapter
    private lateinit var branchAdapter: AddDeviceSpinnerAdapter
    private lateinit var companyAdapter: AddDeviceSpinnerAdapter
    private lateinit var themeAdapter: AddDeviceSpinnerAdapter
    private lateinit var userAdapter: AddDeviceSpinnerAdapter
    private lateinit var userGroupAdapter: AddDeviceSpinnerAdapter
    private lateinit var vehicleModelAdapter: AddDeviceSpinnerAdapter
    private lateinit var timeZoneAdapter: AddDeviceSpinnerAdapter
    private lateinit var projectClassificationAdapter: AddDeviceSpinnerAdapter

    /**
     * Suggestions for the device model text field; its rows are replaced each time
     * populateDeviceModels runs.
     */
    private lateinit var deviceModelAdapter: DeviceModelAdapter
    /**
     * Holds the port rows shown in the bottom sheet; countChangedPorts feeds the counter and
     * buildPortDataJson supplies the port data sent by saveDevice.
     */
    private lateinit var portAllocationAdapter: PortAllocationAdapter
    /**
     * The port sheet; its callback hides or shows the activity toolbar and refreshes the port
     * counter as it opens and closes.
     */
    private lateinit var portSheetBehavior: BottomSheetBehavior<View>

    /**
     * Read from preferences at start, then replaced by the reseller spinner or by the RESELLERID
     * of the first reseller row for reseller and company admin users; choosing the "Select" row
     * stores "0".
     */
    private var resellerId: String? = null
    /**
     * These ids start at 0 and stay 0 while a "Select" or "Add new" row is chosen, because those
     * rows are built with id 0; saveDevice sends whatever value they hold.
     */
    private var companyId = 0
    private var branchId = 0
    private var userId = 0
    private var themeId = 0
    private var userGroupId = 0
    private var deviceModelId = 0
    private var vehicleModelId = 0

    /**
     * Name of the last model picked from the suggestions; save and the port button compare it with
     * the field's text, so typing a name by hand without picking it blocks both.
     */
    private var selectedModelName: String = ""

    /**
     * Date the picker opens on and writes into; replaced with a new calendar when the licence box
     * is unchecked.
     */
    private var expireCalendar: Calendar? = null
    /**
     * Because digits are not pattern letters, the time part is written as the literal text
     * 00:00:00 after the year-month-day part.
     */
    private var apiDateFormat: SimpleDateFormat? = null
    private var displayDateFormat: SimpleDateFormat? = null
    /**
     * Sent as the expiry in saveDevice; it stays null unless a date is picked, and unchecking the
     * licence box sets it back to null.
     */
    private var expireDate: String? = null


    /**
     * Port rows parsed from the last port specification response; the same list is handed to
     * portAllocationAdapter, and both are cleared together.
     */
    private var portItems: ArrayList<PortAllocationItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_activity)
        context = this

        ButterKnife.bind(this)

        expireCalendar = AppUtils.getCalendar(this)
        expireCalendar = AppUtils.getCalendar(this)
        // The API form is fixed, while the shown form follows the user's date format preference.
        apiDateFormat = AppUtils.getDateFormat(this, "yyyy-MM-dd 00:00:00")
        displayDateFormat = AppUtils.getDateFormat(this, appPreferences.getDateFormat())

        portSheetBehavior = BottomSheetBehavior.from<View>(findViewById(R.id.view_port_specification))
        // With a peek height of 0 the collapsed sheet takes no space, so collapsed means hidden.
        portSheetBehavior.setPeekHeight(0)
        portSheetBehavior.addBottomSheetCallback(PortSheetCallback())
        tb_port_allocation.title = getString(R.string.port_specification)

        initToolbar()
        setActionBarTitle(getString(R.string.add_device))

        resellerAdapter = AddDeviceSpinnerAdapter(this)
        branchAdapter = AddDeviceSpinnerAdapter(this)
        companyAdapter = AddDeviceSpinnerAdapter(this)
        themeAdapter = AddDeviceSpinnerAdapter(this)
        userAdapter = AddDeviceSpinnerAdapter(this)
        userGroupAdapter = AddDeviceSpinnerAdapter(this)
        vehicleModelAdapter = AddDeviceSpinnerAdapter(this)
        timeZoneAdapter = AddDeviceSpinnerAdapter(this)
        projectClassificationAdapter = AddDeviceSpinnerAdapter(this)
        deviceModelAdapter = DeviceModelAdapter(this)
        portAllocationAdapter = PortAllocationAdapter(this, false)
        portItems = ArrayList()

        sp_reseller.adapter = resellerAdapter
        sp_company.adapter = companyAdapter
        sp_branch.adapter = branchAdapter
        sp_user.adapter = userAdapter
        sp_theme.adapter = themeAdapter
        sp_time_zone.adapter = timeZoneAdapter
        sp_user_group.adapter = userGroupAdapter
        sp_vehicle_model.adapter = vehicleModelAdapter

        // Suggestions appear after the first typed character.
        act_device_model.threshold = 1
        act_device_model.setAdapter(deviceModelAdapter)
        act_device_model.setDropDownBackgroundResource(R.color.colorSettingBg)

        sp_project_clasification.adapter = projectClassificationAdapter
        rv_port_allocation.adapter = portAllocationAdapter

        // The activity is the watcher; only onTextChanged acts, clearing ports when the field
        // becomes empty.
        act_device_model.addTextChangedListener(this)

        Log.e("AddDevice", "${appPreferences.getResellerId()}  : ResellerId")
        resellerId = appPreferences.getResellerId()
        // The port counter starts at 0 and is raised only after the sheet is closed with ports
        // chosen.
        showPortCount(0)
        // Both loads need the network; without it a toast is shown and finish is called.
        if (isInternetAvailable()) {
            loadDeviceDetails()
            loadTimeZones()
        } else {
            showToast(getString(R.string.no_internet))
            finish()
        }
        // The project preference is reset to a fixed value before the project list is fetched;
        // loadProjects overwrites it when the server returns exactly one project, and onDestroy
        // resets it again.
        appPreferences.setProjectId("16")
        loadProjects()

        tb_port_allocation.setNavigationOnClickListener { portSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }

        // On finger up the whole suggestion list is shown even with an empty field; returning
        // false lets the field still handle the touch, so the cursor and keyboard behave as usual.
        act_device_model.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
                act_device_model.showDropDown()
                act_device_model.requestFocus()
            }
            false
        }

        // Unchecking clears the stored and shown date and replaces the calendar, so a later pick
        // starts from a new calendar and not from the cleared choice.
        ch_vehicle_licence.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                panel_expire_date.visibility = View.VISIBLE
            } else {
                expireDate = null
                ed_expire_date.text = null
                panel_expire_date.visibility = View.GONE
                expireCalendar = AppUtils.getCalendar(this)
            }
        }


        // Only attachments not marked dirty are counted, the same filter onActivityResult uses
        // after the documents screen returns.
        val items = ArrayList<AttachmentDetail>()
        for (item in Constants.attachmentItems) {
            if (!item.isDirty) {
                items.add(item)
            }
        }
        tvDocuments.text = items.size.toString()

        // When the company panel is shown, a company must be chosen first, because openDocuments
        // passes companyId to the documents screen.
        layout_objectCount2.setOnClickListener {
            if (panel_company.visibility == View.VISIBLE && getSpinnerItemName(sp_company, sp_company.selectedItemPosition) == resources.getString(R.string.select)) {
                AppUtils.showSnackbar(tb_port_allocation, getString(R.string.select_company))
            } else {
                openDocuments()
            }
        }


    }

    /**
     * Opens a date picker on the date held in expireCalendar; the chosen date is written to the
     * calendar, to expireDate in the API form and to the field in the display form.
     */
    fun onClickExpireDate(view: View) {
        val year = expireCalendar!!.get(Calendar.YEAR)
        val month = expireCalendar!!.get(Calendar.MONTH)
        val day = expireCalendar!!.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, selectedYear, selectedMonth, selectedDay ->
            expireCalendar!!.set(Calendar.YEAR, selectedYear)
            expireCalendar!!.set(Calendar.MONTH, selectedMonth)
            expireCalendar!!.set(Calendar.DAY_OF_MONTH, selectedDay)
            expireDate = apiDateFormat!!.format(expireCalendar!!.time)
            ed_expire_date.text = displayDateFormat!!.format(expireCalendar!!.time)
        }, year, month, day)

        // The dialog is passed as its own listener, so OK runs the dialog's own click handling,
        // which delivers the date to the listener above.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), dialog)
        // A null listener means Cancel only dismisses, leaving the earlier date and expireDate
        // unchanged.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), null as DialogInterface.OnClickListener?)
        dialog.show()
    }



    /**
     * Adds the save item that onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Resets the project preference and empties the shared attachment list so the next screen that
     * uses them starts clean.
     */
    override fun onDestroy() {
        appPreferences.setProjectId("16")
        Constants.attachmentItems.clear()
        super.onDestroy()
    }

    /**
     * Runs when a model suggestion is picked: stores its id and name, hides the keyboard and loads
     * its ports, which opens the port sheet when any arrive. Offline, the text is cleared instead,
     * so selectedModelName no longer matches and save stays blocked.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, l: Long) {
        if (isInternetAvailable()) {
            val item = deviceModelAdapter.getItem(position)
            deviceModelId = item.id
            act_device_model.setText(item.name)
            selectedModelName = item.name
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(act_device_model.windowToken, 0)
            loadPortSpecifications(deviceModelId.toString())
        } else {
            act_device_model.setText(null)
            showNoInternet()
        }
    }

    /**
     * Handles every spinner that has this activity as listener; each branch reads the row at
     * position from that spinner's adapter and updates the matching id field.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (parent.id) {
            R.id.sp_branch -> {
                // Branch rows from loadLocations put "Select" at 0 and "Add new" at 1, both with
                // id 0, so names tell them apart and branchId becomes 0 for either.
                val branchName = branchAdapter.getItem(position).name
                branchId = branchAdapter.getItem(position).id
                if (branchName.equals(resources.getString(R.string.select), ignoreCase = true)) {
                    sp_branch.setSelection(0)
                } else if (branchName.equals(resources.getString(R.string.add_new), ignoreCase = true)) {
                    // Returns early so the branch name field stays visible for a typed new branch.
                    panel_branch_name.visibility = View.VISIBLE
                    return
                }
                panel_branch_name.visibility = View.GONE
            }
            R.id.sp_company -> {
                // companyId is stored before loadLocations and fetchUsers run, because both read
                // the field.
                val companyName = companyAdapter.getItem(position).name
                companyId = companyAdapter.getItem(position).id
                // The branch and user adapters are reset and set back to their first row so
                // choices made for the previous company are not kept.
                branchAdapter.setSelectAndAddOptions()
                userAdapter.showSelectOnly()
                sp_branch.setSelection(0)
                sp_user.setSelection(0)
                if (companyName.equals(resources.getString(R.string.select), ignoreCase = true)) {
                    panel_company_name.visibility = View.GONE
                } else if (companyName.equals(resources.getString(R.string.add_new), ignoreCase = true)) {
                    panel_company_name.visibility = View.VISIBLE
                } else {
                    panel_company_name.visibility = View.GONE
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadLocations()
                        fetchUsers()
                    } else {
                        AppUtils.showToast(context, getString(R.string.internet_connection_not_available))
                        sp_company.setSelection(0)
                    }
                }
            }
            R.id.sp_project_clasification -> {
                // The project id is kept in preferences instead of a field; save also reads this
                // spinner directly when the project panel is shown.
                appPreferences.setProjectId("" + projectClassificationAdapter.getItem(position).id.toString())
            }
            R.id.sp_reseller -> {
                // resellerId is set before loadCompany, loadGpsDeviceModel and fetchThemes, which
                // all send it; the "Select" row gives "0".
                resellerId = "" + resellerAdapter.getItem(position).id.toString()
                val selectedReseller = resellerAdapter.getItem(position).name
                // Changing reseller resets the company, branch and user adapters, sets each
                // spinner back to row 0 and resets the user groups, so nothing from the previous
                // reseller remains picked.
                branchAdapter.setSelectAndAddOptions()
                userAdapter.showSelectOnly()
                companyAdapter.setSelectAndAddOptions()
                sp_branch.setSelection(0)
                sp_user.setSelection(0)
                sp_company.setSelection(0)
                userGroupAdapter.resetItems()

                // Nothing is loaded while the "Select" row is chosen.
                if (selectedReseller != resources.getString(R.string.select)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        loadCompany()
                        loadGpsDeviceModel()
                        fetchThemes()
                    } else {
                        AppUtils.showToast(context, getString(R.string.internet_connection_not_available))
                        sp_reseller.setSelection(0)
                    }
                }
            }
            R.id.sp_theme -> {
                themeId = themeAdapter.getItem(position).id
            }
            R.id.sp_user -> {
                val userName = userAdapter.getItem(position).name
                // The "Select" row maps to 0 explicitly.
                userId = if (userName.equals(resources.getString(R.string.select), ignoreCase = true)) {
                    0
                } else {
                    userAdapter.getItem(position).id
                }
            }
            R.id.sp_user_group -> {
                userGroupId = userGroupAdapter.getItem(position).id
            }
            R.id.sp_vehicle_model -> {
                vehicleModelId = vehicleModelAdapter.getItem(position).id
            }
            else -> {
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Save runs checks in a fixed order and stops at the first failure with a message, returning
     * through super; only when all pass are the fields read and the request started.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // The reseller check applies only when the panel is shown, which loadDeviceDetails
            // does for user types other than reseller and company admin.
            if (panel_reseller.visibility == View.VISIBLE) {
                if (getSpinnerItemName(sp_reseller, sp_reseller.selectedItemPosition) == resources.getString(R.string.select)) {
                    AppUtils.showSnackbar(tb_port_allocation, getString(R.string.select_reseller))
                    return super.onOptionsItemSelected(item)
                }
            }
            if (panel_company.visibility == View.VISIBLE) {
                if (getSpinnerItemName(sp_company, sp_company.selectedItemPosition) == resources.getString(R.string.select)) {
                    AppUtils.showSnackbar(tb_port_allocation, getString(R.string.select_company))
                    return super.onOptionsItemSelected(item)
                } else if (getSpinnerItemName(sp_company, sp_company.selectedItemPosition) == resources.getString(R.string.add_new)) {
                    if (!AppUtils.validateField(ed_company, getString(R.string.enter_company_name), tb_port_allocation)) {
                        return super.onOptionsItemSelected(item)
                    }
                }
            }
            // The branch check is not tied to a panel, so a branch must be chosen or added in
            // every case.
            if (getSpinnerItemName(sp_branch, sp_branch.selectedItemPosition) == resources.getString(R.string.select)) {
                AppUtils.showSnackbar(tb_port_allocation, getString(R.string.select_branch))
                return super.onOptionsItemSelected(item)
            } else if (getSpinnerItemName(sp_branch, sp_branch.selectedItemPosition) == resources.getString(R.string.add_new)) {
                if (!AppUtils.validateField(ed_branch, getString(R.string.enter_branch_name), tb_port_allocation)) {
                    return super.onOptionsItemSelected(item)
                }
            }
            if (!AppUtils.validateField(ed_vehicle_number, getString(R.string.enter_vehicle_number), tb_port_allocation)) {
                return super.onOptionsItemSelected(item)
            }
            if (!AppUtils.validateField(ed_vehicle_name, getString(R.string.enter_vehicle_name), tb_port_allocation)) {
                return super.onOptionsItemSelected(item)
            }
            if (getSpinnerItemName(sp_vehicle_model, sp_vehicle_model.selectedItemPosition) == resources.getString(R.string.select)) {
                AppUtils.showSnackbar(tb_port_allocation, getString(R.string.select_vehicle_model))
                return super.onOptionsItemSelected(item)
            }
            if (!AppUtils.validateField(ed_sim_number, getString(R.string.enter_valid_sim_number), tb_port_allocation)) {
                return super.onOptionsItemSelected(item)
            }
            if (!AppUtils.validateField(ed_imei_number, getString(R.string.enter_imei_number), tb_port_allocation)) {
                return super.onOptionsItemSelected(item)
            }
            if (!AppUtils.validateField(act_device_model, getString(R.string.select_device_model), tb_port_allocation)) {
                return super.onOptionsItemSelected(item)
            }

            // The text must match the last picked suggestion, so a name typed or changed by hand
            // is rejected even when it is not empty.
            if (selectedModelName != act_device_model.text.toString().trim()) {
                AppUtils.showToast(context, getString(R.string.select_device_model))
                return super.onOptionsItemSelected(item)
            }

            if (ch_vehicle_licence.isChecked) {
                // Trimming every character up to a space also strips control characters, so a
                // field holding only those counts as empty.
                if (ed_expire_date.text.toString().trim { it <= ' ' } == "") {
                    showToast(getString(R.string.select_expire_date))
                    return super.onOptionsItemSelected(item)
                }
            }

            val branchName = ed_branch.text.toString().trim()
            val companyName = ed_company.text.toString().trim()
            val username = ed_login_id.text.toString().trim()
            val password = ed_password.text.toString().trim()
            val phone = ed_mobile_number.text.toString().trim()
            val vehicleNumber = ed_vehicle_number.text.toString().trim()
            val vehicleName = ed_vehicle_name.text.toString().trim()
            val simNumber = ed_sim_number.text.toString().trim()
            val imeiNumber = ed_imei_number.text.toString().trim()
            // If the time zone list failed to load, there is no selected row to read, so the save
            // stops with a message.
            if (sp_time_zone.selectedItemPosition < 0 || sp_time_zone.selectedItemPosition >= timeZoneAdapter.getItems().size) {
                showToast(getString(R.string.oops_something_wrong_server))
                return super.onOptionsItemSelected(item)
            }
            val timeZone = timeZoneAdapter.getItem(sp_time_zone.selectedItemPosition).id.toString()
            // When the panel is hidden the project preference keeps the value from start or from
            // loadProjects.
            if (panel_project.visibility == View.VISIBLE) {
                val selectProject = projectClassificationAdapter.getItem(sp_project_clasification.selectedItemPosition).id.toString()
                appPreferences.setProjectId("" + selectProject)
            }

            Log.e("project", appPreferences.getProjectId())

            MyRetrofit.retrofit = null
            // Loading is turned off in saveDevice once the response is back on the main thread.
            setLoading(true)

            // The coroutine starts on the main thread, and saveDevice moves the request itself to
            // the IO dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                SaveDeviceLauncher(
                    this@AddDeviceActivity, companyName, branchName, username, password, phone,
                    vehicleNumber, vehicleName,
                    simNumber, imeiNumber, timeZone
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1003 is the request code openDocuments uses; the document count is refreshed whatever
        // resultCode says.
        if (requestCode == 1003) {
            val items = ArrayList<AttachmentDetail>()
            for (item in Constants.attachmentItems) {
                if (!item.isDirty) {
                    items.add(item)
                }
            }
            tvDocuments.text = items.size.toString()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        AppUtils.hideKeyboard(this, ed_sim_number)
        // Back closes an open port sheet before it leaves the screen.
        if (portSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            portSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
    }

    override fun onPause() {
        super.onPause()
        AppUtils.hideKeyboard(this, ed_sim_number)
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Clearing the device model field drops all loaded ports and sets the counter back to 0; other
     * edits leave the ports alone.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString() == "") {
            portAllocationAdapter.clearItems()
            portItems!!.clear()
            showPortCount(0)
        }
    }

    /**
     * Fetches branches for companyId and replaces the branch list with "Select" at 0, "Add new" at
     * 1, then one row per LOCATIONID and LOCATIONNAME. A failed call, a non-SUCCESS result or a
     * parse error leaves the list as it was and shows a message.
     */
    private fun loadLocations() {
        getApiService().getCompanyLocations("getLocation", companyId).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    val apiResult = response.body()
                    if (apiResult != null) {
                        if (apiResult.result == "SUCCESS") {
                            val items = ArrayList<AddDeviceSpinnerItem>()
                            items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.select)))
                            items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.add_new)))
                            if (apiResult.data.size > 0) {
                                var i = 0
                                val size = apiResult.data.size
                                while (i < size) {
                                    val obj: JsonObject = apiResult.data[i]

                                    val id = obj["LOCATIONID"].asInt
                                    val name = obj["LOCATIONNAME"].asString
                                    items.add(AddDeviceSpinnerItem(id, name))
                                    i++
                                }
                            }
                            branchAdapter.setItems(items)
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } else {
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                } catch (e: Exception) {
                    showToast("error")
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                showToast(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Fills the time zone spinner with the zone value as id and the zone name as text, with no
     * "Select" row. An empty list leaves the adapter unfilled, which later makes the save check
     * before timeZone stop with a message.
     */
    private fun loadTimeZones() {
        if (isInternetAvailable()) {
            getApiService().listTimeZones("getTimeZoneData")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ApiResponse<ArrayList<TimeZoneBean>>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(apiResult: ApiResponse<ArrayList<TimeZoneBean>>) {
                        if (apiResult.isSuccess) {
                            val items = ArrayList<AddDeviceSpinnerItem>()
                            if (apiResult.data.size > 0) {
                                for (data in apiResult.data) {
                                    val id = data.timezoneValue
                                    val name = data.timezoneName
                                    items.add(AddDeviceSpinnerItem(id, name))
                                }
                                timeZoneAdapter.setItems(items)
                                // Selects the first zone whose value is 0; if none has that value,
                                // the spinner keeps the first row.
                                selectZeroIdItem(sp_time_zone)
                            }
                        } else {
                            showServerError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        showServerError()
                    }
                })
        } else {
            showMessage(getString(R.string.no_internet))
        }
    }


    /**
     * Fetches users for the current reseller, company and branch ids and fills the user list with
     * "Select" at 0 followed by USERID and USERNAME rows; there is no "Add new" row here, so a
     * user can only be picked or left unset.
     */
    private fun fetchUsers() {
        try {
            getApiService().getBranchesForReseller("getUsers", resellerId, companyId, branchId).enqueue(object : Callback<StatusResponse> {
                override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                    try {
                        val apiResult = response.body()
                        if (apiResult != null) {
                            if (apiResult.result == "SUCCESS") {
                                val items = ArrayList<AddDeviceSpinnerItem>()
                                items.add(AddDeviceSpinnerItem(0, getString(R.string.select)))
                                var i = 0
                                val size = apiResult.data.size
                                while (i < size) {
                                    val obj: JsonObject = apiResult.data[i]
                                    val id = obj["USERID"].asInt
                                    val name = obj["USERNAME"].asString
                                    items.add(AddDeviceSpinnerItem(id, name))
                                    i++
                                }
                                userAdapter.setItems(items)
                            } else {
                                showToast(getString(R.string.oops_something_wrong_server))
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } catch (e: Exception) {
                        showToast("error")
                        e.printStackTrace()
                    }

                }

                override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                    showToast(getString(R.string.oops_something_wrong_server))
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Loads themes for resellerId with no "Select" row; an empty result leaves the previous list,
     * and themeId changes only when the theme spinner reports a selection.
     */
    private fun fetchThemes() {
        getApiService().getResellerInfo("getVTSTheme", resellerId).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    val apiResult = response.body()
                    if (apiResult != null) {
                        if (apiResult.result == "SUCCESS") {
                            val items = ArrayList<AddDeviceSpinnerItem>()

                            if (apiResult.data.size > 0) {
                                var i = 0
                                val size = apiResult.data.size
                                while (i < size) {
                                    val obj: JsonObject = apiResult.data[i]
                                    val id = obj["THEMEID"].asInt
                                    val name = obj["THEMENAME"].asString
                                    items.add(AddDeviceSpinnerItem(id, name))
                                    i++
                                }
                                themeAdapter.setItems(items)
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } else {
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                } catch (e: Exception) {
                    showToast("error")
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                showToast(getString(R.string.oops_something_wrong_server))

            }
        })
    }


    /**
     * Handles the port sheet buttons: the select icon closes the sheet and counts changed ports,
     * and the counter opens the sheet, but only when the field holds the last picked model name.
     */
    fun onMyButtonClick(view: View) {
        when (view.id) {
            R.id.img_select_port -> {
                portSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                showPortCount(portAllocationAdapter.countChangedPorts())
            }
            R.id.tvPortAllocation -> {
                if (selectedModelName != act_device_model.text.toString().trim()) {
                    AppUtils.showToast(context, getString(R.string.select_device_model))
                } else {
                    // The sheet still opens when no ports are loaded, after a toast saying none
                    // are available.
                    if (portItems!!.size == 0) {
                        AppUtils.showToast(context, getString(R.string.device_model_data_not_available))
                    }
                    portSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    /* Bottom Sheet behavior callback */
    private inner class PortSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        /**
         * Reacts to each sheet state: dragging is turned straight back into expanded, so the sheet
         * cannot be dragged shut and closes only through its toolbar, Back or the select icon.
         */
        override fun onStateChanged(view: View, state: Int) {
            when (state) {
                BottomSheetBehavior.STATE_DRAGGING -> portSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                BottomSheetBehavior.STATE_EXPANDED -> {
                    setToolbarVisible(true)
                    // Swiping is enabled only when the behaviour is the lockable type; a plain
                    // BottomSheetBehavior is left as it is.
                    if (portSheetBehavior is LockableBottomSheetBehavior<*>) {
                        (portSheetBehavior as LockableBottomSheetBehavior<*>).setSwipeEnabled(true)
                    }
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    setToolbarVisible(false)
                    // Closing the sheet by any route refreshes the counter from the adapter.
                    showPortCount(portAllocationAdapter.countChangedPorts())
                }
            }
        }

        override fun onSlide(view: View, slideOffset: Float) {

        }
    }

    /**
     * true hides the activity toolbar while the port sheet's own toolbar is in use, and false
     * shows it again.
     */
    private fun setToolbarVisible(visible: Boolean) {
        toolbar.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Loads projects for the user: none hides the panel; exactly one stores its id in preferences
     * and hides the panel; two or more fill the spinner and show the panel. A non-SUCCESS result
     * also hides it.
     */
    private fun loadProjects() {
        if (isInternetAvailable()) {
            setLoading(true)
            getApiService().getProjectFilters("getVTSProjectData", appPreferences.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResponse<ArrayList<ProjectFilterItem>>> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(apiResult: ApiResponse<ArrayList<ProjectFilterItem>>) {
                        setLoading(false)
                        if (apiResult.result == "SUCCESS") {
                            when (apiResult.data.size) {
                                0 -> {
                                    panel_project.visibility = View.GONE
                                }
                                1 -> {
                                    appPreferences.setProjectId(apiResult.data[0].projectId)
                                    panel_project.visibility = View.GONE
                                }
                                else -> {
                                    val items = ArrayList<AddDeviceSpinnerItem>()
                                    for (item in apiResult.data) {
                                        // The project id arrives as a string and is turned into an
                                        // Int for the spinner row; onItemSelected and save turn it
                                        // back into a string.
                                        items.add(AddDeviceSpinnerItem(item.projectId.toInt(), item.projectName))
                                    }
                                    projectClassificationAdapter.setItems(items)
                                    panel_project.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            panel_project.visibility = View.GONE
                        }
                    }

                    override fun onError(e: Throwable) {
                        setLoading(false)
                        showNoData()
                    }

                    override fun onComplete() {}
                })
        } else {
            showNoInternet()
        }
    }


    /**
     * Loads companies for the user and resellerId and hands the raw data array, as a JSON string,
     * to populateCompanies.
     */
    private fun loadCompany() {
        setLoading(true)
        getApiService().getResellerUsers("getCompany", appPreferences.getUserId(), resellerId.toString()).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    setLoading(false)
                    val apiResult = response.body()
                    if (apiResult != null) {
                        if (apiResult.result == "SUCCESS") {
                            val data = apiResult.data.toString()
                            populateCompanies(data)
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } else {
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                showProgress(false)
                showToast(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Loads the device models for resellerId; populateDeviceModels replaces the suggestions and
     * clears the field, so a model picked for the previous reseller must be picked again.
     */
    private fun loadGpsDeviceModel() {
        showProgress(true)
        getApiService().getResellerDevices("getGPSDeviceModel", resellerId).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                showProgress(false)
                try {
                    val apiResult = response.body()
                    if (apiResult != null) {
                        if (apiResult.result == "SUCCESS") {
                            val data = apiResult.data.toString()
                            populateDeviceModels(data)
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } else {
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                } catch (e: Exception) {
                    showToast("error")
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                showProgress(false)
                showToast(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Loads ports for a model. Each specification row gets a port list with "Select" at 0 and one
     * row per PORTALLOCATIONID and PORTNAME. Old ports are replaced only when the new response has
     * rows, and the sheet then opens by itself.
     */
    private fun loadPortSpecifications(modelId: String) {
        showProgress(true)
        getApiService().getDeviceModelDetails("getPortSpecification", modelId).enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                showProgress(false)
                try {
                    val apiResult = response.body()
                    if (apiResult != null) {
                        if (apiResult.result == "SUCCESS") {
                            if (apiResult.data.size > 0) {
                                if (portItems!!.size > 0) {
                                    portItems!!.clear()
                                    portAllocationAdapter.clearItems()
                                }
                                var i = 0
                                val size = apiResult.data.size
                                while (i < size) {
                                    val jsonObject: JsonObject = apiResult.data[i]
                                    val specificationId = jsonObject["MODELPORTSPECIFICATIONID"].asInt
                                    val propertyName = jsonObject["PROPERTYNAME"].asString
                                    val propertyCategory = jsonObject["PROPERTYCATEGORY"].asString
                                    val ports = ArrayList<AddDeviceSpinnerItem>()
                                    ports.add(AddDeviceSpinnerItem(0, getString(R.string.select)))
                                    val portData = jsonObject["PORTALLOCATIONDATA"].asJsonArray
                                    var j = 0
                                    val portCount = portData.size()
                                    while (j < portCount) {
                                        val objPort = portData[j].asJsonObject
                                        val portId = objPort["PORTALLOCATIONID"].asInt
                                        val portName = objPort["PORTNAME"].asString
                                        ports.add(AddDeviceSpinnerItem(portId, portName))
                                        j++
                                    }
                                    portItems!!.add(PortAllocationItem(specificationId, propertyName, propertyCategory, ports))
                                    i++
                                }
                                setToolbarVisible(true)
                                portAllocationAdapter.setItems(portItems)
                                portSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } else {
                        showToast(getString(R.string.oops_something_wrong_server))
                    }
                } catch (e: Exception) {
                    showToast("error")
                    e.printStackTrace()
                }

            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                setLoading(false)
                showToast(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Loads the first screen data in one call; its first data element holds device models,
     * resellers, vehicle models and companies as JSON arrays, which are passed on as strings.
     */
    private fun loadDeviceDetails() {
        setLoading(true)
        getApiService().createUser("getGpsDeviceResellerDeviceModelVehicleModel", appPreferences.getUserId(),
            appPreferences.getResellerId(), "Open", "1131", "Detail", 0, appPreferences.getSubAction())
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<StatusResponse> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(apiResult: StatusResponse) {
                    setLoading(false)
                    try {
                        if (apiResult.result == "SUCCESS") {
                            if (apiResult.data.size > 0) {
                                val obj = apiResult.data[0]
                                val deviceModel = obj["DEVICEMODELDATA"].toString()
                                val resellerData = obj["RESELLERDATA"].toString()
                                val vehicleModel = obj["VEHICLEMODELDATA"].toString()
                                val companyData = obj["COMPANYDATA"].toString()

                                populateDeviceModels(deviceModel)
                                populateVehicleModels(vehicleModel)

                                if (resellerData != null) {
                                    // Admin-type users other than reseller and company admin
                                    // choose the reseller and company themselves; reseller and
                                    // company admin users take the reseller id from the first
                                    // RESELLERDATA row and load its themes directly.
                                    if (appPreferences.getUserType() != "reseller" && appPreferences.getUserType() != "company admin") {
                                        panel_reseller.visibility = View.VISIBLE
                                        panel_company.visibility = View.VISIBLE
                                        populateResellers(resellerData)
                                    } else {
                                        val resellerData = JSONArray(resellerData).getJSONObject(0)
                                        resellerId = resellerData.getString("RESELLERID")
                                        fetchThemes()
                                    }
                                }
                                if (companyData != null) {
                                    // A company admin uses the first COMPANYID and loads its
                                    // branches and users at once; every other user picks a company
                                    // from the list.
                                    if (appPreferences.getUserType() == "company admin") {
                                        val companyData = JSONArray(companyData).getJSONObject(0)
                                        companyId = companyData.getInt("COMPANYID")
                                        loadLocations()
                                        fetchUsers()
                                    } else {
                                        panel_company.visibility = View.VISIBLE
                                        populateCompanies(companyData)
                                    }
                                }
                            }
                        } else {
                            showToast(getString(R.string.oops_something_wrong_server))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("error")
                    }
                    // Listeners are attached only after this first response is handled, whether it
                    // parsed or not, so filling the adapters above does not start the cascading
                    // loads. When the call fails through onError these lines are not reached and
                    // the spinners keep no listener.
                    sp_reseller.onItemSelectedListener = this@AddDeviceActivity
                    sp_company.onItemSelectedListener = this@AddDeviceActivity
                    sp_branch.onItemSelectedListener = this@AddDeviceActivity
                    sp_user.onItemSelectedListener = this@AddDeviceActivity
                    sp_theme.onItemSelectedListener = this@AddDeviceActivity
                    sp_user_group.onItemSelectedListener = this@AddDeviceActivity
                    sp_vehicle_model.onItemSelectedListener = this@AddDeviceActivity
                    act_device_model.onItemClickListener = this@AddDeviceActivity
                }

                override fun onError(e: Throwable) {
                    setLoading(false)
                    showToast(getString(R.string.oops_something_wrong_server))
                }

                override fun onComplete() {
                    toggleLoading(false)
                }
            })
    }

    /**
     * Fetches document types for the user and project, stores them in preferences, then opens the
     * documents screen with vehicle id 0 and the current companyId; its result comes back to
     * onActivityResult under 1003.
     */
    private fun openDocuments() {
        if (isInternetAvailable()) {
            showLoading()
            val api = getApiService()
            val body = JsonObject()
            body.addProperty("user_id", appPreferences.getUserId())
            body.addProperty("project_id", appPreferences.getProjectId())
            api.getDocumentTypes(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<DefaultItem>>>(this) {
                    override fun handleData(response: ApiResponse<ArrayList<DefaultItem>>) {
                        appPreferences.setDocumentTypes(response.data)
                        val intent = Intent(this@AddDeviceActivity, ObjectDocumentActivity::class.java)
                            .putExtra("vehicleId", 0)
                            .putExtra("companyId", companyId)
                        startActivityForResult(intent, 1003)
                    }
                })
        } else {
            showNoInternet()
        }
    }

    /**
     * Rebuilds the vehicle model list with "Select" at 0 and one row per VEHICLEMODELID; if
     * parsing fails the adapter stays reset, since setItems is not reached.
     */
    private fun populateVehicleModels(response: String?) {
        if (response != null) {
            vehicleModelAdapter.resetItems()
            val items = ArrayList<AddDeviceSpinnerItem>()
            items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.select)))
            try {
                val array = JSONArray(response)
                var i = 0
                val size = array.length()
                while (i < size) {
                    val modelData = array.getJSONObject(i)
                    items.add(AddDeviceSpinnerItem(modelData.getInt("VEHICLEMODELID"), modelData.getString("VEHICLEMODEL")))
                    i++
                }
                vehicleModelAdapter.setItems(items)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the reseller list with "Select" at 0 and one row per RESELLERID and RESELLERNAME; a
     * parse error leaves the adapter unchanged.
     */
    private fun populateResellers(data: String) {
        val items = ArrayList<AddDeviceSpinnerItem>()

        items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.select)))
        try {
            val array = JSONArray(data)
            var i = 0
            val size = array.length()
            while (i < size) {
                val obj = array.getJSONObject(i)
                items.add(AddDeviceSpinnerItem(obj.getInt("RESELLERID"), obj.getString("RESELLERNAME")))
                i++
            }
            resellerAdapter.setItems(items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Companies get "Select" at 0 and "Add new" at 1, both with id 0, so onItemSelected and save
     * tell them apart by name, not id.
     */
    private fun populateCompanies(data: String) {
        val items = ArrayList<AddDeviceSpinnerItem>()
        items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.select)))
        items.add(AddDeviceSpinnerItem(0, resources.getString(R.string.add_new)))

        try {
            val array = JSONArray(data)
            var i = 0
            val size = array.length()
            while (i < size) {
                val obj = array.getJSONObject(i)
                items.add(AddDeviceSpinnerItem(obj.getInt("COMPANYID"), obj.getString("COMPANYNAME")))
                i++
            }
            companyAdapter.setItems(items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the model suggestions and clears any text in the field; without a new pick the save
     * check on the model field fails, because the field is now empty.
     */
    private fun populateDeviceModels(data: String?) {
        if (data != null) {
            deviceModelAdapter.clear()
            val items = ArrayList<AddDeviceSpinnerItem>()
            try {
                val array = JSONArray(data)
                items.clear()
                if (act_device_model.text.isNotEmpty()) {
                    act_device_model.setText(null)
                }
                var i = 0
                val size = array.length()
                while (i < size) {
                    val modelData = array.getJSONObject(i)
                    items.add(AddDeviceSpinnerItem(modelData.getInt("DEVICEMODELID"), modelData.getString("DEVICEMODEL")))
                    i++
                }
                deviceModelAdapter.setItems(items)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun showPortCount(portCount: Int) {
        tvPortAllocation.text = portCount.toString()
    }

    /**
     * Returns the name of the row at the given position in the adapter tied to that spinner; the
     * spinner must not be null.
     */
    private fun getSpinnerItemName(spinner: Spinner?, selectedItemPosition: Int): String {
        // Each spinner is backed by its own adapter; any other spinner falls back to the vehicle model list
        val adapter = when (spinner!!.id) {
            R.id.sp_branch -> branchAdapter
            R.id.sp_company -> companyAdapter
            R.id.sp_project_clasification -> projectClassificationAdapter
            R.id.sp_reseller -> resellerAdapter
            R.id.sp_user -> userAdapter
            else -> vehicleModelAdapter
        }
        val item: AddDeviceSpinnerItem = adapter.getItem(selectedItemPosition)
        return item.name
    }

    /**
     * Selects the first row whose id is 0 and stops there; nothing changes when no row has id 0.
     * The spinner's adapter must be an AddDeviceSpinnerAdapter.
     */
    private fun selectZeroIdItem(spinner: Spinner?) {
        val adapter = spinner!!.adapter as AddDeviceSpinnerAdapter
        val items: ArrayList<AddDeviceSpinnerItem> = adapter.getItems()
        for (i in items.indices) {
            if (items[i].id == 0) {
                spinner.setSelection(i)
                break
            }
        }
    }

    /**
     * Sends the form and all selected ids, the expiry date (null when not set) and the port JSON
     * in one request, then handles the reply on the main thread.
     */
    internal suspend fun saveDevice(
        companyName: String,
        branchName: String,
        username: String,
        password: String,
        phone: String,
        vehicleNumber: String,
        vehicleName: String,
        simNumber: String,
        imeiNumber: String,
        timeZone: String
    ) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher.
        val response = apiService.createCompanyWithVehicle(
            "setAddDeviceData",
            resellerId,
            companyId,
            companyName,
            branchId,
            branchName,
            userId,
            username,
            password,
            phone,
            themeId,
            userGroupId,
            vehicleNumber,
            vehicleName,
            vehicleModelId,
            simNumber,
            imeiNumber,
            deviceModelId,
            helper.loginUserName,
            expireDate,
            portAllocationAdapter.buildPortDataJson(),
            timeZone,
            "Insert",
            "1131",
            "Detail",
            0,
            helper.subAction
        )
        // Loading is hidden on the main thread before the reply is checked.
        withContext(Dispatchers.Main) {
            try {
                toggleLoading(false)
                // A reply with data counts as success; without data the project preference and
                // Retrofit instance are reset, an error is shown and the form stays open for
                // another try.
                if (response.data != null) {
                    // Attachments are linked to the new vehicle and stored off the main thread
                    CoroutineScope(Dispatchers.IO).launch {
                        val jsonObject = response.data
                        if (jsonObject != null) {
                            // The new vehicle id is written into every shared attachment,
                            // including dirty or already synced ones.
                            val vehicleId = jsonObject["vehicle_id"].asInt
                            Log.e("VehicleId", vehicleId.toString())
                            Constants.attachmentItems.forEach {
                                it.vehicleId = vehicleId
                            }
                        }
                        val list = Constants.attachmentItems
                        if (list.isNotEmpty()) {
                            val newList = arrayListOf<AttachmentDetail>()
                            list.forEach {
                                // Only attachments that are neither synced nor dirty are stored
                                // for the sync service to upload.
                                if (!it.isSync && !it.isDirty) {
                                    newList.add(it)
                                }
                            }
                            database.attachmentDao().insertAttachments(newList)
                        }
                        withContext(Dispatchers.Main) {
                            // From API 26 a service started from the app needs
                            // startForegroundService; older versions use startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(Intent(this@AddDeviceActivity, ObjectDocumentSyncService::class.java))
                            } else {
                                startService(Intent(this@AddDeviceActivity, ObjectDocumentSyncService::class.java))
                            }
                            helper.projectId = "16"
                            MyRetrofit.retrofit = null
                            showToast(getString(R.string.success))
                            // RESULT_OK tells the calling screen a device was added before this
                            // one closes.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else {
                    helper.projectId = "16"
                    MyRetrofit.retrofit = null
                    showToast(getString(R.string.oops_something_wrong_server))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}

/**
 * Sends the add-device form from the save menu (runs AddDeviceActivity.saveDevice off the main
 * thread with the values read from the form).
 */
internal suspend fun SaveDeviceLauncher(
    activity: AddDeviceActivity, companyName: String, branchName: String, username: String,
    password: String, phone: String, vehicleNumber: String, vehicleName: String,
    simNumber: String, imeiNumber: String, timeZone: String
) = activity.saveDevice(companyName, branchName, username, password, phone, vehicleNumber, vehicleName, simNumber, imeiNumber, timeZone)
