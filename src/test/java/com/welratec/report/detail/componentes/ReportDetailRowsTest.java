/*
 * Tests two report detail rows, each built with a themed context and null attributes. The edit row
 * trims its text, cuts it to the length given to setLength and drops symbols, and the text row
 * calls its click callback only while it is collapsed.
 */
package com.welratec.report.detail.componentes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

import testsupport.AppTest;

public class ReportDetailRowsTest extends AppTest {

    /**
     * Each call wraps the test context in AppTheme, and the rows are built under that theme.
     */
    private Context themed() {
        return new ContextThemeWrapper(context(), R.style.AppTheme);
    }

    @Test
    public void editRowKeepsTrimmedTextWithinItsLengthAndBlocksSymbols() {
        ReportDetailEditText row = new ReportDetailEditText(themed(), null);
        row.setLength(5);

        row.getValueEditText().setText("  ab  ");
        assertEquals("ab", row.getValueText());

        row.getValueEditText().setText("abcdefgh");
        // With a length of 5, "abcdefgh" keeps only "abcde".
        assertEquals("abcde", row.getValueText());

        row.getValueEditText().setText("");
        // The "<" is appended to text that already exists and is dropped, leaving "a".
        row.getValueEditText().getText().append("a<");
        assertEquals("a", row.getValueText());
    }

    @Test
    public void textRowClickCallsBackOnlyWhileCollapsed() {
        ReportDetailTextView row = new ReportDetailTextView(themed(), null);
        int[] clicks = {0};
        row.setOnValueTextViewClick(() -> {
            clicks[0]++;
            return kotlin.Unit.INSTANCE;
        });

        row.getValueTextView().performClick();
        assertEquals(1, clicks[0]);

        // The click while expanded is not counted. After collapsing, clicks count again, giving a
        // total of 2.
        row.applyExpanded(true, false);
        row.getValueTextView().performClick();
        row.applyExpanded(false, false);
        row.getValueTextView().performClick();
        assertEquals(2, clicks[0]);
    }
}
