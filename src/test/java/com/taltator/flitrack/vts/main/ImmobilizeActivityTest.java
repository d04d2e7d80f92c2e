/*
 * Each test opens ImmobilizeActivity for one vehicle, with login details saved first and the
 * vehicle's IMEI, id and number passed as extras built from the id. The tests wait on the status
 * texts while the activity loads them, sends commands and polls; the server's request log shows
 * which methods were called. Every test ends by taking the controller through pause, stop and
 * destroy. The failed-load test stops the server and starts a new one on the same port in finally,
 * so later tests find it at the same address.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import testsupport.StubServerTest;

public class ImmobilizeActivityTest extends StubServerTest {

    /**
     * Kept so each test can end the activity's lifecycle before the next test runs.
     */
    private ActivityController<ImmobilizeActivity> controller;

    private ImmobilizeActivity open(String vehicleId, boolean securityPin) {
        // Only the last argument changes between tests; true turns on the PIN step before a
        // command is sent.
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, true, true, true, "", "", "", 1, false, securityPin);
        // The extras come from the id: "1001" gives imeiNo "IMEI1001" and vehicleNumber
        // "MH12AB1001".
        Intent intent = new Intent(context(), ImmobilizeActivity.class)
                .putExtra("imeiNo", "IMEI" + vehicleId).putExtra("vehicleId", vehicleId)
                .putExtra("vehicleNumber", "MH12AB" + vehicleId)
                .putExtra("isImmobilize", "TRUE").putExtra("isSecurity", "TRUE");
        controller = Robolectric.buildActivity(ImmobilizeActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Polls up to 200 times, sleeping 25 ms and then running the main looper each time, which is
     * about 5 seconds in all. The sleep lets background work finish, and the idle delivers its
     * main-thread callbacks. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(ImmobilizeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The immobilize status is loaded, the command sent flips it, and polling shows the result. */
    @Test
    public void immobilizeCommandIsSentAndItsStatusPolledAndShown() throws Exception {
        ImmobilizeActivity a = open("1001", false);
        waitFor(() -> text(a, R.id.tv_immobilize).equals("Immobilize Off"));
        assertEquals("Turn On Immobilize", text(a, R.id.btn_imb));

        // One click sends the command. The status then changes only through the activity's later
        // status loads, which the wait observes.
        a.findViewById(R.id.btn_imb).performClick();
        waitFor(() -> text(a, R.id.tv_immobilize).equals("Immobilize On"));
        assertEquals("Status - Immobilize On applied", text(a, R.id.tv_imb_msg));
        assertEquals("Turn Off Immobilize", text(a, R.id.btn_imb));
        assertTrue(server.requestedMethods().contains("sendCommand"));
        controller.pause().stop().destroy();
    }

    /** The security command goes through the same screen; a status of "--" hides the last activity. */
    @Test
    public void securityCommandIsSentAndShown() throws Exception {
        ImmobilizeActivity a = open("1002", false);
        waitFor(() -> text(a, R.id.tv_security).equals("Security Off"));
        assertEquals(View.GONE, a.findViewById(R.id.panel_sec_last_activity).getVisibility());

        a.findViewById(R.id.btn_sec).performClick();
        waitFor(() -> text(a, R.id.tv_security).equals("Security On"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_sec_last_activity).getVisibility());
        assertTrue(text(a, R.id.tv_sec_last_send_command).startsWith("Command sent - Security "));
        controller.pause().stop().destroy();
    }

    /** The history icon lists the vehicle's past commands in the bottom sheet; the security one lists only security commands. */
    @Test
    public void historyListsTheVehiclesCommands() throws Exception {
        ImmobilizeActivity a = open("1001", false);
        RecyclerView list = a.findViewById(R.id.rv_history);
        a.findViewById(R.id.img_imb_history).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list creates the view holder at position 0, so its
        // tvActionBy text can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView by = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvActionBy);
        assertEquals("By : demo", by.getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvNoData).getVisibility());
        assertTrue(server.requestedMethods().contains("getImmobilizeAndSecurityHistory"));

        a.findViewById(R.id.img_sec_history).performClick(); // vehicle 1001 has had no security command
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNoData).getVisibility());
        controller.pause().stop().destroy();
    }

    /** A first status load that fails takes the progress indicator down again. */
    @Test
    public void failedStatusLoadHidesTheProgress() throws Exception {
        // The port is kept so the server can be started again in finally at the same address.
        int port = server.port();
        server.stop();
        try {
            ImmobilizeActivity a = open("1001", false);
            // The latest dialog just after opening is the progress indicator; after the failure
            // toast it must no longer be showing.
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> a.getString(R.string.oops_something_wrong_server).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
            controller.pause().stop().destroy();
        } finally {
            server = stubs.server.TrackingServer.start(port);
        }
    }

    /** With the security PIN on, the command waits for a PIN: an empty one is refused, the right one sends. */
    @Test
    public void pinDialogRefusesAnEmptyPin() throws Exception {
        ImmobilizeActivity a = open("1003", true);
        waitFor(() -> text(a, R.id.tv_immobilize).startsWith("Immobilize "));
        // sendCommand is counted before the clicks, so the final check counts only the command
        // sent with the PIN.
        int sendsBefore = (int) server.requestedMethods().stream().filter("sendCommand"::equals).count();

        a.findViewById(R.id.btn_imb).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button with an empty PIN keeps the dialog open, shows a toast and
        // sends nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("Enter security PIN", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edPassword)).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a PIN entered, the dialog closes on the click itself, before any server reply is
        // awaited.
        assertFalse(dialog.isShowing());
        waitFor(() -> text(a, R.id.tv_immobilize).equals("Immobilize On"));
        assertEquals(sendsBefore + 1, server.requestedMethods().stream().filter("sendCommand"::equals).count());
        controller.pause().stop().destroy();
    }
}
