// Stands in for the kotlin-android-extensions synthetic views of stooppage_map: each property
// looks its view up by id on the activity, as the compiler plugin did.
package kotlinx.android.synthetic.main.stooppage_map

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.taltator.trackmyvehicle.vts.R

/**
 * These are read on the activity, so they resolve only after its content view containing these ids
 * is set, and each read looks the id up again.
 */
val Activity.cvAlertDetail: LinearLayout get() = findViewById(R.id.cvAlertDetail)
val Activity.layLocation: LinearLayout get() = findViewById(R.id.layLocation)
/**
 * tvAlertLocation and tvAlertTypeAndLocation are separate TextViews under separate ids.
 */
val Activity.tvAlertLocation: TextView get() = findViewById(R.id.tvAlertLocation)
val Activity.tvAlertTypeAndLocation: TextView get() = findViewById(R.id.tvAlertTypeAndLocation)
val Activity.tvAlertDateTime: TextView get() = findViewById(R.id.tvAlertDateTime)
