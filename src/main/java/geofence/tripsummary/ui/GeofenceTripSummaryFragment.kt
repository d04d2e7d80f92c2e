/*
 * Shows a geofence trip summary report in a table, limited to the vehicles and the from/to date
 * range chosen in a slide-in filter panel. onViewCreated wires the date pickers, search box,
 * vehicle list and buttons, and builds the table adapter with sort and row-tap handlers. It then
 * opens the filter panel, which loads the vehicle list when none is loaded yet. Ticking vehicles
 * fills pendingVehicleIds; applying the filter copies the checked names and ids into
 * selectedVehicleNames and selectedVehicleIds and requests the report for those ids and the two
 * calendars. Received rows go into the adapter, the search box filters them, and tapping a row
 * opens playback for that trip.
 */
package geofence.tripsummary.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import app.network.ApiResponse
import app.presenter.BaseObserver

import com.welratec.report.overview.FixTableLayout
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.main.playback.PlaybackActivity
import com.taltator.flitrack.vts.masteradapter.GeofenceTripSummaryAdapter
import com.taltator.flitrack.vts.models.GeofenceTripSummaryModel
import com.taltator.flitrack.vts.models.VehicleItem
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.trackmyvehicle.vts.R

import kotlinx.android.synthetic.main.lay_fragment_geofence_trip_summary.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Objects

