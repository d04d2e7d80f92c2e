/*
 * Opens RoutInfoReportsActivity with a "ScreenName" extra and checks which fragment it puts in its
 * container. It then checks the rows that fragment loads from the test server and how its search
 * box filters them. Each test signs in through ScreenHost, builds the activity with Robolectric,
 * and polls with waitFor while background replies are delivered on the main looper. text lays the
 * RecyclerView out so row views exist before they are read. The class extends StubServerTest
 * directly rather than ScreenDriver, so it has its own waitFor.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.StoppageSummaryAdapter;
import com.taltator.flitrack.vts.fragments.DriverInfoFragment;
import com.taltator.flitrack.vts.reports.VehicleServiceInfo;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import testsupport.StubServerTest;

/** The reports activity opens the screen its "ScreenName" extra names: vehicle services, driver info, stoppages. */
public class RoutInfoReportsActivityTest extends StubServerTest {

    /**
     * Signs in before building, so the fragment's requests are sent with a session.
     */
    private RoutInfoReportsActivity open(String screenName) {
        testsupport.ScreenHost.signIn(context());
        Intent intent = new Intent(context(), RoutInfoReportsActivity.class).putExtra("ScreenName", screenName);
        ActivityController<RoutInfoReportsActivity> controller = Robolectric.buildActivity(RoutInfoReportsActivity.class, intent);
        // setup runs create through resume, so the fragment is attached before the test looks it
        // up.
        return controller.setup().get();
    }

    /**
     * Polls at most 500 times, sleeping 10 ms each round (about 5 s), and idles the main looper
     * each time. On timeout it returns quietly, so callers assert after it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so updates posted alongside it, such as the
        // no-data view, are applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * measure(0, 0) passes unspecified size specs, and the layout then gives the list 1000 by 2000
     * so its children are bound. row is a child index, which equals the adapter position only
     * while the list is scrolled to the top.
     */
    private static String text(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void vehicleInfoListsServicesAndSearchesByNumber() throws Exception {
        RoutInfoReportsActivity activity = open("vehicleInfo");
        // "vehicleInfo" puts VehicleServiceInfo in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VehicleServiceInfo);
        RecyclerView list = activity.findViewById(R.id.rv_view);
        // The server data gives two vehicles.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("MH12AB1001", text(list, 0, R.id.tv_vehicle_number));
        // The activity's title is set from the screen shown.
        assertEquals(activity.getString(R.string.vehicle_info), activity.getSupportActionBar().getTitle());

        ((EditText) activity.findViewById(R.id.edSearch)).setText("1002");
        // "1002" matches part of one vehicle number, leaving one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("MH12AB1002", text(list, 0, R.id.tv_vehicle_number));

        ((EditText) activity.findViewById(R.id.edSearch)).setText("zz");
        // A query that matches nothing empties the list and shows the no-data view.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void driverInfoListsDriversAndTellsWhenNothingMatches() throws Exception {
        RoutInfoReportsActivity activity = open("driverInfo");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DriverInfoFragment);
        // The driver list uses its own RecyclerView id.
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Ravi Kumar", text(list, 0, R.id.tv_driver_name));
        // Row 1 is the second driver, read from the number column.
        assertEquals("9800000002", text(list, 1, R.id.tv_driver_no));

        EditText search = activity.findViewById(R.id.edSearch);
        search.setText("anil");
        // The lower-case "anil" matching "Anil Rao" shows that the search ignores case.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Anil Rao", text(list, 0, R.id.tv_driver_name));

        search.setText("xyz");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        TextView noData = activity.findViewById(R.id.tvNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The no-data text includes the query typed.
        assertEquals("No match found for xyz", noData.getText().toString());
    }

    /** As the vehicle screen's stoppage panel opens it: the stoppage table of the vehicle given. */
    @Test
    public void stoppageSummaryOfTheVehicleGiven() throws Exception {
        // Builds the intent by hand because this screen also needs the vehicleId extra.
        testsupport.ScreenHost.signIn(context());
        Intent intent = new Intent(context(), RoutInfoReportsActivity.class).putExtra("ScreenName", "stoppageSummary").putExtra("vehicleId", "1002");
        RoutInfoReportsActivity activity = Robolectric.buildActivity(RoutInfoReportsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvStopReportList);
        // Waits for any rows, since their number depends on the server data.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        StoppageSummaryAdapter rows = (StoppageSummaryAdapter) list.getAdapter();
        // Every row carries the number of vehicle 1002, so the table is limited to the vehicle
        // given.
        for (int i = 0; i < rows.getItemCount(); i++) assertEquals("MH12AB1002", rows.getItem(i).getVehicleNumber());
    }

    @Test
    public void unknownScreenNameOpensNothing() {
        RoutInfoReportsActivity activity = open("somethingElse");
        // An unknown screen name leaves the container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
