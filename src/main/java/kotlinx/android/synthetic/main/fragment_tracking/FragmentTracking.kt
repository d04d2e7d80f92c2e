// Stands in for the kotlin-android-extensions synthetic views of fragment_tracking: each property
// looks its view up by id in the fragment's view, as the compiler plugin did.
package kotlinx.android.synthetic.main.fragment_tracking

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.taltator.trackmyvehicle.vts.R

/**
 * Every getter calls requireView first. Reading any of these before the fragment's view exists, or
 * after it is destroyed, therefore throws IllegalStateException instead of returning null, and
 * each read searches that view anew.
 */
val Fragment.btnStatusFilter: View get() = requireView().findViewById(R.id.btnStatusFilter)
val Fragment.btnMapType: View get() = requireView().findViewById(R.id.btnMapType)
val Fragment.btnLocateMe: View get() = requireView().findViewById(R.id.btnLocateMe)
val Fragment.rvObjectStatusFilter: RecyclerView get() = requireView().findViewById(R.id.rvObjectStatusFilter)
val Fragment.layLiveTrackingMapFilter: View get() = requireView().findViewById(R.id.layLiveTrackingMapFilter)
val Fragment.rvMapType: RecyclerView get() = requireView().findViewById(R.id.rvMapType)
/**
 * Typed as Button, unlike the View-typed buttons above, so Button and TextView methods are
 * available without a cast.
 */
val Fragment.btnApplyMapType: Button get() = requireView().findViewById(R.id.btnApplyMapType)
val Fragment.btnCancelMapType: Button get() = requireView().findViewById(R.id.btnCancelMapType)
/**
 * A tvNoData with the same name is declared in the temperature-summary package; which one a caller
 * gets depends on its import, and importing both would clash.
 */
val Fragment.tvNoData: TextView get() = requireView().findViewById(R.id.tvNoData)
val Fragment.ivStatus: ImageView get() = requireView().findViewById(R.id.ivStatus)
val Fragment.tvName: TextView get() = requireView().findViewById(R.id.tvName)
val Fragment.tvCount: TextView get() = requireView().findViewById(R.id.tvCount)
