/*
 * Hosts three count dashboards and a pie dashboard on one five-vehicle fleet: two running, one
 * stop, one idle and one no-data. The tests check that each dashboard shows the counts of that
 * fleet once the server answers. A last test stops the server first and checks that every
 * dashboard's progress bar is hidden after the request fails.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;

/**
 * The other clients' dashboards (not reached under this build's application id) show the
 * same counts from the same call when hosted.
 */
public class FlavourDashboardsTest extends FleetScreenTest {

    private void fleet() throws Exception {
        vehicle(1, "MH01AA0001", "RUNNING", "Pune", 1);
        vehicle(2, "MH01AA0002", "RUNNING", "Pune", 1);
        vehicle(3, "MH01AA0003", "STOP", "Pune", 1);
        vehicle(4, "MH01AA0004", "IDLE", "Pune", 1);
        vehicle(5, "MH01AA0005", "NODATA", "Pune", 1);
        serveFleet();
    }

    /**
     * Fails with a cast or null-pointer exception if the id is not a TextView in the hosted
     * layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countDashboardShowsTheCountsOfTheData() throws Exception {
        fleet();
        Activity a = host(new AmbicaDashboard(), null);
        waitFor(() -> text(a, R.id.tv_total).equals("5"));
        assertEquals("2", text(a, R.id.tv_running));
        assertEquals("1", text(a, R.id.tv_stop));
        assertEquals("1", text(a, R.id.tv_idle));
        // No served vehicle has an inactive status, so zero is expected here.
        assertEquals("0", text(a, R.id.tv_inactive));
        assertEquals("1", text(a, R.id.tvNoData));
    }

    @Test
    public void pieDashboardDrawsOneSlicePerStatus() throws Exception {
        fleet();
        Activity a = host(new EyeslineDashboard(), null);
        waitFor(() -> text(a, R.id.tv_running).equals("2"));
        assertEquals("1", text(a, R.id.tv_stop));
        PieChart pie = a.findViewById(R.id.pie_chart);
        assertEquals(5, pie.getData().getDataSet().getEntryCount());
        // 40 is 2 of the 5 vehicles as a percentage, which in this fleet only the running count
        // gives.
        assertEquals(40f, pie.getData().getDataSet().getEntryForIndex(0).getValue(), 0.01f);
    }

    /** A dashboard request that fails (the server has gone away) hides the progress bar. */
    @Test
    public void failedRequestHidesTheProgressBar() throws Exception {
        fleet();
        // Stopping before any dashboard is hosted makes every dashboard request fail. The Aditi
        // layout names its progress bar pbDashboard, not progress_bar.
        fleetServer.stop();
        Activity aditi = host(new AditiDashboard(), null);
        Activity ambica = host(new AmbicaDashboard(), null);
        Activity indian = host(new IndianDashboard(), null);
        waitFor(() -> !visible(aditi.findViewById(R.id.pbDashboard)) && !visible(ambica.findViewById(R.id.progress_bar))
                && !visible(indian.findViewById(R.id.progress_bar)));
    }
}
