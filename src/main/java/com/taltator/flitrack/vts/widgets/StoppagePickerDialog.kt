package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.adapters.StoppageAdapter
import com.taltator.trackmyvehicle.vts.R

/**
 * Picks the least halt (minutes, from R.array.stoppage) a stoppage needs to be shown; a tap on a
 * row reports its index and closes the picker.
 */
class StoppagePickerDialog(context: Context, theme: Int, selectedPosition: Int) :
    AppCompatDialog(context, theme), StoppageAdapter.OnStoppageSelectedListener {

    interface StoppageSelectListener {
        fun onStoppageSelected(index: Int)
    }

    private val adapter = StoppageAdapter(context, context.resources.getStringArray(R.array.stoppage), this)
    private var listener: StoppageSelectListener? = null

    init {
        setContentView(View.inflate(context, R.layout.dialog_playback_picker, null))
        findViewById<RecyclerView>(R.id.rvPicker)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@StoppagePickerDialog.adapter
        }
        adapter.setSelectedPosition(selectedPosition)
    }

    fun setStoppageSelectListener(listener: StoppageSelectListener) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) = adapter.setSelectedPosition(position)

    override fun onStoppageSelected(position: Int) {
        listener?.onStoppageSelected(position)
        dismiss()
    }
}
