// Stands in for the kotlin-android-extensions synthetic views of lay_dialog on a View (the
// inflated dialog view): each property looks its view up by id, as the compiler plugin did.
package kotlinx.android.synthetic.main.lay_dialog.view

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatCheckBox
import com.taltator.trackmyvehicle.vts.R

/**
 * These extend View, not Activity or Fragment, so they search only below the view they are called
 * on, and each read searches again with no caching.
 */
val View.chkGeofenceValue: AppCompatCheckBox get() = findViewById(R.id.chkGeofenceValue)
val View.layLiveTrackingFilter: View get() = findViewById(R.id.layLiveTrackingFilter)
val View.layLiveTrackingSettingFilter: View get() = findViewById(R.id.layLiveTrackingSettingFilter)
val View.btnGeofence: View get() = findViewById(R.id.btnGeofence)
/**
 * btnApplySetting and btnCancelSetting are typed as Button, while btnGeofence and the two layouts
 * are plain Views.
 */
val View.btnApplySetting: Button get() = findViewById(R.id.btnApplySetting)
val View.btnCancelSetting: Button get() = findViewById(R.id.btnCancelSetting)
