/*
 * Drives a table with fixed headers inside a FixTableLayout. This RecyclerView adapter binds the
 * scrolling body rows, and two inner adapters bind a fixed left column and an optional checkbox
 * column from the same row list. Rows live in two lists: data is what is shown, possibly filtered
 * or sorted, and copyObjects is the full set the filter searches. setItems replaces both lists,
 * getFilter narrows data from copyObjects, and sortByColumn reorders both. The constructor does
 * the wiring: it finds the child views, links horizontal scrolling of the title, body and footer
 * strips, makes the left and checkbox lists follow the body's vertical scroll, and builds header
 * and footer cells from the title styles. A GestureDetector picks out taps on the left and
 * checkbox lists and reports them through the optional callbacks; other touches go to the body
 * list.
 */
package com.welratec.report.overview.table

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds

import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.viewholder.RowHolder
import com.welratec.report.overview.base.RefreshCallback
import com.welratec.report.overview.base.ScrollListener
import com.welratec.report.overview.style.OverviewStyle
import com.welratec.report.overview.widget.CellBackgrounds
import com.welratec.report.overview.widget.ObservableScrollView

import java.util.Collections
import java.util.Comparator
import java.util.Hashtable
import java.util.Locale

/**
 * The type bound is TableRow, whose tableRowData is read by column index. Each row needs at least
 * as many values as titleCells has entries, because onBindViewHolder reads one value for every
 * title cell.
 */
