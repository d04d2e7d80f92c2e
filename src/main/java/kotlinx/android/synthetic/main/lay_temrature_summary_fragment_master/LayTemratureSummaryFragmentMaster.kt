// Stands in for the kotlin-android-extensions synthetic views of lay_temrature_summary_fragment_master:
// each property looks its view up by id in the fragment's view, as the compiler plugin did.
package kotlinx.android.synthetic.main.lay_temrature_summary_fragment_master

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView
import com.taltator.trackmyvehicle.vts.R

/**
 * DateRangeSelectView is the app's own widget class, so the view under dateRangeSelectView must be
 * of that class for the cast to hold.
 */
val Fragment.dateRangeSelectView: DateRangeSelectView get() = requireView().findViewById(R.id.dateRangeSelectView)
val Fragment.rvTemperatureSummary: RecyclerView get() = requireView().findViewById(R.id.rvTemperatureSummary)
/**
 * Same name as the tvNoData in the fragment_tracking package; importing both into one file would
 * clash.
 */
val Fragment.tvNoData: TextView get() = requireView().findViewById(R.id.tvNoData)
