/*
 * Shows a stoppage summary list for a selected date range and optional filters, fetched through
 * StoppageViewModel and shown in a RecyclerView. onActivityCreated wires up the date-range view,
 * the row click handler and the filter dialog, then observes summaryLiveData and makes an initial
 * "Open" request if online. Date-range changes and applied filters both re-request with "Filter",
 * reading vehicleId and the three filter fields as shared state. Each request shows a loading
 * dialog and clears the adapter. showResult then dismisses the dialog and either fills the list or
 * shows the no-data text, and tapping a row opens StopDetail for that vehicle.
 */
package com.taltator.flitrack.vts.reports.stoppage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.adapters.StoppageSummaryAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.DateUtils
import com.taltator.flitrack.vts.models.StoppageSummaryItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.FilterDialog
import com.taltator.flitrack.vts.widgets.LoadingDialog
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView
import com.taltator.trackmyvehicle.vts.R
import app.presenter.Result

class StoppageSummaryFragment : BaseFragment() {

    private lateinit var viewModel: StoppageViewModel
    private var vehicleId : String?=null
    private var filterType : String? = null
    private var filterGroup : String? = null
    private var filterStatus : String? = null

    private var loadingDialog: LoadingDialog? = null
    private lateinit var adapter: StoppageSummaryAdapter
    private lateinit var filterDialog: FilterDialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is owned by mContext rather than by this fragment, so its LiveData can
        // hold a previous summary; a new observer receives that stored value as soon as it starts
        // observing.
        viewModel = ViewModelProvider(mContext)[StoppageViewModel::class.java]

        setToolbarTitle(requireContext().getString(R.string.STOPPAGE_SUMMARY))
        loadingDialog = LoadingDialog(requireContext(), R.style.CustomDialogTheme)
        adapter = StoppageSummaryAdapter(requireContext())
        // The adapter must exist before setupList assigns its click listener and before any result
        // reaches showResult.
        requireView().findViewById<RecyclerView>(R.id.rvStopReportList).adapter = adapter
        setupDateRange()
        setupList()
        setupFilterDialog()
        // vehicleId is read before the first request below, so the initial load already carries
        // it; without arguments it stays null and is sent as null.
        if (arguments != null) {
            vehicleId = requireArguments().getString("vehicleId")
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // showResult does not run against a dead view.
        viewModel.summaryLiveData.observe(viewLifecycleOwner) { result ->
            handleSummaryResult(result)
        }

        // When offline, no request is made, and the list stays empty until the date range or
        // filters change.
        if (isInternetAvailable()) {
            requestSummary("Open")
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_overview_report, menu)
        val searchMenuItem = menu.findItem(R.id.menu_search)
        val searchView = searchMenuItem.actionView as androidx.appcompat.widget.SearchView
        // Without this the SearchView keeps its default maximum width instead of spreading across
        // the toolbar.
        searchView.maxWidth = Integer.MAX_VALUE

        searchView.setOnQueryTextListener(object :
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {

                try {

                    // Filtering runs asynchronously, and the listener receives the number of
                    // matching rows, showing tvNoData only when that number is zero; view? guards
                    // against the view being gone when the callback fires.
                    adapter.filter.filter(query, Filter.FilterListener { size ->
                        view?.findViewById<TextView>(R.id.tvNoData)
                            ?.apply {
                                visibility = if (size == 0) View.VISIBLE else View.GONE
                            }
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true
            }

            // Typing alone does not filter; a submitted query or clearing the text does.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrEmpty()) onQueryTextSubmit("")
                return true
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Without this call the fragment is not asked to build the menu, so the search and filter
        // items would not appear.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.stop_report_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.menu_filter) {
            // The keyboard is hidden first so it does not stay open behind the filter dialog.
            AppUtils.hideKeyboard(requireContext(), view?.findViewById<RecyclerView>(R.id.rvStopReportList))
            filterDialog.show()
        }
        return super.onOptionsItemSelected(item)
    }



    private fun setupDateRange() {

        // The two selected values are ignored because loadSummary reads fromDateTime and
        // toDateTime directly from the same view.
        requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).onDateRangeSelect = { _, _ ->
            requestSummary("Filter")
        }
    }

    private fun setupFilterDialog() {

        filterDialog = FilterDialog(mContext, this)
        filterDialog.hideObjectFilter()

        // The fourth value from the dialog is ignored.
        filterDialog.setApplyListener { type: String?, status: String?, group: String?, _: String? ->

            setTypeFilter(type)
            setStatusFilter(status)
            setGroupFilter(group)
            // The filters are stored before this call because loadSummary reads them from the
            // fields, and the dialog closes once the request has started, not when it finishes.
            requestSummary("Filter")
            filterDialog.dismiss()
        }
    }

    private fun setupList() {

        adapter.itemClickListener = { _: Int, model: StoppageSummaryItem? ->

            if (isInternetAvailable()) {
                if (model != null) {

                    val intent = Intent(myContext, StopDetail::class.java)

                    // helper.subAction is cleared before opening the detail screen, so any later
                    // summary request from loadSummary sends an empty value.
                    helper.subAction = ""
                    // The detail screen gets the same range as the summary, passed as epoch
                    // milliseconds.
                    intent.putExtra(AppConstants.fromDateTimeMillisKey, requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).fromDateTime.timeInMillis)
                    intent.putExtra(AppConstants.toDateTimeMillisKey, requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).toDateTime.timeInMillis)
                    // The model holds vehicleId as text; toInt throws NumberFormatException if it
                    // is not numeric.
                    intent.putExtra("vehicleId", model.vehicleId.toInt())
                    intent.putExtra("vehicleNumber", model.vehicleNumber)

                    startActivity(intent)

                }

            } else {
                showNoInternetMessage()
            }

        }
    }