class GeofenceTripSummaryFragment : BaseFragment(), View.OnClickListener, TextWatcher,
    AdapterView.OnItemClickListener {
    /**
     * vehicleNames and vehicleIds are parallel lists filled together in loadVehicles, so index i
     * of each belongs to the same vehicle and to row i of lvVehicle; each load clears and refills
     * them.
     */
    private lateinit var vehicleNames: java.util.ArrayList<String>
    private lateinit var vehicleIds: java.util.ArrayList<String>
    private var vehicleAdapter: ArrayAdapter<String>? = null
    /**
     * Comma-separated ids sent with the report request; only btnFilterApply sets it, and btnApply
     * refuses to load while it is null or empty.
     */
    private var selectedVehicleIds: String? = null
    /**
     * Ids ticked in the list but not yet applied; recomputed on every tap in lvVehicle and split
     * on commas by btnFilterApply to enforce the limit of 10 vehicles.
     */
    private var pendingVehicleIds: String? = null
    /**
     * Comma-separated names of the applied vehicles, used to restore the list's checks when the
     * panel closes or the list reloads, so unapplied ticks are undone. It starts as "" rather than
     * null, so a restore before any apply unchecks every row.
     */
    private var selectedVehicleNames: String? = ""

    /**
     * The report range; both start from the user's calendar in setupDatePickers, are overwritten
     * by the picker listeners, and are read as millis by loadTripReport.
     */
    private lateinit var fromCalendar: Calendar
    private lateinit var toCalendar: Calendar
    private lateinit var toDateListener: DatePickerListener
    private lateinit var fromDateListener: DatePickerListener
    /**
     * Built from the user's date format and time format joined by a newline, so each date button
     * shows the date and the time on two lines.
     */
    private lateinit var displayDateFormat: SimpleDateFormat
    private lateinit var adapter: GeofenceTripSummaryAdapter
    /**
     * Last search text, lowercased; kept so a newly received report can be filtered again with it.
     */
    private var searchText: String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates and sets up the title and menu; the synthetic view references are first
        // used in onViewCreated, once the view exists.
        val view = inflater.inflate(R.layout.lay_fragment_geofence_trip_summary, container, false)

        setToolbarTitle(getString(R.string.GEOFENCE_TRIP_SUMMARY))
        setHasOptionsMenu(true)
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are created before toggleFilterPanel runs at the end of this method; it reads
        // vehicleIds.size, and the empty list makes that first call load the vehicles.
        vehicleNames = arrayListOf()
        vehicleIds = arrayListOf()


        // Must run before any picker click or report request, since the calendars, format and
        // listeners are lateinit and set there.
        setupDatePickers()


        edSearch.addTextChangedListener(this)
        lvVehicle.onItemClickListener = this
        btnVehicle.setOnClickListener(this)
        btnFilterApply.setOnClickListener(this)
        ivOverlay.setOnClickListener(this)


        val tableView = requireView().findViewById<FixTableLayout>(R.id.fixTableLayout)

        // The table starts with no rows; rows arrive only through setItems in loadTripReport.
        adapter = GeofenceTripSummaryAdapter(
            tableView,
            GeofenceTripSummaryModel.getTitleItems(requireActivity()),
            arrayListOf(),
            resources.getString(R.string.company)
        )
        // Hands the adapter two selectors that return a row's start fence and end fence text.
        adapter.addFilters(
             { item: GeofenceTripSummaryModel ->item.startFence },
             { item: GeofenceTripSummaryModel ->item.endFence }
        )


        // Tapping a column title sorts by that column: indices 0 to 13 map to the row fields, text
        // columns compare ignoring case (so "alpha" sorts before "Beta"), and distance uses its
        // own compareTo. Start and end times compare as text. Any index above 13 returns -1 for
        // every pair.
        adapter.setOnTitleClick { columnIndex: Int, data: String, headerView: TextView? ->
            adapter.sortColumn(columnIndex) { o1, o2 ->
                val comparison = when (columnIndex) {
                    0 -> o1.company.compareTo(o2.company, ignoreCase = true)
                    1 -> o1.branch.compareTo(o2.branch, ignoreCase = true)
                    2 -> o1.vehicle.compareTo(o2.vehicle, ignoreCase = true)
                    3 -> o1.driver.compareTo(o2.driver, ignoreCase = true)
                    4 -> o1.startFence.compareTo(o2.startFence, ignoreCase = true)
                    5 -> o1.startLocation.compareTo(o2.startLocation, ignoreCase = true)
                    6 -> o1.startTime.compareTo(o2.startTime, ignoreCase = true)
                    7 -> o1.endFence.compareTo(o2.endFence, ignoreCase = true)
                    8 -> o1.endLocation.compareTo(o2.endLocation, ignoreCase = true)
                    9 -> o1.endTime.compareTo(o2.endTime, ignoreCase = true)
                    10 -> o1.distance.compareTo(o2.distance)
                    11 -> o1.running.compareTo(o2.running, ignoreCase = true)
                    12 -> o1.idle.compareTo(o2.idle, ignoreCase = true)
                    13 -> o1.stop.compareTo(o2.stop, ignoreCase = true)
                    else -> -1
                }
                comparison
            }
        }

        // Tapping a row opens PlaybackActivity for that trip: the vehicle id goes as an Int and
        // the trip's start and end millis as Longs under the shared date keys, with a flag marking
        // that playback came from this screen.
        adapter.setOnItemClick { lineNumber: Int, data: GeofenceTripSummaryModel ->

            val intent = Intent(myContext, PlaybackActivity::class.java).apply {

                putExtra("vehicletype", data.vehicleType)
                putExtra(AppConstants.speedUnitKey, data.speedUnit)
                putExtra("vehicleId", data.vehicleId.toInt())

                putExtra(
                    AppConstants.fromDateKey,
                    data.startMillis.toLong()
                )
                putExtra(
                    AppConstants.toDateKey,
                    data.endMillis.toLong()
                )
                putExtra("isFromGrofenceTrip", true)
            }

            startActivity(intent)
        }

       // Opens the filter panel at once, so the user picks vehicles first; with vehicleIds still
       // empty this also starts loadVehicles.
       toggleFilterPanel()

    }

    // Shifts the main report layout horizontally.
    private fun setFilterPanelOffset(offsetX: Float) {
        requireView().findViewById<LinearLayout>(R.id.travelReportMain).apply {
            translationX = offsetX
        }

    }


    /**
     * The from-date gets hour, minute and second zeroed, while the to-date keeps the current time,
     * so the default range is today so far; opened at 14:35 it runs from 00:00:00 to 14:35. Each
     * listener stores the picked date in its calendar and refreshes its button, and these
     * calendars are the only range loadTripReport sends.
     */
    private fun setupDatePickers() {
        fromCalendar = Utilty.getUserCalendar(requireActivity())
        toCalendar = Utilty.getUserCalendar(requireActivity())


        displayDateFormat =
            Utilty.getUserDateFormat(
                requireActivity(),
                appPreferences.getDateFormat() + "\n" + appPreferences.timeFormat
            )


        fromCalendar.set(Calendar.HOUR_OF_DAY, 0)
        fromCalendar.set(Calendar.MINUTE, 0)
        fromCalendar.set(Calendar.SECOND, 0)

        this.btnFromDate.text = displayDateFormat.format(fromCalendar.time)
        this.btnToDate.text = displayDateFormat.format(toCalendar.time)

        toDateListener = object : DatePickerListener {
            override fun onDateSet(date: Date) {
                toCalendar.time = date
                this@GeofenceTripSummaryFragment.btnToDate.text = displayDateFormat.format(date)
            }
        }

        fromDateListener = object : DatePickerListener {
            override fun onDateSet(date: Date) {
                fromCalendar.time = date
                this@GeofenceTripSummaryFragment.btnFromDate.text = displayDateFormat.format(date)
            }
        }


        // All three buttons share onClick, which tells them apart by view id.
        btnFromDate.setOnClickListener(this)
        btnToDate.setOnClickListener(this)
        btnApply.setOnClickListener(this)


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The inflated menu holds the filter item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_livetracking, menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            toggleFilterPanel()
        }
        // Always defers to super, so its result is returned even after the filter item is handled.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Opening shows the panel and overlay and shifts the main layout left by the panel's width;
     * closing restores the last applied checks, hides both and shifts the layout back to 0.
     */
    private fun toggleFilterPanel() {
        Utilty.hideKeyboard(requireActivity(), btnVehicle)

        if (requireView().findViewById<LinearLayout>(R.id.filterPanel).visibility != View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.filterPanel).visibility = View.VISIBLE
            ivOverlay.visibility = View.VISIBLE
            setFilterPanelOffset(-(requireView().findViewById<LinearLayout>(R.id.filterPanel).width.toFloat()))

            // While vehicles load, both buttons are made unclickable; loadVehicles' success
            // handler makes them clickable again.
            if (vehicleIds.size == 0) {
                btnFilterApply.isClickable = false
                btnVehicle.isClickable = false
                loadVehicles()
            }
        } else {
            // Closing resets the list to the applied names, so ticks made since the last apply are
            // dropped.
            selectedVehicleNames?.let { selectVehiclesInList(it, lvVehicle) }
            requireView().findViewById<LinearLayout>(R.id.filterPanel).visibility = View.INVISIBLE
            ivOverlay.visibility = View.GONE
            setFilterPanelOffset(0f)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Toggles the vehicle list and swaps the arrow drawable; showing it reapplies the
            // saved checks first.
            R.id.btnVehicle -> {
                if (lvVehicle.visibility == View.VISIBLE) {
                    lvVehicle.visibility = View.GONE
                    btnVehicle.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.down_arrow,
                        0
                    )
                } else {
                    lvVehicle.visibility = View.VISIBLE
                    btnVehicle.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.rotatedrawable,
                        0
                    )
                    selectVehiclesInList(selectedVehicleNames, lvVehicle)
                }
            }

            // Reloads with the applied vehicles and the current dates. No applied vehicles shows a
            // message and toggles the panel. Otherwise the search box is cleared first, which
            // through onTextChanged sets searchText to "", so the new rows arrive unfiltered;
            // nothing loads if isValidDateRange rejects the range.
            R.id.btnApply -> {

                if (selectedVehicleIds.isNullOrEmpty()) {
                    showMessage(getString(R.string.please_select_vehicle))
                    toggleFilterPanel()
                } else {
                    edSearch.setText("")
                    if (Utilty.isValidDateRange(fromCalendar, toCalendar, requireActivity())) {
                        Utilty.hideKeyboard(requireActivity(), edSearch)
                        loadTripReport("Filter")
                    }
                }

            }

            // Counts the ticked ids, e.g. "3,7,12" gives 3, within the limit of 10; 11 or more
            // shows the maximum message and leaves the panel open. The applied names and ids are
            // then read from the list's actual checks, the report loads, and resetFilter closes
            // the panel. The search text is kept here, so the new rows are filtered with it.
            R.id.btnFilterApply -> {
                if (pendingVehicleIds.isNullOrEmpty()) {
                    showMessage(getString(R.string.please_select_vehicle))
                } else {
                    val vehicleCount = pendingVehicleIds?.split(",")?.size
                    if (vehicleCount!! <= 10) {
                        if (lvVehicle.checkedItemPositions != null) {
                            selectedVehicleNames =
                                Utilty.getCheckedVehicleNames(requireView().findViewById(R.id.lvVehicle))
                            selectedVehicleIds =
                                Utilty.getCheckedVehicleIds(
                                    requireView().findViewById(R.id.lvVehicle),
                                    vehicleIds
                                )
                        }
                        loadTripReport("Filter")
                        resetFilter()
                    } else {
                        showMessage(getString(R.string.maximum_vehicle))
                    }
                }
            }

            // Tapping outside the panel closes it without applying, restoring the applied checks.
            R.id.ivOverlay -> resetFilter()
            // Both pickers offer the reports' earliest date (AppUtils.getMinDate) up to the current
            // time in the user's calendar.
            R.id.btnFromDate -> DatePickerBuilder(Objects.requireNonNull(requireActivity()).supportFragmentManager).apply {
                setListener(this@GeofenceTripSummaryFragment.fromDateListener)
                setMinDate(AppUtils.getMinDate(requireActivity()))
                setSelectionMode(1)
                setTheme(Utilty.getPickerTheme(requireContext()))
                setMaxDate(Utilty.getUserCalendar(requireActivity()).time)
                setIndicatorColor(Color.parseColor("#1B9FCF"))
                build().show()
            }

            R.id.btnToDate -> DatePickerBuilder(Objects.requireNonNull(requireActivity()).supportFragmentManager).apply {
                setListener(this@GeofenceTripSummaryFragment.toDateListener)
                setMinDate(AppUtils.getMinDate(requireActivity()))
                setSelectionMode(1)
                setTheme(Utilty.getPickerTheme(requireContext()))
                setMaxDate(Utilty.getUserCalendar(requireActivity()).time)
                setIndicatorColor(Color.parseColor("#1B9FCF"))
                build().show()
            }
        }
    }

    // Checks the rows whose names appear in the comma-separated vehicleNames and unchecks the rest.
    fun selectVehiclesInList(vehicleNames: String?, listView: ListView) {
        // dropLastWhile removes trailing empty parts, e.g. "A,B," gives [A, B] and "" gives an
        // empty list; null returns without touching the list. Matching is exact and case-sensitive
        // against each row's text.
        val vehicleList =
            vehicleNames?.split(",")?.dropLastWhile { it.isEmpty() } ?: return

        for (i in 0 until listView.getAdapter().getCount()) {
            // The rows are plain strings because lvVehicle's adapter wraps vehicleNames.
            val item = listView.getAdapter().getItem(i) as String
            if (vehicleList.contains(item)) {
                listView.setItemChecked(i, true)
            } else {
                listView.setItemChecked(i, false)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only taps in lvVehicle count; the two ids are compared as strings.
        if (parent?.id.toString() == R.id.lvVehicle.toString()) {
            // Pending ids are rebuilt from all current checks on each tap, so unticking a row
            // removes its id.
            pendingVehicleIds = null
            if (requireView().findViewById<ListView>(R.id.lvVehicle).checkedItemPositions != null) {
                pendingVehicleIds = Utilty.getCheckedVehicleIds(
                    requireView().findViewById(R.id.lvVehicle),
                    vehicleIds
                )
            }
        }
    }


    /**
     * Closes the panel without applying: restores the applied checks, refreshes the table, and
     * hides the panel and overlay whatever state they were in.
     */
    private fun resetFilter() {
        selectedVehicleNames?.let {
            selectVehiclesInList(it, requireView().findViewById(R.id.lvVehicle))
        }
        adapter.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(R.id.filterPanel).visibility = View.INVISIBLE
        ivOverlay.visibility = View.GONE
        setFilterPanelOffset(0f)
    }

    private fun loadTripReport(subAction: String) {
        // Without a network only the dialog shows and the table keeps its rows.
        if (isNetworkAvailable()) {
            showLoading()
            // The table is cleared before the request is sent, so old rows are never mixed with
            // the new report.
            adapter.clearData()
            // The range goes as dd-MM-yyyy HH:mm:ss text built from the calendars' millis, with
            // the applied ids and the caller's subAction. The request runs on the io scheduler and
            // its result is handled on the main thread.
            apiService
                .getGeofenceTripSummary(
                    "getGeofenceTripReportData",
                    helper.getUserId(),
                    Utilty.formatDateMillis("dd-MM-yyyy HH:mm:ss", fromCalendar.timeInMillis),
                    Utilty.formatDateMillis("dd-MM-yyyy HH:mm:ss", toCalendar.timeInMillis),
                    selectedVehicleIds, subAction, "2749", "Overview", helper.getSubAction(), 0
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<GeofenceTripSummaryModel>>?>(this) {
                    override fun handleData(model: ApiResponse<ArrayList<GeofenceTripSummaryModel>>?) {
                        // Clears the helper's sub action once a report arrives; the value it held
                        // went out with this request.
                        helper.setSubAction("")
                        // With non-empty search text the received rows are set and the adapter's
                        // filter is then run over them.
                        adapter.setItems(model?.data!!)
                        if (searchText != null && !searchText.equals(
                                "",
                                ignoreCase = true
                            )
                        ) adapter.filter.filter(searchText)
                    }
                })
        } else {
            showNoInternetDialog()
        }
    }



    /**
     * Success handler: re-enables both buttons, shows the panel, overlay and list with the up
     * arrow, rebuilds the parallel lists from the response and attaches a fresh adapter, then
     * reapplies the applied checks. Exceptions thrown while the request is built are caught and
     * printed.
     */
    private fun loadVehicles() {
        try {
            showLoading()
            apiService
                .getVehicles("getAllVehicle", appPreferences.getUserId(), null, null, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<VehicleItem>>?>(this) {
                    override fun handleData(model: ApiResponse<ArrayList<VehicleItem>>?) {
                        requireView().findViewById<Button>(R.id.btnVehicle).isClickable = true
                        requireView().findViewById<Button>(R.id.btnFilterApply).isClickable = true
                        requireView().findViewById<LinearLayout>(R.id.filterPanel).visibility =
                            View.VISIBLE
                        ivOverlay.visibility = View.VISIBLE
                        vehicleNames.clear()
                        vehicleIds.clear()
                        for (item in model?.data!!) {
                            vehicleNames.add(item.vehicleName)
                            vehicleIds.add(item.vehicelId.toString())
                        }

                        requireView().findViewById<ListView>(R.id.lvVehicle).visibility =
                            View.VISIBLE
                        requireView().findViewById<Button>(R.id.btnVehicle)
                            .setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.rotatedrawable,
                                0
                            )

                        // The adapter wraps vehicleNames itself, so row i shows vehicleNames[i]
                        // and matches vehicleIds[i].
                        vehicleAdapter = ArrayAdapter(
                            requireActivity(),
                            R.layout.lay_live_track_filter,
                            android.R.id.text1,
                            vehicleNames
                        )


                        // Multiple choice mode lets several rows stay checked at once;
                        // checkedItemPositions, read in onItemClick and btnFilterApply, is only
                        // non-null in a choice mode.
                        requireView().findViewById<ListView>(R.id.lvVehicle).choiceMode =
                            ListView.CHOICE_MODE_MULTIPLE
                        requireView().findViewById<ListView>(R.id.lvVehicle)
                            .setAdapter(vehicleAdapter)

                        if (selectedVehicleNames != null) {
                            selectedVehicleNames?.let {
                                selectVehiclesInList(
                                    it,
                                    requireView().findViewById(R.id.lvVehicle)
                                )
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every keystroke and also when btnApply clears the box; exceptions are caught and
     * printed.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        try {
            // Search text is lowercased with a fixed locale so the result does not depend on the
            // device language; an empty box re-runs the filter so all rows show again.
            searchText = edSearch.text.toString().lowercase(Locale.ENGLISH)
            adapter.filter.filter(searchText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only onTextChanged acts; the other two TextWatcher callbacks are empty.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
    /**
     * Only calls super; nothing of this fragment's own is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
