/*
 * Hosts AnsDashboard against a fleet stub with nine vehicles and checks that only the eight of
 * company 1 are counted. The counts are checked per status in the text views and in the pie chart,
 * along with the getDashboardData request.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

/** The fleet dashboard shows the counts per status of the signed-in user's vehicles. */
public class AnsDashboardTest extends FleetScreenTest {

    /**
     * Count views show the number on their first line, so only the text before the first newline
     * is compared.
     */
    private String count(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().split("\n")[0];
    }

    @Test
    public void countsAndPieMatchTheVehiclesInTheData() throws Exception {
        vehicle(1, "MH01AA0001", "RUNNING", "Pune", 1);
        vehicle(2, "MH01AA0002", "RUNNING", "Pune", 1);
        vehicle(3, "MH01AA0003", "RUNNING", "Mumbai", 1);
        vehicle(4, "MH01AA0004", "STOP", "Pune", 1);
        vehicle(5, "MH01AA0005", "STOP", "Nashik", 1);
        vehicle(6, "MH01AA0006", "IDLE", "Pune", 1);
        vehicle(7, "MH01AA0007", "INACTIVE", "Pune", 1);
        vehicle(8, "MH01AA0008", "NODATA", "Pune", 1);
        vehicle(9, "MH02BB0009", "RUNNING", "Thane", 2);   // another company: not the user's
        serveFleet();

        android.app.Activity a = host(new AnsDashboard(), null);
        // Waits until tv_running is visible and filled, the sign that the fleet data has been
        // applied.
        waitFor(() -> a.findViewById(R.id.tv_running).getVisibility() == android.view.View.VISIBLE
                && ((TextView) a.findViewById(R.id.tv_running)).getText().length() > 0);

        assertEquals("3", count(a, R.id.tv_running));
        assertEquals("2", count(a, R.id.tv_stop));
        assertEquals("1", count(a, R.id.tv_idle));
        assertEquals("1", count(a, R.id.tv_inactive));
        assertEquals("1", count(a, R.id.tvNoData));
        PieChart pie = a.findViewById(R.id.pie_chart);
        // The centre text starts with the total of eight, so vehicle 9 is left out.
        assertTrue(pie.getCenterText().toString().startsWith("8\n"));
        // Five statuses give five slices; slice 0 is running at 3 of 8, which is 37.5 percent.
        assertEquals(5, pie.getData().getDataSet().getEntryCount());
        assertEquals(37.5f, pie.getData().getDataSet().getEntryForIndex(0).getValue(), 0.01f);
        assertTrue(fleetServer.requestedMethods().contains("getDashboardData"));
    }
}
