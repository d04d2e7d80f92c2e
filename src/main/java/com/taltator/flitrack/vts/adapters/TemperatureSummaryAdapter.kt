/*
 * Shows one row per temperature summary entry in a RecyclerView, with a name search that narrows
 * the rows and marks the matched text. setTemperatureData stores one list as both the shown list
 * (temperatureItems) and the source list (filteredItems). The filter reads only filteredItems, and
 * publishResults swaps only temperatureItems, so each search starts from the list last given to
 * setTemperatureData. getItemCount and bind both read temperatureItems. bind also reads
 * filterText, which publishResults sets in the same step as the list.
 */
package com.taltator.flitrack.vts.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.taltator.flitrack.vts.models.TemperatureSummaryItem
import com.taltator.trackmyvehicle.vts.R

import java.util.ArrayList
import java.util.Locale

class TemperatureSummaryAdapter constructor(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows currently shown; publishResults replaces this list and getItemCount counts it.
     */
    private var temperatureItems: ArrayList<TemperatureSummaryItem> = ArrayList()
    private val context: Context = context
    private var summaryFilter: SummaryFilter? = null
    /**
     * Holds the list last passed to setTemperatureData and is the only list the filter searches;
     * publishResults never changes it.
     */
    private var filteredItems: ArrayList<TemperatureSummaryItem> = ArrayList()
    /**
     * Starts empty, so before any search every row passes bind's highlight check, and indexOf
     * gives 0, so both spans cover zero characters.
     */
    private var filterText: String = ""

    /**
     * Both fields point at the same list object, so a later search begins from this full list, not
     * from an earlier search's result.
     */
    fun setTemperatureData(alTempData: ArrayList<TemperatureSummaryItem>) {
        this.temperatureItems = alTempData
        this.filteredItems = alTempData
        notifyDataSetChanged()
    }

    var itemClickListener: ((TemperatureSummaryItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return temperatureItems.size
    }

    /**
     * Creates the filter once and returns the same instance on later calls.
     */
    fun getFilter(): Filter {
        if (summaryFilter == null){
            summaryFilter = SummaryFilter()
        }
        return summaryFilter as SummaryFilter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val temperatureviewHolder = holder as TemperatureSummaryAdapter.SummaryViewHolder
        temperatureviewHolder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lay_temperature_summary_detail_item, parent, false)
        return SummaryViewHolder(view)
    }

    private inner class SummaryFilter: Filter() {

        /**
         * Runs on the filter's worker thread. It keeps each item whose object name contains the
         * constraint, both lower-cased with the default locale, in source order. For "ab", an item
         * named "KA-AB12" is kept and one named "KA-12" is dropped. An empty constraint returns
         * the source list object itself rather than a copy.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            val filteredList: ArrayList<TemperatureSummaryItem>

            if (constraint.isNotEmpty()) {
                val filterText = constraint.toString().lowercase(Locale.getDefault())
                val filterSize = filteredItems.size
                filteredList = ArrayList()

                for (i in 0 until filterSize) {
                    val vehicleItem = filteredItems[i].getObjectName().lowercase(Locale.getDefault())
                    if (vehicleItem.contains(filterText)) {
                        filteredList.add(filteredItems[i])
                    }
                }
                filterResults.count = filteredList.size
                filterResults.values = filteredList
            } else {
                filterResults.count = filteredItems.size
                filterResults.values = filteredItems
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Stored so bind() can highlight the match in each row's object name; set here, on
            // the main thread, with the list it highlights.
            filterText = constraint.toString()
            // performFiltering puts an ArrayList of items into values in both branches, and this
            // cast relies on that.
            temperatureItems = results.values as ArrayList<TemperatureSummaryItem>
            notifyDataSetChanged()
        }
    }

    inner class SummaryViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // adapterPosition indexes temperatureItems, the list shown after the latest search.
            val summaryItem = temperatureItems[adapterPosition]
            val tvVehicleNumber = itemView.findViewById(R.id.tvVehicleNo) as AppCompatTextView
            tvVehicleNumber.text = summaryItem.getObjectName()

            val tvAvgTemp = itemView.findViewById(R.id.tvAvgTempValue) as AppCompatTextView
            tvAvgTemp.text = (summaryItem.getAvgTemp().toString() + summaryItem.getTemperatureUnit())

            val tvMinTemp = itemView.findViewById(R.id.tvMinTempValue) as AppCompatTextView
            tvMinTemp.text = (summaryItem.getMinTemp().toString() + summaryItem.getTemperatureUnit())

            val tvMaxTemp = itemView.findViewById(R.id.tvMaxTempValue) as AppCompatTextView
            tvMaxTemp.text = (summaryItem.getMaxTemp().toString() + summaryItem.getTemperatureUnit())

            val tvDistance = itemView.findViewById(R.id.tvDistanceValue) as AppCompatTextView
            val distance: String = summaryItem.getDistance().toString() + " "
            tvDistance.text = (distance + summaryItem.getDistanceUnit())

            val tvStartLoc = itemView.findViewById(R.id.tvStartLocationValue) as AppCompatTextView
            tvStartLoc.text = summaryItem.getStartLocation()

            val tvEndLoc = itemView.findViewById(R.id.tvEndLocationValue) as AppCompatTextView
            tvEndLoc.text = summaryItem.getEndLocation()

            // A new listener is set on every bind, so a recycled row reports the item it now
            // shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    itemClickListener?.invoke(summaryItem)
                }
            })

            // Highlight the searched text inside the vehicle number
            if (summaryItem.getObjectName().contains(filterText, true)) {
                // indexOf runs on lower-cased copies so its offset matches the case-insensitive
                // check above. With name "KA01AB" and filterText "01", startPos is 2 and endPos is
                // 4, so characters 2 and 3 turn red and bold. Only the first match is marked.
                val objName = summaryItem.getObjectName().lowercase(Locale.getDefault())
                val filterString = filterText.lowercase(Locale.getDefault())
                val startPos = objName.indexOf(filterString)
                val endPos = startPos + filterText.length

                // The spannable is built from the plain name just set on the view, so spans from
                // an earlier bind of this recycled view are not carried over.
                val spanText = Spannable.Factory.getInstance().newSpannable(tvVehicleNumber.text)
                val yellowHighlightSpan = ForegroundColorSpan(Color.RED)
                val boldSpan = StyleSpan(Typeface.BOLD)
                spanText.setSpan(yellowHighlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(boldSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvVehicleNumber.setText(spanText, TextView.BufferType.SPANNABLE)
            }
        }
    }
}
