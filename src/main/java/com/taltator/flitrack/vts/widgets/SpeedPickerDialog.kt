package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.adapters.SpeedAdapter
import com.taltator.trackmyvehicle.vts.R

/**
 * Picks the speed limit the route is coloured by (R.array.speed) and whether speeds at least
 * (speed type 1) or at most (0) that limit are marked; a tap on a row reports both and closes.
 */
class SpeedPickerDialog(context: Context, theme: Int, speedUnit: String) :
    AppCompatDialog(context, theme), SpeedAdapter.OnSpeedSelectedListener {

    interface SpeedChangeListener {
        fun onSpeedChanged(atLeast: Boolean, checkValue: String)
    }

    private val speeds = context.resources.getStringArray(R.array.speed)
    private val adapter = SpeedAdapter(context, speeds, speedUnit, this)
    private var listener: SpeedChangeListener? = null

    init {
        setContentView(View.inflate(context, R.layout.dialog_playback_picker, null))
        findViewById<View>(R.id.rgSpeedType)!!.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvPicker)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SpeedPickerDialog.adapter
        }
    }

    fun setSpeedChangeListener(listener: SpeedChangeListener) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) = adapter.setSelectedPosition(position)

    fun setSpeedType(speedType: Int) {
        findViewById<RadioButton>(if (speedType != 0) R.id.rbAtLeast else R.id.rbAtMost)!!.isChecked = true
    }

    override fun onSpeedSelected(position: Int) {
        listener?.onSpeedChanged(findViewById<RadioButton>(R.id.rbAtLeast)!!.isChecked, speeds[position])
        dismiss()
    }
}
