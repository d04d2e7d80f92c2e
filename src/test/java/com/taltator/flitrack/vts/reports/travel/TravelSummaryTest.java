/*
 * Hosts TravelSummaryFragment over two registered vehicles and checks the rows of the default
 * range and the distance text and unit of the first row. It also checks that clicking that row
 * starts TravelDetail with the vehicle id and the distance unit. TravelDetail is then built from
 * that same Intent and its per-day ListView is checked. The intent extras are therefore the only
 * link between the two screens.
 */
package com.taltator.flitrack.vts.reports.travel;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Travel summary for today's range, a row opening the vehicle's per-day detail. */
public class TravelSummaryTest extends FleetScreenTest {

    @Test
    public void summaryListsTodaysRowsAndARowOpensTheDetail() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        vehicle(1002, "MH12AB1002", "STOP", "Shivajinagar, Pune", 1);
        serveFleet();
        TravelSummaryFragment fragment = new TravelSummaryFragment();
        AppCompatActivity activity = host(fragment, null);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvTravelSummary);
        // Any row is awaited first, and then the exact count of 3 is asserted.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The stand-in's travel rows of today (1001, 1002, 1003), yesterday's row is out of range.
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is laid out so the first row's view exists and its text views can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView distance = list.getChildAt(0).findViewById(R.id.tv_distanceValue);
        assertEquals("24.6", distance.getText().toString());
        assertEquals("km", ((TextView) list.getChildAt(0).findViewById(R.id.tv_distanceUnit)).getText().toString());

        list.getChildAt(0).performClick();
        // Idling lets the click's start call run before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("vehicleId", 0));
        // The distance unit is passed on as an extra so the detail shows the same unit as the
        // summary.
        assertEquals("km", next.getStringExtra(com.taltator.flitrack.vts.extra.AppConstants.distanceUnitKey));

        ActivityController<TravelDetail> detail = Robolectric.buildActivity(TravelDetail.class, next).setup();
        ListView days = detail.get().findViewById(R.id.lv_TravelDetailList);
        waitFor(() -> days.getAdapter().getCount() > 0);
        assertEquals(1, days.getAdapter().getCount());
        // ListView rows are read by asking the adapter for a fresh view instead of laying the list
        // out.
        android.view.View row = days.getAdapter().getView(0, null, days);
        assertEquals("24.6", ((TextView) row.findViewById(R.id.tv_distanceValue)).getText().toString());
        assertEquals("km", ((TextView) row.findViewById(R.id.tv_distance_unit)).getText().toString());
    }
}
