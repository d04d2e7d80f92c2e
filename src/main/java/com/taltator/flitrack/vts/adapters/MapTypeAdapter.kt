package com.taltator.flitrack.vts.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.trackmyvehicle.vts.R

/**
 * The list a user picks a map from: the maps the login offers (MapTypeBean, in the settings) or
 * the map types of the map in use (MapTypeBean.TypesEntity, on the map screens). Each row shows the
 * name with a check on the selected row; a tap selects the row and tells the listener. A map is
 * shown selected while it is the default map; a map type while its row is the selected position.
 */
class MapTypeAdapter<T : Any> : RecyclerView.Adapter<MapTypeAdapter.ViewHolder>() {

    var items = ArrayList<T>()
        private set
    var selectedPosition = -1
        private set
    private var onItemSelected: ((Int, T) -> Unit)? = null

    fun setItems(list: List<T>) {
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /** The selected row's item, or null when none is selected. */
    val selectedItem: T?
        get() = items.getOrNull(selectedPosition)

    fun setOnItemSelectedListener(listener: (Int, T) -> Unit) {
        onItemSelected = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_map_type, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val (name, selected) = when (item) {
            is MapTypeBean -> item.mapName to item.isDefaultMap
            is MapTypeBean.TypesEntity -> item.typeName to (position == selectedPosition)
            else -> item.toString() to (position == selectedPosition)
        }
        holder.tvMapTypeName.text = name ?: ""
        holder.ivMapTypeSelected.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedPosition(pos)
            onItemSelected?.invoke(pos, items[pos])
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMapTypeName: TextView = view.findViewById(R.id.tvMapTypeName)
        val ivMapTypeSelected: ImageView = view.findViewById(R.id.ivMapTypeSelected)
    }
}
