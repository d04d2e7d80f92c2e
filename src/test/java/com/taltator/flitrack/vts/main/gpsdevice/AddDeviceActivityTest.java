package com.taltator.flitrack.vts.main.gpsdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.fragments.GpsDeviceFragment;
import com.taltator.flitrack.vts.fragments.GpsDeviceFragmentTest;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import testsupport.Await;
import testsupport.StubServerTest;

/** J58: the add-device form is sent to the server and the new device then lists. */
public class AddDeviceActivityTest extends StubServerTest {

    /** Spinners select as on a device: choosing the selected row again reports nothing. */
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void addedDeviceIsSentAndListed() {
        signIn();
        Await.mainThreadCallbacks(context());
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Spinner branch = add.findViewById(R.id.sp_branch), vehicleModel = add.findViewById(R.id.sp_vehicle_model);
        Spinner timeZone = add.findViewById(R.id.sp_time_zone);
        Await.until("lists", () -> branch.getAdapter().getCount() == 4 && vehicleModel.getAdapter().getCount() == 4
                && timeZone.getAdapter().getCount() == 3);

        branch.setSelection(2);
        add.onItemSelected(branch, branch, 2, 2);
        vehicleModel.setSelection(1);
        add.onItemSelected(vehicleModel, vehicleModel, 1, 1);
        ((EditText) add.findViewById(R.id.ed_vehicle_number)).setText("MH12ZZ9999");
        ((EditText) add.findViewById(R.id.ed_vehicle_name)).setText("New Truck");
        ((EditText) add.findViewById(R.id.ed_sim_number)).setText("9000009999");
        ((EditText) add.findViewById(R.id.ed_imei_number)).setText("860000000009999");
        add.onItemClick(null, branch, 0, 0);
        RecyclerView ports = add.findViewById(R.id.rv_port_allocation);
        Await.until("ports of the model", () -> ports.getAdapter().getItemCount() == 2);

        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        Await.until("saved", add::isFinishing);
        assertTrue(server.requestedMethods().contains("setAddDeviceData"));

        GpsDeviceFragment list = GpsDeviceFragmentTest.open(this);
        RecyclerView rows = GpsDeviceFragmentTest.list(list);
        Await.until("4 devices", () -> rows.getAdapter().getItemCount() == 4);
        ((EditText) list.requireView().findViewById(R.id.edSearch)).setText("MH12ZZ9999");
        Await.until("new device", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
