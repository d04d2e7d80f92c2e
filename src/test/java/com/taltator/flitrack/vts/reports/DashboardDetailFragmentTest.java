/*
 * Robolectric tests that host DashboardDetailFragment with a "status" argument of STOP. The
 * vehicles are registered through vehicle() and handed to the fragment's requests by serveFleet().
 * Each test polls the ListView adapter with waitFor until the expected row count appears. The
 * first test checks that only vehicles of the requested status are listed and that the search box
 * narrows them. The second checks that a refresh started during the first load does not duplicate
 * rows.
 */
package com.taltator.flitrack.vts.reports;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The unused alternative vehicle-status list (ListView, playback on row): lists and narrows too. */
public class DashboardDetailFragmentTest extends FleetScreenTest {

    @Test
    public void listsTheVehiclesOfTheStatusAndSearchNarrows() throws Exception {
        // Two STOP vehicles and one RUNNING vehicle, so a STOP list must hold exactly 2 rows.
        vehicle(1, "MH01AA0001", "STOP", "FC Road, Pune", 1);
        vehicle(2, "MH01AA0002", "STOP", "Andheri, Mumbai", 1);
        vehicle(3, "MH01AA0003", "RUNNING", "Pune", 1);
        serveFleet();
        Bundle args = new Bundle();
        args.putString("status", "STOP");

        // The status travels in the fragment's arguments Bundle, which host() attaches before the
        // fragment is shown.
        Activity a = host(new DashboardDetailFragment(), args);
        ListView list = a.findViewById(R.id.lvDashboardDetail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        ((EditText) a.findViewById(R.id.edSearch)).setText("andheri");
        // The lower-case query "andheri" still leaves one row, so the match ignores case.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    /** A pull to refresh while the first load is still out: each vehicle is listed once. */
    @Test
    public void refreshDuringTheFirstLoadListsEachVehicleOnce() throws Exception {
        vehicle(1, "MH01AA0001", "STOP", "FC Road, Pune", 1);
        vehicle(2, "MH01AA0002", "STOP", "Andheri, Mumbai", 1);
        serveFleet();
        Bundle args = new Bundle();
        args.putString("status", "STOP");

        DashboardDetailFragment fragment = new DashboardDetailFragment();
        Activity a = host(fragment, args);
        // onRefresh is called right after hosting, while the first load may still be running, so
        // two loads can overlap.
        fragment.onRefresh();
        ListView list = a.findViewById(R.id.lvDashboardDetail);
        // At least 2 rows are awaited, and then half a second passes, so a late second load has
        // time to append duplicates before the exact count of 2 is asserted.
        waitFor(() -> list.getAdapter().getCount() >= 2);
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(2, list.getAdapter().getCount());
    }
}
