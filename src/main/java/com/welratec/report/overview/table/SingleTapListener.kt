package com.welratec.report.overview.table

import android.view.GestureDetector
import android.view.MotionEvent

class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
    /**
     * Every tap up is treated as handled, so the tap listeners above take any short touch as a
     * click.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Report every single tap as handled
        return true
    }
}
