/*
 * Covers the find-my-vehicle flow in three tests. In the first, the find-me build's drawer opens
 * the picker, a vehicle is chosen from the AutoCompleteTextView's adapter, and its location text
 * appears. The find icon then starts the detail screen with the "VehicleId" extra. The second test
 * opens the detail screen and expects one marker at the vehicle's position. The third confirms
 * logout and expects the login screen, a finishing activity and a doLogout request. Await.until
 * polls a named condition.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.taltator.flitrack.vts.models.LiveTrackingVehicleFind;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Await;

/** Pick a vehicle by number and locate it, then follow it on the map. */
public class FindMyVehicleTest extends ScreenDriver {

    /** Reached from the find-me build's drawer. */
    @Test
    public void listsTheUsersVehiclesAndPickingOneShowsWhereItIs() {
        activatedPhone();
        // The package name passed here picks the find-me build, whose drawer has the find entry.
        MainActivity main = signedIn(new Intent(), "com.taltator.findme.vts");
        openDrawerEntry(main, R.string.find_my_vehicle);
        FindMyVehicle a = open(FindMyVehicle.class, awaitNextStarted(main));
        AutoCompleteTextView picker = a.findViewById(R.id.tvAutoComplete);
        Await.until("vehicle list", () -> picker.getAdapter() != null && picker.getAdapter().getCount() > 0);

        ListAdapter vehicles = picker.getAdapter();
        assertEquals(3, vehicles.getCount());
        // The adapter's order is not assumed, so the row is found by vehicle number. The listener
        // is then called directly with null parent and view, giving it only the position and id.
        int picked = -1;
        for (int i = 0; i < vehicles.getCount(); i++)
            if (((LiveTrackingVehicleFind) vehicles.getItem(i)).getVehicleNumber().equals("MH12AB1002")) picked = i;
        picker.getOnItemClickListener().onItemClick(null, null, picked, picked);
        assertEquals("MH12AB1002", picker.getText().toString());

        View find = a.findViewById(R.id.ivFindVehicle);
        // The find icon becomes visible only after the location has loaded, so the wait ends once
        // the location text is ready.
        Await.until("vehicle location", () -> find.getVisibility() == View.VISIBLE);
        String location = ((TextView) a.findViewById(R.id.tvLocation)).getText().toString();
        assertTrue(location, location.startsWith("At Shivajinagar, Pune at "));

        find.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FindMyVehicleDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("VehicleId"));
    }

    @Test
    public void detailShowsThePickedVehicleOnTheMap() {
        signIn();
        Intent intent = new Intent(context(), FindMyVehicleDetail.class).putExtra("VehicleId", "1001");
        FindMyVehicleDetail a = Robolectric.buildActivity(FindMyVehicleDetail.class, intent).setup().get();
        // Any RuntimeException raised while checking the map is treated as not ready yet.
        Await.until("map", () -> {
            try {
                return a.mOsmMap != null;
            } catch (RuntimeException e) {
                return false;
            }
        });
        // Data connection is turned off so osmdroid does not try to download tiles while the test
        // runs.
        a.mOsmMap.setUseDataConnection(false);
        Await.until("vehicle marker", () -> a.mOsmMap.getOverlays().stream().anyMatch(o -> o instanceof Marker));
        Marker marker = (Marker) a.mOsmMap.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        assertEquals("At FC Road, Pune", marker.getTitle());
        assertEquals(18.5204, marker.getPosition().getLatitude(), 1e-6);
        assertEquals(73.8567, marker.getPosition().getLongitude(), 1e-6);
    }

    /** The logout from this screen tells the server and opens the login screen. */
    @Test
    public void logoutTellsTheServerAndOpensTheLoginScreen() {
        signIn();
        FindMyVehicle a = Robolectric.buildActivity(FindMyVehicle.class).setup().get();
        a.findViewById(R.id.ivLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog's confirm click before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The logout request can reach the server after the login screen has started, so its log
        // is polled.
        Await.until("doLogout", () -> server.requestedMethods().contains("doLogout"));
    }
}
