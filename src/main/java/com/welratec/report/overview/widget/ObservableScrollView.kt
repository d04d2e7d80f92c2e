/*
 * Lets one ScrollListener follow a horizontal scroll view. The listener is set or cleared with
 * setScrollChangeListener, and onScrollChanged calls it after the platform's own handling.
 */
package com.welratec.report.overview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.welratec.report.overview.base.ScrollListener

/** Horizontal scroll view that reports each scroll change to one listener. */
class ObservableScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private var scrollChangeListener: ScrollListener? = null

    fun setScrollChangeListener(listener: ScrollListener?) {
        scrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Passes this view along, so one listener shared by several scroll views can tell which
        // one moved; with no listener set, the change goes nowhere.
        scrollChangeListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
