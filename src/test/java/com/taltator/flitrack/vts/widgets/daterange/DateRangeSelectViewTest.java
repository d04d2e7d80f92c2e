/*
 * Tests, under Robolectric, the date-range header view and the picker dialog it opens. The header
 * takes a range in epoch millis, shows it as text without reporting it, and reports a range only
 * when Apply is pressed in the picker opened by tapping that text. The second test drives the
 * picker directly with a limit of seven days, covering an accepted week, a refused longer range
 * and Cancel. The field reported holds the last pair any listener gave, and each test gets a fresh
 * activity from the @Before method.
 */
package com.taltator.flitrack.vts.widgets.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltator.flitrack.vts.widgets.DateRangePicker;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import testsupport.AppTest;

/** Report date ranges: the header view and its picker. */
public class DateRangeSelectViewTest extends AppTest {

    /**
     * Locale.US keeps the asserted strings independent of the device locale, and the pattern stops
     * at seconds, so an end of 23:59:59.999 prints as 23:59:59.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private AppCompatActivity activity;
    /**
     * Stays null until a listener fires, which lets a test prove that only setting a range reports
     * nothing.
     */
    private Calendar[] reported;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private String range(Calendar from, Calendar to) {
        return format.format(from.getTime()) + " / " + format.format(to.getTime());
    }

    /**
     * month is 1-based here and GregorianCalendar wants 0-based months, so millis(2024, 3, 13) is
     * local midnight on 13 March.
     */
    private long millis(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    @Test
    public void headerShowsAGivenRangeAndReportsOnlyARangeAppliedInItsPicker() {
        DateRangeSelectView view = new DateRangeSelectView(activity);
        view.setOnDateRangeSelect((from, to) -> {
            reported = new Calendar[]{from, to};
            return kotlin.Unit.INSTANCE;
        });
        // The end is the last millisecond of 15 March: midnight plus 86_399_999 ms, which is one
        // day of 86_400_000 ms less one.
        view.setDateRangeMillis(millis(2024, 3, 13), millis(2024, 3, 15) + 86_399_999L);
        assertNull(reported);
        assertEquals("13 Mar 2024 - 15 Mar 2024", ((TextView) view.findViewById(R.id.tvDateRange)).getText().toString());

        view.findViewById(R.id.tvDateRange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnApply).performClick();
        // The range set on the header reaches its picker unchanged, so Apply reports midnight of
        // the 13th through the last second of the 15th.
        assertEquals("2024-03-13 00:00:00 / 2024-03-15 23:59:59", range(reported[0], reported[1]));
    }

    @Test
    public void pickerAppliesAWeekButRefusesARangeOverItsMaximumDays() {
        DateRangePicker picker = new DateRangePicker(activity, false);
        // A one-element array because the anonymous listener cannot assign to a local int.
        int[] cancelled = {0};
        // The trailing 7 is the day limit, and it is the number the refusal toast below names.
        picker.setDateRangeListener(new DateRangePicker.DateRangeListener() {
            @Override public void onDateRangeSelected(Calendar calFrom, Calendar calTo) {
                reported = new Calendar[]{calFrom, calTo};
            }
            @Override public void onDateRangeCancelled() {
                cancelled[0]++;
            }
        }, 7);
        // 17 March at midnight through 23 March 23:59 is seven calendar days, within the limit,
        // and the end keeps its 23:59 minute, printed below as 23:59:00.
        picker.setDateRange(new GregorianCalendar(2024, Calendar.MARCH, 17), new GregorianCalendar(2024, Calendar.MARCH, 23, 23, 59));
        picker.display();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("17 Mar 2024", ((TextView) dialog.findViewById(R.id.tvFromDate)).getText().toString());
        dialog.findViewById(R.id.btnApply).performClick();
        assertEquals("2024-03-17 00:00:00 / 2024-03-23 23:59:00", range(reported[0], reported[1]));

        // Cleared so the next assertNull proves the refused Apply did not call back.
        reported = null;
        // The same open dialog is reused, with from passed as null and an end just past midnight
        // on the 24th. Apply then reports nothing and shows a toast.
        picker.setDateRange(null, new GregorianCalendar(2024, Calendar.MARCH, 24, 0, 1));
        dialog.findViewById(R.id.btnApply).performClick();
        assertNull(reported);
        assertEquals("Choose a range of at most 7 days", ShadowToast.getTextOfLatestToast());

        // A count of exactly 1 shows that only Cancel reached onDateRangeCancelled, and that
        // neither Apply counted as a cancel.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertEquals(1, cancelled[0]);
    }
}
