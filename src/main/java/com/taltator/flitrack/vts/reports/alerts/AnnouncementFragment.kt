/*
 * Shows a searchable list of announcements fetched through an activity-scoped
 * AnnouncementViewModel, and opens a bottom sheet with the message and an optional image when a
 * row is tapped. onActivityCreated builds the view model, loading dialog, adapter, RecyclerView
 * binding and one reusable bottom sheet, then observes the view model's LiveData and starts the
 * first load. Each load shows the loading dialog and clears the list. handleResult, driven by the
 * observer, closes the dialog and fills either the list or the no-data text. Search filters the
 * adapter and toggles the same no-data text from the match count.
 */
package com.taltator.flitrack.vts.reports.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.presenter.Result
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.taltator.flitrack.vts.adapters.AnnouncementAdapter
import com.taltator.flitrack.vts.widgets.BaseFragment
import com.taltator.flitrack.vts.widgets.LoadingDialog
import com.taltator.trackmyvehicle.vts.R

class AnnouncementFragment : BaseFragment() {

    /**
     * Taken from the activity's ViewModelProvider, so it outlives this fragment's view and is
     * shared with anything else using the same activity scope.
     */
    private lateinit var viewModel: AnnouncementViewModel
    private var loadingDialog: LoadingDialog? = null
    private lateinit var adapter: AnnouncementAdapter

    /**
     * Built once in onActivityCreated with bottomSheetView as its content, then refilled by
     * showBottomSheet for each tapped announcement.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomSheetView: View

    private fun setupAdapter() {
        // A tap on a null item does nothing. With no network, a no-internet message is shown
        // instead of the sheet.
        adapter.itemClickListener = { _, item ->
            if (isNetworkAvailable()) {
                item?.let { showBottomSheet(it) }
            } else {
                showNoInternet()
            }
        }
    }

    private fun loadAnnouncements() {
        if (isNetworkAvailable()) {
            // The dialog stays up until handleResult runs for the posted result, whether it is a
            // success or a failure.
            loadingDialog?.show()
            adapter.clearItems()
            viewModel.getAnnouncementData()
        } else {
            showNoInternetDialog()
        }
    }

    private fun showBottomSheet(announcement: NotificationItem?) {

        // A maximal peek height makes the sheet open fully shown instead of at a partial peek.
        bottomSheetDialog.behavior.peekHeight = Integer.MAX_VALUE
        bottomSheetDialog.show()

        bottomSheetDialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // once the user drags the sheet it may collapse fully, and a collapsed sheet is closed
                when (newState) {
                    BottomSheetBehavior.STATE_DRAGGING -> bottomSheetDialog.behavior.peekHeight = 0
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetDialog.dismiss()
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        val tvMessage = bottomSheetView.findViewById<TextView>(R.id.tvBottomSheetDesc)
        tvMessage.text = announcement?.message
        // message images

        if (announcement?.imageUrl == "") {
            // Only an exactly empty imageUrl hides the image; a null imageUrl or a null
            // announcement goes to the load branch.
            bottomSheetView.findViewById<AppCompatImageView>(R.id.ivBottomSheet).visibility = View.GONE
        } else {
            bottomSheetView.findViewById<AppCompatImageView>(R.id.ivBottomSheet).visibility = View.VISIBLE
            // imageUrl is appended to helper.baseUrl to form the address, and the error drawable
            // is shown if the load fails.
            Glide.with(requireActivity())
                .load(helper.baseUrl + announcement?.imageUrl)
                .error(R.drawable.ic_error_image)
                .into(bottomSheetView.findViewById<AppCompatImageView>(R.id.ivBottomSheet))
        }

        // Setting the listener on each show replaces the previous one, so only one close handler
        // is active.
        bottomSheetView.findViewById<AppCompatButton>(R.id.btnBottomSheetClose).setOnClickListener {
            bottomSheetDialog.dismiss()
        }
    }

    private fun handleResult(result: Result<ArrayList<NotificationItem>>) {
        // Closed before the branch so that both success and failure end the loading state started
        // by loadAnnouncements.
        loadingDialog?.dismiss()
        when (result) {
            is Result.Success -> {
                if (result.data.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.tvNoData)?.visibility = View.GONE
                    adapter.setItems(result.data)
                } else {
                    // The list was cleared before the request, so an empty result leaves it empty
                    // and shows the no-data text instead.
                    view?.findViewById<TextView>(R.id.tvNoData)?.apply {
                        text = requireActivity().getString(R.string.no_data)
                        visibility = View.VISIBLE
                    }
                }
            }
            is Result.Failure -> showError(result.exception.message)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(getString(R.string.ANNOUNCEMENT_DETAIL))
        // viewModel
        viewModel = ViewModelProvider(requireActivity())[AnnouncementViewModel::class.java]
        // loadingDialog
        loadingDialog = LoadingDialog(requireActivity(), R.style.CustomDialogTheme)
        // adapter
        val announcements = arrayListOf<NotificationItem>()
        adapter = AnnouncementAdapter()

        // requireView works here because onCreateView has already returned the inflated layout.
        val rvAnnouncements = requireView().findViewById<RecyclerView>(R.id.rvAnnouncement)
        rvAnnouncements.adapter = adapter

        bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetDialogTheme)
        bottomSheetView = layoutInflater.inflate(R.layout.announcemet_bottom_sheet_dialog, null)
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.behavior.peekHeight = Integer.MAX_VALUE
        // setup adapter
        setupAdapter()
        // Observing with viewLifecycleOwner ties delivery to this view's lifetime. The observer is
        // attached before loadAnnouncements, so the result of that request reaches handleResult.
        viewModel.announcements.observe(viewLifecycleOwner, Observer { result ->
            handleResult(result)

        })
        loadAnnouncements()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem: MenuItem = menu.findItem(R.id.menu_search)
        // The cast expects menu_search to declare an appcompat SearchView as its action view; any
        // other view type throws ClassCastException here.
        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.queryHint = requireActivity().getString(R.string.search)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                try {
                    // Filtering runs on submit or when the text is cleared; typing alone changes
                    // nothing. The callback reports the number of matching rows.
                    adapter.filter.filter(query) { count ->
                        val tvNoData = view?.findViewById<TextView>(R.id.tvNoData) ?: return@filter
                        tvNoData.visibility = if (count == 0) View.VISIBLE else View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the box runs a submit with an empty query, so the adapter is refiltered
                // and the no-data text is updated again.
                if (newText.isNullOrEmpty()) onQueryTextSubmit("")
                return true
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the search item
        // never appears.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.announcement_fragment, container, false)
    }

    /**
     * Only delegates to the base class; no view references are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
