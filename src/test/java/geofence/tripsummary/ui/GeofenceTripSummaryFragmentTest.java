/*
 * Robolectric tests of GeofenceTripSummaryFragment, hosted in RoutInfoReportsActivity against a
 * stub server after a demo sign-in. The first two tests wait for the filter panel's three
 * vehicles, set a from-date a day back, pick the first vehicle and apply the filter to load trips
 * into the table adapter. They check the trip's fences, the playback intent a trip click starts,
 * and the search box across reloads. The third test checks the toast shown when no vehicle is
 * chosen. datePickerIn walks the date dialog's view tree to find its DatePicker.
 */
package geofence.tripsummary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.masteradapter.GeofenceTripSummaryAdapter;
import com.taltator.flitrack.vts.models.GeofenceTripSummaryModel;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;

import testsupport.ScreenHost;
import testsupport.StubServerTest;

/** The trips between fences of the chosen vehicles, and a trip opening playback. */
public class GeofenceTripSummaryFragmentTest extends StubServerTest {

    @Before
    public void signInAsDemo() {
        ScreenHost.signIn(context());
    }

    @Test
    public void tripsOfTheChosenVehicleAndPlayback() throws Exception {
        GeofenceTripSummaryFragment fragment = new GeofenceTripSummaryFragment();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        // the filter panel opens with the vehicle list on the first start
        ListView vehicles = activity.findViewById(R.id.lvVehicle);
        // The adapter is null until the list loads. Waiting for 3 entries keeps the panel checks
        // below from racing the load.
        ScreenHost.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterPanel).getVisibility());
        // The list's items are the vehicle numbers as strings.
        assertEquals("MH12AB1001", vehicles.getAdapter().getItem(0));

        // the stand-in's trip started 120 minutes before the server: the from-date picker starts the range a day back
        activity.findViewById(R.id.btnFromDate).performClick();
        // Idling shows the click's dialog before getLatestDialog is called.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.DatePicker day = datePickerIn(picker.getWindow().getDecorView());
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        // The picker's minimum date must lie before yesterday, or setting yesterday would be
        // clamped to it.
        assertTrue(day.getMinDate() < yesterday.getTimeInMillis());
        day.updateDate(yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH), yesterday.get(java.util.Calendar.DAY_OF_MONTH));
        // The positive button hands the chosen date to the fragment.
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

        // Selects the first vehicle, MH12AB1001.
        vehicles.performItemClick(vehicles, 0, 0);
        activity.findViewById(R.id.btnFilterApply).performClick();
        GeofenceTripSummaryAdapter table = (GeofenceTripSummaryAdapter) ScreenHost.<GeofenceTripSummaryModel>table(activity.findViewById(R.id.fixTableLayout));
        // Waits for the report reply, which holds one trip between two fences.
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());
        assertEquals("North Yard", table.getItem(0).getStartFence());
        assertEquals("Shivajinagar zone", table.getItem(0).getEndFence());
        // Apply hides the filter panel as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.filterPanel).getVisibility());

        // Calls the adapter's item-click callback directly, as a row tap would.
        table.getOnItemClick().invoke(0, table.getItem(0));
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(1001, playback.getIntExtra("vehicleId", 0));
        assertEquals(table.getItem(0).getSpeedUnit(), playback.getStringExtra(AppConstants.speedUnitKey));
        // Playback gets the vehicle id, the row's speed unit, a geofence-trip flag and the trip
        // start as its from-date.
        assertTrue(playback.getBooleanExtra("isFromGrofenceTrip", false));
        // getStartMillis returns a string, which must parse to the long from-date extra.
        assertEquals(Long.parseLong(table.getItem(0).getStartMillis()), playback.getLongExtra(AppConstants.fromDateKey, 0));
    }

    @Test
    public void searchTextKeepsFilteringReloadsAndClearingItShowsAllTrips() throws Exception {
        GeofenceTripSummaryFragment fragment = new GeofenceTripSummaryFragment();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        ListView vehicles = activity.findViewById(R.id.lvVehicle);
        ScreenHost.waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getCount() == 3);
        // Sets the from-date through the fragment's private listener by reflection instead of the
        // dialog. 24 * 3600_000 ms is 86,400,000 ms, one day back from now.
        Field from = GeofenceTripSummaryFragment.class.getDeclaredField("fromDateListener");
        from.setAccessible(true);
        ((DatePickerListener) from.get(fragment)).onDateSet(new Date(System.currentTimeMillis() - 24 * 3600_000L));
        vehicles.performItemClick(vehicles, 0, 0);
        activity.findViewById(R.id.btnFilterApply).performClick();
        GeofenceTripSummaryAdapter table = (GeofenceTripSummaryAdapter) ScreenHost.<GeofenceTripSummaryModel>table(activity.findViewById(R.id.fixTableLayout));
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        EditText search = activity.findViewById(R.id.edSearch);

        // the vehicle filter's Apply with a search in the box shows the matching trips of the new report
        search.setText("north");
        // The reloaded report is filtered by the text already in the box, and "north" matches
        // North Yard.
        activity.findViewById(R.id.btnFilterApply).performClick();
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());

        // a search that matches nothing, a reload, then an empty box: the one trip again
        search.setText("nowhere");
        ScreenHost.waitFor(() -> table.getItemCount() == 0);
        // Counts the requests so far, so the wait below can see the reload's request arrive.
        int asked = server.requestedMethods().size();
        activity.findViewById(R.id.btnFilterApply).performClick();
        // Also waits until the latest dialog has closed, which marks the reload as done before the
        // box is cleared.
        ScreenHost.waitFor(() -> server.requestedMethods().size() > asked && !ShadowDialog.getLatestDialog().isShowing());
        search.setText("");
        // Clearing the box shows the reloaded trip again.
        ScreenHost.waitFor(() -> table.getItemCount() == 1);
        assertEquals(1, table.getItemCount());
    }

    @Test
    public void applyingWithoutAVehicleAsksForOne() {
        GeofenceTripSummaryFragment fragment = new GeofenceTripSummaryFragment();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        ListView vehicles = activity.findViewById(R.id.lvVehicle);
        ScreenHost.waitFor(() -> vehicles.getAdapter() != null);
        // btnApply is tapped with nothing selected in the vehicle list.
        activity.findViewById(R.id.btnApply).performClick();
        // The expected toast is the app's please_select_vehicle string.
        assertEquals(activity.getString(R.string.please_select_vehicle), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static android.widget.DatePicker datePickerIn(View view) {
        // Depth-first: returns the first DatePicker in child order, or null if the tree has none.
        if (view instanceof android.widget.DatePicker) return (android.widget.DatePicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.DatePicker found = datePickerIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
