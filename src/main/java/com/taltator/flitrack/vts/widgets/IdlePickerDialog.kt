package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.adapters.StoppageAdapter
import com.taltator.trackmyvehicle.vts.R

/**
 * Picks the least duration (minutes) an idle period needs to be shown, from the same list as the
 * stoppage picker; a tap on a row reports its index and closes the picker.
 */
class IdlePickerDialog(context: Context, theme: Int, selectedPosition: Int) :
    AppCompatDialog(context, theme), StoppageAdapter.OnStoppageSelectedListener {

    interface IdleSelectListener {
        fun onIdleSelected(index: Int)
    }

    private val adapter = StoppageAdapter(context, context.resources.getStringArray(R.array.stoppage), this)
    private var listener: IdleSelectListener? = null

    init {
        setContentView(View.inflate(context, R.layout.dialog_playback_picker, null))
        findViewById<RecyclerView>(R.id.rvPicker)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@IdlePickerDialog.adapter
        }
        adapter.setSelectedPosition(selectedPosition)
    }

    fun setIdleSelectListener(listener: IdleSelectListener) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) = adapter.setSelectedPosition(position)

    override fun onStoppageSelected(position: Int) {
        listener?.onIdleSelected(position)
        dismiss()
    }
}
