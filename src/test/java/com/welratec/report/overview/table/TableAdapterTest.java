/*
 * Robolectric tests of TableAdapter on a FixTableLayout, with Row as a two-cell item of name and
 * value. setUp builds a themed table with two titles and loads three rows out of order, so sorting
 * and filtering visibly change the order that names() reads. filter() waits for the filter's
 * callback while idling the main looper. layOut() gives the table an exact 1000 by 2000 pixel
 * layout so the checkbox rows exist as views. The tests cover title-click sorting, filtering,
 * clearing, the disabled pull-to-refresh, and check marks across a sort.
 */
package com.welratec.report.overview.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltator.trackmyvehicle.vts.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.style.OverviewStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;

import testsupport.AppTest;

public class TableAdapterTest extends AppTest {

    /**
     * Each call returns a new list of name then value, which the table reads as its two cells.
     */
    static final class Row implements TableRow {
        final String name;
        final String value;

        Row(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public ArrayList<String> getTableRowData() {
            return new ArrayList<>(Arrays.asList(name, value));
        }
    }

    private FixTableLayout table;
    private TableAdapter<Row> adapter;

    @Before
    public void setUp() {
        table = new FixTableLayout(new ContextThemeWrapper(context(), R.style.AppTheme), null);
        // Two title columns, matching the two cells each Row returns.
        ArrayList<OverviewStyle> titles = new ArrayList<>(Arrays.asList(
                new OverviewStyle("Name", 100, true, 17), new OverviewStyle("Value", 100, true, 17)));
        adapter = new TableAdapter<>(table, titles, new ArrayList<>(), "Name");
        // The insertion order Bravo, Charlie, Alpha is neither sorted nor reversed, so both sort
        // directions can be told apart from it.
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new Row("Bravo", "2"), new Row("Charlie", "3"), new Row("Alpha", "1"))));
    }

    /**
     * Reads through the adapter, so the result reflects the current sort and filter, not the
     * views.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).name);
        return names;
    }

    @Test
    public void clickingAColumnTitleSortsUpThenReverses() {
        // The adapter only reports the click. The handler picks the comparator, here plain string
        // order of the clicked column's cell.
        adapter.setOnTitleClick((column, title, view) -> {
            adapter.sortByColumn(column, (a, b) -> a.getTableRowData().get(column)
                    .compareTo(b.getTableRowData().get(column)));
            return Unit.INSTANCE;
        });
        // Names and values sort the same way here (Alpha/1, Bravo/2, Charlie/3), so the expected
        // order holds whichever column child 1 stands for.
        LinearLayout titleRow = (LinearLayout) ((android.view.ViewGroup) table.findViewById(R.id.titleView)).getChildAt(0);

        titleRow.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), names());

        // Sorting the same column again reverses the order, and a third click restores ascending
        // order.
        titleRow.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), names());

        titleRow.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), names());
    }

    @Test
    public void filterMatchesAnyExtractorIgnoringCaseAndEmptyRestoresAll() {
        // A row passes if the text is found by either extractor, the name or the value.
        adapter.addFilters(row -> row.name, row -> row.value);

        // "ARL" matches "Charlie" only when case is ignored.
        filter("ARL");
        assertEquals(Arrays.asList("Charlie"), names());

        // "1" matches only Alpha's value.
        filter("1");
        assertEquals(Arrays.asList("Alpha"), names());

        // Empty text brings back the original insertion order, not a sorted one.
        filter("");
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), names());
    }

    @Test
    public void pullToRefreshStaysOffAndClearEmptiesTheTable() {
        SwipeRefreshLayout swipe = table.findViewById(R.id.swipe_refresh);
        assertFalse(swipe.isEnabled());

        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        // Filtering after a clear still gives 0, so the clear also drops the rows that an empty
        // filter would otherwise restore.
        filter("");
        assertEquals(0, adapter.getItemCount());
    }

    /** A checked row stays checked, and the row that takes its place does not, once the table is sorted. */
    @Test
    public void checkMarkFollowsItsRowThroughASort() {
        // Rebuilt with fixtable_show_checkbox set, so the table has a checkbox column in
        // rvCheckbox.
        table = new FixTableLayout(new ContextThemeWrapper(context(), R.style.AppTheme),
                org.robolectric.Robolectric.buildAttributeSet().addAttribute(R.attr.fixtable_show_checkbox, "true").build());
        adapter = new TableAdapter<>(table, new ArrayList<>(Arrays.asList(
                new OverviewStyle("Name", 100, true, 17), new OverviewStyle("Value", 100, true, 17))), new ArrayList<>(), "Name");
        adapter.setItems(new ArrayList<>(Arrays.asList(
                new Row("Bravo", "2"), new Row("Charlie", "3"), new Row("Alpha", "1"))));
        androidx.recyclerview.widget.RecyclerView boxes = table.findViewById(R.id.rvCheckbox);
        layOut();
        android.view.View first = boxes.getChildAt(0);
        // The touch point is the centre of the first checkbox row, taken from its laid-out
        // position and size.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point act as a tap.
        boxes.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        boxes.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Laid out again so the bound row shows its new state.
        layOut();
        assertEquals(Arrays.asList(true, false, false), checks(boxes));

        // Sorting moves Bravo, the checked row, from index 0 to 1. Alpha takes index 0 and must
        // show unchecked.
        adapter.sortByColumn(0, (a, b) -> a.name.compareTo(b.name));
        layOut();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), names());
        assertEquals(Arrays.asList(false, true, false), checks(boxes));
    }

    private void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs force the size, whatever the views would ask for.
        table.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1000, 2000);
    }

    private static List<Boolean> checks(androidx.recyclerview.widget.RecyclerView boxes) {
        List<Boolean> checks = new ArrayList<>();
        // Reads one checkbox per laid-out child, so it gives valid states only after layOut.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            checks.add(((android.widget.CheckBox) boxes.getChildAt(i).findViewById(android.R.id.checkbox)).isChecked());
        }
        return checks;
    }

    private void filter(String text) {
        boolean[] done = {false};
        // Filter.filter returns at once, and the listener runs on the main looper after the
        // results are published, so done is set only while the loop idles.
        adapter.getFilter().filter(text, count -> done[0] = true);
        long end = SystemClock.uptimeMillis() + 5000;
        // Polls for up to 5 seconds. On timeout it returns quietly and the caller's assertion
        // fails.
        while (!done[0] && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
