/*
 * Builds a non-cancelable filter dialog with five collapsible sections (company, branch, group,
 * vehicle and a fixed "based on" list), each pairing a RecyclerView adapter with an "all"
 * checkbox, a count label and a search box. Tapping a closed section header resets the state of
 * the sections below it, collapses the others and fetches that section's list through Retrofit and
 * RxJava, using the checked ids of the sections above it as request parameters. Each reload
 * re-checks ids kept in the matching query field, and local search filters the adapter or restores
 * the stored full list. Apply reads the first component of every adapter's selection and passes it
 * to whichever listeners are set. Cancel collapses everything and dismisses the dialog.
 */
package com.taltator.flitrack.vts.widgets

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.taltator.flitrack.vts.adapters.BranchFilterAdapter
import com.taltator.flitrack.vts.adapters.CompanyFilterAdapter
import com.taltator.flitrack.vts.adapters.FilterDialogAdapter
import com.taltator.flitrack.vts.adapters.GroupListAdapter
import com.taltator.flitrack.vts.adapters.VehicleListAdapter2
import com.taltator.flitrack.vts.extra.AppPreferences
import com.taltator.flitrack.vts.extra.NetworkUtils
import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem
import com.taltator.flitrack.vts.models.BranchItem
import com.taltator.flitrack.vts.models.CompanyItem
import com.taltator.flitrack.vts.models.GroupItem
import com.taltator.flitrack.vts.models.VehicleItem
import app.network.ApiResponse
import app.network.ApiService
import app.network.MyRetrofit
import app.presenter.BaseObserver
import app.presenter.PresenterView
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

// Filter Type Constants
private const val FILTER_TYPE_COMPANY = 1
/**
 * SearchTextWatcher uses these values to choose which container gets filter results and which
 * stored list comes back on an empty query. Any value outside 2–5 resolves to the company
 * container but restores no list.
 */
private const val FILTER_TYPE_BRANCH = 2
private const val FILTER_TYPE_GROUP = 3
private const val FILTER_TYPE_VEHICLE = 4
private const val FILTER_TYPE_BASED_ON = 5

/**
 * onClick handles the clicks for both buttons and all five section headers, and routes each by
 * view id. The context must be an Activity whenever the no-network path runs, because
 * openNetworkSettings casts it. baseView is passed to every BaseObserver created by the load
 * methods.
 */
