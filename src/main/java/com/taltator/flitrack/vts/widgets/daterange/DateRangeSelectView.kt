package com.taltator.flitrack.vts.widgets.daterange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.taltator.flitrack.vts.widgets.DateRangePicker
import com.taltator.trackmyvehicle.vts.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Report header that shows the current range (today at first) and moves it by a day, week or
 * month with the previous/next buttons; the range label opens a [DateRangePicker] for any other
 * range. Every change made here goes to [onDateRangeSelect].
 */
class DateRangeSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), DateRangePicker.DateRangeListener {

    val fromDateTime: Calendar = Calendar.getInstance()
    val toDateTime: Calendar = Calendar.getInstance()
    var onDateRangeSelect: ((Calendar, Calendar) -> Unit)? = null
    private var unit = DateRangeUnit.DAY
    private var picker: DateRangePicker? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.lay_date_range_select, this)
        unit.cover(Calendar.getInstance(), fromDateTime, toDateTime)
        findViewById<View>(R.id.btnDay).setOnClickListener { setUnit(DateRangeUnit.DAY) }
        findViewById<View>(R.id.btnWeek).setOnClickListener { setUnit(DateRangeUnit.WEEK) }
        findViewById<View>(R.id.btnMonth).setOnClickListener { setUnit(DateRangeUnit.MONTH) }
        findViewById<View>(R.id.btnPrevious).setOnClickListener { move(-1) }
        findViewById<View>(R.id.btnNext).setOnClickListener { move(1) }
        findViewById<View>(R.id.tvDateRange).setOnClickListener {
            val p = picker ?: DateRangePicker(context, false).also {
                it.setUsingMaxDays(false)
                it.setDateRangeListener(this, 0)
                picker = it
            }
            p.setDateRange(fromDateTime, toDateTime)
            p.display()
        }
        showRange()
    }

    /** Shows the given range without reporting it (the caller loads it itself). */
    fun setDateRangeMillis(from: Long, to: Long) {
        fromDateTime.timeInMillis = from
        toDateTime.timeInMillis = to
        showRange()
    }

    override fun onDateRangeSelected(calFrom: Calendar, calTo: Calendar) {
        picker?.dismiss()
        fromDateTime.timeInMillis = calFrom.timeInMillis
        toDateTime.timeInMillis = calTo.timeInMillis
        changed()
    }

    override fun onDateRangeCancelled() {
        picker?.dismiss()
    }

    private fun setUnit(newUnit: DateRangeUnit) {
        unit = newUnit
        unit.cover(fromDateTime, fromDateTime, toDateTime)
        changed()
    }

    private fun move(steps: Int) {
        unit.move(fromDateTime, toDateTime, steps)
        changed()
    }

    private fun changed() {
        showRange()
        onDateRangeSelect?.invoke(fromDateTime, toDateTime)
    }

    private fun showRange() {
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val from = format.format(fromDateTime.time)
        val to = format.format(toDateTime.time)
        findViewById<TextView>(R.id.tvDateRange).text = if (from == to) from else "$from - $to"
    }
}
