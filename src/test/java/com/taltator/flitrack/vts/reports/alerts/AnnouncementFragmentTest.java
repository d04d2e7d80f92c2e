/*
 * Hosts AnnouncementFragment in RoutInfoReportsActivity through ScreenHost after signing in, then
 * drives it as a user would. It waits for the two announcements, searches with the action-bar
 * SearchView, and opens a row in a bottom sheet, then closes it. Finally it searches for text that
 * matches nothing and checks the empty-state view. The search widget is reached through the
 * Robolectric shadow of the activity's options menu, which is read only after the menu is
 * invalidated and the main looper has idled.
 */
package com.taltator.flitrack.vts.reports.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ScreenHost;
import testsupport.StubServerTest;

/** Announcements listed, searched from the menu, one opened in the bottom sheet. */
public class AnnouncementFragmentTest extends StubServerTest {

    @Before
    public void signInAsDemo() {
        // Runs before every test, so each screen starts with a signed-in session.
        ScreenHost.signIn(context());
    }

    /**
     * Row views exist only after measure and layout, so the helper lays out a 1000 by 2000 area
     * before reading the detail text of the given child. A row outside that area has no child
     * view, and getChildAt then returns null.
     */
    private static String detail(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_announcement_detail)).getText().toString();
    }

    @Test
    public void listSearchAndDetail() {
        RoutInfoReportsActivity activity = ScreenHost.host(new AnnouncementFragment());
        RecyclerView list = activity.findViewById(R.id.rvAnnouncement);
        ScreenHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Server maintenance tonight 23:00-23:30.", detail(list, 0));
        // The action bar title is set by the fragment to the announcement-detail string.
        assertEquals(activity.getString(R.string.ANNOUNCEMENT_DETAIL), activity.getSupportActionBar().getTitle());

        // Invalidating and idling makes the activity build its options menu, so the search item
        // and its action view exist.
        activity.invalidateOptionsMenu();
        ScreenHost.idle();
        SearchView search = (SearchView) shadowMenu(activity).findItem(R.id.menu_search).getActionView();
        // Submitting "fuel" leaves only the fuel report announcement.
        search.setQuery("fuel", true);
        ScreenHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("New report available: estimated fuel.", detail(list, 0));

        // Clicking the filtered row opens the BottomSheetDialog that is fetched below as the
        // latest dialog.
        list.getChildAt(0).performClick();
        ScreenHost.idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("New report available: estimated fuel.",
                ((TextView) sheet.findViewById(R.id.tvBottomSheetDesc)).getText().toString());
        // The sheet hides its image view for this announcement.
        assertEquals(View.GONE, sheet.findViewById(R.id.ivBottomSheet).getVisibility());
        sheet.findViewById(R.id.btnBottomSheetClose).performClick();
        // The close button dismisses the sheet.
        assertTrue(!sheet.isShowing());

        // A query with no match empties the adapter, and the fragment then shows tvNoData.
        search.setQuery("nothing like this", true);
        ScreenHost.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    /**
     * The shadow's getOptionsMenu returns the menu the activity actually built, which holds the
     * live SearchView.
     */
    private static android.view.Menu shadowMenu(RoutInfoReportsActivity activity) {
        return org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
    }
}
