/*
 * Robolectric tests of the per-status vehicle list. Each test queues vehicles with vehicle(...)
 * and publishes them with serveFleet(), then hosts DashboardDetailFragment with a "status"
 * argument of RUNNING. openRunningList waits until the adapter holds an exact row count, then
 * forces a layout pass so the rows exist as child views. The tests cover search narrowing and the
 * no-data message, a refresh that overlaps the first load, and the map intent for a row without
 * coordinates.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

/** The list of one status shows those vehicles; the search narrows it. */
public class DashboardDetailFragmentTest extends FleetScreenTest {

    @Test
    public void statusListShowsThoseVehiclesAndSearchNarrowsIt() throws Exception {
        // Three RUNNING vehicles and one STOP vehicle: openRunningList(3) returns only once the
        // adapter holds exactly three rows, so the STOP vehicle must be left out.
        vehicle(1, "MH01AA0001", "RUNNING", "FC Road, Pune", 1);
        vehicle(2, "MH01AA0002", "RUNNING", "Andheri, Mumbai", 1);
        vehicle(3, "MH01AA0003", "RUNNING", "Baner, Pune", 1);
        vehicle(4, "MH01AA0004", "STOP", "Pune", 1);
        serveFleet();

        android.app.Activity a = openRunningList(3);
        RecyclerView list = a.findViewById(R.id.rvDashboardDetail);
        // The assertion expects row 0 to hold the first RUNNING vehicle queued.
        assertEquals("MH01AA0001", ((TextView) list.getChildAt(0).findViewById(R.id.txtVehicleNumber)).getText().toString());

        EditText search = a.findViewById(R.id.edSearch);
        // Only "Andheri, Mumbai" contains the word, and the search text is lower case, so a count
        // of 1 shows the match ignores case.
        search.setText("mumbai");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        search.setText("XYZ");
        TextView noData = a.findViewById(R.id.txtNoDataAvalable);
        // Nothing matches "XYZ". The wait needs both an empty adapter and the no-data view shown,
        // and the message is then expected to end with the search text.
        waitFor(() -> list.getAdapter().getItemCount() == 0 && visible(noData));
        assertTrue(noData.getText().toString().endsWith("XYZ"));
    }

    /** A pull to refresh while the first load is still out: each vehicle is listed once. */
    @Test
    public void refreshDuringTheFirstLoadListsEachVehicleOnce() throws Exception {
        vehicle(1, "MH01AA0001", "RUNNING", "FC Road, Pune", 1);
        vehicle(2, "MH01AA0002", "RUNNING", "Andheri, Mumbai", 1);
        serveFleet();
        Bundle args = new Bundle();
        args.putString("status", "RUNNING");

        DashboardDetailFragment fragment = new DashboardDetailFragment();
        android.app.Activity a = host(fragment, args);
        // onRefresh is called right after hosting, while the first load may still be pending, so
        // two loads can overlap.
        fragment.onRefresh();
        RecyclerView list = a.findViewById(R.id.rvDashboardDetail);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        // The sleep and the empty wait give a late second load time to arrive. If it appended rows
        // instead of replacing them, the count would read 4 instead of 2.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A row without LAT and LON opens the map at 0,0, not at the row before it. */
    @Test
    public void rowWithoutCoordinatesDoesNotTakeThePreviousRowsPosition() throws Exception {
        vehicle(1, "MH01AA0001", "RUNNING", "FC Road, Pune", 1);
        vehicle(2, "MH01AA0002", "RUNNING", "Andheri, Mumbai", 1);
        // vehicles is the queued JSON array. Only its second entry loses LAT and LON, and the
        // first keeps whatever vehicle(...) gave it.
        vehicles.get(1).getAsJsonObject().remove("LAT");
        vehicles.get(1).getAsJsonObject().remove("LON");
        serveFleet();
        // AppConstants.itemList is static, so this one-entry list stays in place for later tests
        // in the same process.
        com.taltator.flitrack.vts.extra.AppConstants.itemList = new java.util.ArrayList<>(java.util.Arrays.asList("1475"));

        android.app.Activity a = openRunningList(2);
        ((RecyclerView) a.findViewById(R.id.rvDashboardDetail)).getChildAt(1).performClick();
        // Robolectric records the started activity instead of launching it, and
        // getNextStartedActivity returns that intent.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        com.taltator.flitrack.vts.models.LiveTrackingItem item =
                (com.taltator.flitrack.vts.models.LiveTrackingItem) started.getSerializableExtra("openTooltipModel");
        assertEquals("MH01AA0002", item.getVehicleNumber());
        // A delta of 0.0 demands exactly 0.0.
        assertEquals(0.0, item.getLat(), 0.0);
    }

    /** Opens the RUNNING list and lays it out once it shows the given number of rows. */
    private android.app.Activity openRunningList(int rows) throws InterruptedException {
        Bundle args = new Bundle();
        args.putString("status", "RUNNING");
        android.app.Activity a = host(new DashboardDetailFragment(), args);
        RecyclerView list = a.findViewById(R.id.rvDashboardDetail);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Robolectric runs no layout pass on its own. Measuring and laying out at 1000 by 3000
        // pixels creates the row views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return a;
    }
}
