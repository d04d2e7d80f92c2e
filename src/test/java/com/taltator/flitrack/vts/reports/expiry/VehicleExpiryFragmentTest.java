/*
 * Hosts VehicleExpiryFragment in RoutInfoReportsActivity for a signed-in user whose stored
 * userLevelId is 2, and checks the expiry list of three vehicles. The test keeps one
 * ExpiryVehicleAdapter reference throughout, so the search box and the filter dialog must change
 * that adapter's items rather than install a new adapter. Filtering runs through the dialog opened
 * from the menu_filter item, and the second opening reuses the objects found in the first. The
 * last step checks that the support button starts SupportContactActivity.
 */
package com.taltator.flitrack.vts.reports.expiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.ExpiryVehicleAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.main.SupportContactActivity;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ScreenHost;
import testsupport.StubServerTest;

/** The licence-expiry list of the user's vehicles, its search and status filter, and the support button. */
public class VehicleExpiryFragmentTest extends StubServerTest {

    @Before
    public void signInAsDemo() {
        ScreenHost.signIn(context());
        // a company admin (level 2) always gets the support contact screen
        context().getSharedPreferences(context().getPackageName(), 0).edit().putInt("userLevelId", 2).commit();
    }

    /**
     * Filter and status rows only exist as child views after measure and layout on a 1000 by 2000
     * area.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void listSearchFilterAndSupport() {
        VehicleExpiryFragment fragment = new VehicleExpiryFragment();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        RecyclerView list = activity.findViewById(R.id.rvVehicleList);
        ExpiryVehicleAdapter vehicles = (ExpiryVehicleAdapter) list.getAdapter();
        // The adapter is captured before the load, so the count is awaited on that same instance.
        ScreenHost.waitFor(() -> vehicles.getItemCount() == 3);
        assertEquals(3, vehicles.getItemCount());
        assertEquals("MH12AB1001", vehicles.getItem(0).getVehicle());
        assertEquals("Active", vehicles.getItem(0).getStatus());

        ((EditText) activity.findViewById(R.id.txtSearch)).setText("1002");
        // Searching "1002" leaves the one plate that contains it, and clearing the text restores
        // all three.
        ScreenHost.waitFor(() -> vehicles.getItemCount() == 1);
        assertEquals("MH12AB1002", vehicles.getItem(0).getVehicle());
        ((EditText) activity.findViewById(R.id.txtSearch)).setText("");
        ScreenHost.waitFor(() -> vehicles.getItemCount() == 3);

        // filter dialog: uncheck "All" (unchecks every status), then keep only "Expired"
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        // The filter opens as an AlertDialog, and its status list sits in rvFilter.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView statuses = dialog.findViewById(R.id.rvFilter);
        layout(statuses);
        assertEquals(4, statuses.getAdapter().getItemCount());
        statuses.getChildAt(0).findViewById(R.id.vSelection).performClick();
        // The list is laid out again before the next click so its children reflect the state after
        // All was unchecked.
        layout(statuses);
        statuses.getChildAt(1).findViewById(R.id.vSelection).performClick();
        dialog.findViewById(R.id.btnApplyFilter).performClick();
        ScreenHost.idle();
        // None of the three vehicles is Expired, so keeping only that status leaves zero rows, and
        // Apply closes the dialog.
        assertEquals(0, vehicles.getItemCount());
        assertFalse(dialog.isShowing());

        // The second opening reuses the same dialog, so the statuses and dialog references taken
        // earlier stay valid.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        layout(statuses);
        // Ticking the fourth row brings all three vehicles back after Apply.
        statuses.getChildAt(3).findViewById(R.id.vSelection).performClick();
        dialog.findViewById(R.id.btnApplyFilter).performClick();
        ScreenHost.idle();
        assertEquals(3, vehicles.getItemCount());

        View support = activity.findViewById(R.id.btnSupport);
        // The support button is visible for this user level.
        assertEquals(View.VISIBLE, support.getVisibility());
        support.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportContactActivity.class.getName(), next.getComponent().getClassName());
        // The default of true in getBooleanExtra makes a missing extra fail the check, so false
        // must have been put explicitly.
        assertFalse(next.getBooleanExtra(AppConstants.isFromPartnerSupportKey, true));
    }
}
