/*
 * Single-method interface, so a Kotlin lambda can serve as the pull-to-refresh handler.
 */
package com.welratec.report.overview.base

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Called when the table is pulled to refresh; gets the table's refresh layout. */
fun interface RefreshCallback {
    fun onRefresh(swipeRefreshLayout: SwipeRefreshLayout)
}
