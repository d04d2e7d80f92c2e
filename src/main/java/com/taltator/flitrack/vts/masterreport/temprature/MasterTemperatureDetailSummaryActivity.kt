/*
 * Shows the temperature summary rows for one temperature detail item that the detail list screen
 * passes in. The request's start and end text come from the item's millis through
 * AppUtils.formatStartDate and formatEndDate. The toolbar subtitle shows the caller's range
 * calendars. The object id and the port, read from portIdKey, come from intent extras. The summary
 * is requested once in onCreate with sub-action "Open" and the stored helper.subAction, and
 * results fill the adapter on the main thread.
 */
package com.taltator.flitrack.vts.masterreport.temprature

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import butterknife.ButterKnife
import com.taltator.flitrack.vts.adapters.TemperatureDetailSummaryAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.models.TemperatureDetailItem
import com.taltator.flitrack.vts.models.TemperatureDetailSummaryItem
import com.taltator.flitrack.vts.widgets.BaseActivity
import com.taltator.trackmyvehicle.vts.R
import java.util.Calendar
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
class MasterTemperatureDetailSummaryActivity : BaseActivity() {


    private var detailItem: TemperatureDetailItem? = null
    private var startDateText: String? = null
    private var endDateText: String? = null
    private var objectId: String? = null
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null
    private var position = 0

    private var summaryAdapter: TemperatureDetailSummaryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_temprature_detail_summary)
        ButterKnife.bind(this)

        initToolbar()
        showBackButton()

        // Defaults are replaced by the extras below when present; a missing date extra leaves the
        // calendar null.
        fromCalendar = AppUtils.getCurrentCalendar(this)
        toCalendar = AppUtils.getCurrentCalendar(this)

        if (intent.extras != null) {
            detailItem =
                intent.getSerializableExtra(AppConstants.temperatureDetailDataKey) as TemperatureDetailItem
            // The detail item extra is dereferenced with !!, so launching with extras but without
            // it throws here.
            startDateText = AppUtils.formatStartDate(this, detailItem!!.millis)
            endDateText = AppUtils.formatEndDate(this, detailItem!!.millis)
            objectId = intent.getStringExtra(AppConstants.objectIdKey)
            // Port index defaults to 0 when the extra is absent, and it is sent as the port
            // argument of the request.
            position = intent.getIntExtra(AppConstants.portIdKey, 0)

            val objectName: String? = intent.getStringExtra("objectName")
            fromCalendar = intent.extras!![AppConstants.fromDateKey] as Calendar?
            toCalendar = intent.extras!![AppConstants.toDateKey] as Calendar?
            setToolbarTitle(objectName)
            setToolbarSubtitle(AppUtils.getDateRangeText(this, fromCalendar, toCalendar))
        }

        summaryAdapter = TemperatureDetailSummaryAdapter(this)
        findViewById<RecyclerView>(R.id.rvTemperatureDetailSummary).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvTemperatureDetailSummary).adapter = summaryAdapter

        // Called after the adapter is attached, so onNext can fill it.
        loadSummary()
    }

    private fun loadSummary() {
        showProgress(true)
        apiService.getTemperatureDetailSummaries(
            "getMobileTemperatureDetailSummary",
            helper.userId,
            objectId,
            position,
            startDateText,
            endDateText,
            "Open",
            "0", "Overview", 0,
            helper.subAction
        )
            .observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(object :
                Observer<ApiResponse<ArrayList<TemperatureDetailSummaryItem>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(response: ApiResponse<ArrayList<TemperatureDetailSummaryItem>>) {
                    showProgress(false)
                    // Only the exact result string "SUCCESS" counts as success, and it hides the
                    // empty text even when the list comes back empty.
                    if (response.result == "SUCCESS") {
                        findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                            View.GONE
                        // A success response with null data is shown as an empty list.
                        summaryAdapter?.setItems(response.data ?: ArrayList())
                    } else {
                        // On failure the adapter keeps any earlier rows while the empty text is
                        // shown.
                        showDefaultError()
                        findViewById<AppCompatTextView>(R.id.tvNoData).visibility =
                            View.VISIBLE
                    }
                }

                // An error only hides progress and shows the default error, leaving the empty-text
                // visibility as it was.
                override fun onError(e: Throwable) {
                    showProgress(false)
                    Log.e("error", e.message ?: e.toString())
                    showDefaultError()
                }
            })
    }
}
