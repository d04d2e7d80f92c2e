/*
 * Builds cell backgrounds as layered drawables: the divider colour fills the whole bounds and the
 * cell's fill is inset over it, so the uncovered strips show as divider lines. Each public builder
 * chooses which edges stay uncovered for its place in the table.
 */
package com.welratec.report.overview.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

/**
 * Cell backgrounds of the table: the cell colour over the divider colour, with a one-pixel divider
 * line on the sides each kind of cell borders. Header cells take the table's header corner radius
 * (its header shape): the corner cell rounds its top-left corner, title cells none, since they
 * scroll.
 */
object CellBackgrounds {

    private const val LINE = 1

    /**
     * Layer 1 is the fill, and insetting it by left, top, right and bottom pixels exposes that
     * much of layer 0. For example, insets 0, 0, 1, 1 leave a one-pixel line on the right and
     * bottom edges.
     */
    private fun cell(divider: Int, fill: Drawable, left: Int, top: Int, right: Int, bottom: Int): Drawable {
        val layers = LayerDrawable(arrayOf(ColorDrawable(divider), fill))
        layers.setLayerInset(1, left, top, right, bottom)
        return layers
    }

    private fun rounded(color: Int, topLeft: Float): Drawable {
        val shape = GradientDrawable()
        shape.setColor(color)
        // Radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left corners,
        // so only the top-left corner is rounded.
        shape.cornerRadii = floatArrayOf(topLeft, topLeft, 0f, 0f, 0f, 0f, 0f, 0f)
        return shape
    }

    /** Top-left header cell (corner text, checkbox header). */
    @JvmStatic
    fun cornerCell(divider: Int, background: Int, cornerRadius: Float): Drawable {
        // The outline uses the same radius as the fill, so no divider colour shows outside the
        // rounded corner.
        val outline = rounded(divider, cornerRadius)
        val layers = LayerDrawable(arrayOf(outline, rounded(background, cornerRadius)))
        layers.setLayerInset(1, 0, 0, LINE, LINE)
        return layers
    }

    /** Column title cell of the scrolling header. */
    @JvmStatic
    fun titleCell(divider: Int, background: Int, cornerRadius: Float): Drawable =
        cell(divider, ColorDrawable(background), 0, 0, LINE, LINE)

    /** Bottom-left footer cell. */
    @JvmStatic
    fun bottomCornerCell(divider: Int, background: Int): Drawable =
        cell(divider, ColorDrawable(background), 0, LINE, LINE, 0)

    /** Footer cell of a column. */
    @JvmStatic
    fun bottomCell(divider: Int, background: Int): Drawable =
        cell(divider, ColorDrawable(background), 0, LINE, LINE, 0)

    /** Cell of the fixed left column and of the checkbox column. */
    @JvmStatic
    fun leftCell(divider: Int, background: Int): Drawable =
        cell(divider, ColorDrawable(background), 0, 0, LINE, LINE)

    /** Body cell. */
    @JvmStatic
    fun bodyCell(divider: Int, background: Int): Drawable =
        cell(divider, ColorDrawable(background), 0, 0, LINE, LINE)
}
