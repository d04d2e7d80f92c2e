/*
 * Exposes the toolbar and the rv_parking list as activity properties, each looked up by id
 * whenever it is read.
 */
package kotlinx.android.synthetic.main.fragment_parking_map

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.taltator.trackmyvehicle.vts.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.rv_parking: RecyclerView get() = findViewById(R.id.rv_parking)
