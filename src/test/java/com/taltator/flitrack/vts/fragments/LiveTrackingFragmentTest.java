/*
 * Drives the live map through its main behaviours using the fleet helpers this class inherits.
 * Each test adds vehicles with vehicle(...), publishes them with serveFleet(), hosts the fragment,
 * then polls with waitFor until the markers or geofence polygons match. markers reads the cluster
 * renderer's item titles sorted, so a check never depends on the order vehicles arrive; geofences
 * collects the Polygon overlays of the map view. Two tests lower REFRESH_INTERVAL before opening
 * so that repeated polling can be seen within the wait. The status chip choice is shared between
 * tests, so the chip test restores "All" when it ends.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.widgets.basemap.osm.OsmClusterRenderer;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.TrackingServer;

/** The live map of all vehicles (OSM, the default provider) against the stand-in. */
public class LiveTrackingFragmentTest extends FleetScreenTest {

    /**
     * Returns an empty list while the cluster manager is still null, so a waitFor condition just
     * reads false until the map is ready instead of throwing. Titles are vehicle ids, e.g. "1001".
     */
    private static List<String> markers(LiveTrackingFragment f) {
        OsmClusterRenderer c = f.getOsmClusterManager();
        if (c == null) return List.of();
        return c.getItems().stream().map(Marker::getTitle).sorted().collect(Collectors.toList());
    }

    private static List<Polygon> geofences(LiveTrackingFragment f) {
        List<Polygon> out = new ArrayList<>();
        // Only Polygon overlays count; markers and any other overlays on the same map view are
        // skipped.
        for (Overlay o : f.getMapView().getOverlays()) if (o instanceof Polygon) out.add((Polygon) o);
        return out;
    }

    private LiveTrackingFragment open() {
        LiveTrackingFragment f = new LiveTrackingFragment();
        host(f, null);
        return f;
    }

    @Test
    public void mapShowsAMarkerPerVehicleAndFollowsTheData() throws Exception {
        // The value is written to the app's own preference file before the fragment opens, so the
        // fragment reads the short interval when it starts polling.
        context().getSharedPreferences("com.taltator.trackmyvehicle.vts", Context.MODE_PRIVATE)
                .edit().putInt("REFRESH_INTERVAL", 300).commit();
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        vehicle(1002, "MH12AB1002", "STOP", "Baner, Pune", 1);
        serveFleet();
        LiveTrackingFragment f = open();
        waitFor(() -> markers(f).equals(List.of("1001", "1002")));

        // the data changes: a third vehicle reports in; the next poll shows it
        TrackingServer first = fleetServer;
        vehicle(1003, "MH12AB1003", "IDLE", "Kothrud, Pune", 1);
        serveFleet();
        try {
            waitFor(() -> markers(f).equals(List.of("1001", "1002", "1003")));
        } finally {
            first.stop();
        }
    }

    /** A poll that fails does not stop the later polls: the map follows the data once the server answers again. */
    @Test
    public void aFailedPollDoesNotStopTheLaterPolls() throws Exception {
        context().getSharedPreferences("com.taltator.trackmyvehicle.vts", Context.MODE_PRIVATE)
                .edit().putInt("REFRESH_INTERVAL", 300).commit();
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        serveFleet();
        LiveTrackingFragment f = open();
        waitFor(() -> markers(f).equals(List.of("1001")));

        // Stopping the server makes the next poll fail. The toast shadow is reset first, so the
        // wait only sees a toast raised after this point.
        fleetServer.stop();
        ShadowToast.reset();
        waitFor(() -> ShadowToast.getLatestToast() != null);   // a poll has failed
        vehicle(1002, "MH12AB1002", "STOP", "Baner, Pune", 1);
        // The marker list can only grow to two if polling carried on after the failed poll.
        serveFleet();
        waitFor(() -> markers(f).equals(List.of("1001", "1002")));
    }

    @Test
    public void statusChipShowsOnlyThatStatus() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        vehicle(1002, "MH12AB1002", "STOP", "Baner, Pune", 1);
        vehicle(1003, "MH12AB1003", "RUNNING", "Kothrud, Pune", 1);
        serveFleet();
        LiveTrackingFragment f = open();
        waitFor(() -> markers(f).size() == 3);

