/*
 * A FrameLayout that reads its look from the FixTableLayout styleable attributes once at
 * construction, keeps it in read-only fields, then inflates lay_fix_table into itself. Sizes and
 * colours are public for the code that builds cells. The corner radius and the checkbox and footer
 * flags are private and read through the three accessors.
 */
package com.welratec.report.overview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.taltator.trackmyvehicle.vts.R

/**
 * Report table with a fixed header row, a fixed left column, an optional checkbox column and an
 * optional footer row; the body scrolls both ways. It only holds the views (its own layout) and the
 * look read from its attributes; a TableAdapter built on it fills and drives them.
 */
class FixTableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Body row height in pixels; the default is 40dp.
     */
    val cellHeight: Int
    val headerCellHeight: Int
    val dividerColor: Int
    val dividerColorHeader: Int
    val horizontalHeaderBackgroundColor: Int
    val horizontalHeaderTextColor: Int
    val verticalHeaderBackgroundColor: Int
    val verticalHeaderTextColor: Int
    val bottomHeaderBackgroundColor: Int
    val bottomHeaderTextColor: Int
    val cellBackgroundColor: Int
    val cellTextColor: Int
    private val headerCornerRadius: Float
    private val showCheckbox: Boolean
    private val showFooter: Boolean

    init {
        // Display metrics convert the dp defaults to pixels for the current density.
        val metrics = context.resources.displayMetrics
        val a = context.obtainStyledAttributes(attrs, R.styleable.FixTableLayout)
        // The try/finally recycles the TypedArray even if reading an attribute throws.
        try {
            // The default is truncated by toInt, so 40dp at density 1.33 gives 53.2 and becomes 53
            // px.
            cellHeight = a.getDimensionPixelSize(R.styleable.FixTableLayout_fixtable_cell_height,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, metrics).toInt())
            headerCellHeight = a.getDimensionPixelSize(R.styleable.FixTableLayout_fixtable_header_cell_height,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, metrics).toInt())
            dividerColor = a.getColor(R.styleable.FixTableLayout_fixtable_divider_color, Color.LTGRAY)
            dividerColorHeader = a.getColor(R.styleable.FixTableLayout_fixtable_divider_color_header, Color.LTGRAY)
            horizontalHeaderBackgroundColor = a.getColor(R.styleable.FixTableLayout_fixtable_horizontal_header_background_color, Color.DKGRAY)
            horizontalHeaderTextColor = a.getColor(R.styleable.FixTableLayout_fixtable_horizontal_header_text_color, Color.WHITE)
            verticalHeaderBackgroundColor = a.getColor(R.styleable.FixTableLayout_fixtable_vertical_header_background_color, Color.WHITE)
            verticalHeaderTextColor = a.getColor(R.styleable.FixTableLayout_fixtable_vertical_header_text_color, Color.BLACK)
            bottomHeaderBackgroundColor = a.getColor(R.styleable.FixTableLayout_fixtable_bottom_header_background_color, Color.LTGRAY)
            bottomHeaderTextColor = a.getColor(R.styleable.FixTableLayout_fixtable_bottom_header_text_color, Color.BLACK)
            cellBackgroundColor = a.getColor(R.styleable.FixTableLayout_fixtable_cell_background_color, Color.WHITE)
            cellTextColor = a.getColor(R.styleable.FixTableLayout_fixtable_cell_text_color, Color.BLACK)
            // getDimension keeps fractions, so the radius stays a Float in pixels; 0 gives a
            // square corner.
            headerCornerRadius = a.getDimension(R.styleable.FixTableLayout_fixtable_header_corner_radius, 0f)
            // Both flags default to false, so a table without these attributes has no checkbox
            // column and no footer.
            showCheckbox = a.getBoolean(R.styleable.FixTableLayout_fixtable_show_checkbox, false)
            showFooter = a.getBoolean(R.styleable.FixTableLayout_fixtable_show_footer, false)
        } finally {
            a.recycle()
        }
        // Inflated last, with this view as parent, so the table's child views exist once
        // construction returns.
        inflate(context, R.layout.lay_fix_table, this)
    }

    /** Corner radius of the header's top-left corner, in pixels. */
    fun headerShape(): Float = headerCornerRadius

    fun hasCheckbox(): Boolean = showCheckbox

    fun hasFooter(): Boolean = showFooter
}
