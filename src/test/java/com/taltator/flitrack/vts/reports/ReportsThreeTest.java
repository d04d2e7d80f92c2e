package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.flitrack.vts.main.MachineSummary;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** J44 RFID report and J45 machine summary against the stand-in server. */
public class ReportsThreeTest extends FleetScreenTest {

    /** J44: the report loads today's RFID rows ("Open") and shows them or the no-data text. */
    @Test
    public void rfIdReportLoadsOnOpen() throws Exception {
        serveFleet();
        android.app.Activity a = host(new RfIdReport(), null);
        RecyclerView rv = a.findViewById(R.id.rv_report);
        TextView noData = a.findViewById(R.id.tvNoData);
        View progress = a.findViewById(R.id.pb_report);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        assertTrue(rv.getAdapter().getItemCount() > 0 || visible(noData));
    }

    /** J45: the drawer's MachineSummary hosts MachineReport and asks for today's machine rows. */
    @Test
    public void machineSummaryHostsReport() throws Exception {
        serveFleet();
        MachineSummary a = Robolectric.buildActivity(MachineSummary.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvMachine);
        TextView noData = a.findViewById(R.id.txtNoData);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 || noData.getVisibility() == View.VISIBLE);
    }

    /** J43: the digital-port summary loads the vehicles' ports on opening. */
    @Test
    public void digitalPortSummaryLoadsOnOpen() throws Exception {
        serveFleet();
        android.app.Activity a = host(new com.taltator.flitrack.vts.reports.digitalport.DigitalPortSummary(), null);
        RecyclerView rv = a.findViewById(R.id.rv_digital_port);
        TextView noData = a.findViewById(R.id.tvNoData);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 || visible(noData));
    }
}
