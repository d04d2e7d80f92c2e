/*
 * Robolectric tests of AddDeviceActivity against a stub server. One test fills the form, assigns a
 * port and saves, then finds the new device in the device list and its overview. The other opens
 * the documents screen from the form. Both use Await.until to wait for the server-fed spinners to
 * fill before touching them. Real spinner selection is switched on through a system property, set
 * when the class loads and before each test, and cleared after each test.
 */
package com.taltator.flitrack.vts.main.gpsdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The add-device form is sent to the server and the new device then lists (and its overview); the documents open from the form. */
public class AddDeviceActivityTest extends StubServerTest {

    /** Spinners select as on a device: choosing the selected row again reports nothing. */
    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void realSpinnerSelection() {
        // Set again here because the @After below clears it after every test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // Cleared so test classes that run later in the same process get Robolectric's shadow
        // spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Idling the main looper runs the selection callbacks that the layout posts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void addedDeviceIsSentAndListed() {
        signIn();
        Await.mainThreadCallbacks(context());
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Spinner branch = add.findViewById(R.id.sp_branch), vehicleModel = add.findViewById(R.id.sp_vehicle_model);
        Spinner timeZone = add.findViewById(R.id.sp_time_zone);
        // The counts are what the stub server serves for the signed-in account. Selecting earlier
        // would act on empty adapters.
        Await.until("lists", () -> branch.getAdapter().getCount() == 4 && vehicleModel.getAdapter().getCount() == 4
                && timeZone.getAdapter().getCount() == 3);

        branch.setSelection(2);
        // The activity's listener is also called directly with the same position, so the form
        // reacts now and does not wait for the spinner to report the change.
        add.onItemSelected(branch, branch, 2, 2);
        vehicleModel.setSelection(1);
        add.onItemSelected(vehicleModel, vehicleModel, 1, 1);
        ((EditText) add.findViewById(R.id.ed_vehicle_number)).setText("MH12ZZ9999");
        ((EditText) add.findViewById(R.id.ed_vehicle_name)).setText("New Truck");
        ((EditText) add.findViewById(R.id.ed_sim_number)).setText("9000009999");
        ((EditText) add.findViewById(R.id.ed_imei_number)).setText("860000000009999");
        // onItemClick is called directly with a null parent. The wait below shows it ends with the
        // chosen model's two ports in the allocation list.
        add.onItemClick(null, branch, 0, 0);
        RecyclerView ports = add.findViewById(R.id.rv_port_allocation);
        Await.until("ports of the model", () -> ports.getAdapter().getItemCount() == 2);
        layOut(ports); // the rows' spinners report their first selection ("select")
        ((Spinner) ports.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sp_port)).setSelection(1);
        layOut(ports); // and then the port picked for the first property
        // Only the first row's spinner moved off its first entry, so exactly one port counts as
        // changed.
        assertEquals(1, ((com.taltator.flitrack.vts.adapters.PortAllocationAdapter) ports.getAdapter()).countChangedPorts());

        // The activity finishing marks the end of the save, and the server must by then have seen
        // setAddDeviceData.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        Await.until("saved", add::isFinishing);
        assertTrue(server.requestedMethods().contains("setAddDeviceData"));

        GpsDeviceFragment list = GpsDeviceFragmentTest.open(this);
        RecyclerView rows = GpsDeviceFragmentTest.list(list);
        // The count of 4 includes the added device, which the search below isolates by its number.
        Await.until("4 devices", () -> rows.getAdapter().getItemCount() == 4);
        ((EditText) list.requireView().findViewById(R.id.edSearch)).setText("MH12ZZ9999");
        Await.until("new device", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());

        // Its overview shows the port and the time zone sent
        RecyclerView details = EditGpsDeviceTest.overviewOf(list, 0).findViewById(R.id.rvEditGpsDevice);
        // The overview of the single remaining row is read once its 12 detail rows have loaded.
        Await.until("details", () -> details.getAdapter().getItemCount() == 12);
        // Detail rows are read by position: 7 holds the time zone and 8 the port specification.
        assertEquals("Device Timezone=(GMT+05:30) Asia/Kolkata", EditGpsDeviceTest.row(details, 7));
        assertEquals("Port Specification=1", EditGpsDeviceTest.row(details, 8));
    }

    /** A company admin, who has no company to pick, opens the documents from the form for the admin's company. */
    @Test
    public void companyAdminOpensTheDocuments() {
        signIn();
        Await.mainThreadCallbacks(context());
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        Spinner branch = add.findViewById(R.id.sp_branch);
        Await.until("branches", () -> branch.getAdapter().getCount() == 4);
        // Tapping layout_objectCount2 opens the documents screen without picking a company first.
        add.findViewById(R.id.layout_objectCount2).performClick();
        android.content.Intent[] documents = new android.content.Intent[1];
        // A one-element array lets the lambda keep the intent it found.
        Await.until("documents", () -> (documents[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(ObjectDocumentActivity.class.getName(), documents[0].getComponent().getClassName());
        // No vehicle exists yet; the admin's company goes in its own extra
        assertEquals(0, documents[0].getIntExtra("vehicleId", -1));
        assertEquals(1, documents[0].getIntExtra("companyId", -1));
    }
}
