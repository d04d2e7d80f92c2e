/*
 * Shows a per-vehicle travel summary for a chosen date range, loaded from the API into a
 * RecyclerView. Once the activity exists, the fragment builds the adapter, connects the date range
 * picker, the filter dialog and row clicks, and then makes the first fetch. Each later date change
 * or filter apply fetches again with filterType "Filter". Results come back on the main thread,
 * where they dismiss the loading dialog, fill the adapter and toggle the no-data label. The search
 * menu filters only the rows already loaded, and tapping a row opens TravelDetail for that vehicle
 * and range.
 */
package com.taltator.flitrack.vts.reports.travel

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
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import com.taltator.flitrack.vts.adapters.TravelSummaryAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.extra.DateUtils
import com.taltator.flitrack.vts.models.TravelSummaryItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.FilterDialog
import com.taltator.flitrack.vts.widgets.LoadingDialog
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class TravelSummaryFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated before setupItemClick and fetchSummary run, since both use it;
     * the search listener also reads it later.
     */
    private lateinit var adapter: TravelSummaryAdapter
    private var loadingDialog: LoadingDialog? = null
    /**
     * The three filters stay null until the dialog is applied, and are sent as they are. Once set,
     * they also apply to later fetches started by a date change.
     */
    private var groupFilter: String? = null
    private var vehicleFilter: String? = null
    private var statusFilter: String? = null
    private var subscription: Disposable? = null
    /**
     * Must be built before the filter menu item is tapped, because onOptionsItemSelected calls
     * show on it.
     */
    private lateinit var filterDialog: FilterDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setToolbarTitle(requireActivity().getString(R.string.TRAVEL_SUMMARY))

        // Creates and shows the dialog; fetchSummary then calls show again on this same instance,
        // and each fetch callback dismisses it.
        showLoadingDialog()
        // Created before setupItemClick, which sets its click listener, and before fetchSummary,
        // which clears it.
        adapter = TravelSummaryAdapter(requireContext())

        requireView().findViewById<RecyclerView>(R.id.rvTravelSummary).adapter = adapter

        setupDateRange()
        setupFilterDialog()
        setupItemClick()

        fetchSummary()
    }

    private fun setupDateRange() {
        // The picked dates given to the callback are ignored, because fetchSummary reads
        // fromDateTime and toDateTime from the view itself.
        requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).onDateRangeSelect =
            { _, _ -> fetchSummary("Filter") }
    }

    private fun setupFilterDialog() {
        filterDialog = FilterDialog(requireActivity(), this)
        filterDialog.hideObjectFilter()

        // The fourth value from the dialog is unused, and the three filters are stored before
        // fetching, so the request sees the new values.
        filterDialog.setApplyListener { group, status, vehicle, _ ->
            groupFilter = group
            statusFilter = status
            vehicleFilter = vehicle
            fetchSummary("Filter")
            filterDialog.dismiss()
        }
    }

    private fun setupItemClick() {

        adapter.itemClickListener = { _, item ->

            if (isNetworkAvailable()) {
                item?.let {
                    appPreferences.subAction = ""
                    // The part before the first slash is passed on as the unit; for example,
                    // "km/h" splits into "km" and "h", so "km" is sent. A string with no slash is
                    // passed whole.
                    val units = it.speedUnit.split("/")
                    val unit = if (units.isNotEmpty()) units[0] else ""

                    val intent = Intent(requireContext(), TravelDetail::class.java)

                    // Both ends of the range go to TravelDetail as epoch milliseconds, so it
                    // covers the same period as this list.
                    intent.putExtra(
                        AppConstants.fromDateTimeMillisKey,
                        requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView)
                            .fromDateTime.timeInMillis
                    )

                    intent.putExtra(
                        AppConstants.toDateTimeMillisKey,
                        requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView)
                            .toDateTime.timeInMillis
                    )

                    intent.putExtra("vehicleId", it.vehicleId)
                    intent.putExtra("vehicleNumber", it.vehicleNumber)
                    intent.putExtra(AppConstants.distanceUnitKey, unit)

                    startActivity(intent)
                }
            } else {
                showNoInternetDialog()
            }
        }
    }

    /**
     * The first load uses an empty filterType; date changes and filter applies pass "Filter".
     */
    private fun fetchSummary(filterType: String = "") {

        val from = DateUtils.helper
            .formatCalendar(requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).fromDateTime)

        val to = DateUtils.helper
            .formatCalendar(requireView().findViewById<DateRangeSelectView>(R.id.dateRangeSelectView).toDateTime)

        loadingDialog?.show()
        // Old rows are removed at once so they are not shown while the new request is loading;
        // onNext clears them again before adding the new results.
        adapter.clearItems()

        val userId = appPreferences.userId

        apiService.getTravelSummary(
            "getTravelSummary",
            userId,
            from,
            to,
            groupFilter,
            statusFilter,
            vehicleFilter,
            filterType,
            "1228",
            "Overview",
            0,
            appPreferences.subAction
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ApiResponse<ArrayList<TravelSummaryItem>>> {

                override fun onSubscribe(d: Disposable) {
                    // Only the latest request's Disposable is kept; a fetch started while another
                    // is running disposes and replaces it, so onDestroyView disposes the newest one.
                    subscription?.dispose()
                    subscription = d
                }

                // On failure the list stays empty, and the no-data label keeps whatever visibility
                // it had before.
                override fun onError(e: Throwable) {
                    loadingDialog?.dismiss()
                    showError(requireContext().getString(R.string.oops_something_wrong_server))
                }

                override fun onNext(response: ApiResponse<ArrayList<TravelSummaryItem>>) {
                    // The stored subAction, which was sent with this request, is reset once a
                    // response arrives.
                    appPreferences.subAction = ""
                    loadingDialog?.dismiss()

                    adapter.clearItems()

                    if (response.isSuccess) {
                        val list = response.data

                        // An empty successful list shows the no-data text instead of an empty
                        // screen.
                        if (list.size > 0) {
                            view?.findViewById<TextView>(R.id.tvNoData)?.visibility = View.GONE
                            adapter.setItems(list)
                        } else {
                            view?.findViewById<TextView>(R.id.tvNoData)?.text =
                                requireContext().getString(R.string.no_data)
                            view?.findViewById<TextView>(R.id.tvNoData)?.visibility = View.VISIBLE
                        }

                    } else {
                        // A response that is not a success shows the server error and hides the
                        // label, so only the error message is shown.
                        showError(requireContext().getString(R.string.oops_something_wrong_server))
                        view?.findViewById<TextView>(R.id.tvNoData)?.visibility = View.GONE
                    }
                }

                // Everything is handled in onNext, so completion needs no work.
                override fun onComplete() {}
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_filter) {
            AppUtils.resetRecycler(
                requireContext(),
                requireView().findViewById(R.id.rvTravelSummary)
            )
            filterDialog.show()
        }
        // The super result is returned even for the filter item, so the click is not marked as
        // handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_overview_report, menu)

        val menuItem = menu.findItem(R.id.menu_search)
        val searchView = menuItem.actionView as SearchView
        // Lets the expanded search field take the whole toolbar width.
        searchView.maxWidth = Int.MAX_VALUE

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                try {
                    // The adapter filters asynchronously; the callback gets the number of matching
                    // rows, and a count of 0 shows the no-data label.
                    adapter.filter.filter(query) {
                        view?.findViewById<TextView>(R.id.tvNoData)?.visibility =
                            if (it == 0) View.VISIBLE else View.GONE
                    }
                } catch (e: Exception) {
                    // An exception while filtering is only logged, and the list keeps its current
                    // rows.
                    e.printStackTrace()
                }
                return true
            }

            // Filtering happens on submit or when the text is cleared, so typing alone never
            // changes the list.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) onQueryTextSubmit("")
                return true
            }
        })
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(requireContext(), R.style.CustomDialogTheme)
        loadingDialog?.show()
    }

    /**
     * The layout is inflated here, and onActivityCreated runs afterwards, so its requireView and
     * findViewById calls find these views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.travel_summary_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the latest request stops its callbacks from running after the view is gone.
        subscription?.dispose()
    }
}
