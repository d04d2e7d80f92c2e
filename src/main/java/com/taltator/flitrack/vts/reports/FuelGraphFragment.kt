/*
 * Shows a line chart of one vehicle's fuel readings over a date range, plus a tooltip panel for
 * the point the user taps. setupViews runs from onViewCreated: it sets the default range (today
 * 00:00:00 to 23:59:00), builds the vehicle dialog, the chart listener and the date picker, and
 * starts loadVehicles. loadVehicles fetches the vehicle list through a Retrofit callback and opens
 * the dialog. Picking a vehicle, or confirming a new range, calls loadFuelData, which runs an
 * RxJava request on an IO thread and hands the result on the main thread to drawChart and
 * updateChartData. calFrom/calTo, selectedVehicleId and speedUnit are shared by all of these
 * steps, and the subscriptions are disposed in onDestroyView.
 */
package com.taltator.flitrack.vts.reports

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import app.network.StatusResponse
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.material.textfield.TextInputEditText
import com.taltator.flitrack.vts.adapters.VehicleListAdapter2
import com.taltator.flitrack.vts.extra.Utilty
import com.taltator.flitrack.vts.models.FuelGraphData
import com.taltator.flitrack.vts.models.VehicleItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.flitrack.vts.widgets.DateRangePicker
import com.taltator.flitrack.vts.widgets.DateRangePicker.DateRangeListener
import com.taltator.flitrack.vts.widgets.FuelTooltipContainer
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implements DateRangeListener so the picker built in setupViews can report a confirmed, cancelled
 * or cleared range back to this fragment.
 */
class FuelGraphFragment : BaseFragment(), DateRangeListener {
    /**
     * Assigned in setupViews and handed to the picker as the same objects; any use before
     * setupViews throws because the fields are lateinit.
     */
    private lateinit var calFrom: Calendar
    private lateinit var calTo: Calendar
    /**
     * Formats calFrom and calTo into the from/to arguments of the fuel request.
     */
    private lateinit var sdf: SimpleDateFormat
    private lateinit var mDateTimePickerDialog: DateRangePicker
    /**
     * 0 means no vehicle has been picked yet; the calendar menu refuses to open the picker until
     * this is above 0.
     */
    private var selectedVehicleId: Int = 0
    private lateinit var dialogView: View
    private lateinit var filterDialog: AlertDialog
    private lateinit var objectAdapter: VehicleListAdapter2
    /**
     * Time-only formatter for x labels of points that fall on the same day as the point before
     * them.
     */
    private lateinit var sdfXTime: SimpleDateFormat
    /**
     * Date formatter for the first x label and for labels of points that start a new day.
     */
    private lateinit var sdfXDate: SimpleDateFormat
    /**
     * Replaced by each row's SPEED_UNIT in loadVehicles, so it holds the unit of the last row
     * read; the part before "/" is used as the distance unit, for example "km/h" gives "km".
     */
    private var speedUnit: String = "km/h"
    /**
     * Full vehicle list from the last successful loadVehicles, kept so the dialog can restore
     * every entry when the search text is emptied.
     */
    private val vehicles: ArrayList<VehicleItem> = ArrayList()
    /**
     * Holds the fuel request subscriptions so onDestroyView can dispose them; a response arriving
     * after the view is gone would otherwise reach requireView, which throws.
     */
    private val fuelDisposables = CompositeDisposable()

