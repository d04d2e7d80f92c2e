/*
 * Single-method interface, so a lambda can follow one scroll view's offset changes.
 */
package com.welratec.report.overview.base

import android.view.View

/** Scroll change of one of the table's horizontal scroll views: the view, new and old offsets. */
fun interface ScrollListener {
    fun onScrollChanged(who: View, x: Int, y: Int, oldX: Int, oldY: Int)
}
