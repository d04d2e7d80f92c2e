/*
 * Formats and parses dates as text with SimpleDateFormat, and builds Calendars for the start and
 * end of the current day. formatMillis, formatDate and reformatDate take a pattern, use
 * Locale.ENGLISH and return "" when formatting or parsing fails, so callers get an empty string
 * rather than an exception. formatCalendar uses the device locale and a fixed pattern instead.
 * getEndOfDay compares dates through formatMillis.
 */
package com.taltator.flitrack.vts.extra;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
public final class DateUtils {
    /**
     * helper and dateFormatHelper point to the same object, so either name reaches the same
     * methods.
     */
    public static final DateFormatHelper helper = new DateFormatHelper(null);
    public static final DateFormatHelper dateFormatHelper = helper;

    public static final class DateFormatHelper {
        private DateFormatHelper() {
        }

        public DateFormatHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final String formatMillis(String dateFormat, Long millis) {
            Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
            String output = "";
            // A new formatter is built on each call, so concurrent callers never share one. An
            // invalid pattern throws from this constructor, which sits outside the try, so that
            // exception reaches the caller.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            try {
                // A null millis throws here and is caught, which gives "".
                Intrinsics.checkNotNull(millis);
                output = sdf.format(new Date(millis));
                Intrinsics.checkNotNullExpressionValue(output, "sdf.format(Date(millis!!))");
            } catch (Exception e) {
                e.printStackTrace();
                output = "";
            }
            return output;
        }

        public final String formatDate(String dateFormat, Date date) {
            Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
            String output = "";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
            try {
                // A null date makes format throw inside the try, which gives "".
                output = sdf.format(date);
                Intrinsics.checkNotNullExpressionValue(output, "sdf.format(date)");
            } catch (Exception e) {
                e.printStackTrace();
                output = "";
            }
            return output;
        }

        public final String reformatDate(String dateFormat, String date) {
            Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
            Intrinsics.checkNotNullParameter(date, "date");
            String output = "";
            Calendar c = Calendar.getInstance();
            // The input must match dd-MM-yyyy or parsing fails and "" is returned. Parsing is
            // lenient by default, so an out-of-range day or month rolls over rather than failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            try {
                Date oneWayTripDate = sdf.parse(date);
                Intrinsics.checkNotNullExpressionValue(c, "c");
                c.setTime(oneWayTripDate);
                output = new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(c.getTime());
                Intrinsics.checkNotNullExpressionValue(output, "SimpleDateFormat(dateFor\u2026e.ENGLISH).format(c.time)");
            } catch (Exception e) {
                e.printStackTrace();
                output = "";
            }
            return output;
        }

        public final String formatCalendar(Calendar calendar) {
            Intrinsics.checkNotNullParameter(calendar, "calendar");
            // Uses the device's default locale, unlike the other methods. Only the calendar's
            // millis are formatted, so they are shown in the default time zone and the calendar's
            // own zone is ignored.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
            String format = formatter.format(calendar.getTimeInMillis());
            Intrinsics.checkNotNullExpressionValue(format, "SimpleDateFormat(DATE_TI\u2026at(calendar.timeInMillis)");
            return format;
        }

        public final Calendar getStartOfDay() {
            Calendar cal = Calendar.getInstance();
            // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, which gives today
            // at 00:00:00 in the default zone. MILLISECOND keeps the value read from the clock.
            cal.set(11, 0);
            cal.set(12, 0);
            cal.set(13, 0);
            Intrinsics.checkNotNullExpressionValue(cal, "cal");
            return cal;
        }

        public final Calendar getEndOfDay() {
            Calendar cal = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(now, "Calendar.getInstance()");
            String todayDate = formatMillis("dd-MM-yyyy", Long.valueOf(now.getTimeInMillis()));
            Intrinsics.checkNotNullExpressionValue(cal, "cal");
            // cal and now are read from the clock moments apart, so their dates match unless
            // midnight passes between the two reads. When they match, a fresh calendar holding the
            // current time is returned. Otherwise cal is moved to 23:59:59.
            if (kotlin.text.StringsKt.equals(todayDate, formatMillis("dd-MM-yyyy", Long.valueOf(cal.getTimeInMillis())), true)) {
                cal = Calendar.getInstance();
            } else {
                cal.set(11, 23);
                cal.set(12, 59);
                cal.set(13, 59);
            }
            Intrinsics.checkNotNullExpressionValue(cal, "cal");
            return cal;
        }
    }
}
