/*
 * Switches a map screen's status bar between translucent and solid and chooses dark or light
 * status icons, changing only those two window settings.
 */
package com.taltator.flitrack.vts.widgets.map

import android.app.Activity
import android.view.View
import android.view.WindowManager

/** Status bar looks of the map screens, which draw the map under it. */
object ScreenUtils {

    /**
     * transparent: the status bar is see-through, the map showing under it; otherwise it is the
     * theme's solid bar. lightStatusBar: dark status icons, for a light bar or map behind them.
     */
    @JvmStatic
    fun setTransparent(activity: Activity, transparent: Boolean, lightStatusBar: Boolean) {
        val window = activity.window
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        val decor = window.decorView
        // Only the light-status-bar bit is set or cleared. Any other system UI flags already on
        // the decor view are kept, because the bit is or-ed in or and-ed out.
        decor.systemUiVisibility = if (lightStatusBar) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
