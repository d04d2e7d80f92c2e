package com.taltator.flitrack.vts.widgets

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Click listener that ignores a second click arriving within [interval] ms of the last one taken.
 */
fun View.setOnSingleClickListener(interval: Long = 600L, action: (View) -> Unit) {
    var lastClick = 0L
    var clicked = false
    setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        if (clicked && now - lastClick < interval) return@setOnClickListener
        clicked = true
        lastClick = now
        action(v)
    }
}

/** Inflates [layoutRes] with this group as parent, not attached. */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