@SuppressLint("ClickableViewAccessibility")
open class TableAdapter<T : TableRow>(
    private val tableLayout: FixTableLayout,
    mTitle: ArrayList<OverviewStyle>,
    alBottomText: ArrayList<OverviewStyle>,
    private val cornerText: String
) : RecyclerView.Adapter<RowHolder>(), Filterable {

    // ---------------------------------------------------------------------------------------------
    private val titleCells = mTitle
    /**
     * Footer texts. They appear only when this list has exactly as many entries as titleCells;
     * otherwise every footer cell gets an empty string.
     */
    private val bottomCells = alBottomText

    /**
     * Called after each body row is bound, with the position and that row's text and icon views in
     * column order. A caller can then restyle cells or use inflateIcon on them.
     */
    private var onRowBound: ((Int, ArrayList<TextView>, ArrayList<ImageView>) -> Unit)? = null
    /**
     * Receives the position and the row after a single tap on the fixed left column. Only taps
     * there are reported.
     */
    private var onRowClick: ((Int, T) -> Unit)? = null
    /**
     * Receives the column index and the title name. The third argument is the corner cell's
     * TextView when the corner is tapped, and null when a title in the strip is tapped.
     */
    private var onTitleClick: ((Int, String, TextView?) -> Unit)? = null
    /**
     * Called after a left-column cell is bound, with the position, its text view, its icon view
     * and the whole row view.
     */
    private var onLeftItemBound: ((Int, TextView, ImageView, View) -> Unit)? = null
    /**
     * Receives the position, the row and its new check state after a tap on the checkbox column.
     */
    private var onCheckChanged: ((Int, T, Boolean) -> Unit)? = null
    /**
     * Invoked on a pull-to-refresh gesture. The spinner is switched off right after onRefresh
     * returns, so any loading indicator has to come from the callback itself.
     */
    private var refreshListener: RefreshCallback? = null
    /**
     * Compares by identity first and then by equals. A null first item with a non-null second
     * gives false, and the identity check already matches two nulls.
     */
    private fun isSameItem(a1: T?, a2: T?): Boolean {
        if (a1 === a2) {
            return true
        }
        return if (a1 == null) {
            false
        } else a1 == a2
    }

    /**
     * Two nulls match and a single null does not. For two non-null items, validateItem is called
     * on both before they are reported as matching.
     */
    private fun isSameContent(a1: T?, a2: T?): Boolean {
        if (a1 == null && a2 == null) {
            return true
        } else if (a1 == null || a2 == null) {
            return false
        }
        validateItem(a1)
        validateItem(a2)
        // Two non-null items are always treated as having the same contents
        return true
    }

    /**
     * All three lists take their size and rows from data. Notifying only the body would leave the
     * left and checkbox columns showing stale rows or counts.
     */
    private fun notifyAllChanged() {
        notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
        checkboxList.adapter?.notifyDataSetChanged()

    }

    /**
     * checkNotNull throws IllegalStateException with this message when an entry is null.
     */
    private fun requireItem(item: T?) {
        checkNotNull(item) { "null items are not allowed" }
    }

    /**
     * DIFF-BASED: Replace current dataset with a new list using DiffUtil (minimal updates).
     */
    private fun dDiffSetData(newData: List<T>?) {
        // A null list empties the table through clearData instead of being diffed.
        if (newData == null) {
            clearData()
            return
        }

        // The diff reads data while it computes, and data is replaced only afterwards. The events
        // it dispatches therefore describe the change from the old rows to newData.
        synchronized(lock) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                // areContentsTheSame compares with isSameItem and areItemsTheSame with
                // isSameContent, at an old and a new position.
                override fun getOldListSize(): Int = data.size
                override fun getNewListSize(): Int = newData.size

                override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
                    val oldItem = data[oldPos]
                    val newItem = newData[newPos]
                    return isSameItem(oldItem, newItem)
                }

                override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
                    val oldItem = data[oldPos]
                    val newItem = newData[newPos]
                    return isSameContent(oldItem, newItem)
                }
            })

            // Commit copy instead of changing collection mid-diff
            data.clear()
            newData.forEach { item ->
                requireItem(item)
                data.add(item)
            }

            // Dispatching after data holds the new rows keeps getItemCount in step with the
            // insert, remove and move events sent to the body list. The left and checkbox adapters
            // are not notified here.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Performs the same compute-then-commit steps as dDiffSetData, but on copyObjects, the
     * unfiltered list the filter searches. Its update events also go to this adapter, whose count
     * comes from data.
     */
    private fun dDiffSetCopyData(newData: List<T>?) {
        if (newData == null) {
            clearData()
            return
        }

        synchronized(lock) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = copyObjects.size
                override fun getNewListSize(): Int = newData.size

                override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
                    val oldItem = copyObjects[oldPos]
                    val newItem = newData[newPos]
                    return isSameItem(oldItem, newItem)
                }

                override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
                    val oldItem = copyObjects[oldPos]
                    val newItem = newData[newPos]
                    return isSameContent(oldItem, newItem)
                }
            })

            // Commit changes only once after computing diff
            copyObjects.clear()
            newData.forEach { item ->
                requireItem(item)
                copyObjects.add(item)
            }

            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Replaces every row without diffing. Because data is the caller's list, later in-place
     * changes such as the reverse in sortByColumn or the clear in clearData act on that list as
     * well.
     */
    fun setItems(mData: ArrayList<T>) {
        // data takes the caller's list itself while copyObjects is refilled with a copy of it.
        data = mData
        rowsVersion++
        copyObjects.clear()
        copyObjects.addAll(mData)
        // All three lists return to the first row so the fixed columns start aligned with the
        // body.
        recyclerView.scrollToPosition(0)
        leftViews.scrollToPosition(0)
        checkboxList.scrollToPosition(0)

        notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
        checkboxList.adapter?.notifyDataSetChanged()
        // Posted so the relayout runs on a later main-thread pass, after the adapters have handled
        // their change notices.
        tableLayout.post {
            tableLayout.requestLayout()
            tableLayout.invalidate()
        }
    }

    /**
     * Returns at once when data is already empty, and then title icons and sort flags stay as they
     * were. Otherwise it empties both row lists and every check state, bumps rowsVersion, clears
     * every title sort icon and sort flag, and un-bolds the selected title.
     */
    fun clearData() {
        if (data.isEmpty()) return
        synchronized(lock) {
            // itemCount is data.size, so it has to be read before data is cleared; otherwise the
            // range removed would be 0 rows.
            val previousSize = itemCount
            data.clear()
            copyObjects.clear()
            rowsVersion++
            checkStates.clear()
            notifyItemRangeRemoved(0, previousSize)
        }
        titleIcons.forEach { it.setImageResource(0) }
        // Only the title marked by the last header tap is reset. The other titles were already set
        // to the default typeface by the click handlers.
        selectedTitle?.setTypeface(Typeface.DEFAULT)
        titleSortState.clear()
        notifyAllChanged()
    }

    // ---------------------------------------------------------------------------------------------
    // Selection state
    private var selectedTitle: TextView? = null
    /**
     * When true, the body scroll listener enables pull-to-refresh only while the first row is
     * fully visible.
     */
    private var canRefresh = false

    // UI references
    private val swipeRefresh: SwipeRefreshLayout = tableLayout.findViewById(ViewIds.swipe_refresh)
    /**
     * These lookups run during construction. Because the fields have non-null types, an id missing
     * from tableLayout throws as soon as the adapter is created.
     */
    private val titleView: ObservableScrollView = tableLayout.findViewById(ViewIds.titleView)
    private val bottomView: ObservableScrollView = tableLayout.findViewById(ViewIds.bottomView)
    private val leftViews: RecyclerView = tableLayout.findViewById(ViewIds.leftViews)
    private val recyclerView: RecyclerView = tableLayout.findViewById(ViewIds.recyclerView)
    private val leftTopView: ViewGroup = tableLayout.findViewById(ViewIds.left_top_view)
    private val leftBottomView: ViewGroup = tableLayout.findViewById(ViewIds.left_bottom_view)
    private val mainScroll: ObservableScrollView = tableLayout.findViewById(ViewIds.hs_main)
    private val checkboxList: RecyclerView = tableLayout.findViewById(ViewIds.rvCheckbox)
    private val topCheckboxContainer: ViewGroup = tableLayout.findViewById(ViewIds.viewTopCheckbox)
    private val groupCheckbox: Group = tableLayout.findViewById(ViewIds.groupCheckbox)
    /**
     * Held while diffing and committing in dDiffSetData and dDiffSetCopyData, and while clearing
     * in clearData.
     */
    private val lock = Any()

    // Data
    private var data: ArrayList<T> = ArrayList()
    /**
     * The full unfiltered row list. The filter always searches it, and data becomes the filtered
     * result.
     */
    private val copyObjects: ArrayList<T> = ArrayList<T>()
    /** Counts the row replacements (setItems, clearData); a filter asked for before the last one is not applied. */
    @Volatile
    private var rowsVersion = 0

    // Filtering
    private val filters = ArrayList<TextExtractor<T>>()

    // UI internal
    private val titleSortState = Hashtable<Int, Boolean>()
    /**
     * Keyed by item, not by adapter position, so check marks follow their rows when rows are
     * sorted or filtered.
     */
    private val checkStates = Hashtable<T, Boolean>()
    /**
     * Holds the corner cell's sort icon first, then one icon per column in order, so column i's
     * icon is at index i + 1.
     */
    private val titleIcons = ArrayList<ImageView>()

    /**
     * Kotlin runs property initializers and init blocks in textual order. This block depends on
     * every view and collection declared above it being ready.
     */
    init {
        // Pull-to-refresh starts disabled and is switched on only by the body scroll listener when
        // canRefresh is true.
        swipeRefresh.isEnabled = false
        swipeRefresh.setOnRefreshListener {
            if (this@TableAdapter.refreshListener != null) {
                this@TableAdapter.refreshListener!!.onRefresh(swipeRefresh)
                swipeRefresh.isRefreshing = false
            }
        }

        // Kept in a local so the scroll listener can ask it for the first fully visible row.
        val layoutManager = LinearLayoutManager(tableLayout.context)
        recyclerView.layoutManager = layoutManager
        leftViews.layoutManager = LinearLayoutManager(tableLayout.context)
        checkboxList.layoutManager = LinearLayoutManager(tableLayout.context)
        // With nested scrolling off, the body list does not hand its scroll deltas to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false)

        // The left and checkbox lists share one detector. SingleTapListener returns true from
        // onSingleTapUp, so onTouchEvent returns true on the up event of a tap.
        val singleTapListener = SingleTapListener()
        val gestureDetector =
            GestureDetector(tableLayout.context, singleTapListener)

        // Returning true consumes every touch, so the left list never scrolls on its own. Touches
        // that are not taps go to the body list, whose onScrolled then moves this list by the same
        // dy.
        leftViews.setOnTouchListener { view, motionEvent ->
            // Check if the gesture is a single tap by passing the motionEvent to the gesture detector
            if (gestureDetector.onTouchEvent(motionEvent)) {
                val child = leftViews.findChildViewUnder(motionEvent.x, motionEvent.y)
                // Check if the child view is not null and the gesture was a single tap
                if (child != null) {
                    // Handle the single tap event by calling the onRowClick callback
                    if (gestureDetector.onTouchEvent(motionEvent)) {
                        if (this.onRowClick != null) {
                            // Both adapters take their count and rows from data, so a position
                            // from the left list indexes data directly.
                            onRowClick!!.invoke(leftViews.getChildAdapterPosition(child), data[leftViews.getChildAdapterPosition(child)])
                        }
                    }

                }

            } else {
                // If the gesture is not a single tap, pass the scroll event to the original recyclerView
                recyclerView.onTouchEvent(motionEvent)
            }
            true // Indicate that you have consumed the event
        }

        // Uses the same pattern as the left list. Touches that are not taps scroll the body, and
        // the body's scroll listener moves this list along with it.
        checkboxList.setOnTouchListener { v, event ->
            // Check if the gesture is a single tap by passing the motionEvent to the gesture detector
            if (gestureDetector.onTouchEvent(event)) {
                val child: View? = checkboxList.findChildViewUnder(event.x, event.y)
                // Check if the child view is not null and the gesture was a single tap
                if (child != null) {
                    // Handle the single tap event by calling the onCheckChanged callback
                    if (gestureDetector.onTouchEvent(event)) {
                        val position: Int = checkboxList.getChildAdapterPosition(child)
                        // The row is looked up in the shown list, so the check state is stored
                        // against the row object and not the position.
                        val row: T = getItem(position)
                        // Toggle a known state; a row without a state becomes unchecked
                        val newState: Boolean = if (checkStates.containsKey(row)) {
                            !checkStates[row]!!
                        } else {
                            false
                        }

                        // Update the state in the checkStates map
                        checkStates[row] = newState

                        // Notify the adapter that the data has changed
                        checkboxList.adapter?.notifyDataSetChanged() // Notify the checkbox list RecyclerView

                        // Call the listener with the position of the clicked item
                        if (this.onCheckChanged != null) {
                            // row was read from data, so with an active filter it is the row
                            // currently shown at that position.
                            onCheckChanged!!.invoke(position, row, checkStates[row]!!)
                        }
                    }

                }

            } else {
                // If the gesture is not a single tap, pass the scroll event to the original recyclerView
                recyclerView.onTouchEvent(event)
            }
            true // Indicate that you have consumed the event
        }
        // Whichever horizontal strip scrolled moves the other two to the same x and y.
        // View.scrollTo does nothing when the offset is unchanged, so the echo callbacks from the
        // other strips stop after one round. For example, dragging the title to x = 120 moves the
        // body and footer to 120, and their own callbacks find the others already there.
        val mListener =
            ScrollListener { who, x, y, oldX, oldY ->
                val target: HorizontalScrollView = when (who) {
                    titleView -> {
                        mainScroll.scrollTo(x, y)
                        bottomView
                    }
                    mainScroll -> {
                        titleView.scrollTo(x, y)
                        bottomView
                    }
                    bottomView -> {
                        mainScroll.scrollTo(x, y)
                        titleView
                    }
                    else -> return@ScrollListener
                }
                target.scrollTo(x, y)
            }

        bottomView.setScrollChangeListener(mListener)
        mainScroll.setScrollChangeListener(mListener)
        titleView.setScrollChangeListener(mListener)
        // Keeps the fixed columns aligned by applying the body's vertical delta to them. This
        // works because body, left and checkbox rows are all tableLayout.cellHeight tall.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                leftViews.scrollBy(0, dy)
                checkboxList.scrollBy(0, dy)
                if (canRefresh) {

                    // Refresh is allowed only when the list is at its very top, so a downward pull
                    // in mid-list scrolls instead of refreshing.
                    this@TableAdapter.swipeRefresh.isEnabled = (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                }
            }
        })
        recyclerView.adapter = this
        // The footer strip and its left corner are hidden unless tableLayout has a footer.
        // buildHeaders still fills both.
        bottomView.setVisibility(if (tableLayout.hasFooter()) View.VISIBLE else View.GONE)
        leftBottomView.setVisibility(if (tableLayout.hasFooter()) View.VISIBLE else View.GONE)
        // Runs last, because it installs the left and checkbox adapters and reads the views found
        // above.
        buildHeaders()
    }


    // ---------------------------------------------------------------------------------------------
    // Adapter methods
    fun getItem(position: Int): T {
        // Reads data, the shown and possibly filtered or sorted list. Positions from any of the
        // three lists map here, and an index at or past data.size throws.
        return data[position]
    }

    /**
     * Empty hook that isSameContent calls on each non-null item.
     */
    fun validateItem(item: T) {
    }

    override fun getItemCount(): Int {
        // The left and checkbox adapters report the same count, since all three read data.
        return data.size
    }
    // ---------------------------------------------------------------------------------------------
    // Filtering
    override fun getFilter(): Filter {
        // An item matches when the text from any registered extractor contains the constraint,
        // with both lower-cased in the default locale. For example, the constraint "AB" and an
        // extractor returning "Cabin" compare "ab" with "cabin" and keep the row. An empty
        // constraint keeps all of copyObjects. With no extractors added, a non-empty constraint
        // matches nothing.
        return object : Filter() {
            // Each call makes a new filter, with its own worker thread, so an older filter's
            // result can arrive after newer rows were set; such a result is dropped.
            private val version = rowsVersion

            /**
             * Runs on the Filter's background thread. It only reads copyObjects and builds a new
             * list, and never touches data.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults {
                var filteredList: MutableList<T> = mutableListOf()
                val results = FilterResults()
                if (constraint.isEmpty()) {
                    filteredList = copyObjects.toMutableList()
                } else {
                    for (item in copyObjects) {
                        for (consumer in filters) {
                            val value: String = consumer.apply(item).lowercase(Locale.getDefault())
                            if (value.contains(constraint.toString().lowercase(Locale.getDefault()))) {
                                filteredList.add(item)
                                // Stops at the first matching extractor, so each item is added at
                                // most once.
                                break
                            }
                        }
                    }
                }
                results.count = filteredList.size
                results.values = filteredList
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                if (version != rowsVersion) return
                // The cast holds because filteredList comes from mutableListOf or toMutableList,
                // and both create an ArrayList.
                val baseMatches = results.values as ArrayList<T>
                // Only data is replaced, so copyObjects keeps every row and the next filter starts
                // again from the full set.
                applyData(baseMatches)
            }
        }
    }



    /**
     * Expects a row built by onCreateViewHolder, with one cell per title in the same order.
     * Background, colour and gravity are set again on every bind, so a recycled row drops styling
     * that an earlier onRowBound call applied.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val parent = holder.itemView as LinearLayout
        val textViews = ArrayList<TextView>()
        val iconViews = ArrayList<ImageView>()

        for (i in titleCells.indices) {
            val rowContainer = parent.getChildAt(i)
            rowContainer.background = CellBackgrounds.bodyCell(
                tableLayout.dividerColor,
                tableLayout.cellBackgroundColor
            )
            val text = rowContainer.findViewById<TextView>(android.R.id.text1)
            val icon = rowContainer.findViewById<ImageView>(android.R.id.icon)
            text.setTextColor(tableLayout.cellTextColor)
            text.gravity = titleCells[i].gravity

            // Column i shows tableRowData[i], so column 0 appears both here and in the fixed left
            // column.
            text.setText(getItem(position).tableRowData[i])

            textViews.add(text)
            iconViews.add(icon)
        }

        if (onRowBound != null) {
            onRowBound!!.invoke(position, textViews, iconViews)
        }
    }

    /**
     * Builds one horizontal row with a cell per title. Each width is converted from dp to pixels:
     * a width of 100 on a screen with density 2.0 gives a 200 px cell. Every cell is cellHeight
     * tall.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val itemLayout = LinearLayout(parent.context)
        itemLayout.setLayoutParams(LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        for (i in titleCells.indices) {
            // The parent is passed only so layout attributes can resolve. The cell is not attached
            // to it, and its params are replaced just below.
            val cell: View = LayoutInflater.from(parent.context).inflate(LayoutIds.cellItem, parent, false)
            (cell as LinearLayout).gravity = titleCells[i].gravity or Gravity.CENTER_VERTICAL

            val widthFloat = titleCells[i].width.toFloat()
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthFloat,
                parent.context.resources.displayMetrics
            ).toInt()

            cell.layoutParams = ViewGroup.LayoutParams(width, tableLayout.cellHeight)
            itemLayout.addView(cell, i)
        }
        return RowHolder(itemLayout)
    }

    fun setOnRowBound(rowBinder: ((Int, ArrayList<TextView>, ArrayList<ImageView>) -> Unit)?) {
        this.onRowBound = rowBinder
    }
    fun setOnRowClick(listener: ((Int, T) -> Unit)?) {
        this.onRowClick = listener
    }

    fun setOnTitleClick(listener: ((Int, String, TextView?) -> Unit)?) {
        this.onTitleClick = listener
    }

    /**
     * Reverses the rows when the column is already marked as sorted, otherwise sorts them
     * with [comparator].
     */
    fun sortColumn(column: Int, comparator: Comparator<in T>) = sortByColumn(column, comparator)

    /**
     * The title click handlers flip the sort flag for the column before calling onTitleClick, so
     * the usual path is: tap a title, the flag flips, and the callback calls this. A false or
     * missing flag sorts both lists with comparator and diffs them in; true reverses both in
     * place. Traced: the first tap stores false and sorts, the second stores true and reverses,
     * the third stores false and sorts again.
     */
    fun sortByColumn(column: Int, comparator: Comparator<in T>) {
        // Sorted copies are made so the diff can compare the old order with the new one.
        val sortedData = ArrayList(data)
        val sortedCopy = ArrayList(copyObjects)
        if (titleSortState.containsKey(column)) {
            if (titleSortState[column]!!) {
                // Reversing in place skips the diff, so a full refresh of all three lists redraws
                // them.
                data.reverse()
                copyObjects.reverse()
                notifyAllChanged()
                return
            }
        }
        Log.e("sort", "sort rev $column")
        Collections.sort(sortedData, comparator)
        Collections.sort(sortedCopy, comparator)
        // Both diffs dispatch to this adapter only. The notifyAllChanged call afterwards brings
        // the left and checkbox columns up to date.
        dDiffSetData(sortedData)
        dDiffSetCopyData(sortedCopy)
        notifyAllChanged()
    }

    /**
     * Extractors accumulate across calls, and performFiltering tries them in the order they were
     * added.
     */
    fun addFilters(vararg consumers: TextExtractor<T>) {
        filters.addAll(consumers)
    }

    /**
     * Returns the live map, not a copy, so callers read and change check marks directly. Keys are
     * compared with equals, so rows that are equal share one state.
     */
    fun getCheckStates(): Hashtable<T, Boolean> {
        return checkStates
    }

    fun getLeftItemBinder(): ((Int, TextView, ImageView, View) -> Unit)? {
        return onLeftItemBound
    }

    fun getRowClickListener(): ((Int, T) -> Unit)? {
        return onRowClick
    }

    fun getCheckListener(): ((Int, T, Boolean) -> Unit)? {
        return onCheckChanged
    }


    fun getTitleClickListener(): ((Int, String, TextView?) -> Unit)? {
        return onTitleClick
    }

    /**
     * Shows newData without changing copyObjects or rowsVersion and without diffing. All three
     * lists are refreshed because they share data.
     */
    private fun applyData(newData: ArrayList<T>) {
        this.data = newData
        notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
        checkboxList.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns the text one filter matches against. As a fun interface, it lets a lambda be passed
     * to addFilters.
     */
    fun interface TextExtractor<T> {
        fun apply(item: T): String
    }

    /**
     * Replaces a cell's text with an image by hiding the text. onBindViewHolder sets the text but
     * not its visibility, so a recycled cell keeps the text hidden until it is made visible again.
     */
    protected fun inflateIcon(iconRes: Int, icon: ImageView, text: TextView) {
        icon.setImageResource(iconRes)
        icon.setVisibility(View.VISIBLE)
        text.setVisibility(View.GONE)
    }

    /**
     * Runs once from init. It builds the corner header and left footer at column 0's width,
     * installs the left and checkbox adapters, then appends one title cell and one footer cell per
     * column. titleView and bottomView must each hold a LinearLayout as their first child.
     */
    private fun buildHeaders() {
        val width = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            titleCells[0].width.toFloat(),
            titleView.context.resources.displayMetrics
        ).toInt()
        val extraWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60f,
            titleView.context.resources.displayMetrics
        ).toInt()
        val additionalCell = LayoutInflater.from(leftTopView.context).inflate(
            LayoutIds.checkboxCell,
            leftTopView,
            false
        )
        val leftHeaderCell =
            LayoutInflater.from(leftTopView.context).inflate(LayoutIds.headerCell, leftTopView, false)
        // The corner cell uses column 0's width, the same width as the left column cells, so it
        // sits directly above them.
        leftHeaderCell.setLayoutParams(ViewGroup.LayoutParams(width, tableLayout.headerCellHeight))
        leftHeaderCell.setBackground(
            CellBackgrounds.cornerCell(
                tableLayout.dividerColorHeader, tableLayout.horizontalHeaderBackgroundColor,
                tableLayout.headerShape()
            )
        )
        additionalCell.setBackground(
            CellBackgrounds.cornerCell(
                tableLayout.dividerColorHeader, tableLayout.horizontalHeaderBackgroundColor,
                tableLayout.headerShape()
            )
        )
        topCheckboxContainer.setBackground(
            CellBackgrounds.cornerCell(
                tableLayout.dividerColorHeader, tableLayout.horizontalHeaderBackgroundColor,
                tableLayout.headerShape()
            )
        )

        additionalCell.setLayoutParams(ViewGroup.LayoutParams(extraWidth,
            tableLayout.headerCellHeight))
        leftTopView.addView(leftHeaderCell)

        val leftHeaderText = leftHeaderCell.findViewById<TextView>(android.R.id.text1)
        val leftHeaderIcon = leftHeaderCell.findViewById<ImageView>(ViewIds.titleIcon)
        val relativeLayout = leftHeaderCell.findViewById<RelativeLayout>(ViewIds.titleLayout)
        relativeLayout.gravity = Gravity.CENTER
        leftHeaderText.setText(cornerText)
        leftHeaderText.gravity = Gravity.CENTER
        leftHeaderText.setTextColor(tableLayout.horizontalHeaderTextColor)// tv header
        // Added before any title icon, which puts the corner icon at index 0 of titleIcons.
        titleIcons.add(leftHeaderIcon)

        val footerView =
            LayoutInflater.from(leftBottomView.context).inflate(LayoutIds.cellItem, leftBottomView, false)
        footerView.layoutParams = ViewGroup.LayoutParams(width, tableLayout.headerCellHeight)
        footerView.setBackground(
            CellBackgrounds.bottomCornerCell(
                tableLayout.dividerColor, tableLayout.bottomHeaderBackgroundColor
            )
        )
        leftBottomView.addView(footerView)

        val footerText = footerView.findViewById<TextView>(android.R.id.text1)
        // The corner footer shows bottomCells[0], the same entry the first cell of the footer
        // strip shows.
        footerText.setText(if (bottomCells.size == titleCells.size) bottomCells[0].name else "")
        footerText.setTextColor(tableLayout.bottomHeaderTextColor)
        (footerView as LinearLayout).gravity = Gravity.CENTER_HORIZONTAL

        groupCheckbox.setVisibility(if (tableLayout.hasCheckbox()) View.VISIBLE else View.GONE)
        topCheckboxContainer.setVisibility(if (tableLayout.hasCheckbox()) View.VISIBLE else View.GONE)
        leftViews.setAdapter(LeftHeaderAdapter())

        // Without a checkbox column, checkboxList gets no adapter, so the null-safe notify calls
        // elsewhere skip it.
        if (tableLayout.hasCheckbox()) {
            checkboxList.setAdapter(CheckboxAdapter())
        }

        val titleContainer = titleView.getChildAt(0) as LinearLayout
        // Each title cell's tag is an array holding the column index as decimal text and then the
        // title name, set in the loop below.
        val titleClickListener = View.OnClickListener { v ->
            val position = v.getTag() as Array<String>

            // A disabled column is still made bold below, but its sort flag is not flipped and the
            // callback is not called.
            if (titleCells[position[0].toInt()].isEnabled) {
                // The first tap on a column stores false, and each later tap flips the stored
                // value.
                titleSortState[position[0].toInt()] =
                    if (titleSortState.containsKey(position[0].toInt())) !titleSortState[position[0].toInt()]!! else false
                Log.e("bLast", "onTitleClick: " + titleSortState[position[0].toInt()]!!)
                if (this@TableAdapter.onTitleClick != null) {
                    onTitleClick!!.invoke(position[0].toInt(), position[1], null)
                }
            }
            for (i in 0 until titleContainer.childCount) {
                val cell = titleContainer.getChildAt(i)
                val cellText = cell.findViewById<TextView>(android.R.id.text1)
                val cellIcon = cell.findViewById<ImageView>(ViewIds.titleIcon)
                // Only the tapped column stays bold and shows a sort icon, sortUp for true and
                // sortDown for false. Every other title loses its bold and its icon.
                if (position[0].toInt() == i) {
                    cellText.typeface = Typeface.DEFAULT_BOLD
                    selectedTitle = cellText
                    val sorted = titleSortState[position[0].toInt()]
                    if (sorted != null) {
                        cellIcon.setImageResource(
                            if (sorted) DrawableIds.sortUp else DrawableIds.sortDown
                        )
                    }
                } else {
                    cellText.typeface = Typeface.DEFAULT
                    cellIcon.setImageResource(0)
                }
                // Column 0 of the strip and the corner cell share sort key 0, so tapping column 0
                // leaves the corner's look unchanged.
                if (position[0].toInt() != 0) {
                    leftHeaderText.typeface = Typeface.DEFAULT
                    leftHeaderIcon.setImageResource(0)
                }
            }
        }
        // Flips the same key 0 that column 0 of the strip uses, sets the corner's icon, and passes
        // the corner's TextView to onTitleClick. It then clears bold and icons from every title in
        // the strip.
        leftTopView.setOnClickListener {
            if (titleCells[0].isEnabled) {
                titleSortState[0] = if (titleSortState.containsKey(0)) !titleSortState[0]!! else false
                if (titleSortState[0] != null) {
                    val sortedLeft = titleSortState[0]!!
                    leftHeaderIcon.setImageResource(
                        if (sortedLeft) DrawableIds.sortUp else DrawableIds.sortDown
                    )
                }
                Log.e("bLast", "onTitleClick: " + titleSortState[0]!!)
                if (this@TableAdapter.onTitleClick != null) {
                    onTitleClick!!.invoke(0, cornerText, leftHeaderText)
                }
            }
            // Bold is applied even when column 0 is disabled.
            leftHeaderText.typeface = Typeface.DEFAULT_BOLD
            selectedTitle = leftHeaderText
            for (i in 0 until titleContainer.childCount) {
                val cell = titleContainer.getChildAt(i)
                val cellText = cell.findViewById<TextView>(android.R.id.text1)
                val cellIcon = cell.findViewById<ImageView>(ViewIds.titleIcon)
                cellIcon.setImageResource(0)
                cellText.typeface = Typeface.DEFAULT
            }
        }

        for (i in titleCells.indices) {
            val titleCell: View =
                LayoutInflater.from(titleView.context).inflate(LayoutIds.headerCell, titleView, false)
            // Uses the same dp conversion as the body cells, so each title lines up with its
            // column.
            val titleWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                titleCells[i].width.toFloat(),
                titleView.context.resources.displayMetrics
            ).toInt()

            titleCell.setLayoutParams(ViewGroup.LayoutParams(titleWidth,
                tableLayout.headerCellHeight))
            val titleText = titleCell.findViewById<TextView>(android.R.id.text1)
            val titleIcon = titleCell.findViewById<ImageView>(ViewIds.titleIcon)
            titleText.setText(titleCells[i].name)
            titleText.setTextColor(tableLayout.horizontalHeaderTextColor)
            titleIcons.add(titleIcon)
            titleContainer.addView(titleCell)
            titleCell.setBackground(
                CellBackgrounds.titleCell(
                    tableLayout.dividerColorHeader, tableLayout.horizontalHeaderBackgroundColor,
                    tableLayout.headerShape()
                )
            )
            titleCell.setOnClickListener(titleClickListener)
            // titleClickListener parses this tag, so its first element must remain the column
            // index as a decimal string.
            titleCell.setTag(arrayOf(i.toString(), titleCells[i].name))
        }

        // bottomView's first child must be a LinearLayout; the footer cells are appended to it.
        val footerContainer = bottomView.getChildAt(0) as LinearLayout

        for (i in titleCells.indices) {
            val footerCell = LayoutInflater.from(bottomView.context).inflate(LayoutIds.cellItem, bottomView, false)
            val footerWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                titleCells[i].width.toFloat(),
                titleView.context.resources.displayMetrics
            ).toInt()

            footerCell.layoutParams = ViewGroup.LayoutParams(footerWidth,
                tableLayout.headerCellHeight)
            val footerTextView = footerCell.findViewById<TextView>(android.R.id.text1)
            // Footer cell i shows bottomCells[i] only when there is one footer entry per title.
            footerTextView.setText(if (bottomCells.size == titleCells.size) bottomCells[i].name else "")
            footerTextView.setTextColor(tableLayout.bottomHeaderTextColor)
            footerContainer.addView(footerCell)

            footerCell.setBackground(
                CellBackgrounds.bottomCell(
                    tableLayout.dividerColor,
                    tableLayout.bottomHeaderBackgroundColor
                )
            )
            footerCell.setTag(arrayOf(i.toString(), titleCells[i].name))
        }
    }

    /**
     * Adapter for the fixed left column, showing the first value of each row.
     */
    inner class LeftHeaderAdapter : RecyclerView.Adapter<TableViewHolder>() {

        /**
         * Text colour, gravity and icon padding are set again on every bind, so a recycled cell
         * drops changes made by the left-item hook.
         */
        override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
            val item = holder.itemView.findViewById<View>(android.R.id.text1) as AppCompatTextView
            val icon = holder.itemView.findViewById<ImageView>(android.R.id.icon)
            item.setTextColor(tableLayout.verticalHeaderTextColor)
            item.setText(getItem(position).tableRowData[0])
            item.gravity = Gravity.START

            // Gives 16 dp of left padding to the icon, for example 32 px at density 2.0.
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                titleView.context.resources.displayMetrics
            ).toInt()
            item.gravity = Gravity.START
            icon.setPadding(marginPx, 0, 0, 0)

            if (getLeftItemBinder() != null) {
                getLeftItemBinder()!!.invoke(position, item, icon, holder.itemView)
            }
        }

        /**
         * Each row holds one cell at column 0's width and cellHeight tall. Matching the body row
         * height lets the shared scroll delta keep rows aligned.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
            val itemLayout = LinearLayout(parent.context)
            itemLayout.setLayoutParams(LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            val cell = LayoutInflater.from(parent.context).inflate(LayoutIds.cellItem, parent, false)
            val widthFloat = titleCells[0].width.toFloat()
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                widthFloat,
                parent.context.resources.displayMetrics
            ).toInt()
            cell.layoutParams = ViewGroup.LayoutParams(width, tableLayout.cellHeight)
            cell.setBackground(
                CellBackgrounds.leftCell(
                    tableLayout.dividerColorHeader, tableLayout.verticalHeaderBackgroundColor
                )
            )
            Log.e("down", "width$width")
            (cell as LinearLayout).gravity = Gravity.START or Gravity.CENTER_VERTICAL
            itemLayout.addView(cell)

            return TableViewHolder(itemLayout)
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * Keeps no view references. The binders look children up by id on each bind.
     */
    inner class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Installed only when tableLayout.hasCheckbox() is true. Check states live in checkStates,
     * keyed by row, and taps are handled by checkboxList's touch listener rather than by the
     * checkbox view.
     */
    inner class CheckboxAdapter : RecyclerView.Adapter<TableViewHolder>() {

        override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
            val checkbox = holder.itemView.findViewById<AppCompatCheckBox>(android.R.id.checkbox)
            val row = getItem(position)
            // Retrieve the checked state and set it
            val isChecked = if (checkStates.containsKey(row)) {
                checkStates[row]!!
            } else {
                false
            }
            checkbox.isChecked = isChecked

            // Writes back the default so every bound row has a stored state, which the tap
            // toggle relies on.
            checkStates[row] = checkbox.isChecked
        }

        /**
         * The inflated cell is the holder's item view itself, 60 dp wide and cellHeight tall,
         * matching the body rows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
            var cell = LayoutInflater.from(parent.context).inflate(LayoutIds.checkboxCell, parent, false)
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                60f,
                titleView.context.resources.displayMetrics
            ).toInt()
            cell.layoutParams = ViewGroup.LayoutParams(width, tableLayout.cellHeight)
            cell.setBackground(
                CellBackgrounds.leftCell(
                    tableLayout.dividerColorHeader, tableLayout.verticalHeaderBackgroundColor
                )
            )
            return TableViewHolder(cell)
        }

        override fun getItemCount(): Int {
            // Shares data's size with the body and left lists, so the three stay the same length.
            return data.size
        }
    }
}
