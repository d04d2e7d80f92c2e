/*
 * The range UI is a laid-out view with from and to texts and Apply, Cancel and Clear buttons, set
 * inside the library's dialog builder. It works over two Calendars that coverDay fills from the
 * current time. Tapping an end opens a DatePickerDialog, followed by a TimePickerDialog when times
 * are shown, and each writes into that end's Calendar and refreshes the texts. Apply checks order
 * and length before handing out clones; Cancel only notifies, and Clear resets both ends through
 * coverDay. Until setDateRangeListener is called, every outcome is dropped.
 */
package com.taltator.flitrack.vts.widgets

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.github.florent37.singledateandtimepicker.dialog.DoubleDateAndTimePickerDialog
import com.taltator.flitrack.vts.widgets.daterange.coverDay
import com.taltator.trackmyvehicle.vts.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Picker for a from/to range. The ends are picked one by one (date, then time when [timeVisible]
 * and the builder shows hours and minutes). Apply hands the range to the listener unless it runs
 * backwards or, with max days in use, spans more days than the listener allows.
 */
class DateRangePicker(context: Context, private var timeVisible: Boolean) :
    DoubleDateAndTimePickerDialog.Builder(context) {

    /**
     * onDateRangeCleared has an empty default, so implementers need only override the first two
     * methods.
     */
    interface DateRangeListener {
        fun onDateRangeSelected(calFrom: Calendar, calTo: Calendar)
        fun onDateRangeCancelled()
        fun onDateRangeCleared() {}
    }

    private val view: View = View.inflate(context, R.layout.lay_date_range_picker, null)
    private val calFrom: Calendar = Calendar.getInstance()
    private val calTo: Calendar = Calendar.getInstance()
    private var listener: DateRangeListener? = null
    /**
     * 0 means no limit, because apply checks maxDays > 0 first.
     */
    private var maxDays = 0
    /**
     * On by default, but it restricts nothing until maxDays is positive.
     */
    private var usingMaxDays = true

    init {
        setContentView(view)
        coverDay(Calendar.getInstance(), calFrom, calTo)
        view.findViewById<View>(R.id.tvFromDate).setOnClickListener { pick(calFrom) }
        view.findViewById<View>(R.id.tvToDate).setOnClickListener { pick(calTo) }
        view.findViewById<View>(R.id.btnApply).setOnClickListener { apply() }
        // Only notifies the listener; nothing else happens here on Cancel.
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { listener?.onDateRangeCancelled() }
        view.findViewById<View>(R.id.btnClear).setOnClickListener {
            // Resets from a fresh current time, refreshes the texts, then notifies, so the
            // listener sees the texts already reset.
            coverDay(Calendar.getInstance(), calFrom, calTo)
            showRange()
            listener?.onDateRangeCleared()
        }
        showRange()
    }

    /** Copies the given ends into the picker; a null end is left as it is. */
    fun setDateRange(from: Calendar?, to: Calendar?) {
        // Copies only the millisecond value, so later changes to the caller's Calendar never reach
        // the picker.
        from?.let { calFrom.timeInMillis = it.timeInMillis }
        to?.let { calTo.timeInMillis = it.timeInMillis }
        showRange()
    }

    /** [maxDays] is the longest range Apply accepts while max days are in use. */
    fun setDateRangeListener(listener: DateRangeListener?, maxDays: Int) {
        this.listener = listener
        // Stored as given; zero or negative values turn the limit off in apply.
        this.maxDays = maxDays
    }

    fun setTimeVisible(visible: Boolean) {
        timeVisible = visible
        showRange()
    }

    fun setUsingMaxDays(using: Boolean) {
        usingMaxDays = using
    }

    /** After n, the picker opens straight on the date of the end it names. */
    override fun display() {
        super.display()
        // A null secondTab opens nothing; true opens the to end and false the from end.
        secondTab?.let { pick(if (it) calTo else calFrom) }
    }

    private fun pick(end: Calendar) {
        // The dialog is seeded from the end's current fields, and a picked date keeps that end's
        // time of day.
        DatePickerDialog(context, { _, year, month, day ->
            end.set(year, month, day)
            showRange()
            // The time step follows only when time is visible and the builder shows both hours and
            // minutes, the same test showRange uses for its format.
            if (timeVisible && hours && minutes) {
                TimePickerDialog(context, { _, hour, minute ->
                    end.set(Calendar.HOUR_OF_DAY, hour)
                    end.set(Calendar.MINUTE, minute)
                    showRange()
                }, end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), !amPm).show()
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun apply() {
        // after is strict, so equal ends pass.
        if (calFrom.after(calTo)) {
            Toast.makeText(context, R.string.from_date_after_to_date, Toast.LENGTH_SHORT).show()
            return
        }
        // Whole days are truncated, then one is added so both ends count. For example, 1 Jan 00:00
        // to 3 Jan 23:59 gives 2 + 1 = 3, the same day gives 1, and with maxDays 7 the range 1 Jan
        // to 8 Jan 00:00 gives 8 and is refused.
        val days = TimeUnit.MILLISECONDS.toDays(calTo.timeInMillis - calFrom.timeInMillis) + 1
        if (usingMaxDays && maxDays > 0 && days > maxDays) {
            Toast.makeText(context, context.getString(R.string.date_range_max_days, maxDays), Toast.LENGTH_SHORT).show()
            return
        }
        // Clones, so the listener can change its Calendars without moving the picker's ends.
        listener?.onDateRangeSelected(calFrom.clone() as Calendar, calTo.clone() as Calendar)
    }

    private fun showRange() {
        // Built anew on each call in the default locale; HH shows a 24-hour time.
        val format = SimpleDateFormat(if (timeVisible && hours && minutes) "dd MMM yyyy HH:mm" else "dd MMM yyyy", Locale.getDefault())
        view.findViewById<TextView>(R.id.tvFromDate).text = format.format(calFrom.time)
        view.findViewById<TextView>(R.id.tvToDate).text = format.format(calTo.time)
    }
}
