/*
 * Shows a vehicle expiry report: it fetches the user's vehicles from the API, orders them by
 * expiry status, and lets the user narrow the list by status through a filter dialog and by
 * vehicle text through a search box. initViews runs from onViewCreated and has to come first,
 * because it creates the dialog, the adapters and the list that loadVehicles, filterVehicles and
 * the click handlers rely on. Every fetched item is kept in tempVehicleList, and each status
 * filter rebuilds the adapter's contents from that list. Typing in the search box runs the
 * adapter's own text filter instead. An optional fragment argument preselects a status filter,
 * which is applied as soon as the data arrives.
 */
package com.taltator.flitrack.vts.reports.expiry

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
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiResponse
import app.presenter.BaseObserver
import app.presenter.RequestParams
import com.welratec.report.overview.BaseRecyclerView
import com.taltator.flitrack.vts.adapters.ExpiryFilterAdapter
import com.taltator.flitrack.vts.adapters.ExpiryVehicleAdapter
import com.taltator.flitrack.vts.extra.AppConstants
import com.taltator.flitrack.vts.extra.AppUtils
import com.taltator.flitrack.vts.main.SupportContactActivity
import com.taltator.flitrack.vts.main.SupportNormalUserActivity
import com.taltator.flitrack.vts.models.ExpiryFilterItem
import com.taltator.flitrack.vts.models.ExpiryVehicleItem
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.trackmyvehicle.vts.BuildConfig
import com.taltator.trackmyvehicle.vts.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VehicleExpiryFragment : BaseFragment(), TextWatcher, View.OnClickListener {
    /**
     * Holds every fetched vehicle in display order; filterVehicles always starts from this list,
     * so a narrow filter never loses items for a later, wider one.
     */
    private lateinit var tempVehicleList: ArrayList<ExpiryVehicleItem>
    private lateinit var vehicleAdapter: ExpiryVehicleAdapter
    /**
     * Comma-separated expiry status codes, or "-1" for all; it is replaced by the fragment
     * argument when one is given and applied once loading finishes.
     */
    private var selectedFilterId = "-1"
    /**
     * These flags only set the initial checked state of the dialog entries in buildFilterItems;
     * allChecked drives three of the four entries.
     */
    private var expiredChecked = true
    private var allChecked = true

    private lateinit var filterDialog: AlertDialog
    private lateinit var dialogView: View
    private lateinit var filterAdapter: ExpiryFilterAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews()
    {
        // When the caller passes a filter string, it becomes the starting filter and the dialog
        // opens with only the status 0 entry checked.
        arguments?.apply {
            this.getString(AppConstants.expiryVehicleItemKey)?.let {
                selectedFilterId = it
                expiredChecked = true
                allChecked = false

            }
        }
        // The dialog is built once and reused on each menu tap; it cannot be cancelled, so only
        // the apply or cancel buttons close it.
        filterDialog = AlertDialog.Builder(requireActivity(), R.style.AlerDialogTheme).create()
        dialogView = View.inflate(requireActivity(), R.layout.lay_vehicle_expiry_dialog, null)
        filterDialog.setView(dialogView)
        filterDialog.setCancelable(false)
        tempVehicleList = arrayListOf()
        vehicleAdapter = ExpiryVehicleAdapter()
        requireView().findViewById<BaseRecyclerView>(R.id.rvVehicleList).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<BaseRecyclerView>(R.id.rvVehicleList).adapter = vehicleAdapter
        requireView().findViewById<EditText>(R.id.txtSearch).addTextChangedListener(this)
        // Search text is matched against each item's vehicle field.
        vehicleAdapter.addFilters(object : BaseSelectionAdapter.ItemTextExtractor<ExpiryVehicleItem> {
            override fun apply(item: ExpiryVehicleItem): String {
                return item.vehicle
            }
        })
       filterAdapter = ExpiryFilterAdapter()
        dialogView.findViewById<RecyclerView>(R.id.rvFilter).adapter = filterAdapter
        filterAdapter.setItems(buildFilterItems())
        // The branches are checked in order: level 2 opens the contact screen with the partner
        // flag false, levels above 2 on the matching application id open it with the flag true,
        // and everyone else reaches the normal support screen only when support details are shown.
        requireView().findViewById<AppCompatButton>(R.id.btnSupport).setOnClickListener {
            if(isNetworkAvailable()) {
                val intent = when {
                    helper.userLevelId == 2 -> {
                        Intent(
                            requireActivity(),
                            SupportContactActivity::class.java
                        ).putExtra(AppConstants.isFromPartnerSupportKey, false)
                    }
                    helper.userLevelId > 2 && BuildConfig.APPLICATION_ID == "com.example.partner.app" -> {
                        Intent(
                            requireActivity(),
                            SupportContactActivity::class.java
                        ).putExtra(AppConstants.isFromPartnerSupportKey, true)
                    }
                    // When support details are hidden, the tap does nothing.
                    !helper.isShowSupportDetail -> return@setOnClickListener
                    else -> {
                        Intent(
                            requireActivity(),
                            SupportNormalUserActivity::class.java
                        )
                    }
                }
                startActivity(intent)

            } else{
                showNoInternetMessage()
            }
        }
        // For example, with level 3, a different application id, details shown and supportMail
        // "ab", the button is visible; if both mail and call are one character or empty, it is
        // hidden.
        val isEnableSupport: Boolean = if (helper.userLevelId == 2 || BuildConfig.APPLICATION_ID == "com.example.partner.app") {
            true
        } else {
            helper.isShowSupportDetail && (helper.supportMail.length > 1 || helper.supportCall.length > 1)
        }
        requireView().findViewById<AppCompatButton>(R.id.btnSupport).isVisible = isEnableSupport

        loadVehicles()
    }

    private fun loadVehicles()
    {
        // The request is sent only when the device is online and carries the user and project ids.
        if(isNetworkAvailable()){
           showLoading()
            try {
                val params = RequestParams.convertMapParams(
                    "user_id" to helper.userId,
                    "project_id" to helper.projectId
                )

                apiService.getExpireVehicleData(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BaseObserver<ApiResponse<ArrayList<ExpiryVehicleItem>>?>(this) {
                        override fun handleData(response: ApiResponse<ArrayList<ExpiryVehicleItem>>?) {
                           // A null response or null data leaves the list unchanged.
                           response?.data?.let { itemsList ->
                               val lessThanOneMonth = arrayListOf<ExpiryVehicleItem>()
                               val moreThanOneMonth = arrayListOf<ExpiryVehicleItem>()
                               val inActiveVehicles = arrayListOf<ExpiryVehicleItem>()
                               // Items whose status is not 0, 1 or 2 fall through the when and are
                               // never shown.
                               itemsList.forEach {
                                   when (it.expiryStatus) {
                                       0 -> {
                                           lessThanOneMonth.add(it)
                                       }
                                       1 -> {
                                           moreThanOneMonth.add(it)
                                       }
                                       2 -> {
                                           inActiveVehicles.add(it)
                                       }
                                   }
                               }
                               // Groups are appended as status 0, then 2, then 1, and each keeps
                               // the server's order; for example, statuses [1,0,2,0] become
                               // [0,0,2,1].
                               val filterList = arrayListOf<ExpiryVehicleItem>().apply {
                                   addAll(lessThanOneMonth)
                                   addAll(inActiveVehicles)
                                   addAll(moreThanOneMonth)
                               }
                               tempVehicleList.addAll(filterList)
                               vehicleAdapter.setItems(filterList)
                               // Applies the preselected filter so the first view matches
                               // selectedFilterId.
                               filterVehicles(selectedFilterId)
                           }
                        }

                    })
            } catch (e: Exception){
                // Exceptions thrown while building or subscribing the request hide the loader and
                // show the generic server error.
                hideLoading()
                e.printStackTrace()
                showError(requireActivity().getString(R.string.oops_something_wrong_server))
            }
        } else {
            showNoInternetMessage()
        }

    }

    /**
     * Entry order in the dialog with their status codes: all (-1), then 0, 2 and 1; the third
     * argument is the initial checked state.
     */
    private fun buildFilterItems() = arrayListOf(ExpiryFilterItem(requireActivity().getString(R.string.all), -1, allChecked),
        ExpiryFilterItem(requireActivity().getString(R.string.expired), 0, expiredChecked),
        ExpiryFilterItem(requireActivity().getString(R.string.inactive_license),2, allChecked),
        ExpiryFilterItem(requireActivity().getString(R.string.active), 1, allChecked))

    private fun showFilterDialog()
    {
        // The listeners are attached again each time the dialog opens; the same fragment handles
        // both buttons in onClick.
        dialogView.findViewById<AppCompatButton>(R.id.btnApplyFilter).setOnClickListener(this)
        dialogView.findViewById<AppCompatButton>(R.id.btnCancelFilter).setOnClickListener(this)
        filterDialog.show()
    }

    /**
     * For example, "0,2" keeps items with status 0 or 2, while "-1" or any string starting with
     * "-1," keeps everything; an empty string matches no status, so the list becomes empty.
     */
    private fun filterVehicles(filterType: String)
    {
        var isAllSelected = false
        val indices = filterType.split(",")
        if(indices[0].equals("-1")){
            isAllSelected = true
        }
        val tempList = arrayListOf<ExpiryVehicleItem>()
        if (isAllSelected)
        {
            tempList.addAll(tempVehicleList)
        } else {
            // Trailing empty tokens are dropped, so "0,2," behaves like "0,2".
            val types = filterType.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            tempVehicleList.forEach {
                if (types.contains(it.expiryStatus.toString()))
                {
                    tempList.add(it)
                }
            }
        }
        // The adapter is emptied before the filtered items are set.
        vehicleAdapter.clearItems()
        vehicleAdapter.setItems(tempList)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_vehicle_expiry, container, false)
        setToolbarTitle(getString(R.string.vehicle_expiry))
        // This is needed for onCreateOptionsMenu to run and for the filter item to appear.
        setHasOptionsMenu(true)
        return view
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_livetracking, menu)
        // The live tracking menu is reused with its settings item hidden; only menu_filter is
        // handled below.
        menu.findItem(R.id.menu_setting).isVisible = false
    }


    override fun afterTextChanged(e: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            // Each keystroke runs the adapter filter with the full current text; exceptions are
            // printed and ignored so typing cannot crash the screen.
            vehicleAdapter.filter.filter(s)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
       when(v?.id){
           R.id.btnApplyFilter -> {
               // The adapter's selected ids string goes straight to filterVehicles, so its format
               // must match the comma-separated codes expected there; a failure to hide the
               // keyboard is only logged.
               filterVehicles(filterAdapter.getSelectedIds())
               try{
                   AppUtils.hideKeyboard(requireActivity(), requireView().findViewById<Button>(R.id.btnSearch))
               } catch (e:Exception){
                   e.printStackTrace()
               }
               filterDialog.dismiss()
           }
           R.id.btnCancelFilter -> {
               filterDialog.dismiss()
           }
       }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_filter ->{
                showFilterDialog()
            }
        }
        // The super result is returned even after the filter item has been handled.
        return super.onOptionsItemSelected(item)
    }
}
