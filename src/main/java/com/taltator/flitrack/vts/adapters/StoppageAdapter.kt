/*
 * Lists minimum stoppage durations in a RecyclerView and marks one row with an enabled check icon.
 * Each bind tags the icon with its position. A row click reads the tag and calls selectStoppage,
 * which disables the last selected icon, enables the clicked one, updates selectedPosition and
 * notifies the listener. Selection starts at the first row.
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

class StoppageAdapter(
    private val context: Context,
    private val alStoppage: Array<String>,
    private val onStoppageSelectedListener: OnStoppageSelectedListener
) : RecyclerView.Adapter<StoppageAdapter.StoppageViewHolder>() {

    private var selectedPosition = 0
    private var selectedIcon: AppCompatImageView? = null

    inner class StoppageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only stores the position and does not notify the adapter, so rows already on screen keep
     * their icon state until they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onBindViewHolder(viewHolder: StoppageViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val itemView = viewHolder.itemView

        // E.g. value "10" shows as " >= 10 " followed by the min string resource.
        itemView.findViewById<AppCompatTextView>(R.id.tvStoppageTitle).text = " >= ${alStoppage[position]} ${context.getString(R.string.min)}"

        val ivSelectedStoppage = itemView.findViewById<AppCompatImageView>(R.id.ivSelectedStoppage)
        ivSelectedStoppage.tag = position
        ivSelectedStoppage.isEnabled = false

        if (selectedPosition == position) {
            ivSelectedStoppage.isEnabled = true
            selectedIcon = itemView.findViewById(R.id.ivSelectedStoppage)
            selectedPosition = position
        }

        itemView.findViewById<ConstraintLayout>(R.id.clStoppageItem).setOnClickListener {
            val clickedIcon = itemView.findViewById<AppCompatImageView>(R.id.ivSelectedStoppage)
            selectStoppage(clickedIcon, clickedIcon.tag as Int)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StoppageViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.lay_stoppage, viewGroup, false)
        return StoppageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return alStoppage.size
    }

    private fun selectStoppage(icon: AppCompatImageView, position: Int) {
        // selectedIcon stays null until a selected row has been bound or clicked, and then only
        // the new icon is enabled.
        selectedIcon?.isEnabled = false
        icon.isEnabled = true
        selectedIcon = icon
        selectedPosition = position
        onStoppageSelectedListener.onStoppageSelected(position)
    }

    interface OnStoppageSelectedListener {
        fun onStoppageSelected(position: Int)
    }
}
