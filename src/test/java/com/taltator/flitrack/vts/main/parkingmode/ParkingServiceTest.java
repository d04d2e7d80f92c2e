/*
 * Checks that the parking service raises a moved-vehicle notification only for a parked vehicle
 * whose current server position differs from where it was parked. Two vehicles are parked both in
 * the Room table and in the preferences JSON. The service is then created and started, and the
 * test polls the notification manager until notification 1001 appears. The notification id equals
 * the object id, so 1002 having none proves the unmoved vehicle is left alone. The count of
 * requested server methods shows that all parked vehicles are checked in one getParkedObjectData
 * call.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import testsupport.StubServerTest;

public class ParkingServiceTest extends StubServerTest {

    /** Parks a vehicle at a position, the way the parking screen stores it (table + JSON in the preferences). */
    private void park(JSONArray json, int id, String number, double lat, double lon) throws Exception {
        // The row is marked parked and holds the parking position that the service compares with
        // the latest position.
        ParkingObjectDetail detail = new ParkingObjectDetail();
        detail.setObjectId(id);
        detail.setObjectNumber(number);
        detail.setParked(true);
        detail.setLat(lat);
        detail.setLon(lon);
        // The insert runs on its own thread, because Room by default rejects database work on the
        // main thread. join makes the row present before the service starts.
        Thread insert = new Thread(() -> AppDatabase.getInstance(context()).parkingDao().insert(detail));
        insert.start();
        insert.join();
        // Coordinates and id are written as strings, e.g. 18.51 becomes "18.51", in the same form
        // the parking screen stores.
        json.put(new JSONObject().put("object_id", String.valueOf(id)).put("lat", String.valueOf(lat)).put("lon", String.valueOf(lon)));
    }

    @Test
    public void warnsForTheParkedVehicleThatMovedAndNotForTheOneThatStayed() throws Exception {
        JSONArray parked = new JSONArray();
        // The server reports this vehicle elsewhere now, so it counts as moved.
        park(parked, 1001, "MH12AB1001", 18.5100, 73.8400);   // the stand-in now has it at 18.5204, 73.8567
        park(parked, 1002, "MH12AB1002", 18.531, 73.8446);    // still where it was parked
        prefs().setParkingObjectData(parked.toString());

        // startCommand(0, 1) passes flags 0 and start id 1, which runs the service's start path
        // once.
        ServiceController<ParkingService> service = Robolectric.buildService(ParkingService.class).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf(context().getSystemService(NotificationManager.class));
        // Polls for up to 100 × 50 ms, about five seconds, running main-looper work so the
        // service's result can post the notification.
        for (int i = 0; i < 100 && notifications.getNotification(1001) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification warning = notifications.getNotification(1001);
        assertNotNull(warning);
        assertEquals("MH12AB1001 has moved from where it was parked", warning.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotification(1002));
        // Exactly one getParkedObjectData request for both vehicles, not one request per vehicle.
        assertEquals(1, server.requestedMethods().stream().filter("getParkedObjectData"::equals).count());
        // Destroying the service stops its work so it cannot carry into later tests.
        service.destroy();
    }
}
