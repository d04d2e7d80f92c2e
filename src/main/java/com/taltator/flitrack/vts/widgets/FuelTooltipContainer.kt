/*
 * Inflates lay_fuel_tooltip_container with this view as the parent, then sets the icon and label
 * from the fuelTooltipIcon and fuelTooltipLabel XML attributes. Only the value text is kept in a
 * public field for the screen to fill in.
 */
package com.taltator.flitrack.vts.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.taltator.trackmyvehicle.vts.R

/** One value panel of the fuel graph: icon and label from XML, value set by the screen. */
class FuelTooltipContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val tvFuelTooltipValue: AppCompatTextView

    init {
        inflate(context, R.layout.lay_fuel_tooltip_container, this)
        tvFuelTooltipValue = findViewById(R.id.tvFuelTooltipValue)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FuelTooltipContainer)
        // A missing attribute yields null, which leaves the image or label empty.
        findViewById<AppCompatImageView>(R.id.ivFuelTooltip).setImageDrawable(typedArray.getDrawable(R.styleable.FuelTooltipContainer_fuelTooltipIcon))
        findViewById<AppCompatTextView>(R.id.tvFuelTooltipLabel).text = typedArray.getString(R.styleable.FuelTooltipContainer_fuelTooltipLabel)
        // The TypedArray goes back to the pool here and must not be read after this.
        typedArray.recycle()
    }
}
