/*
 * Switches a tracking filter container between its result list and its no-data message once
 * filtering finishes. Filter calls onFilterComplete with the match count, and a null container
 * makes it do nothing.
 */
package com.taltator.flitrack.vts.widgets

import android.view.View
import android.widget.Filter
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.taltator.trackmyvehicle.vts.R

class FilterResultListener(private val container: TrackingFilterContainer?) :
    Filter.FilterListener {

    override fun onFilterComplete(count: Int) {
        container?.let {
            (it.getViewById(R.id.groupFilterList) as Group).visibility =
                View.VISIBLE
            (it.getViewById(R.id.tvFilterNoData) as AppCompatTextView).visibility = View.GONE
            // The list is shown first and hidden again only when the count is zero, so any
            // positive count keeps the list visible.
            if (count == 0) {
                (it.getViewById(R.id.groupFilterList) as Group)
                    .visibility = View.GONE
                (it.getViewById(
                    R.id.tvFilterNoData
                ) as AppCompatTextView).visibility = View.VISIBLE
            }
        }
    }
}
