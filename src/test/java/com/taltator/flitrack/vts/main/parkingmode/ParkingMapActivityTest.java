/*
 * Checks that switching on parking for a stopped vehicle stores it and starts the parking watch
 * service. A user is logged in through the preferences, the parking screen is built, and the test
 * waits for its vehicle list to load from the server. The list is then measured and laid out so
 * its rows exist as child views. The row whose object number matches is found and its park switch
 * is clicked. The started service intent and the two preference entries written for object 1002
 * are then checked.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import testsupport.StubServerTest;

public class ParkingMapActivityTest extends StubServerTest {

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, running queued main-looper work
     * on each pass so that background load callbacks are delivered. It returns quietly on timeout,
     * so the assertion that follows is what fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void parkingAStoppedVehicleStoresItAndStartsTheWatchService() throws Exception {
        // Login details are saved first because the screen's server requests are built from the
        // logged-in user.
        prefs().saveLoginDetails("501", 1, "demo", "1", "0", "demo123", "Asia/Kolkata", 0, "HH:mm", "dd-MM-yyyy",
                1, false, false, false, "", "", "", 0, false, false);
        ParkingMapActivity screen = Robolectric.buildActivity(ParkingMapActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_parking);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Without an explicit measure and layout Robolectric creates no row views, and
        // getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);

        View stopped = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by the shown object number, not by position, so the order the
            // server sends does not matter.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_object_no)).getText().toString().equals("MH12AB1002"))
                stopped = list.getChildAt(i);
        }
        ((SwitchCompat) stopped.findViewById(R.id.sw_park)).performClick();
        // The switch click saves and starts the service asynchronously, so the test waits until a
        // started service is queued.
        waitFor(() -> shadowOf(screen).peekNextStartedService() != null);

        Intent service = shadowOf(screen).getNextStartedService();
        assertNotNull(service);
        assertEquals(ParkingService.class.getName(), service.getComponent().getClassName());
        // The stored JSON keeps object_id as a quoted string, matching the form park in
        // ParkingServiceTest writes.
        assertTrue(prefs().getParkingObjectData().contains("\"object_id\":\"1002\""));
        assertTrue(prefs().getParkingObjectIds().contains("1002"));
    }
}
