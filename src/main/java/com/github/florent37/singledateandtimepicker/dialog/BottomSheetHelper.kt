/*
 * Shows a full-screen overlay layout as a panel window over an Activity and takes it down again.
 * display() schedules the inflate-and-add on the main thread 100 ms later; dismiss() and hide()
 * cancel any pending add and remove an attached view. After the add, a tap on the
 * bottom_sheet_background view removes the overlay and calls Listener.onClose(), and its first
 * pre-draw calls Listener.onLoaded(). The handler, window manager and current view are shared
 * between these calls, and every add starts with remove(), so this helper has at most one view on
 * screen.
 */
package com.github.florent37.singledateandtimepicker.dialog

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

class BottomSheetHelper(context: Context, private val layoutId: Int) {

    private val context: Context = context
    /**
     * Bound to the main looper, so the delayed add always runs on the main thread, whichever
     * thread calls display().
     */
    private val handler = Handler(Looper.getMainLooper())
    private var windowManager: WindowManager? = null
    private var view: View? = null
    private var listener: Listener? = null

    private fun remove() {
        handler.removeCallbacksAndMessages(null)
        // Only an attached view has a window token, so no view is removed before the delayed add
        // has run or after removal; a pending add is cancelled above.
        if (view != null && view?.windowToken != null) {
            windowManager?.removeView(view)
        }
    }

    fun dismiss() {
        remove()
    }

    fun display() {
        addViewDelayed()
    }

    fun hide() {
        remove()
    }

    fun addViewDelayed() {
        remove()
        // Fetched again on every add; remove() uses whichever window manager was fetched last.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The view is inflated and added 100 ms later. A remove() call in that window cancels the add,
        // and the view does not appear.
        handler.postDelayed({
            // Any other kind of context posts the task but shows nothing.
            if (context is Activity) {
                view = LayoutInflater.from(context).inflate(layoutId, null, true)

                // Fills the parent in both directions with a translucent pixel format;
                // FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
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
                windowManager?.addView(view, popupViewlayoutParams)

                val closeButton = view?.findViewById<ViewGroup>(com.taltator.trackmyvehicle.vts.R.id.bottom_sheet_background)
                // Removes the view first, then notifies the listener.
                closeButton?.setOnClickListener {
                    hide()
                    listener?.onClose()
                }

                // The listener removes itself, so onLoaded fires once, on the first draw pass after
                // the add.
                view?.viewTreeObserver?.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        view?.viewTreeObserver?.removeOnPreDrawListener(this)
                        if (listener != null) {
                            listener?.onLoaded(view)
                        }
                        // Returning true lets the current draw pass go ahead.
                        return true
                    }
                })
            }
        }, 100)
    }

    /**
     * Returns this for chaining. Passing null clears the listener.
     */
    fun setListener(listener: Listener?): BottomSheetHelper {
        // The listener is read when the callbacks fire, not when the view is added, so a listener
        // set any time before the first draw still gets onLoaded.
        this.listener = listener
        return this
    }

    interface Listener {
        fun onLoaded(view: View?)
        fun onClose()
    }

}
