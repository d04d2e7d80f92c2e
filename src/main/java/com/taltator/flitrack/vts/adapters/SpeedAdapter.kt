/*
 * Shows speed values with a unit suffix in a RecyclerView and marks one selected row by enabling
 * its check icon. Each bind stores the row position in the icon's tag, so a row click reads it
 * back and passes it to selectSpeed. selectSpeed disables the previous icon, enables the clicked
 * one and reports the position to the listener. setSelectedPosition lets the caller preselect a
 * row and rebinds every row.
 */
package com.taltator.flitrack.vts.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltator.trackmyvehicle.vts.R

class SpeedAdapter(
    private val context: Context,
    private val alSpeed: Array<String>,
    private val speedUnit: String,
    private val onSpeedSelectedListener: OnSpeedSelectedListener
) : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

    /**
     * -1 matches no position, so every icon starts disabled until a row is set or clicked.
     */
    private var selectedPosition = -1
    private var selectedIcon: AppCompatImageView? = null

    inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: SpeedViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemView = viewHolder.itemView

        // The unit is appended with no separator added here, e.g. "60" and "km/h" give "60km/h".
        itemView.findViewById<AppCompatTextView>(R.id.tvSpeedTitle).text = alSpeed[position] + speedUnit

        val ivSelectedSpeed = itemView.findViewById<AppCompatImageView>(R.id.ivSelectedSpeed)
        ivSelectedSpeed.tag = position
        ivSelectedSpeed.isEnabled = false

        if (selectedPosition == position) {
            ivSelectedSpeed.isEnabled = true
            selectedIcon = itemView.findViewById(R.id.ivSelectedSpeed)
            selectedPosition = position
        }

        itemView.findViewById<ConstraintLayout>(R.id.clSpeedItem).setOnClickListener {
            val clickedIcon = itemView.findViewById<AppCompatImageView>(R.id.ivSelectedSpeed)
            selectSpeed(clickedIcon, clickedIcon.tag as Int)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpeedViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.lay_speed, viewGroup, false)
        return SpeedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return alSpeed.size
    }

    private fun selectSpeed(icon: AppCompatImageView, position: Int) {
        // With nothing selected yet, the clicked icon stands in as the previous one, so it is
        // disabled and then re-enabled just below.
        if (selectedIcon == null) {
            selectedIcon = icon
        }
        selectedIcon?.isEnabled = false
        icon.isEnabled = true
        selectedIcon = icon
        selectedPosition = position
        onSpeedSelectedListener.onSpeedSelected(position)
    }

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(position: Int)
    }
}
