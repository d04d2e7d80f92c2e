/*
 * It has a single method, so Java and Kotlin callers can pass a lambda.
 */
package com.taltator.flitrack.vts.slideDatePicker;

import java.util.Date;

/** Receives the date (and time, when shown) picked in a {@link SlideDatePicker}. */
public interface DatePickerListener {
    void onDateSet(Date date);
}