class FilterDialog(
    private val context: Context,
    private val baseView: PresenterView
) : View.OnClickListener {

    /**
     * Both fields are assigned once in init and never replaced, so state stays on the dialog
     * across show() and dismiss() calls.
     */
    private var dialog: AlertDialog
    /**
     * Every view lookup in the class goes through this inflated tree, either directly or through
     * one of its filter containers.
     */
    private var dialogView: View

    // Adapters
    private val companyAdapter = CompanyFilterAdapter()
    private val branchAdapter = BranchFilterAdapter()
    private val groupAdapter = GroupListAdapter()
    private val vehicleAdapter = VehicleListAdapter2()
    /**
     * Unlike the other four adapters, this one is never filled from the server. onClick feeds it
     * the two fixed options built in init.
     */
    private val basedOnAdapter = FilterDialogAdapter()

    // Selections handed to the listeners on apply
    private var selectedCompany: String? = null
    /**
     * These hold the values last handed to the listeners. Reopening a section sets its own value
     * and every downstream one to null, and apply overwrites all of them.
     */
    private var selectedGroup: String? = null
    private var selectedVehicle: String? = null
    private var selectedBranch: String? = null

    // Comma separated ids to check again when a list is reloaded
    private var companyQuery: String? = ""
    /**
     * Each query is read from its adapter when its own section is opened. It is reset to empty
     * when any upstream section is opened. The matching load method splits it on commas to
     * re-check items, so an empty query leaves the items' checked state as the server sent it.
     */
    private var groupQuery: String? = ""
    private var vehicleQuery: String? = ""
    private var branchQuery: String? = ""
    /**
     * Only the apply branch of onClick overwrites this value, and only settingsListener receives
     * it.
     */
    private var selectedBasedOn: String? = "0"

    // UI Flags
    private var allCompaniesChecked = false
    private var allBranchesChecked = false
    private var allGroupsChecked = false
    private var allVehiclesChecked = false
    /**
     * These flags mirror the "all" checkboxes. The tap handlers in init toggle them, the count
     * callbacks recompute them, and reopening an upstream section resets them. Only the based-on
     * flag starts true.
     */
    private var allBasedOnChecked = true

    // Local Datasets
    private val companies = ArrayList<CompanyItem>()
    /**
     * These full lists are kept apart from the adapters so an empty search can restore the whole
     * list. Each is replaced only when its load returns a non-empty list, or any list at all for
     * companies.
     */
    private val branches = ArrayList<BranchItem>()
    private val groups = ArrayList<GroupItem>()
    private val vehicles = ArrayList<VehicleItem>()
    /**
     * This is declared var because init replaces the initial empty list with the two option items.
     */
    private var basedOnItems = ArrayList<AddDeviceSpinnerItem>()

    // Listeners
    private var applyListener: ((String?, String?, String?, String?) -> Unit)? = null
    /**
     * Apply invokes both listeners in turn, this one after applyListener. It receives company,
     * branch and based-on, where applyListener gets company, branch, group and vehicle.
     */
    private var settingsListener: ((String?, String?, String?) -> Unit)? = null

    init {
        dialog = AlertDialog.Builder(context, R.style.AlerDialogTheme).create()
        dialogView = View.inflate(context, R.layout.lay_dialog, null)
        dialog.setView(dialogView)
        // With cancel-on-outside and back disabled, the dialog closes only through btnCancel or
        // dismiss(). Apply leaves it open.
        dialog.setCancelable(false)

        // Only the live-tracking filter block is shown. hideObjectFilter and showBasedOnOnly later
        // hide or show individual sections inside it.
        dialogView.findViewById<View>(R.id.layLiveTrackingFilter).visibility = View.VISIBLE
        dialogView.findViewById<View>(R.id.layLiveTrackingSettingFilter).visibility = View.GONE

        // Setup RecyclerViews for each Container
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).also { container ->
            container.findViewById<RecyclerView>(R.id.rvFilter)
                .adapter = companyAdapter
        }

        // Every container reuses the same child ids (rvFilter, chkAllValue, tvFilterCount,
        // edFilterSearch, layFilterList and others). That is why each child lookup in this class
        // is scoped to its container instead of to dialogView.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).also { container ->
            container.findViewById<RecyclerView>(R.id.rvFilter)
                .adapter = branchAdapter
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).also { container ->
            container.findViewById<RecyclerView>(R.id.rvFilter)
                .adapter = groupAdapter
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).also { container ->
            container.findViewById<RecyclerView>(R.id.rvFilter)
                .adapter = vehicleAdapter
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).also { container ->
            container.findViewById<RecyclerView>(R.id.rvFilter)
                .adapter = basedOnAdapter
        }

        // Ids 1 and 2 are the only based-on options, and their labels come from string resources.
        // No request ever changes this list.
        basedOnItems = arrayListOf(
            AddDeviceSpinnerItem(1, context.getString(R.string.distance)),
            AddDeviceSpinnerItem(2, context.getString(R.string.duration))
        )

        // Configure Adapters; each callback receives the checked count
        companyAdapter.apply {
            // The extractor supplies the company name as primary text and null as secondary text.
            addFilters(CompanyNameExtractor())
            // The count arrives as text and is compared with the adapter's item count. For
            // example, 3 checked of 3 items ticks the "all" box, while 2 of 3 clears it. The same
            // value becomes the section's counter text.
            setCountListener { count ->
                allCompaniesChecked = count.toInt() == companyAdapter.items.size
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allCompaniesChecked
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany)
                    .findViewById<TextView>(R.id.tvFilterCount).text = count
                // A changed company selection invalidates the dependent lists
                branchAdapter.clearItems()
                // This is zeroed together with clearing the branch adapter, so the counter never
                // shows a count for a list that is no longer there.
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                    .findViewById<TextView>(R.id.tvFilterCount).text = "0"
                groupAdapter.clearItems()
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                    .findViewById<TextView>(R.id.tvFilterCount).text = "0"
                vehicleAdapter.clearItems()
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                    .findViewById<TextView>(R.id.tvFilterCount).text = "0"
            }
        }
        branchAdapter.apply {
            // A blank branch name is shown as "-", with the company name as secondary text.
            addFilters(BranchNameExtractor())
            // This follows the same rule as the company callback: the "all" box is ticked only
            // when the checked count equals the item count. Unlike the company callback, it leaves
            // the lists below it alone.
            setCountListener { count ->
                allBranchesChecked = count.toInt() == branchAdapter.items.size
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBranchesChecked
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                    .findViewById<TextView>(R.id.tvFilterCount).text = count
            }
        }
        groupAdapter.apply {
            addFilters(GroupNameExtractor())
            // Group selection changes update only this section's checkbox and counter. The vehicle
            // list loaded for earlier groups stays until the group header is reopened.
            setCountListener { count ->
                allGroupsChecked = count.toInt() == groupAdapter.items.size
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allGroupsChecked
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                    .findViewById<TextView>(R.id.tvFilterCount).text = count
            }
        }
        vehicleAdapter.apply {
            addFilters(VehicleNameExtractor())
            // The vehicle adapter uses its own callback setter but follows the same
            // count-versus-size rule as the others.
            setVehicleSelectionCallback { count ->
                allVehiclesChecked = count.toInt() == vehicleAdapter.items.size
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allVehiclesChecked
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                    .findViewById<TextView>(R.id.tvFilterCount).text = count
            }
        }
        basedOnAdapter.apply {
            addFilters(AddDeviceNameExtractor())
            // This callback updates only the "all" checkbox. The based-on counter is never written
            // in this class.
            setSelectionCallback { count ->
                allBasedOnChecked = count.toInt() == basedOnAdapter.items.size
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBasedOnChecked
            }
        }

        // Click Listeners for Title Headers (Dropdown toggle logic)
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).setOnClickListener(this)
        // The header itself goes to onClick to open or collapse the section. The inner "all" row
        // toggles the flag, the checkbox and the adapter selection together.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<View>(R.id.layAllValue)
            .setOnClickListener {
                // The toggle starts from the flag, not from the checkbox, so the flag must stay in
                // step. The count callbacks and the header handlers in onClick keep it that way.
                allCompaniesChecked = !allCompaniesChecked
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany)
                    .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allCompaniesChecked
                companyAdapter.selectAll(allCompaniesChecked)
            }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).setOnClickListener(this)
        // Branch "all" row: same toggle pattern as the company row, applied to the branch adapter.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<View>(R.id.layAllValue).setOnClickListener {
            allBranchesChecked = !allBranchesChecked
            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBranchesChecked
            branchAdapter.selectAll(allBranchesChecked)
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).setOnClickListener(this)
        // Group "all" row: same toggle pattern as the company row, applied to the group adapter.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<View>(R.id.layAllValue).setOnClickListener {
            allGroupsChecked = !allGroupsChecked
            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allGroupsChecked
            groupAdapter.selectAll(allGroupsChecked)
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).setOnClickListener(this)
        // Vehicle "all" row: the vehicle adapter takes its own select-all method in place of
        // selectAll.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<View>(R.id.layAllValue).setOnClickListener {
            allVehiclesChecked = !allVehiclesChecked
            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allVehiclesChecked
            vehicleAdapter.setAllVehiclesChecked(allVehiclesChecked)
        }

        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).setOnClickListener(this)
        // Based-on "all" row: this one also differs and goes through setAllChecked.
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<View>(R.id.layAllValue).setOnClickListener {
            allBasedOnChecked = !allBasedOnChecked
            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn)
                .findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBasedOnChecked
            basedOnAdapter.setAllChecked(allBasedOnChecked)
        }

        // Main Dialog Buttons
        dialogView.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener(this) // Cancel Button
        // Both buttons share onClick with the headers, which tells them apart by view id.
        dialogView.findViewById<AppCompatButton>(R.id.btnApply).setOnClickListener(this) // Apply Button

        // Configure local searching inside each dropdown
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<EditText>(R.id.edFilterSearch).apply {
            // tiet is the same search field looked up again by the same id in the same container,
            // now typed as TextInputEditText. The watcher reads the text from it.
            val tiet = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<TextInputEditText>(R.id.edFilterSearch)
            addTextChangedListener(SearchTextWatcher(FILTER_TYPE_COMPANY, tiet, companyAdapter))
        }
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<EditText>(R.id.edFilterSearch).apply {
            // Branch search: same wiring as the company search, with the branch type and adapter.
            val tiet = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<TextInputEditText>(R.id.edFilterSearch)
            addTextChangedListener(SearchTextWatcher(FILTER_TYPE_BRANCH, tiet, branchAdapter))
        }
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<EditText>(R.id.edFilterSearch).apply {
            // Group search: same wiring as the company search, with the group type and adapter.
            val tiet = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<TextInputEditText>(R.id.edFilterSearch)
            addTextChangedListener(SearchTextWatcher(FILTER_TYPE_GROUP, tiet, groupAdapter))
        }
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<EditText>(R.id.edFilterSearch).apply {
            // Vehicle search: same wiring as the company search, with the vehicle type and
            // adapter.
            val tiet = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<TextInputEditText>(R.id.edFilterSearch)
            addTextChangedListener(SearchTextWatcher(FILTER_TYPE_VEHICLE, tiet, vehicleAdapter))
        }
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<EditText>(R.id.edFilterSearch).apply {
            // Based-on search: same wiring, although onClick hides this section's search layout
            // when it opens.
            val tiet = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<TextInputEditText>(R.id.edFilterSearch)
            addTextChangedListener(SearchTextWatcher(FILTER_TYPE_BASED_ON, tiet, basedOnAdapter))
        }
    }

    /**
     * This class is inner so it can reach dialogView, the five adapters and the stored full lists.
     * The type parameter ties the adapter to one item type. Non-empty text is sent to the
     * adapter's filter, and empty text puts the stored list back.
     */
    inner class SearchTextWatcher<T>(
        private val filterType: Int,
        private val editText: EditText,
        private val adapter: BaseSelectionAdapter<T>
    ) : TextWatcher {

        /**
         * Only afterTextChanged acts, so each edit is handled once the editable holds its final
         * text.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // The text is read from the field rather than from s and lowercased with a fixed
            // locale, so "North" becomes "north" whatever the device language is.
            val query = editText.text.toString().lowercase(Locale.ENGLISH)

            // FILTER_TYPE_COMPANY and any unknown value both fall to the else branch.
            val layoutId = when (filterType) {
                FILTER_TYPE_BRANCH -> R.id.layFilterBranch
                FILTER_TYPE_GROUP -> R.id.layFilterGroupBy
                FILTER_TYPE_VEHICLE -> R.id.layFilterObject
                FILTER_TYPE_BASED_ON -> R.id.layFilterBasedOn
                else -> R.id.layFilterCompany
            }
            val layout = dialogView.findViewById<TrackingFilterContainer>(layoutId)

            // A query of only spaces, such as " ", is not empty. It goes to the filter rather than
            // restoring the list.
            if (!query.equals("", ignoreCase = true)) {
                // The filter runs with the query, and its results go to a FilterResultListener
                // built for this section's container.
                adapter.getFilter().filter(query, FilterResultListener(layout))
            } else {
                // Restore full list when empty
                when (filterType) {
                    // Clearing before setItems makes the adapter hold exactly the stored list. If
                    // the section was never loaded, the stored list is empty and the section stays
                    // empty.
                    FILTER_TYPE_COMPANY -> {
                        companyAdapter.clearItems()
                        companyAdapter.setItems(companies)
                    }
                    FILTER_TYPE_BRANCH -> {
                        branchAdapter.clearItems()
                        branchAdapter.setItems(branches)
                    }
                    FILTER_TYPE_GROUP -> {
                        groupAdapter.clearItems()
                        groupAdapter.setItems(groups)
                    }
                    FILTER_TYPE_VEHICLE -> {
                        vehicleAdapter.clearItems()
                        vehicleAdapter.setItems(vehicles)
                    }
                    FILTER_TYPE_BASED_ON -> {
                        basedOnAdapter.clearItems()
                        basedOnAdapter.setItems(basedOnItems)
                    }
                }
                // The list group is shown again and the no-data text hidden, undoing any
                // empty-result state left by an earlier search.
                if (layout != null) {
                    layout.findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                    layout.findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The progress bar is shown before the request and hidden again in both onError and
     * handleData. The request uses action "getCompany", the stored user id and a null third
     * argument, runs on the io scheduler and delivers on the main thread.
     */
    private fun loadCompanies() {
        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.VISIBLE
        try {
            getVtsService().getCompanies("getCompany", newRequestParams().getUserId(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<CompanyItem>>>(baseView) {
                    // super.onError runs first, then the progress bar is hidden so it does not
                    // stay on screen after a failed load.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                    }

                    override fun handleData(response: ApiResponse<ArrayList<CompanyItem>>?) {
                        try {
                            dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                            // The dialog header is hidden while a section list is open. Each
                            // header tap, apply and cancel shows it again.
                            dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.GONE
                            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany)
                                .findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.VISIBLE

                            // The count starts at 0 and stays 0 when companyQuery is empty, in
                            // which case the items keep the checked state the server sent.
                            var count = 0
                            if (!companyQuery.isNullOrEmpty()) {
                                // The !! cannot throw because the guard above rules out null.
                                // Trimming lets "4, 7" split into "4" and "7". Given items with
                                // ids 4, 7 and 9, the first two are checked, 9 is unchecked and
                                // count ends at 2.
                                val selectedIds = companyQuery?.split(",")!!.map { it.trim() }
                                response?.data?.forEach { item ->
                                    if (selectedIds.contains(item.companyId.toString())) {
                                        item.setChecked(true)
                                        count++
                                    } else {
                                        item.setChecked(false)
                                    }
                                }
                            }
                            // Null data leaves both the stored list and the adapter untouched.
                            // Otherwise the stored list is refilled and the adapter receives the
                            // response list.
                            response?.data?.let {
                                companies.clear()
                                companies.addAll(it)
                                companyAdapter.setItems(it)
                            }
                            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany)
                                .findViewById<AppCompatTextView>(R.id.tvFilterCount).text = count.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * companyId is the first component of the company adapter's selection, passed unchanged as the
     * request's company parameter.
     */
    private fun loadBranches(companyId: String) {
        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.VISIBLE
        try {
            getVtsService().getBranches(
                "getBranch",
                newRequestParams().getUserId(),
                companyId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<BranchItem>>>(baseView) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                    }

                    override fun handleData(response: ApiResponse<ArrayList<BranchItem>>?) {
                        // Progress is hidden before any check, so it also disappears when the list
                        // comes back empty.
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                        var count = 0
                        // Both response and data are forced non-null here. An empty list shows a
                        // toast, leaves the section closed and keeps the previously stored
                        // branches.
                        if (response!!.data!!.size > 0) {
                            dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.GONE
                            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                                .findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.VISIBLE

                            if (!branchQuery.isNullOrEmpty()) {
                                // The branchQuery ids are matched against branchId in the same way
                                // companies are matched, and count ends as the number of
                                // re-checked branches.
                                val queryIds = branchQuery?.split(",")!!.map { it.trim() }
                                response.data.forEach { item ->
                                    if (queryIds.contains(item.branchId.toString())) {
                                        item.setChecked(true)
                                        count++
                                    } else {
                                        item.setChecked(false)
                                    }
                                }
                            }
                            branches.clear()
                            branches.addAll(response.data)
                            branchAdapter.setItems(response.data)
                        } else {
                            Toast.makeText(context, context.getString(R.string.no_branch_available), Toast.LENGTH_SHORT).show()
                        }
                        // The counter is written on both paths, so an empty response sets it to
                        // "0".
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch)
                            .findViewById<AppCompatTextView>(R.id.tvFilterCount).text = count.toString()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * loadGroups is only reached with a non-null companyId. branchId may be null when no branch is
     * checked.
     */
    private fun loadGroups(companyId: String?, branchId: String?) {
        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.VISIBLE
        try {
            getVtsService().getGroups("getGroup", newRequestParams().getUserId(), companyId, branchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<GroupItem>>>(baseView) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                    }

                    override fun handleData(response: ApiResponse<ArrayList<GroupItem>>?) {
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                        var count = 0
                        // This follows the same rule as branches: an empty group list only shows a
                        // toast and keeps the old stored groups.
                        if (response!!.data!!.size > 0) {
                            dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.GONE
                            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                                .findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.VISIBLE

                            if (!groupQuery.isNullOrEmpty()) {
                                // The groupQuery ids are compared with each item's groupId as
                                // text. A match is checked and counted, and anything else is
                                // unchecked.
                                val queryIds = groupQuery?.split(",")!!.map { it.trim() }
                                response.data.forEach { item ->
                                    if (queryIds.contains(item.groupId.toString())) {
                                        item.setChecked(true)
                                        count++
                                    } else {
                                        item.setChecked(false)
                                    }
                                }
                            }
                            groups.clear()
                            groups.addAll(response.data)
                            groupAdapter.setItems(response.data)
                        } else {
                            Toast.makeText(context, context.getString(R.string.no_group_available), Toast.LENGTH_SHORT).show()
                        }
                        // The counter is written on both paths, so an empty response sets it to
                        // "0".
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy)
                            .findViewById<AppCompatTextView>(R.id.tvFilterCount).text = count.toString()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameters are ordered company, group, branch, matching the getVehicles call below,
     * which uses action "getAllVehicle". Here the progress bar is shown inside the try.
     */
    private fun loadVehicles(companyId: String?, groupId: String?, branchId: String?) {
        try {
            dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.VISIBLE
            getVtsService().getVehicles("getAllVehicle", newRequestParams().getUserId(), companyId, groupId, branchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ApiResponse<ArrayList<VehicleItem>>>(baseView) {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                    }

                    // The response parameter is named data, so the item list is data.data.
                    override fun handleData(data: ApiResponse<ArrayList<VehicleItem>>?) {
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                        var count = 0
                        // An empty vehicle list shows the generic no-data toast and keeps the
                        // earlier stored vehicles.
                        if (data!!.data!!.size > 0) {
                            dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.GONE
                            dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                                .findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.VISIBLE

                            if (!vehicleQuery.isNullOrEmpty()) {
                                // The vehicleQuery ids are compared with each item's vehicelId as
                                // text, and count becomes the number of vehicles re-checked.
                                val selectedIds = vehicleQuery?.split(",")!!.map { it.trim() }
                                data.data!!.forEach { item ->
                                    if (selectedIds.contains(item.vehicelId.toString())) {
                                        item.setChecked(true)
                                        count++
                                    } else {
                                        item.setChecked(false)
                                    }
                                }
                            }
                            vehicles.clear()
                            vehicles.addAll(data.data)
                            vehicleAdapter.setItems(data.data)
                        } else {
                            Toast.makeText(context, context.getString(R.string.no_data_avail), Toast.LENGTH_SHORT).show()
                        }
                        // The counter is written on both paths, so an empty response sets it to
                        // "0".
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject)
                            .findViewById<AppCompatTextView>(R.id.tvFilterCount).text = count.toString()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new service instance is created from MyRetrofit's instance for every load call.
     */
    private fun getVtsService(): ApiService {
        return MyRetrofit.getRetrofit(context).create(ApiService::class.java)
    }

    /**
     * A fresh AppPreferences is built per request. In this class it is used only to read the user
     * id.
     */
    private fun newRequestParams(): AppPreferences {
        return AppPreferences(context)
    }

    private fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    /**
     * The cast means this path requires the dialog's context to be an Activity.
     */
    private fun openNetworkSettings() {
        NetworkUtils.showNoInternetDialog(
            context as Activity
        )
    }

    /**
     * The dialog is built once in init, so showing it again brings back the last opened or
     * collapsed sections, selections and counters.
     */
    fun show() {
        dialog.show()
    }

    /**
     * Dismissing leaves adapters, queries and flags as they are for the next show().
     */
    fun dismiss() {
        dialog.dismiss()
    }

    // === EXTRACTORS ===

    private class CompanyNameExtractor : TextExtractor<CompanyItem> {
        /**
         * Companies have no secondary text.
         */
        override fun extractPrimaryText(item: CompanyItem) = item.companyName
        override fun extractSecondaryText(item: CompanyItem): String? = null
    }

    private class BranchNameExtractor : TextExtractor<BranchItem> {
        /**
         * An empty branch name is shown as "-" so the row never has a blank title.
         */
        override fun extractPrimaryText(item: BranchItem) = if (item.branchName.isNotEmpty()) item.branchName else "-"
        override fun extractSecondaryText(item: BranchItem) = item.companyname
    }

    private class GroupNameExtractor : TextExtractor<GroupItem> {
        /**
         * Groups show their company name as secondary text, the same way branches do.
         */
        override fun extractPrimaryText(item: GroupItem) = item.groupName
        override fun extractSecondaryText(item: GroupItem) = item.companyname
    }

    private class VehicleNameExtractor : TextExtractor<VehicleItem> {
        override fun extractPrimaryText(item: VehicleItem) = item.vehiclename
        /**
         * Vehicles use seatingCapacity as their secondary text.
         */
        override fun extractSecondaryText(item: VehicleItem) = item.seatingCapacity
    }

    private class AddDeviceNameExtractor : TextExtractor<AddDeviceSpinnerItem> {
        /**
         * The two based-on options have only a name and no secondary text.
         */
        override fun extractPrimaryText(item: AddDeviceSpinnerItem) = item.name
        override fun extractSecondaryText(item: AddDeviceSpinnerItem): String? = null
    }


    /**
     * Each header toggles its section. When its list is hidden, the header resets downstream state
     * and loads the list. When its list is showing, the header collapses it. The list's visibility
     * is the only open/closed state the class keeps.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // Apply collapses all five lists and shows the header again, then reads the selections
            // and invokes both listeners. Unset listeners are skipped, and the dialog stays open.
            R.id.btnApply -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                // Only the first component of each selection result is used, and the same value
                // type feeds the query fields and the load requests.
                selectedCompany = companyAdapter.getSelectedItems().first
                selectedBranch = branchAdapter.getSelectedItems().first
                selectedGroup = groupAdapter.getSelectedItems().first
                selectedVehicle = vehicleAdapter.getSelectedVehicles().first
                selectedBasedOn = basedOnAdapter.getSelectedItems().first
                applyListener?.invoke(selectedCompany, selectedBranch, selectedGroup, selectedVehicle)
                settingsListener?.invoke(selectedCompany, selectedBranch, selectedBasedOn)
            }

            R.id.layFilterCompany -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                // A list that is currently GONE means the section is closed, so this tap opens it.
                val isClosed = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility == View.GONE
                if (isClosed) {
                    // The current company selection is captured so loadCompanies can re-check it.
                    // The branch, group and vehicle state below it is reset, because those lists
                    // depend on the company.
                    companyQuery = companyAdapter.getSelectedItems().first
                    // Clearing the search text fires afterTextChanged with an empty query, which
                    // restores the stored company list before the reload.
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<AppCompatEditText>(R.id.edFilterSearch).text!!.clear()
                    selectedBranch = null
                    branchQuery = ""
                    allBranchesChecked = false
                    selectedGroup = null
                    groupQuery = ""
                    allGroupsChecked = false
                    selectedVehicle = null
                    vehicleQuery = ""
                    allVehiclesChecked = false

                    // The downstream resets above have already happened by this point, even when
                    // there is no network.
                    if (isNetworkAvailable()) {
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<TextView>(R.id.tvAllValue).text = context.getString(R.string.all)
                        // This re-syncs the checkbox with the flag. The reset branch, group and
                        // vehicle flags reach their checkboxes only when those sections are
                        // opened.
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<CheckBox>(R.id.chkAllValue).isChecked = allCompaniesChecked

                        // The other lists are collapsed so that at most one section list is open
                        // at a time.
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE

                        // The company list becomes visible only when the response arrives, in
                        // handleData.
                        loadCompanies()
                    } else {
                        openNetworkSettings()
                    }
                } else {
                    // Collapse path: the list is hidden, the no-data text cleared and the list
                    // group restored for the next open.
                    dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                }
            }

            // Branch header: the same open/collapse toggle, resetting only group and vehicle state
            // below it.
            R.id.layFilterBranch -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                val isClosed = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility == View.GONE
                if (isClosed) {
                    // The branch selection is captured as branchQuery before the reload re-checks
                    // it.
                    branchQuery = branchAdapter.getSelectedItems().first
                    selectedBranch = null
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<AppCompatEditText>(R.id.edFilterSearch).text!!.clear()
                    selectedGroup = null
                    groupQuery = ""
                    allGroupsChecked = false
                    selectedVehicle = null
                    vehicleQuery = ""
                    allVehiclesChecked = false

                    if (isNetworkAvailable()) {
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<TextView>(R.id.tvAllValue).text = context.getString(R.string.all)
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBranchesChecked

                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE

                        // Branches are requested for the company ids checked in the adapter, not
                        // for selectedCompany. With nothing checked, a toast appears and no
                        // request or progress bar starts.
                        val selectedCompanyId = companyAdapter.getSelectedItems().first
                        if (selectedCompanyId != null) {
                            loadBranches(selectedCompanyId)
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_select_company), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        openNetworkSettings()
                    }
                } else {
                    dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                }
            }

            // Group header: the same toggle, resetting only vehicle state below it.
            R.id.layFilterGroupBy -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                val isClosed = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility == View.GONE
                if (isClosed) {
                    // groupQuery takes the current group selection so the reload can re-check it.
                    groupQuery = groupAdapter.getSelectedItems().first
                    selectedGroup = null
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<AppCompatEditText>(R.id.edFilterSearch).text?.clear()
                    selectedVehicle = null
                    vehicleQuery = ""
                    allVehiclesChecked = false

                    if (isNetworkAvailable()) {
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<TextView>(R.id.tvAllValue).text = context.getString(R.string.all)
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<CheckBox>(R.id.chkAllValue).isChecked = allGroupsChecked

                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE

                        val companyVal = companyAdapter.getSelectedItems().first
                        val branchVal = branchAdapter.getSelectedItems().first

                        // The two alternatives together reduce to companyVal being non-null. For
                        // example, company "4" with no branch checked loads groups with a null
                        // branchId.
                        if ((companyVal != null && branchVal != null) || (companyVal != null && branchVal == null)) {
                            loadGroups(companyVal, branchVal)
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_select_company), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        openNetworkSettings()
                    }
                } else {
                    dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                }
            }

            // Vehicle header: nothing lies below it, so only its own selection and search text are
            // reset.
            R.id.layFilterObject -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                // This runs before the open check, so vehicleQuery is refreshed on collapse as
                // well as on open.
                vehicleQuery = vehicleAdapter.getSelectedVehicles().first

                val isVehicleClosed = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility == View.GONE
                if (isVehicleClosed) {
                    selectedVehicle = null
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<AppCompatEditText>(R.id.edFilterSearch).text?.clear()

                    if (isNetworkAvailable()) {
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<TextView>(R.id.tvAllValue).text = context.getString(R.string.all)
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<CheckBox>(R.id.chkAllValue).isChecked = allVehiclesChecked

                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        // Unlike the other headers, this also hides its own list, which handleData
                        // shows again after a non-empty response.
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE

                        val companyVal = companyAdapter.getSelectedItems().first
                        val branchVal = branchAdapter.getSelectedItems().first
                        val groupVal = groupAdapter.getSelectedItems().first

                        // All three alternatives reduce to companyVal being non-null. Branch and
                        // group are passed through and may each be null.
                        if ((companyVal != null && branchVal != null && groupVal != null) ||
                            (companyVal != null && branchVal != null) || (companyVal != null)) {
                            loadVehicles(companyVal, groupVal, branchVal)
                        } else {
                            Toast.makeText(context, context.getString(R.string.please_select_company), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        openNetworkSettings()
                    }
                } else {
                    dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                }
            }

            // The based-on section has no request. Opening it fills the adapter from the fixed
            // options and shows the list at once.
            R.id.layFilterBasedOn -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                val isBasedOnClosed = dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility == View.GONE
                if (isBasedOnClosed) {
                    val selectedVal = basedOnAdapter.getSelectedItems().first
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<AppCompatEditText>(R.id.edFilterSearch).text!!.clear()

                    // A network check still gates opening this section, even though nothing is
                    // fetched.
                    if (isNetworkAvailable()) {
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<TextView>(R.id.tvAllValue).text = context.getString(R.string.all)
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<CheckBox>(R.id.chkAllValue).isChecked = allBasedOnChecked

                        // The based-on search field is hidden whenever the section opens, since
                        // the list holds only two options.
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<TextInputLayout>(R.id.searchLayout).visibility = View.GONE

                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE

                        // setItems is called without clearItems first, unlike in the search
                        // restore.
                        basedOnAdapter.setItems(basedOnItems)
                        // The progress bar and header are handled here in the way handleData
                        // handles them for the fetched sections.
                        dialogView.findViewById<ProgressBar>(R.id.progressFilter).visibility = View.GONE
                        dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.GONE
                        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.VISIBLE
                    } else {
                        openNetworkSettings()
                    }
                } else {
                    dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<TextView>(R.id.tvFilterNoData).visibility = View.GONE
                    dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<Group>(R.id.groupFilterList).visibility = View.VISIBLE
                }
            }

            // Cancel collapses every list and dismisses the dialog without calling either
            // listener. Adapter selections and query fields stay as they are for the next show().
            R.id.btnCancel -> {
                dialogView.findViewById<Group>(R.id.groupDialogHeader).visibility = View.VISIBLE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterCompany).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBranch).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).findViewById<ConstraintLayout>(R.id.layFilterList).visibility = View.GONE
                dialog.dismiss()
            }
        }
    }

    // Listener setters
    fun setApplyListener(listener: ((String?, String?, String?, String?) -> Unit)?) {
        // This replaces any earlier listener, and passing null stops apply from calling it.
        this.applyListener = listener
    }

    /**
     * The settings listener receives company, branch and based-on. Passing null stops apply from
     * calling it.
     */
    fun setSettingsListener(listener: ((String?, String?, String?) -> Unit)?) {
        this.settingsListener = listener
    }

    /**
     * This hides the whole vehicle container, header included, so its list can no longer be
     * opened.
     */
    fun hideObjectFilter() {
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).visibility = View.GONE
    }

    /**
     * Company and branch remain visible. Group and vehicle are hidden, and based-on is shown
     * explicitly.
     */
    fun showBasedOnOnly() {
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterGroupBy).visibility = View.GONE
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterObject).visibility = View.GONE
        dialogView.findViewById<TrackingFilterContainer>(R.id.layFilterBasedOn).visibility = View.VISIBLE
    }
}
