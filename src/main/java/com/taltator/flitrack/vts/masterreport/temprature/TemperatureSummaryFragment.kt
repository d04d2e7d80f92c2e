/*
 * Fetches temperature summaries for the date range picked in dateRangeSelectView and shows them in
 * a list, with search filtering and a click-through to a detail screen. onActivityCreated sets up
 * the date-range listener, starts the first load with type "Open", and then attaches the adapter
 * to the recycler view. After that, each range change loads again with type "Filter". Each
 * response arrives on the main thread, where its list goes to the adapter and tvNoData is shown or
 * hidden. The disposable field keeps only the newest request, and the search menu filters the rows
 * the adapter already holds.
 */
package com.taltator.flitrack.vts.masterreport.temprature

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResponse
import com.taltator.flitrack.vts.adapters.TemperatureSummaryAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.DateUtils
import com.taltator.flitrack.vts.models.TemperatureSummaryItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.lay_temrature_summary_fragment_master.*

class TemperatureSummaryFragment : BaseFragment(){

    // Holds the subscription of the newest summary request. onSubscribe replaces it, and
    // onDestroyView disposes it.
    private var disposable : Disposable?= null
    // Created in onActivityCreated after the first fetch has been started, so code that uses it
    // must allow for null.
    private var adapter:TemperatureSummaryAdapter?=null

    private fun setupDateRangeListener() {
        // The two dates passed to the callback are ignored, because fetchSummary reads the current
        // range from the view itself.
        dateRangeSelectView.onDateRangeSelect = { _, _ -> fetchSummary("Filter") }
    }

    // type is passed to the request unchanged: callers send "Open" for the first load and "Filter"
    // after a range change.
    private fun fetchSummary(type : String) {
        setLoading(true)
        val dv = dateRangeSelectView
        val fDate =  DateUtils.helper.formatCalendar(dv.fromDateTime)
        val tDate =  DateUtils.helper.formatCalendar(dv.toDateTime)
        val apiService = getApiService()
        val preferences = helper
        val userId = preferences.getUserId()
        // The request runs on the io scheduler, and its callbacks come on the main thread, so
        // onNext and onError can change views directly.
        apiService.getTemperatureSummary("getMobileTemperatureSummary",userId,fDate,tDate,"16","",type,"1611","Overview",0, helper.subAction)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ApiResponse<ArrayList<TemperatureSummaryItem>>> {
                override fun onComplete() {
                }

                override fun onNext(response: ApiResponse<ArrayList<TemperatureSummaryItem>>) {
                    // Loading is turned off before the result is checked, so it ends on success
                    // and on failure alike.
                    setLoading(false)
                    if (response.result == "SUCCESS") {
                        // a missing list, an empty list or no adapter all leave the "no data" text shown
                        response.data?.let {
                            adapter?.setTemperatureData(it)
                            if (it.size > 0) {
                                tvNoData.visibility = View.GONE
                            } else {
                                tvNoData.visibility = View.VISIBLE
                            }
                        }?:run {
                            tvNoData.visibility = View.VISIBLE
                        }
                    }else{
                        // Any result other than "SUCCESS" shows the empty text and a generic
                        // error, and leaves the adapter's earlier rows as they were.
                        tvNoData.visibility = View.VISIBLE
                        showDefaultError()
                    }


                }

                // Request or parsing failures end here: loading is turned off and an error is
                // shown, but tvNoData keeps its current visibility.
                override fun onError(e: Throwable) {
                    setLoading(false)
                    Log.e("error", e.message ?: e.toString())
                    showDefaultError()
                }

                override fun onSubscribe(d: Disposable) {
                    // Only the latest subscription is kept; an earlier one is disposed here
                    // before it is replaced.
                    disposable?.dispose()
                    disposable = d
                }
            })

    }

    // The first fetch starts before the adapter exists, and its response is delivered later
    // through the observer on the main thread.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        setupDateRangeListener()
        fetchSummary("Open")
        adapter = TemperatureSummaryAdapter(mContext).also { adapter ->

            rvTemperatureSummary.layoutManager = LinearLayoutManager(mContext)
            rvTemperatureSummary.adapter = adapter
            // On a row click, subAction is cleared first. The clicked item and the current from
            // and to dates are then sent to the detail screen as extras.
            adapter.itemClickListener = {
                helper.subAction = ""
                startActivity(Intent(getActivityContext(),MasterTemperatureDetailActivity::class.java).putExtra(
                    AppConstants.temperatureSummaryDataKey,it).also {intent->
                    dateRangeSelectView.let {dv->
                        intent.putExtra(AppConstants.fromDateKey,dv.fromDateTime).putExtra(
                            AppConstants.toDateKey,dv.toDateTime)
                    }
                })
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search,menu)
        val item : MenuItem = menu.findItem(R.id.menu_search)
        val searchView : SearchView = item.actionView as SearchView
        // Lets the expanded search field take the full width of the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                try {

                    // Filtering runs on submit or when the text is cleared; the callback count
                    // decides whether the "no data" text shows for the filtered list.
                    adapter?.getFilter()?.filter(query
                    ) { count ->
                        tvNoData?.visibility = if (count == 0) View.VISIBLE else View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning true marks the submit as handled, even when filtering threw an
                // exception.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
               // Returning true consumes typing without filtering, so the list changes only when a
               // query is submitted or the text is cleared.
               if (newText.isNullOrEmpty()) {
                   onQueryTextSubmit("")
               }
               return true
            }
        } )

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lay_temrature_summary_fragment_master, container, false).also {
            setToolbarTitle(getString(R.string.temperature_summary))
        }
    }

    // Disposing here stops a pending request from delivering its result after the views are gone.
    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }
}
