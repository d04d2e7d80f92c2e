/*
 * Shows an estimated-fuel summary list for a chosen date range and filter. Date-range picks and
 * filter-dialog submissions write into EstimateFuelViewModel and call refreshData. The load result
 * comes back through summaryLiveData to bindSummaryState, which hides the loading indicator and
 * then either fills the list or shows the error. Search filters the rows already loaded into the
 * adapter, and tapping a row opens EstimateFuelDetail for that vehicle with the current range.
 */
package com.taltator.flitrack.vts.reports.fuel

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import app.presenter.Result
import app.util.getVisibility
import com.taltator.flitrack.vts.adapters.SummaryAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.FilterDialog
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView
import com.taltator.trackmyvehicle.vts.R

class EstimateFuelSummaryFragment : BaseFragment() {

    private lateinit var filterDialog: FilterDialog
    private val viewModel by viewModels<EstimateFuelViewModel>()
    val summaryAdapter = SummaryAdapter()

    private fun setupDateRangeListener() {
        requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelect).onDateRangeSelect = { fromDate, toDate ->
            viewModel.fromDate = fromDate
            viewModel.toDate = toDate
            refreshData()
        }
    }

    private fun refreshData() {
        // The load starts first, and its result reaches bindSummaryState through the observer;
        // that is the only path that hides the loading indicator shown below.
        viewModel.loadSummaryData()
        summaryAdapter.clearData()
        showLoading()
    }

    private fun bindSummaryState(result: Result<ArrayList<EstimatedFuelSummaryModel>>?) {
        // The ViewModel resets summaryLiveData to null after each load, so a null value carries no
        // result and must neither hide loading nor touch the list.
        result ?: return
        hideLoading()
        when (result) {
            is Result.Success -> {
                summaryAdapter.setData(result.data)
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = getVisibility(result.data.size)
            }
            is Result.Failure -> showError(result.message)
        }
    }

    private fun setupFilterDialog() {
        filterDialog = FilterDialog(myContext, this)
        filterDialog.showBasedOnOnly()
        filterDialog.setSettingsListener { vehicleIds, groupIds, basedOnIds ->
            viewModel.vehicleFilter = vehicleIds ?: ""
            viewModel.groupFilter = groupIds ?: ""
            viewModel.basedOnIds = basedOnIds
            // The reload runs before the dialog closes, so the list is already cleared and loading
            // is showing when the selection is applied.
            refreshData()
            filterDialog.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_estimate_fuel_summary, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        setToolbarTitle(getString(R.string.ESTIMATE_FUEL))
        setupDateRangeListener()
        // filterDialog is lateinit and is first assigned here, so the filter menu item works only
        // after this call has run.
        setupFilterDialog()
        val summarySection = requireView().findViewById<RecyclerView>(R.id.rvFuelSummary)
        summarySection.adapter = summaryAdapter
        // Observing with viewLifecycleOwner ties delivery to the current view; the refreshData
        // call below then starts the first load using the ViewModel's default range.
        viewModel.summaryLiveData.observe(viewLifecycleOwner) { bindSummaryState(it) }
        refreshData()
        // The detail screen receives the ViewModel's current from and to instants in milliseconds,
        // so it covers the range last selected on this screen.
        summaryAdapter.itemClickListener = { _, data -> startActivity(Intent(hostActivity, EstimateFuelDetail::class.java).putExtra("vehicleId", data.objectId).putExtra("vehicleNumber", data.objectNumber).putExtra(AppConstants.fromDateTimeMillisKey, viewModel.fromDate.timeInMillis).putExtra(AppConstants.toDateTimeMillisKey, viewModel.toDate.timeInMillis)) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_overview_report, menu)
        val searchItem = menu.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                try {
                    // Filtering runs on submit; onQueryTextChange consumes edits without filtering
                    // unless the text is cleared. The callback count drives the "no data" label, so
                    // an empty match shows it.
                    summaryAdapter.filter.filter(s) { c -> requireView().findViewById<TextView>(R.id.tvNoData).visibility = getVisibility(c) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Returning true marks the submit as handled by this listener, so SearchView does
                // not run its own default submit action.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText.isNullOrEmpty()) onQueryTextSubmit("")
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                // The keyboard is hidden through the list view's window before the dialog opens,
                // so it does not stay on screen over the dialog.
                AppUtils.hideKeyboard(requireContext(), requireView().findViewById(R.id.rvFuelSummary))
                filterDialog.show()
            }
        }
        // The filter item still falls through to super, so this method returns whatever the base
        // class reports.
        return super.onOptionsItemSelected(item)
    }
}
