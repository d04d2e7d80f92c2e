/*
 * Checks the patrol-man report for one day: its single row, the speed exception filter, the search
 * box, and how a row or its playback icon opens playback. Each test signs in, hosts the fragment
 * in the reports activity and takes the table adapter from the fixed table layout. The day is
 * chosen by calling the fragment's private date listener directly. Filters are applied through the
 * filter menu, the speed list and the Done button, and every reload is awaited by polling the
 * adapter's row count.
 */
package com.taltator.flitrack.vts.masterreport.patrolman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.models.PatrolManReportItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.trackmyvehicle.vts.R;
import com.welratec.report.overview.table.TableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.Date;

import app.res.ViewIds;

import testsupport.ScreenHost;
import testsupport.StubServerTest;

/** The patrol-man report of a day, its speed exception filter, and a row and its icon opening playback. */
public class MasterPatrolManSummaryTest extends StubServerTest {

    @Before
    public void signInAsDemo() {
        // Every test needs a signed-in user before the fragment sends requests.
        ScreenHost.signIn(context());
    }

    /** Picks the day of the stand-in's patrol row (it started 300 minutes before the server) as the date picker would. */
    private static void pickRowDay(MasterPatrolManSummary fragment) throws Exception {
        // The date listener is private, so reflection invokes it as the picker would, without
        // showing a picker.
        Field listener = MasterPatrolManSummary.class.getDeclaredField("dateListener");
        listener.setAccessible(true);
        ((DatePickerListener) listener.get(fragment)).onDateSet(new Date(System.currentTimeMillis() - 300 * 60_000L));
    }

    @Test
    public void reportFilteredBySpeedAndOpeningPlayback() throws Exception {
        MasterPatrolManSummary fragment = new MasterPatrolManSummary();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        TableAdapter<PatrolManReportItem> table = ScreenHost.table(activity.findViewById(R.id.fixTableLayout));
        pickRowDay(fragment);
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals("Ravi Kumar", table.getItem(0).getEmployeeName());

        ListView speeds = activity.findViewById(R.id.lvSpeed);
        // The speed choices load asynchronously, so the adapter may still be null right after
        // hosting.
        ScreenHost.waitFor(() -> speeds.getAdapter() != null);
        assertEquals(2, speeds.getAdapter().getCount());
        // Index 1 is the 60 km/h choice; index 0 is the lower limit used below.
        assertEquals("Above 60 km/h", speeds.getAdapter().getItem(1));

        // the row's top speed is 41: "above 60" leaves nothing, "above 40" keeps it
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        activity.findViewById(R.id.btnSpeed).performClick();
        // With a top speed of 41, the 60 limit must leave the table empty after Done reloads it.
        speeds.performItemClick(speeds, 1, 1);
        activity.findViewById(R.id.btnDone).performClick();
        ScreenHost.waitFor(() -> table.getItemCount() == 0);
        assertEquals(0, table.getItemCount());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        activity.findViewById(R.id.btnSpeed).performClick();
        // The lower limit keeps the row, which shows the filter is re-evaluated on each Done.
        speeds.performItemClick(speeds, 0, 0);
        activity.findViewById(R.id.btnDone).performClick();
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());

        table.getRowClickListener().invoke(0, table.getItem(0));
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        // Playback must be marked as opened from this report and carry the row's vehicle id.
        assertTrue(playback.getBooleanExtra("isFromPatrolMan", false));
        assertEquals(1001, playback.getIntExtra("vehicleId", 0));

        // the row's playback icon starts the same playback
        RecyclerView rows = activity.findViewById(R.id.fixTableLayout).findViewById(ViewIds.recyclerView);
        // Measuring with 0, 0 leaves both sizes unspecified, and the wide layout binds enough
        // columns that the child at index 17, holding the playback icon, exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 4000, 2000);
        ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(17).findViewById(android.R.id.icon).performClick();
        // Intent has no value equality, so both intents are compared through their toUri(0)
        // strings.
        assertEquals(playback.toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));
    }

    @Test
    public void searchTextKeepsTheReloadedRowsAndClearingItShowsAllRows() throws Exception {
        MasterPatrolManSummary fragment = new MasterPatrolManSummary();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        TableAdapter<PatrolManReportItem> table = ScreenHost.table(activity.findViewById(R.id.fixTableLayout));
        pickRowDay(fragment);
        ScreenHost.waitFor(() -> table.getItemCount() == 1);

        // Done with "ravi" typed reloads the day's row and keeps it, as it matches
        EditText search = activity.findViewById(R.id.edSearch);
        // The text is typed before Done, so the reload must still apply the search to the fresh
        // rows.
        search.setText("ravi");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        activity.findViewById(R.id.btnDone).performClick();
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());

        // Changing the text filters the shown rows without Done; "nobody" matches no row.
        search.setText("nobody");
        ScreenHost.waitFor(() -> table.getItemCount() == 0);
        assertEquals(0, table.getItemCount());
        // Clearing the text restores every loaded row.
        search.setText("");
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());
    }
}
