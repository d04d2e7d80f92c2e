/*
 * Opens DistanceSummary against the served fleet and walks the four pages of its ViewPager,
 * waiting on each page's list. The first two pages are checked for exact row counts and for their
 * top distance. The last two must have at least three rows, and the date label must show a range.
 * pageList reaches a page's list through the pager adapter, and firstDistance lays a list out by
 * hand so that its first row view exists.
 */
package com.taltator.flitrack.vts.main;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Distance summary: each tab loads its period's distances, largest first. */
public class DistanceSummaryTest extends FleetScreenTest {

    private static RecyclerView pageList(DistanceSummary screen, int page) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The cast expects a FragmentPagerAdapter; requireView throws if that page's fragment has
        // no view yet.
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.requireView().findViewById(R.id.rvDistanceSummary);
    }

    private static String firstDistance(RecyclerView list) {
        // measure(0, 0) is unspecified in both directions; the 1000 by 4000 layout then gives the
        // rows room to be created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvTotalDistance)).getText().toString();
    }

    @Test
    public void eachPeriodListsItsDistances() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        serveFleet();
        DistanceSummary screen = Robolectric.buildActivity(DistanceSummary.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView today = pageList(screen, 0);
        waitFor(() -> today.getAdapter().getItemCount() == 3);
        // Rows come largest first, so the first row holds the top distance of the period.
        assertEquals("24.6km", firstDistance(today));

        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Switching without smooth scrolling creates that page's fragment at once, so pageList can
        // reach its view.
        pager.setCurrentItem(1, false);
        RecyclerView yesterday = pageList(screen, 1);
        waitFor(() -> yesterday.getAdapter().getItemCount() == 1);
        assertEquals("61.2km", firstDistance(yesterday));

        pager.setCurrentItem(2, false);
        RecyclerView week = pageList(screen, 2);
        waitFor(() -> week.getAdapter().getItemCount() >= 3);

        pager.setCurrentItem(3, false);
        RecyclerView month = pageList(screen, 3);
        waitFor(() -> month.getAdapter().getItemCount() >= 3);
        assertTrue(((TextView) screen.findViewById(R.id.tvDate)).getText().toString().contains(" - "));
    }
}
