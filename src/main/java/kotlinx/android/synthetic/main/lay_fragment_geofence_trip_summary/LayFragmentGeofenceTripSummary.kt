// Stands in for the kotlin-android-extensions synthetic views of lay_fragment_geofence_trip_summary:
// each property looks its view up by id in the fragment's view, as the compiler plugin did.
package kotlinx.android.synthetic.main.lay_fragment_geofence_trip_summary

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.taltator.trackmyvehicle.vts.R

/**
 * Each read calls requireView, so it throws IllegalStateException whenever the fragment has no
 * view, and it repeats the id search every time.
 */
val Fragment.btnApply: Button get() = requireView().findViewById(R.id.btnApply)
val Fragment.btnFilterApply: Button get() = requireView().findViewById(R.id.btnFilterApply)
val Fragment.btnFromDate: Button get() = requireView().findViewById(R.id.btnFromDate)
val Fragment.btnToDate: Button get() = requireView().findViewById(R.id.btnToDate)
val Fragment.btnVehicle: Button get() = requireView().findViewById(R.id.btnVehicle)
/**
 * edSearch is an EditText; its current text is read through the view, and the property keeps no
 * copy of it.
 */
val Fragment.edSearch: EditText get() = requireView().findViewById(R.id.edSearch)
val Fragment.ivOverlay: ImageView get() = requireView().findViewById(R.id.ivOverlay)
/**
 * lvVehicle is a ListView, not a RecyclerView, so its rows come through a ListAdapter.
 */
val Fragment.lvVehicle: ListView get() = requireView().findViewById(R.id.lvVehicle)
