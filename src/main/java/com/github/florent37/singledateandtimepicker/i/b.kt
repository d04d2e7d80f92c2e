package com.github.florent37.singledateandtimepicker.i

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

class b(context: Context, private val f: Int) {

    private val e: Context = context
    private val c = Handler(Looper.getMainLooper())
    private var d: WindowManager? = null
    private var view: View? = null
    private var b: a? = null

    private fun k() {
        c.removeCallbacksAndMessages(null)
        // Only an attached view has a window token, so no view is removed before the delayed add
        // has run or after removal; a pending add is cancelled above.
        if (view != null && view?.windowToken != null) {
            d?.removeView(view)
        }
    }

    fun g() {
        k()
    }

    fun h() {
        j()
    }

    fun i() {
        k()
    }

    fun j() {
        k()
        d = e.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The view is inflated and added 100 ms later. A k() call in that window cancels the add,
        // and the view does not appear.
        c.postDelayed({
            // Any other kind of context posts the task but shows nothing.
            if (e is Activity) {
                view = LayoutInflater.from(e).inflate(f, null, true)

                var popupViewlayoutParams = WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                )

                // Sets the forward-navigation flag on a copy of the params when it is missing.
                if ((popupViewlayoutParams.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION) == 0) {
                    val newParams = WindowManager.LayoutParams()
                    newParams.copyFrom(popupViewlayoutParams)
                    newParams.softInputMode = newParams.softInputMode or WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION
                    popupViewlayoutParams = newParams
                }
                d?.addView(view, popupViewlayoutParams)

                val closeButton = view?.findViewById<ViewGroup>(com.taltator.trackmyvehicle.vts.R.id.bottom_sheet_background)
                // Removes the view first, then notifies the listener.
                closeButton?.setOnClickListener {
                    i()
                    b?.a()
                }

                // The listener removes itself, so b(a) fires once, on the first draw pass after
                // the add.
                view?.viewTreeObserver?.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        view?.viewTreeObserver?.removeOnPreDrawListener(this)
                        if (b != null) {
                            b?.b(view)
                        }
                        return true
                    }
                })
            }
        }, 100)
    }

    /**
     * Returns this for chaining. Passing null clears the listener.
     */
    fun l(listener: a?): b {
        this.b = listener
        return this
    }

    interface a {
        fun b(view: View?)
        fun a()
    }

}