    /**
     * Y-axis labels: the value is rounded to the nearest whole number and given a litre suffix,
     * for example 12.6 becomes "13 L".
     */
    private object FuelAxisFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String =
            "${value.roundToInt()} L"
    }

    /**
     * Marker drawn at the selected chart point, using the custom_marker_view layout passed in
     * setupViews.
     */
    private class FuelMarkerView(context: Context?, layoutResource: Int) :
        MarkerView(context, layoutResource) {

        /**
         * Moves the marker left by half its width and up by half its height, so it is centred on
         * the touched point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(-(width / 2).toFloat(), -height.toFloat() / 2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fuel_graph, container, false)
    }

    override fun onDateRangeCleared() {
    }

    override fun onDestroyView() {
        // Disposes pending fuel requests before the view is torn down, so onNext and onError never
        // run against a destroyed view.
        fuelDisposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)//for enable menu
        //SET_TOOLBAR_TITLE : This method set title of Toolbar
        setToolbarTitle(getString(R.string.FUEL_GRAPH))

        // setupViews calls requireView, so it has to run here, after the view exists, and not from
        // onCreateView.
        setupViews()
    }

    override fun onDateRangeSelected(calFrom: Calendar, calTo: Calendar) {
        // The picker is closed first, so it is gone even if the reload below shows a no-internet
        // dialog.
        mDateTimePickerDialog.dismiss()
        // The values are copied into the existing calendars instead of replacing the fields, so
        // the picker, which was handed these same objects in setDateRange, keeps seeing the
        // current range.
        this.calFrom.timeInMillis = calFrom.timeInMillis
        this.calTo.timeInMillis = calTo.timeInMillis
        // Built from the fields after the copy, so the subtitle matches the range the request will
        // use.
        setToolbarSubtitle(Utilty.getDateRangeText(hostActivity, this.calFrom, this.calTo))
        // The server gets "Filter" here, while a vehicle pick sends "Open"; the request is for the
        // vehicle in selectedVehicleId.
        loadFuelData("Filter")
    }

    override fun onDateRangeCancelled() {
        // Cancelling only closes the picker; calFrom, calTo and the chart stay as they were.
        mDateTimePickerDialog.dismiss()
    }

    private fun setupViews() {

        //SET_DEFAULT_DATE : This method set default date and time into calendars
        calTo = Utilty.getUserCalendar(mContext)
        // Example: on the 5th this gives a range from the 5th at 00:00:00 to the 5th at 23:59:00,
        // so the first load covers today.
        calTo.set(Calendar.HOUR_OF_DAY, 23)
        calTo.set(Calendar.MINUTE, 59)
        calTo.set(Calendar.SECOND, 0)
        calFrom = Utilty.getUserCalendar(mContext)
        calFrom.set(Calendar.HOUR_OF_DAY, 0)
        calFrom.set(Calendar.MINUTE, 0)
        calFrom.set(Calendar.SECOND, 0)

        // Only this formatter reaches the request, so the dates sent to the server come from its
        // pattern.
        sdf = Utilty.getUserDateFormat(mContext, "dd-MM-yyyy")
        Utilty.getUserDateFormat(hostActivity, "${appPreferences.dateFormat} ${appPreferences.timeFormat}")

        //VEHICLE_LIST_DIALOG : Dialog for vehicle list
        filterDialog = AlertDialog.Builder(mContext, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(mContext, R.layout.lay_dialog, null)
        filterDialog.setView(dialogView)

        // lay_dialog holds more than one section; this screen hides the live tracking filter and
        // shows only vehicle selection.
        dialogView.findViewById<View>(R.id.layLiveTrackingFilter).visibility = View.GONE
        dialogView.findViewById<View>(R.id.layVehicleSelection).visibility = View.VISIBLE

        //SET_VEHICLE_ADAPTER : Implementing method for VehicleListAdapter2 using BaseSelectionAdapter
        objectAdapter = VehicleListAdapter2(false)
        // The name mapper gives the adapter's filter the text to match against. A click then sets
        // the title and subtitle, stores the vehicle id, loads its fuel data with "Open" and
        // closes the dialog.
        objectAdapter.addFilters(VehicleNameMapper())
        //SELECT_VEHICLE : On select of a vehicle : print it to the toolbar and load its fuel data
        objectAdapter.itemClickListener = { _, it ->
            setToolbarTitle(it.vehicleName)
            setToolbarSubtitle(Utilty.getDateRangeText(hostActivity, calFrom, calTo))

            selectedVehicleId = it.vehicelId
            loadFuelData("Open")
            filterDialog.dismiss()
        }

        //VEHICLES : load vehicles
        if (isNetworkAvailable()) {
            // On success the vehicle dialog opens at once, so a user is asked to pick a vehicle as
            // soon as the screen appears.
            loadVehicles()
        } else {
            showNoInternetDialog()
        }

        // English locale keeps the digit and month text fixed; the time pattern comes from the
        // user's time format preference.
        sdfXDate = SimpleDateFormat("dd-MM-yy", Locale.ENGLISH)
        sdfXTime = SimpleDateFormat(appPreferences.timeFormat, Locale.ENGLISH)

        // Safe to call requireView here because setupViews only runs from onViewCreated.
        val chart = requireView().findViewById<LineChart>(R.id.chart)
        //CHART_LISTENER : On Selection of any value in graph
        chart.onChartValueSelectedListener = object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Every entry is made in updateChartData with its FuelGraphData as the data
                // payload, which is what makes this cast hold.
                val fuelObj = e.data as FuelGraphData
                requireView().findViewById<AppCompatTextView>(R.id.tvFuel).text =
                    fuelObj.fuel
                requireView().findViewById<AppCompatTextView>(R.id.tvFuelPercentage).text =
                    "( ${fuelObj.fuelPercentage} %)"
                requireView().findViewById<AppCompatTextView>(R.id.tvSelectedFuelData).text =
                    fuelObj.time
                requireView().findViewById<FuelTooltipContainer>(R.id.panelVoltage)
                    .tvFuelTooltipValue.text = "${fuelObj.voltage} V"
                requireView().findViewById<FuelTooltipContainer>(R.id.panelSpeed)
                    .tvFuelTooltipValue.text = "${fuelObj.speed} $speedUnit"
                requireView().findViewById<FuelTooltipContainer>(R.id.panelDistance)
                    .tvFuelTooltipValue.text =
                    "${fuelObj.distance} ${speedUnit.split("/")[0]}"
                // The ignition panel is shown only when the reading has ignition attached; an
                // ignition value of 0 reads as off and any other value as on.
                if (fuelObj.ignitionAttach) {
                    requireView().findViewById<FuelTooltipContainer>(R.id.panelIgnition).visibility =
                        View.VISIBLE
                    requireView().findViewById<FuelTooltipContainer>(R.id.panelIgnition).tvFuelTooltipValue.text =
                        if (fuelObj.ignition == 0) getString(R.string.off) else getString(R.string.on)
                } else {
                    requireView().findViewById<FuelTooltipContainer>(R.id.panelIgnition).visibility =
                        View.GONE
                }
            }

            override fun onNothingSelected() {
            }
        }

        // Set a MarkerView for the chart
        val mvFuel = FuelMarkerView(mContext, R.layout.custom_marker_view)
        // Links the marker to this chart before it is installed as the chart's marker.
        mvFuel.chartView = chart
        chart.marker = mvFuel

        //REMOVE_LEGEND
        chart.legend.isEnabled = false
        // An empty no-data text keeps the chart blank; tvChartNoData is shown instead when there
        // is nothing to draw.
        chart.setNoDataText("")

        //DATE_TIME_DIALOG : init and load date picker dialogs
        mDateTimePickerDialog = DateRangePicker(mContext, true)
        mDateTimePickerDialog.setUsingMaxDays(false)
        mDateTimePickerDialog.q(false)
        mDateTimePickerDialog.p(false)
        mDateTimePickerDialog.r(false)
        // Gives the picker the same calendar objects the fragment edits, so it starts on the
        // default range.
        mDateTimePickerDialog.setDateRange(calFrom, calTo)
        // From here on, confirm, cancel and clear in the picker call back into the
        // DateRangeListener methods of this fragment.
        mDateTimePickerDialog.setDateRangeListener(this@FuelGraphFragment, 7)
    }

    //GET_SELECTED_VEHICLE_LIST : local method to invoke webservice for vehicle list
    private fun loadVehicles() {
        // The search box, the no-data label, the adapter and the vehicle list are all reset before
        // the request, so a repeat call never appends to old entries.
        Utilty.hideKeyboard(
            hostActivity,
            dialogView.findViewById<TextInputEditText>(R.id.edVehicle)
        )
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle)
            .setText("")
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle).clearFocus()
        dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).setVisibility(View.GONE)
        objectAdapter.clearItems()
        vehicles.clear()

        // The spinner stays visible until onResponse or onFailure hides it.
        dialogView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        try {
            // The call is enqueued, so the answer comes back through the callback below rather
            // than being returned here.
            apiService.requestDataExport(
                "getVehicleList",
                helper.userId,
                "FuelCalibration",
                "Open",
                "1453",
                "Overview",
                0,
                helper.subAction
            )
                .enqueue(object : Callback<StatusResponse?> {
                    override fun onResponse(
                        call: Call<StatusResponse?>,
                        response: Response<StatusResponse?>
                    ) {
                        try {
                            helper.setFilterData("")
                            dialogView.findViewById<ProgressBar>(R.id.progress)
                                .setVisibility(View.INVISIBLE)
                            // A null body goes to the same server-error message as a result other
                            // than "SUCCESS".
                            val apiResult = response.body()
                            if (apiResult != null) {
                                // Only an exact "SUCCESS" counts as success; anything else shows
                                // the generic server error and leaves the list empty.
                                if (apiResult.result == "SUCCESS") {
                                    val arrLen = apiResult.data.size
                                    if (arrLen > 0) {
                                        dialogView.findViewById<AppCompatTextView>(R.id.tvNoData)
                                            .setVisibility(
                                                View.GONE
                                            )
                                        for (i in 0 until arrLen) {
                                            val result = apiResult.data[i]

                                            // If reading a row throws, the catch below only prints
                                            // the error: rows already added stay in vehicles and
                                            // the dialog is not opened.
                                            val vehicleId = result["VEHICLEID"].asInt
                                            val vehicleNumber = result["VEHICLENO"].asString
                                            // Overwritten on every row, so with several vehicles
                                            // the unit of the last row is the one the tooltips
                                            // use.
                                            speedUnit = result["SPEED_UNIT"].asString
                                            val vItem = VehicleItem()
                                            vItem.vehicelId = vehicleId
                                            vItem.vehicleName = vehicleNumber
                                            vehicles.add(vItem)
                                        }
                                    } else {
                                        dialogView.findViewById<AppCompatTextView>(R.id.tvNoData)
                                            .setVisibility(
                                                View.VISIBLE
                                            )
                                    }
                                    // Opened even for an empty list, in which case tvNoData is
                                    // already visible inside it.
                                    showVehicleDialog()
                                } else {
                                    showMessage(getString(R.string.oops_something_wrong_server))
                                }
                            } else {
                                showMessage(getString(R.string.oops_something_wrong_server))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Network or conversion failures hide the spinner and show the generic error;
                    // the vehicle list stays empty.
                    override fun onFailure(call: Call<StatusResponse?>, t: Throwable) {
                        dialogView.findViewById<ProgressBar>(R.id.progress).visibility =
                            View.GONE
                        showMessage(getString(R.string.oops_something_wrong_server))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //LOAD_DATA : local method to invoke webservice for fuel chart data
    private fun loadFuelData(filter: String) {
        // Without a network only the dialog appears; the tooltips and the chart keep their current
        // contents.
        if (isNetworkAvailable()) {
            // Cleared again in onNext and onError; on the error path the chart is hidden too.
            setLoading(true)

            // Read at call time, so a range confirmed in the picker before this call is the one
            // sent.
            val fromDate = sdf.format(calFrom.time)
            val toDate = sdf.format(calTo.time)

            // Cleared before the request so values from the previous vehicle or range are not
            // shown while the new data loads.
            resetFuelTooltips()

            // subscribeOn moves the network work to the IO scheduler, and observeOn delivers
            // onNext and onError on the main thread, where views may be touched.
            apiService.getFuelGraph(
                "getChartData",
                selectedVehicleId,
                helper.userId,
                fromDate,
                toDate,
                filter,
                "0",
                "Overview",
                0,
                helper.subAction
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<ApiResponse<ArrayList<FuelGraphData>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Registered as soon as the request starts, so onDestroyView can cancel it
                    // even before a response arrives.
                    fuelDisposables.add(d)
                }

                override fun onNext(response: ApiResponse<ArrayList<FuelGraphData>>) {
                    setLoading(false)
                    requireView().findViewById<LineChart>(R.id.chart).visibility =
                        View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvChartNoData).visibility =
                        View.GONE
                    if (response.isSuccess()) {
                        // A successful but empty result clears the old chart and shows the no-data
                        // text instead.
                        if (response.data.size > 0) {
                            drawChart(response.data)
                        } else {
                            // Empties the chart so a later draw does not start from stale data.
                            val chart = requireView().findViewById<LineChart>(R.id.chart)
                            chart.clear()
                            chart.removeAllViews()
                            chart.invalidate()
                            chart.notifyDataSetChanged()
                            requireView().findViewById<LineChart>(R.id.chart).visibility =
                                View.GONE
                            requireView().findViewById<AppCompatTextView>(R.id.tvChartNoData).visibility =
                                View.VISIBLE
                        }
                    } else {
                        // A server answer that is not a success hides the chart and shows the
                        // default error on top of the no-data text.
                        requireView().findViewById<LineChart>(R.id.chart).visibility =
                            View.GONE
                        requireView().findViewById<AppCompatTextView>(R.id.tvChartNoData).visibility =
                            View.VISIBLE
                        showDefaultError()
                    }
                }

                // The loading state set before the request is cleared on this path too.
                override fun onError(e: Throwable) {
                    setLoading(false)
                    requireView().findViewById<LineChart>(R.id.chart).visibility =
                        View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tvChartNoData).visibility =
                        View.VISIBLE
                    Log.e("res", "" + e.toString())
                }
            })
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Restores placeholder values; the speed and distance units come from speedUnit as it stands
     * now.
     */
    private fun resetFuelTooltips() {
        requireView().findViewById<AppCompatTextView>(R.id.tvFuel).text = "0.0"
        requireView().findViewById<AppCompatTextView>(R.id.tvFuelPercentage).text = "( 0.0% )"
        requireView().findViewById<AppCompatTextView>(R.id.tvSelectedFuelData).text = "--"
        requireView().findViewById<FuelTooltipContainer>(R.id.panelVoltage)
            .tvFuelTooltipValue.text = "0.0 V"
        requireView().findViewById<FuelTooltipContainer>(R.id.panelSpeed)
            .tvFuelTooltipValue.text = "0 $speedUnit"
        requireView().findViewById<FuelTooltipContainer>(R.id.panelDistance)
            .tvFuelTooltipValue.text =
            "0.0 ${speedUnit.split("/")[0]}"
        requireView().findViewById<FuelTooltipContainer>(R.id.panelIgnition)
            .tvFuelTooltipValue.text = "NA"
    }

    //DRAW_CHART : setup and draw graph with required properties
    private fun drawChart(data: ArrayList<FuelGraphData>) {
        // Starts each draw from an empty chart, so no entries or views from an earlier load
        // remain.
        val chart = requireView().findViewById<LineChart>(R.id.chart)
        chart.clear()
        chart.removeAllViews()
        chart.invalidate()
        chart.notifyDataSetChanged()

        var dateLbl: String
        val xLbls = ArrayList<String>()

        // Only the first label is always a date; each later label is made by formatLabelTime from
        // the previous point's time and its own.
        for (i in 0 until data.size) {
            dateLbl = if (i == 0) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = data[i].timeMillis.toLong()
                sdfXDate.format(calendar.timeInMillis)
            } else {
                formatLabelTime(data[i - 1].timeMillis, data[i].timeMillis)
            }
            xLbls.add(dateLbl)
        }
        val xAxis: XAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1 with the index formatter ties x value n to the label at index n of xLbls.
        xAxis.granularity = 1f
        xAxis.valueFormatter = IndexAxisValueFormatter(xLbls)
        xAxis.textColor = ContextCompat.getColor(mContext, R.color.colorEditText)
        xAxis.textSize = 10.5f

        val yAxis = chart.axisLeft
        yAxis.resetAxisMinimum()
        yAxis.valueFormatter = FuelAxisFormatter
        yAxis.setDrawLabels(true)
        // The top of the y-axis is the highest fuel reading; the minimum is left for the chart to
        // compute after resetAxisMinimum.
        yAxis.axisMaximum = findMaxFuel(data)
        yAxis.granularity = 1F
        yAxis.textColor = ContextCompat.getColor(mContext, R.color.colorEditText)
        yAxis.textSize = 10.5f
        yAxis.setDrawZeroLine(true)

        chart.axisRight.isEnabled = false
        // Runs after both axes are set up, so the new data is drawn with the axis settings above.
        updateChartData(data)

        chart.animateX(2500)
        chart.animateY(2500)

        // Stops zooming in so far that fewer than three x units are visible.
        chart.setVisibleXRangeMinimum(3f)
        chart.description = null

    }

    //UPDATE_CHART_DATA
    private fun updateChartData(data: ArrayList<FuelGraphData>) {
        // x is the reading's index, not its time, so points are evenly spaced whatever the gaps
        // between readings; y is the fuel string parsed as a float.
        val entries = ArrayList<Entry>()
        for (i in 0 until data.size) {
            val entryVal = data[i].fuel.toFloat()
            entries.add(Entry(i.toFloat(), entryVal, data[i]))
        }

        val chart = requireView().findViewById<LineChart>(R.id.chart)
        // If the chart still has a data set, only its values are swapped and the styling is kept;
        // otherwise a new styled set is built below.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = entries
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = LineDataSet(entries, "")
            set1.setDrawCircles(false)
            set1.setDrawValues(false)
            set1.lineWidth = 1f
            set1.enableDashedLine(10f, 10f, 0f)
            set1.color = Color.parseColor("#E8AD0E")
            set1.setCircleColor(Color.parseColor("#4986F7"))
            set1.highLightColor = Color.parseColor("#994986F7")
            set1.circleRadius = 1f
            set1.highlightLineWidth = 3f
            set1.setDrawHorizontalHighlightIndicator(false)
            set1.valueTextSize = 9f

            set1.setDrawFilled(true)

            // From API 18 the filled area under the line uses the bg_fuel_graph drawable; older
            // versions fall back to solid black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.bg_fuel_graph)
                set1.fillDrawable = drawable
            } else {
                set1.fillColor = Color.BLACK
            }

            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets
            val lineData = LineData(dataSets)
            // The chart draws from this data from now on, and later updates reuse it through the
            // branch above.
            chart.data = lineData
        }
    }

    //SHOW_VEHICLE_DIALOG
    private fun showVehicleDialog() {
        // The adapter is attached every time the dialog is shown, so the list shows whatever
        // vehicles holds now.
        dialogView.findViewById<RecyclerView>(R.id.rvObject).adapter = objectAdapter
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle)
            .setText("")
        dialogView.findViewById<TextInputEditText>(R.id.edVehicle)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // The search text is lowercased in the English locale before filtering; non-empty
                // text filters the adapter, and empty text restores the full list.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val string = dialogView.findViewById<TextInputEditText>(R.id.edVehicle)
                        .getText().toString().lowercase(Locale.ENGLISH)

                    // With no vehicles loaded, typing changes nothing in the dialog.
                    if (vehicles.size > 0) {
                        if (!string.equals("", true)) {
                            // Filtering runs asynchronously; the listener gets the match count and
                            // shows tvNoData in place of the list when it is 0.
                            objectAdapter.filter.filter(string, object : Filter.FilterListener {
                                override fun onFilterComplete(count: Int) {
                                    dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility =
                                        View.VISIBLE
                                    dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                        View.GONE
                                    if (count == 0) {
                                        dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility =
                                            View.GONE
                                        dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                            View.VISIBLE
                                    }
                                }
                            })
                        } else {
                            objectAdapter.setItems(vehicles)
                            dialogView.findViewById<RecyclerView>(R.id.rvObject).visibility =
                                View.VISIBLE
                            dialogView.findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                View.GONE
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            )
        // The dialog always opens on the full vehicle list, whatever was typed before.
        objectAdapter.setItems(vehicles)
        filterDialog.show()
    }

    // X label: time only when on the same day as the previous point, otherwise the date
    private fun formatLabelTime(previous: String, current: String): String {
        // Two times count as the same day when their dd-MM-yyyy strings are equal, for example
        // 10:15 and 10:30 on the 5th give a time label.
        val df = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
        val cal: Calendar = Calendar.getInstance()
        cal.timeInMillis = previous.toLong()

        val calT: Calendar = Calendar.getInstance()
        calT.timeInMillis = current.toLong()

        // Defaults to a date label, for example 23:55 on the 5th followed by 00:05 on the 6th
        // labels the second point with the 6th's date.
        var l: String = sdfXDate.format(calT.time)

        if (df.format(cal.time) == df.format(calT.time)) {
            l = sdfXTime.format(calT.time)
        }
        return l
    }

    private fun findMaxFuel(data: ArrayList<FuelGraphData>): Float {
        // Keeps the largest parsed fuel value among the readings for the y-axis maximum.
        var max = Float.MIN_VALUE
        for (i in 0 until data.size) {
            if (data[i].fuel.toFloat() > max) {
                max = data[i].fuel.toFloat()
            }
        }
        Log.e("MAX", max.toString())
        return max
    }

    //VEHICLE_LIST_ADAPTER
    class VehicleNameMapper : BaseSelectionAdapter.ItemTextExtractor<VehicleItem> {
        /**
         * This string is the text the adapter's filter matches the typed search against.
         */
        override fun apply(item: VehicleItem): String = item.vehicleName
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_vehicle_selection_and_calendar, menu)
        val menuVehicleSelection = menu.findItem(R.id.menu_vehicle_selection)
        // Makes sure the vehicle selection item is shown on this screen.
        menuVehicleSelection.isVisible = true
        super.onCreateOptionsMenu(menu, inflater)
    }

    //SELECT_CALENDAR
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_calendar -> {
                //load calendar dialog box
                if (selectedVehicleId > 0) {
                    mDateTimePickerDialog.setDateRange(calFrom, calTo)
                    mDateTimePickerDialog.display()
                } else {
                    showMessage(getString(R.string.please_select_vehicle_first))//PLEASE_SELECT_VEHICLE
                }
            }
            R.id.menu_vehicle_selection -> {
                // Reopens the dialog with the already loaded list; no new vehicle request is made.
                showVehicleDialog()
            }
        }
        // Both handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

}
