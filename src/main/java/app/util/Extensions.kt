@file:JvmName("Extensions")

package app.util

import java.util.Calendar

// Top-level forms of the ExtensionsKt helpers, as Kotlin callers name them.

/** Clears the time of day to 00:00:00. */
fun clearTime(calendar: Calendar): Calendar = ExtensionsKt.getFromDateTimeCalender(calendar)

/** "dd-MM-yyyy HH:mm:ss", the format the API takes. */
fun formatDateTimeForApi(calendar: Calendar): String = ExtensionsKt.getFormatDateTimeForAPI(calendar)

/** VISIBLE for a count of 0 (the "no data" label), else GONE. */
fun getVisibility(count: Int): Int = ExtensionsKt.getVisibility(count)
