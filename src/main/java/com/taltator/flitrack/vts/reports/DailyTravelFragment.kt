/*
 * Shows a daily travel report for one vehicle over a chosen date range, defaulting to today. On
 * start it loads the user's vehicles into a searchable selection dialog, and picking a vehicle
 * sets the title and requests that vehicle's daily rows. The calendar menu item reopens the date
 * picker, and a confirmed range re-requests the same vehicle. Both requests share the
 * calFrom/calTo pair and vehicleId, so a vehicle must be chosen before the range can be changed.
 * Tapping a report row opens StoppageMap at that row's coordinates.
 */
package com.taltator.flitrack.vts.reports

import android.content.Context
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.StatusResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.taltator.flitrack.vts.adapters.DailyTravelAdapter
import com.taltator.flitrack.vts.adapters.VehicleListAdapter2
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.main.StoppageMap
import com.taltator.flitrack.vts.models.DailyTravelItem
import com.taltator.flitrack.vts.models.VehicleItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.flitrack.vts.widgets.DateRangePicker
import com.taltator.trackmyvehicle.vts.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class DailyTravelFragment : BaseFragment(), DateRangePicker.DateRangeListener {

    private lateinit var objectAdapter: VehicleListAdapter2
    /**
     * Full unfiltered vehicle list from the server; the search box filters the adapter, and this
     * list is what restores it when the query is cleared.
     */
    private val vehicleList: ArrayList<VehicleItem> = ArrayList()
    private lateinit var filterDialog: AlertDialog
    private lateinit var adapter: DailyTravelAdapter
    private lateinit var sdf: SimpleDateFormat
    private lateinit var mDateTimePickerDialog: DateRangePicker
    private lateinit var calFrom: Calendar
    private lateinit var calTo: Calendar
    private var vehicleId: Int = 0
    /**
     * Kept so a newer detail request or destroying the view can cancel the pending one.
     */
    private var detailCall: Call<StatusResponse>? = null
    private lateinit var dialogView: View
    /**
     * Reads hostActivity on each access rather than caching a context.
     */
    private val mContext: Context get() = hostActivity

    /**
     * Tells the vehicle adapter's filter which text to match, so search compares against
     * vehicleName only.
     */
    class VehicleNameMapper : BaseSelectionAdapter.ItemTextExtractor<VehicleItem> {

        override fun apply(item: VehicleItem): String {
            return item.vehicleName
        }

    }

    /**
     * Builds the default range, the picker, the vehicle dialog and the report list, then starts
     * the vehicle list request. The dialog and adapters must exist before fetchVehicleList runs,
     * because its callback fills vehicleList and shows the dialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setToolbarTitle(mContext.getString(R.string.daily_travel_summary))
        // From is today at 00:00:00 and to is today at 23:59:00. Formatted with sdf, the two
        // request strings end in "00:00:00" and "23:59:00".
        calFrom = Utilty.getUserCalendar(mContext)
        calFrom.set(Calendar.HOUR_OF_DAY, 0)
        calFrom.set(Calendar.MINUTE, 0)
        calFrom.set(Calendar.SECOND, 0)
        calTo = Utilty.getUserCalendar(mContext)
        calTo.set(Calendar.HOUR_OF_DAY, 23)
        calTo.set(Calendar.MINUTE, 59)
        calTo.set(Calendar.SECOND, 0)
        sdf = Utilty.getUserDateFormat(mContext, "dd-MM-yyyy HH:mm:ss")
        Utilty.getUserDateFormat(mContext, helper.dateFormat + " \n " + helper.timeFormat)
        mDateTimePickerDialog = DateRangePicker(mContext, true)
        mDateTimePickerDialog.setTimeVisible(false)
        mDateTimePickerDialog.q(false)
        mDateTimePickerDialog.p(false)
        mDateTimePickerDialog.r(false)
        mDateTimePickerDialog.setDateRange(calFrom, calTo)
        mDateTimePickerDialog.setDateRangeListener(this, 7)

        objectAdapter = VehicleListAdapter2(false)
        objectAdapter.addFilters(VehicleNameMapper())
        // Choosing a vehicle stores its id, which unlocks the calendar menu item, and loads the
        // report for the current range with filterBy "Open"; a range picked later sends "Filter"
        // instead.
        objectAdapter.itemClickListener = { _, data ->
            setToolbarTitle(data.vehicleName)
            setToolbarSubtitle(Utilty.formatDateRange(mContext, calFrom, calTo))
            vehicleId = data.vehicelId
            fetchDailyTravelDetail("Open")
            filterDialog.dismiss()
        }

        filterDialog = AlertDialog.Builder(mContext, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(mContext, R.layout.lay_dialog, null)
        filterDialog.setView(dialogView)
        // The dialog layout is shared, so the live tracking section is hidden and only the vehicle
        // selection part is shown.
        dialogView.findViewById<View>(R.id.layLiveTrackingFilter).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layVehicleSelection).visibility = View.VISIBLE

        adapter = DailyTravelAdapter(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvDailyTravel).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvDailyTravel).adapter = adapter
        // Passes the row's vehicle number, location text and latitude/longitude to StoppageMap,
        // with isFromDailyTravel set to true.
        adapter.itemClickListener = { position, data ->
            val intent = Intent(mContext, StoppageMap::class.java)
            intent.putExtra("isFromDailyTravel", true)
            intent.putExtra("vehicleNo", data.vehicleNumber)
            intent.putExtra("location", data.location)
            intent.putExtra("latitude", data.latlng.latitude)
            intent.putExtra("longitude", data.latlng.longitude)
            startActivity(intent)
        }
        if (isInternetAvailable())
            fetchVehicleList()
        else
            showNoInternetMessage()
    }

    /**
     * Clears the search box, the no-data label, the adapter and vehicleList before the request, so
     * a reload never appends to old entries.
     */
    private fun fetchVehicleList() {
        Utilty.hideKeyboard(mContext, dialogView.findViewById<TextInputEditText>(R.id.edVehicle))
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle).setText("")
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle).clearFocus()
        dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility = View.GONE
        objectAdapter.clearItems()
        vehicleList.clear()
        dialogView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        try {
            apiService.requestUserData(
                "getVehicleList", helper.userId, "Open", "1279", "Overview", 0, helper.subAction
            ).enqueue(object : Callback<StatusResponse> {
                override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                    try {
                        requireView().findViewById<ProgressBar>(R.id.pb_report_detail).visibility = View.GONE
                        // helper.subAction is cleared once the vehicle list answers, before any
                        // detail request reads it for its own call.
                        helper.subAction = ""
                        dialogView.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
                        // A null body or a result other than "SUCCESS" shows the server error
                        // message and leaves the dialog closed.
                        if (response.body() != null) {
                            if (response.body()!!.result == "SUCCESS") {
                                // Each row is read by the keys VEHICLEID and VEHICLENO; a missing
                                // key throws, and the catch below logs it without opening the
                                // dialog.
                                if (response.body()!!.data.size > 0) {
                                    dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility = View.GONE
                                    for (i in 0 until response.body()!!.data.size) {
                                        val data = response.body()!!.data[i]
                                        val vehicleItem = VehicleItem()
                                        vehicleItem.vehicelId = data.get("VEHICLEID").asInt
                                        vehicleItem.vehicleName = data.get("VEHICLENO").asString
                                        vehicleList.add(vehicleItem)
                                    }
                                } else
                                dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility = View.VISIBLE
                                // Runs for every SUCCESS response, including an empty one, so the
                                // dialog opens showing tvNoData when there are no vehicles.
                                showVehicleFilter()
                            } else
                                showMessage(mContext.getString(R.string.oops_something_wrong_server))
                        } else
                            showMessage(mContext.getString(R.string.oops_something_wrong_server))
                    } catch (exe: Exception) {
                        exe.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                    dialogView.findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
                    showMessage(mContext.getString(R.string.oops_something_wrong_server))
                }
            })
        } catch (exe: Exception) {
            exe.printStackTrace()
        }
    }

    /**
     * filterBy is passed through unchanged; a vehicle pick sends "Open" and a date range pick
     * sends "Filter". The list is cleared first, so a failed request leaves it empty rather than
     * showing an older vehicle's rows.
     */
    private fun fetchDailyTravelDetail(filterBy:String) {
        adapter.clearItems()
        val fromDateString = sdf.format(calFrom.time)
        val toDateString = sdf.format(calTo.time)
        requireView().findViewById<ProgressBar>(R.id.pb_report_detail).visibility = View.VISIBLE
        // Cancelling the earlier call means only the latest vehicle and range can fill the list; a
        // cancelled call reaches onFailure and returns early there.
        detailCall?.cancel()
        detailCall = apiService.submitVehicleReport(
            "getDailyTravelDetail",
            helper.userId,
            vehicleId,
            fromDateString,
            toDateString,
            filterBy,
            "1378",
            "Overview",
            0,
            helper.subAction
        )
        detailCall!!.enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                try {
                    requireView().findViewById<ProgressBar>(R.id.pb_report_detail).visibility = View.INVISIBLE
                    if (response.body() != null) {
                        if (response.body()?.result.equals("SUCCESS")) {
                            // A SUCCESS body with a null data list throws here, and the catch
                            // below shows "error".
                            if (response.body()?.data?.size!! > 0) {
                                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                                val list: ArrayList<DailyTravelItem> = ArrayList()
                                // Every row must carry all the listed keys. One missing or
                                // non-numeric field throws, and the whole batch is dropped because
                                // setItems is never reached.
                                for (i in 0 until response.body()!!.data?.size!!) {
                                    val data = response.body()!!.data[i]
                                    list.add(
                                        DailyTravelItem(
                                            data.get("VEHICLE_ID").asInt,
                                            data.get("VEHICLETYPE").asString,
                                            data.get("VEHICLE_NUMBER").asString,
                                            data.get("DATETIME").asString,
                                            data.get("DISTANCE").asString,
                                            data.get("AVGSPEED").asString,
                                            data.get("IGNITION").asString,
                                            data.get("LOCATION").asString,
                                            LatLng(
                                                data.get("LAT").asDouble,
                                                data.get("LON").asDouble
                                            ),
                                            data.get("COMPANY").asString
                                        )
                                    )
                                }
                                // Rows are handed over in one call after all of them have been
                                // parsed.
                                adapter.setItems(list)
                            } else
                                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        } else
                            showMessage(getString(R.string.oops_something_wrong_server))
                    } else
                        showMessage(getString(R.string.oops_something_wrong_server))
                } catch (exception: Exception) {
                    showMessage("error")
                    exception.printStackTrace()
                }
            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                // A cancelled call was replaced or its view destroyed, so it must not hide the
                // newer request's progress bar, touch a view that no longer exists, or show an
                // error.
                if (call.isCanceled) return
                requireView().findViewById<ProgressBar>(R.id.pb_report_detail).visibility = View.INVISIBLE
                showMessage(getString(R.string.oops_something_wrong_server))
            }
        })
    }

    /**
     * Reattaches objectAdapter, resets the query, resets the adapter to the full vehicleList and
     * shows the dialog. It runs after the vehicle list loads and again from the vehicle menu item.
     */
    private fun showVehicleFilter() {
        dialogView.findViewById<RecyclerView>(R.id.rvObject).adapter = objectAdapter
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle).setText("")
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // The query is lowercased with the English locale before filtering;
                    // vehicleName is matched through VehicleNameMapper.
                    val query = dialogView.findViewById<TextInputEditText>(R.id.edVehicle).text.toString().lowercase(Locale.ENGLISH)
                    if (vehicleList.isNotEmpty())
                        // An empty query skips the filter and puts back the whole vehicleList;
                        // with no vehicles loaded nothing changes.
                        if (!query.equals("",true)) {
                            // The callback receives the match count; zero hides the list and shows
                            // tvNoData, while any other count shows the list.
                            objectAdapter.filter.filter(query) { count ->
                                dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility = View.VISIBLE
                                dialogView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvNoData).visibility = View.GONE
                                if (count == 0) {
                                    dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility = View.GONE
                                    dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            objectAdapter.setItems(vehicleList)
                            dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility = View.VISIBLE
                            dialogView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvNoData).visibility = View.GONE
                        }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
        objectAdapter.setItems(vehicleList)
        filterDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.daily_travel_detail, container, false)
        return rootView
    }

    fun onRefresh() {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_vehicle_selection_and_calendar, menu)
        menu.findItem(R.id.menu_vehicle_selection).setVisible(true)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, since the callbacks call requireView(), which
        // throws once the view is destroyed.
        detailCall?.cancel()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_vehicle_selection -> {
                showVehicleFilter()
            }
            R.id.menu_calendar -> {
                // vehicleId stays 0 until a vehicle is picked in the dialog, so this blocks
                // choosing a range with no vehicle to report on.
                if (vehicleId > 0) {
                    // The picker is reset to the range currently in use before it is shown.
                    mDateTimePickerDialog.setDateRange(calFrom, calTo)
                    mDateTimePickerDialog.display()
                } else {
                    showMessage(getString(R.string.please_select_vehicle_first))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The picked instants are copied into the existing calFrom/calTo objects rather than replacing
     * them, so those Calendar objects from Utilty.getUserCalendar stay in use. The subtitle is
     * updated, and the report is fetched again for the stored vehicleId.
     */
    override fun onDateRangeSelected(from: Calendar, to: Calendar) {
        mDateTimePickerDialog.dismiss()
        calFrom.timeInMillis = from.timeInMillis
        calTo.timeInMillis = to.timeInMillis
        setToolbarSubtitle(Utilty.formatDateRange(mContext, calFrom, calTo))
        fetchDailyTravelDetail("Filter")
    }

    /**
     * Cancelling only closes the picker; the range and the list stay as they were.
     */
    override fun onDateRangeCancelled() {
        mDateTimePickerDialog.dismiss()
    }
}
