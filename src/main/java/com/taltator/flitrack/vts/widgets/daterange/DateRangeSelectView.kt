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
 * Report header that shows the current range (today at first); the range label opens a
 * [DateRangePicker] for any other range. Every range picked here goes to [onDateRangeSelect].
 */
class DateRangeSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), DateRangePicker.DateRangeListener {

    val fromDateTime: Calendar = Calendar.getInstance()
    val toDateTime: Calendar = Calendar.getInstance()
    var onDateRangeSelect: ((Calendar, Calendar) -> Unit)? = null
    private var picker: DateRangePicker? = null

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.lay_date_range_select, this)
        coverDay(Calendar.getInstance(), fromDateTime, toDateTime)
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
        showRange()
        onDateRangeSelect?.invoke(fromDateTime, toDateTime)
    }

    override fun onDateRangeCancelled() {
        picker?.dismiss()
    }

    private fun showRange() {
        val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        val from = format.format(fromDateTime.time)
        val to = format.format(toDateTime.time)
        findViewById<TextView>(R.id.tvDateRange).text = if (from == to) from else "$from - $to"
    }
}

/** Sets [from] to the first and [to] to the last moment of [day]'s day. */
internal fun coverDay(day: Calendar, from: Calendar, to: Calendar) {
    from.timeInMillis = day.timeInMillis
    from.set(Calendar.HOUR_OF_DAY, 0)
    from.set(Calendar.MINUTE, 0)
    from.set(Calendar.SECOND, 0)
    from.set(Calendar.MILLISECOND, 0)
    to.timeInMillis = from.timeInMillis
    to.add(Calendar.DAY_OF_MONTH, 1)
    to.add(Calendar.MILLISECOND, -1)
}
