/*
 * Walks the stoppage report from summary to map. StoppageSummaryFragment is hosted and a range is
 * picked on its DateRangeSelectView. A summary row opens StopDetail for vehicle 1001, and a stop
 * row there opens StoppageMap. Each next activity is built by Robolectric from the Intent that the
 * previous screen started, so the extras in those intents are what link the screens. The main
 * looper is idled after each click so the start call has run before the intent is read.
 */
package com.taltator.flitrack.vts.reports.stoppage;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.flitrack.vts.main.StoppageMap;
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stoppage summary for the last day, a vehicle's stops and one stop on the map. */
public class StoppageReportTest extends FleetScreenTest {

    /**
     * Rows appear only after measure and layout, and 4000 pixels of height fits every row checked
     * here.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    @Test
    public void summaryOpensStopListAndOneStopOnTheMap() throws Exception {
        vehicle(1001, "MH12AB1001", "RUNNING", "FC Road, Pune", 1);
        serveFleet();
        StoppageSummaryFragment fragment = new StoppageSummaryFragment();
        AppCompatActivity activity = host(fragment, null);
        RecyclerView list = fragment.requireView().findViewById(R.id.rvStopReportList);
        // The last 23 hours, picked on the range view.
        DateRangeSelectView range = fragment.requireView().findViewById(R.id.dateRangeSelectView);
        long now = System.currentTimeMillis();
        // The range is set to 23 hours, which keeps it inside the last day.
        range.setDateRangeMillis(now - 23 * 3600_000L, now);
        // The range callback is invoked directly with the values just set, so the fragment loads
        // that range.
        range.getOnDateRangeSelect().invoke(range.getFromDateTime(), range.getToDateTime());
        // The summary is expected to show three rows for this range, the first for MH12AB1001.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals("MH12AB1001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_vehicle)).getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopDetail.class.getName(), next.getComponent().getClassName());
        // The clicked row's vehicle id travels as the vehicleId extra, and StopDetail is built
        // from that intent.
        assertEquals(1001, next.getIntExtra("vehicleId", 0));

        StopDetail detail = Robolectric.buildActivity(StopDetail.class, next).setup().get();
        RecyclerView stops = detail.findViewById(R.id.rvStopDetailList);
        waitFor(() -> stops.getAdapter().getItemCount() == 2);
        layout(stops);
        // The first stop's location text is "Deccan", the same text the map screen must show.
        assertEquals("Deccan", ((TextView) stops.getChildAt(0).findViewById(R.id.tv_LocationValue)).getText().toString());

        stops.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mapIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoppageMap.class.getName(), mapIntent.getComponent().getClassName());
        // StoppageMap is built from the intent the stop row started, so it receives that stop's
        // data.
        StoppageMap map = Robolectric.buildActivity(StoppageMap.class, mapIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deccan", ((TextView) map.findViewById(R.id.tvAlertLocation)).getText().toString());
        assertEquals("MH12AB1001", map.getSupportActionBar().getTitle().toString());
        // The map's overlays are searched for the first Marker, which is the stop's pin, and its
        // latitude is compared within 1e-6 degrees.
        Marker stop = (Marker) map.mOsmMap.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        assertEquals(18.5172, stop.getPosition().getLatitude(), 1e-6);
    }
}
