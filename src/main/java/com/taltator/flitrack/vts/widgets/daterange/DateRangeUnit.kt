package com.taltator.flitrack.vts.widgets.daterange

import java.util.Calendar

/**
 * The steps a date range moves by: a whole day, a whole week (from the calendar's first day of the
 * week) or a whole calendar month.
 */
enum class DateRangeUnit(private val field: Int) {
    DAY(Calendar.DAY_OF_MONTH),
    WEEK(Calendar.WEEK_OF_YEAR),
    MONTH(Calendar.MONTH);

    /** Sets [from] to the first moment and [to] to the last moment of the unit that holds [day]. */
    fun cover(day: Calendar, from: Calendar, to: Calendar) {
        from.timeInMillis = day.timeInMillis
        from.set(Calendar.HOUR_OF_DAY, 0)
        from.set(Calendar.MINUTE, 0)
        from.set(Calendar.SECOND, 0)
        from.set(Calendar.MILLISECOND, 0)
        when (this) {
            DAY -> {}
            WEEK -> while (from.get(Calendar.DAY_OF_WEEK) != from.firstDayOfWeek) from.add(Calendar.DAY_OF_MONTH, -1)
            MONTH -> from.set(Calendar.DAY_OF_MONTH, 1)
        }
        to.timeInMillis = from.timeInMillis
        to.add(field, 1)
        to.add(Calendar.MILLISECOND, -1)
    }

    /** Moves the range [steps] units forward (negative: back), covering the whole unit it lands in. */
    fun move(from: Calendar, to: Calendar, steps: Int) {
        val day = from.clone() as Calendar
        day.add(field, steps)
        cover(day, from, to)
    }
}
