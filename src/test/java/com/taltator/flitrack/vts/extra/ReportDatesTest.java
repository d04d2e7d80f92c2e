/*
 * Robolectric tests of the AppUtils date helpers that report requests use; failed checks are read
 * back through ShadowToast. The first test moves one "to" calendar against a fixed "from" to probe
 * both limits of isValidDateRange. The second stores a login in the Asia/Kolkata zone (UTC+5:30)
 * and checks that day bounds follow that zone rather than the device's. The third checks
 * time-pattern conversion, reformatting and parse failure.
 */
package com.taltator.flitrack.vts.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import testsupport.AppTest;

/** The date rules the report requests rest on: the allowed range, day bounds and the server's formats. */
public class ReportDatesTest extends AppTest {

    @Test
    public void aReportRangeMayNotRunBackwardsNorSpanMoreThanSevenDays() {
        Calendar from = Calendar.getInstance();
        Calendar to = (Calendar) from.clone();

        // A difference of -60000 ms gives minutes = -1, below zero, so the range fails with the
        // order message.
        to.add(Calendar.MINUTE, -1);
        assertFalse(AppUtils.isValidDateRange(from, to, context()));
        assertEquals(context().getString(R.string.to_date_must_be_grater_then_from_date), ShadowToast.getTextOfLatestToast());

        // Undoing the minute and adding seven days gives days = 7, which passes because only days
        // > 7 fails.
        to.add(Calendar.MINUTE, 1);
        to.add(Calendar.DAY_OF_MONTH, 7);
        assertTrue(AppUtils.isValidDateRange(from, to, context()));

        // Eight days gives days = 8 > 7, so the seven-day message is shown.
        to.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(AppUtils.isValidDateRange(from, to, context()));
        assertEquals(context().getString(R.string.date_difference_not_allow_more_then_seven_day), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayBoundsAreTakenInTheUsersTimeZone() {
        new AppPreferences(context()).saveLoginDetails("501", 1, "demo", "1", "1", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 1, false, false, false, "", "", "", 0, false, false);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2026, Calendar.DECEMBER, 14, 20, 0);   // 01:30 on the 15th in India
        Date moment = utc.getTime();

        // Midnight of the 15th in India is 18:30 UTC on the 14th; utc.clear() left the
        // milliseconds at 0.
        utc.set(2026, Calendar.DECEMBER, 14, 18, 30, 0);
        assertEquals(utc.getTime(), AppUtils.getStartOfDay(moment, context()));
        // 23:59:59 on the 15th in India is 18:29:59 UTC on the 15th.
        utc.set(2026, Calendar.DECEMBER, 15, 18, 29, 59);
        assertEquals(utc.getTime(), AppUtils.getEndOfDay(moment, context()));
        // the request's day is the user's day, also while the device's zone is not the user's (as
        // when the process comes back on a report screen without a login setting the default)
        TimeZone userZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The user's zone is used, so the day stays the 15th although the moment falls on the
            // 14th in UTC.
            assertEquals("15-12-2026 00:00:00", AppUtils.formatStartDate(context(), moment.getTime()));
            assertEquals("15-12-2026 23:59:59", AppUtils.formatEndDate(context(), moment.getTime()));
        } finally {
            TimeZone.setDefault(userZone);
        }
    }

    @Test
    public void datesAreWrittenInTheServersFormats() throws ParseException {
        // "12" becomes "hh:mm:ss a", so 14:20:07 is written 02:20:07 PM; an empty format falls
        // back to HH:mm:ss.
        assertEquals("02:20:07 PM", AppUtils.formatDateTime("dd-MM-yyyy HH:mm:ss", "05-03-2026 14:20:07", AppUtils.convertTimeFormat("12")));
        assertEquals("14:20:07", AppUtils.formatDateTime("dd-MM-yyyy HH:mm:ss", "05-03-2026 14:20:07", AppUtils.convertTimeFormat("")));
        assertEquals("hh:mm a", AppUtils.convertTimeFormat("hh:mm tt"));
        // The text does not match dd-MM-yyyy HH:mm:ss, so parsing throws.
        assertThrows(ParseException.class, () -> AppUtils.formatDateTime("dd-MM-yyyy HH:mm:ss", "2026/03/05", "HH:mm"));

        assertEquals("2021/03/05", DateUtils.helper.reformatDate("yyyy/MM/dd", "05-03-2021"));
        assertEquals("", DateUtils.helper.reformatDate("yyyy/MM/dd", "not a date"));
    }
}
