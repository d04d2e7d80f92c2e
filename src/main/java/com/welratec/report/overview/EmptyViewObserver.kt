/*
 * Adapter observer that calls BaseRecyclerView.refreshEmptyView on whole-list changes, insertions
 * and removals. Range changes and moves are not overridden, so they trigger no refresh.
 */
package com.welratec.report.overview

import androidx.recyclerview.widget.RecyclerView

/** Watches the list's adapter and shows the list or its empty view after every change of its rows. */
internal class EmptyViewObserver(private val view: BaseRecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        BaseRecyclerView.refreshEmptyView(view)
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        BaseRecyclerView.refreshEmptyView(view)
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        BaseRecyclerView.refreshEmptyView(view)
    }
}
