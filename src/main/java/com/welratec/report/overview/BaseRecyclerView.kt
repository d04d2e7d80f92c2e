/*
 * A vertical RecyclerView that swaps visibility with an empty-state view depending on whether its
 * adapter has items. The empty view comes from a layout attribute id, which is looked up in the
 * parent on attach, or from setEmptyView. EmptyViewObserver is registered on each adapter passed
 * to setAdapter and removed from the previous one. refreshEmptyView forces a visibility update.
 */
package com.welratec.report.overview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ReportStyleable

class BaseRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var emptyView: ViewGroup? = null

    private var emptyViewId = 0

    internal val observer: AdapterDataObserver = EmptyViewObserver(this)

    private fun updateEmptyViewVisibility() {
        if (emptyView != null) {
            // A null adapter counts as zero items, so the empty view shows and the list hides.
            val count = adapter?.itemCount ?: 0
            emptyView?.visibility = if (count == 0) View.VISIBLE else View.GONE
            visibility = if (count == 0) View.GONE else View.VISIBLE
        }
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, ReportStyleable.baseRecyclerView, 0, 0);
            try {
                emptyViewId = a.getResourceId(ReportStyleable.baseRecyclerViewEmptyView, 0);
            } finally {
                a.recycle();
            }
        }
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(true)
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (emptyViewId != 0) {
            // The lookup is in the parent, so the empty view must be a sibling with that id. With
            // id 0, no lookup is done.
            emptyView = (parent as ViewGroup).findViewById(emptyViewId)
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        val oldAdapter: Adapter<*>? = getAdapter()
        super.setAdapter(adapter)

        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer)
        }
        adapter?.registerAdapterDataObserver(observer)
    }

    fun setEmptyView(view: ViewGroup) {
        emptyView = view
        updateEmptyViewVisibility()
    }

    init {
        readAttributes(attrs)
    }

    companion object {
        fun refreshEmptyView(view: BaseRecyclerView) = view.updateEmptyViewVisibility()
    }
}