        // Robolectric does not lay out the chip list by itself, so it is measured (800 wide, at
        // most 2000 high) and laid out by hand so that getChildAt(0) returns a view.
        f.requireView().findViewById(R.id.btnStatusFilter).performClick();
        RecyclerView chips = f.requireView().findViewById(R.id.rvObjectStatusFilter);
        chips.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        chips.layout(0, 0, 800, chips.getMeasuredHeight());
        // 1001 and 1003 are RUNNING and 1002 is STOP, so choosing running must leave two markers
        // and a count of "2".
        chips.getChildAt(0).performClick();   // the list after "All": running, idle, stop, inactive
        try {
            waitFor(() -> markers(f).equals(List.of("1001", "1003")));
            assertEquals("2", ((android.widget.TextView) f.requireView().findViewById(R.id.tvCount)).getText().toString());
        } finally {
            chips.getChildAt(0).performClick();   // back to "All" for the other tests (the choice is shared)
            // Running the main looper lets the restoring click take effect before the next test
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void filterDialogChoiceNarrowsTheMap() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        vehicle(1002, "MH12AB1002", "STOP", "Baner, Pune", 1);
        vehicle(1003, "MH12AB1003", "IDLE", "Kothrud, Pune", 1);
        // Index 1 is the second vehicle added, 1002; its new BRANCHID puts it outside the branch
        // picked below, so only 1001 and 1003 should remain.
        vehicles.get(1).getAsJsonObject().addProperty("BRANCHID", 12);
        serveFleet();
        LiveTrackingFragment f = open();
        waitFor(() -> markers(f).size() == 3);

        // The menu handler is called directly with a RoboMenuItem. Idling the looper lets the
        // dialog show before ShadowDialog is read.
        f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.layLiveTrackingFilter);
        pick(dialog, R.id.layFilterCompany, 0);    // Demo Logistics
        pick(dialog, R.id.layFilterBranch, 0);     // North Yard (11)
        dialog.findViewById(R.id.btnApply).performClick();

        waitFor(() -> markers(f).equals(List.of("1001", "1003")));
    }

    @Test
    public void geofencesAreDrawnAndHiddenOrShownFromTheSettingsDialog() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        serveFleet();   // the login turns geofences on
        LiveTrackingFragment f = open();
        waitFor(() -> geofences(f).size() == 2);
        assertEquals(List.of("North Yard", "Shivajinagar zone"),
                geofences(f).stream().map(Polygon::getTitle).sorted().collect(Collectors.toList()));
        assertTrue(geofences(f).stream().allMatch(Overlay::isEnabled));

        // Turning the setting off must disable the polygons, not remove them: geofences(f) still
        // finds them, and isEnabled is false on each. The stored preference follows the checkbox.
        applyGeofenceSetting(f, false);
        waitFor(() -> geofences(f).stream().noneMatch(Overlay::isEnabled));
        assertFalse(prefs().isGeofence());

        applyGeofenceSetting(f, true);
        waitFor(() -> geofences(f).stream().allMatch(Overlay::isEnabled));
        assertTrue(prefs().isGeofence());
    }

    /**
     * Opens the settings dialog through its menu item, sets the geofence checkbox and applies it.
     * Callers then wait, because the overlays change only after the main looper runs.
     */
    private static void applyGeofenceSetting(LiveTrackingFragment f, boolean show) {
        f.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        ((AppCompatCheckBox) settings.findViewById(R.id.chkGeofenceValue)).setChecked(show);
        settings.findViewById(R.id.btnApplySetting).performClick();
    }

    /** Opens a filter list of the dialog, waits for its rows and ticks one. */
    private static void pick(View dialog, int containerId, int row) throws InterruptedException {
        View container = dialog.findViewById(containerId);
        container.performClick();
        RecyclerView rv = container.findViewById(R.id.rvFilter);
        // Measure and layout are redone on every check, because the rows may load after the click;
        // the wait ends once there are more children than the row index.
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            rv.layout(0, 0, 800, rv.getMeasuredHeight());
            return rv.getChildCount() > row;
        });
        // The click goes to the row's layItem view, not to the row itself.
        rv.getChildAt(row).findViewById(R.id.layItem).performClick();
    }
}
