/*
 * Shows a list of items in a RecyclerView and narrows it by a text search, marking the matched
 * words in the shown rows. setData or setItems fills both the shown list and the search source,
 * and getFilter builds a new shown list from the search source. The last query is kept so that
 * onBindViewHolder can restyle the text of the TextViews a subclass returns from findTextViews.
 * Subclasses supply the row layout and bindItem, and register text extractors with addFilters
 * before searching.
 */
package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

abstract class BaseSelectionAdapter<T> : RecyclerView.Adapter<BaseSelectionAdapter.ItemViewHolder>(),
    Filterable {
    /**
     * The list that is counted, bound and clicked; a search swaps in a new list here.
     */
    var items = arrayListOf<T>()
        private set
    /**
     * Source list that each search scans, so successive searches start from the full set, not from
     * the last result.
     */
    var filteredItems : ArrayList<T> = arrayListOf<T>()
        private set
    private val filters = ArrayList<ItemTextExtractor<T>>()
    /**
     * Last query, kept so rows bound later are highlighted to match it.
     */
    private var filterText: String = ""

    /**
     * Taken from the parent in onCreateViewHolder.
     */
    private var context : Context? = null

    fun setData(data : ArrayList<T>)  {
        items = data
        // Copying keeps the search source as its own list, apart from the caller's list that items
        // holds.
        filteredItems = ArrayList(data)
        notifyDataSetChanged()
    }

    /** The caller's list stays the search source, so clearItems empties it also after a search. */
    fun setItems(data: ArrayList<T>) = setData(data).also { filteredItems = data }

    fun clearItems() = clearData()

    fun clearData(){
        items.clear()
        filteredItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Indexes the shown list, so after a search the position refers to the filtered rows.
     */
    fun getItem(index : Int) : T{
        return items[index]
    }

    var itemClickListener: ((Int, T) -> Unit)? = null

    @get:LayoutRes
    abstract val layoutResId: Int

    abstract fun bindItem(v: View, item: T, position: Int)

    /**
     * Returns the TextViews whose text is restyled to mark the query; the default returns none, so
     * nothing is highlighted.
     */
    open fun findTextViews(v: View): ArrayList<TextView> {
        return arrayListOf()
    }

    /**
     * Only valid after onCreateViewHolder has run once; before that the field is null and this
     * throws.
     */
    fun getContext(): Context {
        return context!!
    }

    private fun highlightTextViews(v: View) {
        val views = findTextViews(v)
        for (view in views) {
            view.text = highlight(view.text.toString())
        }
    }

    /**
     * Each space-separated word is marked bold red at its first match, ignoring case; for the
     * query "red car" and the text "Red Car Park", spans cover 0–3 and 4–7.
     */
    private fun highlight(text: String): SpannableString {
        val textToHighlight = filterText
        val spannable = SpannableString(text)
        if (textToHighlight.isNotEmpty()) {
            val tokens: Array<String> = textToHighlight.split(" ").toTypedArray()
            for (it in tokens) {
                val index = text.lowercase(Locale.getDefault())
                    .indexOf(it.lowercase(Locale.getDefault()), 0, false)
                val end = index + it.length
                if (index != -1) {
                    val foregroundColorSpan = TextAppearanceSpan(
                        null, Typeface.BOLD, -1,
                        ColorStateList(arrayOf(intArrayOf()),intArrayOf(Color.RED)), null
                    )
                    spannable.setSpan(
                        foregroundColorSpan, index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }

    fun addFilters(vararg filterConsumer: ItemTextExtractor<T>) {
        filters.addAll(filterConsumer)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position is captured when the row is bound, and the item is looked up in the shown
        // list when the click happens.
        holder.itemView.setOnSingleClickListener{
            itemClickListener?.invoke(position,getItem(position))
        }
        bindItem(holder.itemView, getItem(position), position)
        // Runs after bindItem so it restyles the text just bound.
        highlightTextViews(holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        context = parent.context
        return ItemViewHolder(
            parent.inflate(layoutResId)
        )
    }

    fun interface ItemTextExtractor<T> {
        fun apply(`object`: T): String
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(filterText: CharSequence): FilterResults {
                // Filter runs this off the main thread; the query is stored for highlighting
                // before results are published.
                this@BaseSelectionAdapter.filterText = filterText.toString()
                val newArr = ArrayList<T>()
                val results = FilterResults()
                // A blank or whitespace query gives back the whole search source.
                if (filterText.toString().trim().isEmpty()) {
                    newArr.addAll(filteredItems)
                } else {
                    // The untrimmed query is matched case-insensitively against each extractor's
                    // text; break adds an item once even if several match, and with no extractors
                    // a non-blank query yields nothing.
                    for (item in filteredItems) {
                        for (predicate in filters) {
                            if (predicate.apply(item).contains(filterText.toString(), true)) {
                                newArr.add(item)
                                break
                            }
                        }
                    }
                }
                results.count = newArr.size
                results.values = newArr
                return results
            }

            override fun publishResults(charSequence: CharSequence, results: FilterResults) {
                // Only the shown list changes; the search source stays whole for the next query.
                items = results.values as ArrayList<T>
                notifyDataSetChanged()
            }
        }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
