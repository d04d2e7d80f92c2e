/*
 * Opens a device's overview from a row of GpsDeviceFragment's list and checks its detail rows. The
 * overview's edit action starts EditGpsDevice, whose port rows must survive a rebind and whose
 * save sends the change and returns the edited item. `overviewOf` and `row` are also used by
 * AddDeviceActivityTest. Each step rebuilds the next activity from the intent the previous one
 * started.
 */
package com.taltator.flitrack.vts.main.gpsdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.PortAllocationAdapter;
import com.taltator.flitrack.vts.fragments.GpsDeviceFragment;
import com.taltator.flitrack.vts.fragments.GpsDeviceFragmentTest;
import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Await;
import testsupport.StubServerTest;

/** A device row opens its overview; the overview's edit sends the change, which then lists. */
public class EditGpsDeviceTest extends StubServerTest {

    /**
     * Waits for the three listed devices before tapping, so the row position exists.
     */
    private EditGpsDeviceOverview openOverviewOfRow(int row) {
        GpsDeviceFragment fragment = GpsDeviceFragmentTest.open(this);
        RecyclerView list = GpsDeviceFragmentTest.list(fragment);
        Await.until("devices", () -> list.getAdapter().getItemCount() == 3);
        return overviewOf(fragment, row);
    }

    /** Taps the device list's row and opens the overview it starts. */
    static EditGpsDeviceOverview overviewOf(GpsDeviceFragment fragment, int row) {
        // Laid out first so the row's view holder exists to be clicked.
        RecyclerView list = GpsDeviceFragmentTest.list(fragment);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The fragment's activity recorded the intent the row started, and the overview is built
        // from it.
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(EditGpsDeviceOverview.class, intent).setup().get();
    }

    /**
     * Lays out a taller area of 4000 so rows down to position 8 are bound. Returns name and value
     * joined by "=", matching the strings in the asserts.
     */
    static String row(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        android.view.View item = rows.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tvFieldName)).getText() + "=" + ((TextView) item.findViewById(R.id.tvFieldValue)).getText();
    }

    @Test
    public void overviewShowsTheDevice() {
        EditGpsDeviceOverview overview = openOverviewOfRow(1);
        RecyclerView rows = overview.findViewById(R.id.rvEditGpsDevice);
        // All 12 detail rows are in before positions are read.
        Await.until("details", () -> rows.getAdapter().getItemCount() == 12);

        assertEquals("Company=Demo Logistics", row(rows, 0));
        assertEquals("Vehicle Number=MH12AB1002", row(rows, 2));
        assertEquals("IMEI Number=860000000001002", row(rows, 5));
        assertEquals("Device Timezone=(GMT+05:30) Asia/Kolkata", row(rows, 7));
        assertEquals("Port Specification=2", row(rows, 8));
    }

    /** A port row rebound (scrolled out of view and back) keeps the stored port; nothing is marked for deletion. */
    @Test
    public void reboundPortRowsKeepTheirPorts() {
        EditGpsDeviceOverview overview = openOverviewOfRow(0);
        // The edit item starts EditGpsDevice, which is then built from the recorded intent.
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        EditGpsDevice edit = Robolectric.buildActivity(EditGpsDevice.class, intent).setup().get();
        RecyclerView ports = edit.findViewById(R.id.rv_port_allocation);
        Await.until("ports", () -> ports.getAdapter().getItemCount() == 2);
        ports.measure(0, 0);
        ports.layout(0, 0, 1000, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PortAllocationAdapter adapter = (PortAllocationAdapter) ports.getAdapter();
        // The port JSON before the rebind, to compare with afterwards.
        String before = adapter.buildPortDataJson();

        // Rebinds both rows as scrolling away and back would. Laying out and idling lets the
        // rebind and any spinner callbacks run.
        adapter.notifyItemRangeChanged(0, 2);
        ports.measure(0, 0);
        ports.layout(0, 0, 1000, 2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The rebind changed no port, and the changed count is still 2.
        assertEquals(before, adapter.buildPortDataJson());
        assertEquals(2, adapter.countChangedPorts());
    }

    @Test
    public void editIsSentAndReadBack() {
        EditGpsDeviceOverview overview = openOverviewOfRow(0);
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        Intent intent = shadowOf(overview).getNextStartedActivity();
        EditGpsDevice edit = Robolectric.buildActivity(EditGpsDevice.class, intent).setup().get();
        RecyclerView ports = edit.findViewById(R.id.rv_port_allocation);
        Await.until("ports", () -> ports.getAdapter().getItemCount() == 2);
        ((EditText) edit.findViewById(R.id.ed_vehicle_name)).setText("Truck One");

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The edit screen finishes only once the save has completed.
        Await.until("saved", edit::isFinishing);

        assertTrue(server.requestedMethods().contains("setEditDeviceData"));
        // The overview started the edit for a result. Passing the edit screen's result back runs
        // the overview's result handling.
        ShadowActivity.IntentForResult sent = shadowOf(overview).getNextStartedActivityForResult();
        shadowOf(overview).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The result carries the edited item under "data", with the new name.
        GpsDeviceItem changed = (GpsDeviceItem) shadowOf(edit).getResultIntent().getSerializableExtra("data");
        assertEquals("Truck One", changed.getVehicleName());

        // A freshly opened list still shows three devices, and searching the new name finds the
        // edited one.
        GpsDeviceFragment again = GpsDeviceFragmentTest.open(this);
        RecyclerView list = GpsDeviceFragmentTest.list(again);
        Await.until("devices", () -> list.getAdapter().getItemCount() == 3);
        ((EditText) again.requireView().findViewById(R.id.edSearch)).setText("Truck One");
        Await.until("edited device listed", () -> list.getAdapter().getItemCount() == 1);
    }
}
