/*
 * Lists temperature detail rows for one object and port over a date range, and opens the detail
 * summary screen for a tapped row. onCreate first sets a default range, then replaces it with the
 * summary item and calendars from the launching intent. It requests the rows with sub-action
 * "Open" and attaches the adapter and click handler. Picking a new range through DateRangePicker
 * copies it into the same calendars and reloads with "Filter". Each request runs on the io
 * scheduler and delivers on the main thread, where the list or the empty text is shown.
 */
package com.taltator.flitrack.vts.masterreport.temprature

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import com.taltator.flitrack.vts.adapters.TemperatureDetailAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.models.TemperatureDetailItem
import com.taltator.flitrack.vts.models.TemperatureSummaryItem
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.flitrack.vts.widgets.DateRangePicker
import com.taltator.trackmyvehicle.vts.R
import java.util.Calendar
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
class MasterTemperatureDetailActivity : BaseActivity(), DateRangePicker.DateRangeListener {

    private var summaryItem: TemperatureSummaryItem? = null
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null
    private var dateRangePicker: DateRangePicker? = null
    private var detailAdapter: TemperatureDetailAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master_temprature_detail)

        initToolbar()
        showBackButton()

        initDateRange()

        // loadTemperatureDetail dereferences summaryItem and both calendars with !!, so this
        // screen needs the summary item and date extras to be present.
        if (intent.extras != null) {
            summaryItem =
                intent.getSerializableExtra(AppConstants.temperatureSummaryDataKey) as TemperatureSummaryItem
            // A missing date extra casts to null here and replaces the default calendar set by
            // initDateRange.
            fromCalendar = intent.extras!![AppConstants.fromDateKey] as Calendar?
            toCalendar = intent.extras!![AppConstants.toDateKey] as Calendar?

            setToolbarTitle(summaryItem?.objectName)
            setToolbarSubtitle(AppUtils.getDateRangeText(this, fromCalendar, toCalendar))
        }

        // Delivery goes through the main-thread scheduler, so onNext runs after onCreate returns,
        // by which time detailAdapter exists.
        loadTemperatureDetail("Open")

        detailAdapter = TemperatureDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rvTemperatureDetail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvTemperatureDetail).adapter = detailAdapter
        detailAdapter?.setItemClickListener { temperatureDetailItem: TemperatureDetailItem ->
            helper.subAction = ""
            // The summary screen reads the port id with getIntExtra and receives the same range
            // calendars.
            startActivity(
                Intent(this, MasterTemperatureDetailSummaryActivity::class.java)
                    .putExtra(AppConstants.temperatureDetailDataKey, temperatureDetailItem)
                    .putExtra(AppConstants.portIdKey, temperatureDetailItem.portId)
                    .putExtra(AppConstants.objectIdKey, summaryItem?.objectId)
                    .putExtra("objectName", summaryItem?.objectName)
                    .putExtra(AppConstants.fromDateKey, fromCalendar)
                    .putExtra(AppConstants.toDateKey, toCalendar)
            )
        }
    }


    private fun loadTemperatureDetail(subAction: String) {
        showProgress(true)
        // Both range ends are sent as text in dd-MM-yyyy HH:mm:ss format.
        apiService.getTemperatureDetails(
            "getMobileTemperatureDetail",
            helper.userId,
            summaryItem!!.objectId,
            summaryItem!!.portId,
            AppUtils.formatDate(
                "dd-MM-yyyy HH:mm:ss",
                fromCalendar!!.timeInMillis
            ),
            AppUtils.formatDate(
                "dd-MM-yyyy HH:mm:ss",
                toCalendar!!.timeInMillis
            ),
            subAction, "0", "Overview", 0,
            helper.subAction
        )
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object : Observer<ApiResponse<ArrayList<TemperatureDetailItem>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: ApiResponse<ArrayList<TemperatureDetailItem>>) {
                    showProgress(false)
                    // Only the exact result string "SUCCESS" counts as success.
                    if (response.result == "SUCCESS") {
                        // The empty state is also shown when no adapter is set for a non-empty list.
                        response.data?.let {
                            if (it.size > 0) {
                                findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                    View.GONE
                                findViewById<RecyclerView>(R.id.rvTemperatureDetail).visibility =
                                    View.VISIBLE
                                detailAdapter?.setItems(it)
                            } else {
                                findViewById<RecyclerView>(R.id.rvTemperatureDetail).visibility =
                                    View.GONE
                                findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                    View.VISIBLE
                            }
                        } ?: kotlin.run {
                            findViewById<RecyclerView>(R.id.rvTemperatureDetail).visibility =
                                View.GONE
                            findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                                View.VISIBLE
                        }
                    } else {
                        // Failure shows the empty text but leaves the list's visibility and
                        // earlier rows as they were.
                        findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                            View.VISIBLE
                        showDefaultError()
                    }
                }

                // Network or parsing errors only hide progress and show the default error; views
                // keep their state.
                override fun onError(e: Throwable) {
                    showProgress(false)
                    Log.e("error", e.message ?: e.toString())

                    showDefaultError()
                }
            })
    }

    private fun initDateRange() {
        // Default range runs from midnight today to now. For example, at 14:35:20, from becomes
        // 00:00:00 of the same day, with its milliseconds left unchanged.
        fromCalendar = AppUtils.getCurrentCalendar(this)
        toCalendar = AppUtils.getCurrentCalendar(this)

        fromCalendar?.set(Calendar.SECOND, 0)
        fromCalendar?.set(Calendar.MINUTE, 0)
        fromCalendar?.set(Calendar.HOUR_OF_DAY, 0)
        dateRangePicker = DateRangePicker(this, false)
        dateRangePicker?.setDateRange(fromCalendar, toCalendar)
        dateRangePicker?.setDateRangeListener(this, 7)

        setToolbarSubtitle(AppUtils.getDateRangeText(this, fromCalendar, toCalendar))
    }

    override fun onDateRangeSelected(calFrom: Calendar, calTo: Calendar) {
        dateRangePicker?.dismiss()
        // The new times are copied into the existing calendar objects, so nothing happens if the
        // intent left either calendar null.
        fromCalendar?.setTimeInMillis(calFrom.getTimeInMillis())
        toCalendar?.setTimeInMillis(calTo.getTimeInMillis())

        setToolbarSubtitle(AppUtils.getDateRangeText(this, calFrom, calTo))

        // A reload after a range change sends the sub-action "Filter" instead of "Open".
        loadTemperatureDetail("Filter")
    }

    override fun onDateRangeCleared() {

    }

    override fun onDateRangeCancelled() {
        dateRangePicker?.dismiss()
    }
}
