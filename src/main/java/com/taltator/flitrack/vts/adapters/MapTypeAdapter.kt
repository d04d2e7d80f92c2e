/*
 * Binds map names or map type names into single-choice rows on BaseSelectionAdapter and keeps the
 * selected row as an index into its items.
 */
package com.taltator.flitrack.vts.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taltator.flitrack.vts.models.MapTypeBean
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter
import com.taltator.trackmyvehicle.vts.R

/**
 * The list a user picks a map from: the maps the login offers (MapTypeBean, in the settings) or
 * the map types of the map in use (MapTypeBean.TypesEntity, on the map screens). Each row shows the
 * name with a check on the selected row; a tap selects the row and tells the listener. A map is
 * shown selected while it is the default map; a map type while its row is the selected position.
 */
class MapTypeAdapter<T : Any> : BaseSelectionAdapter<T>() {

    /**
     * -1 means no row is selected; the value changes only through setSelectedPosition.
     */
    var selectedPosition = -1
        private set
    private var onItemSelected: ((Int, T) -> Unit)? = null

    init {
        // The selection is stored before the listener runs, so the listener already sees the new
        // selectedPosition and selectedItem.
        itemClickListener = { position, item ->
            setSelectedPosition(position)
            onItemSelected?.invoke(position, item)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row so the row that was checked before loses its mark.
        notifyDataSetChanged()
    }

    /** The selected row's item, or null when none is selected. */
    val selectedItem: T?
        get() = items.getOrNull(selectedPosition)

    fun setOnItemSelectedListener(listener: (Int, T) -> Unit) {
        onItemSelected = listener
    }

    override val layoutResId: Int
        get() = R.layout.item_map_type

    override fun bindItem(v: View, item: T, position: Int) {
        // A MapTypeBean row's mark ignores selectedPosition and follows isDefaultMap alone.
        val (name, selected) = when (item) {
            is MapTypeBean -> item.mapName to item.isDefaultMap
            is MapTypeBean.TypesEntity -> item.typeName to (position == selectedPosition)
            else -> item.toString() to (position == selectedPosition)
        }
        v.findViewById<TextView>(R.id.tvMapTypeName).text = name ?: ""
        // INVISIBLE, unlike GONE, keeps the check's space in the layout.
        v.findViewById<ImageView>(R.id.ivMapTypeSelected).visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