    private fun requestSummary(subAction: String) {
        loadSummary(subAction)
    }


    private fun loadSummary(subAction: String) {

        // Both bounds come from the range view's current calendars, formatted as text by
        // DateUtils.helper.
        val fromDate = DateUtils.helper.formatCalendar(requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).fromDateTime)
        val toDate = DateUtils.helper.formatCalendar(requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).toDateTime)

        loadingDialog?.show()
        // Clearing first keeps the list empty while loading, and it stays empty if the request
        // fails.
        adapter.clearData()

        // Arguments are matched by position to getStoppageSummary's parameters, and the null goes
        // to driverId.
        viewModel.getStoppageSummary(
            "getStopPageSummary",
            fromDate,
            toDate,
            vehicleId,
            filterType,
            filterGroup,
            null,
            filterStatus,
            subAction,
            "1217",
            "Overview",
            0,
            helper.subAction
        )

    }

    private fun handleSummaryResult(result: Result<ArrayList<StoppageSummaryItem>>) {
        showResult(result)
    }

    private fun showResult(result: Result<ArrayList<StoppageSummaryItem>>) {

        // The dialog is dismissed for both success and failure.
        loadingDialog?.dismiss()

        when (result) {
            is Result.Success -> {
                // An empty success only shows the no-data text, because the adapter was already
                // cleared in loadSummary.
                if (result.data.size > 0) {
                    view?.findViewById<TextView>(R.id.tvNoData)?.apply { visibility = View.GONE }
                    adapter.setData(result.data)
                } else {
                    view?.findViewById<TextView>(R.id.tvNoData)?.apply { text = requireContext().getString(R.string.no_data) }
                    view?.findViewById<TextView>(R.id.tvNoData)?.apply { visibility = View.VISIBLE }
                }
            }
            is Result.Failure -> {
                // A failure shows a message but leaves the visibility of tvNoData unchanged.
                showMessage(
                    requireContext().getString(R.string.oops_something_wrong_server)
                )
            }
        }

    }


    private fun setTypeFilter(type: String?) {
        this.filterType = type
    }

    private fun setGroupFilter(group: String?) {
        this.filterGroup = group
    }

    private fun setStatusFilter(status: String?) {
        this.filterStatus = status
    }

}
