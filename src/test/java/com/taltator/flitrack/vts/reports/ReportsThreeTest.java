/*
 * Checks three report screens against the fleet served by serveFleet(): the seven-day limit and
 * listed reads of RfIdReport, the machine list of the MachineSummary activity, and the vehicles
 * and ports of DigitalPortSummary. Each test hosts or builds the screen and then polls its
 * RecyclerView adapter with waitFor until data has arrived. It then reads items either through the
 * typed adapter or through row views that it lays out itself.
 */
package com.taltator.flitrack.vts.reports;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.DigitalPortSummaryAdapter;
import com.taltator.flitrack.vts.adapters.MachineAdapter;
import com.taltator.flitrack.vts.fragments.FleetScreenTest;
import com.taltator.flitrack.vts.main.MachineSummary;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** Digital-port summary, RFID report and machine summary against the stand-in server. */
public class ReportsThreeTest extends FleetScreenTest {

    /** More than 7 days is refused without a request; the last day's range lists the stand-in's two RFID reads. */
    @Test
    public void rfIdReportRefusesMoreThanSevenDaysAndListsTheLastDay() throws Exception {
        serveFleet();
        RfIdReport report = new RfIdReport();
        android.app.Activity a = host(report, null);
        RecyclerView rv = a.findViewById(R.id.rv_report);
        View progress = a.findViewById(R.id.pb_report);
        // The load made on opening must finish first, because that request is the one getRFIDData
        // call counted below.
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
        // The from-date picker is a private field, read by reflection so the test can set a date
        // without opening the picker UI.
        Field from = RfIdReport.class.getDeclaredField("fromDatePicker");
        from.setAccessible(true);
        long now = System.currentTimeMillis(), day = 86_400_000L;

        ((DatePickerListener) from.get(report)).onDateSet(new Date(now - 8 * day - 60_000));
        a.findViewById(R.id.btnApply).performClick();
        assertEquals(a.getString(R.string.date_difference_not_allow_more_then_seven_day), ShadowToast.getTextOfLatestToast());
        // One getRFIDData call in total means only the opening load was sent and the refused range
        // made no request.
        assertEquals(1, Collections.frequency(fleetServer.requestedMethods(), "getRFIDData"));

        ((DatePickerListener) from.get(report)).onDateSet(new Date(now - day));
        a.findViewById(R.id.btnApply).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out. The 4000-pixel
        // height leaves room for both rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertEquals("RF-000451", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_rf_id)).getText().toString());
        assertEquals("RF-000452", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_rf_id)).getText().toString());
    }

    /** The drawer's MachineSummary hosts MachineReport and lists today's machine row. */
    @Test
    public void machineSummaryHostsReport() throws Exception {
        serveFleet();
        MachineSummary a = Robolectric.buildActivity(MachineSummary.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvMachine);
        // Waiting for any row first and then asserting exactly one row catches a list that would
        // show extra machines.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("MH12AB1003", ((MachineAdapter) rv.getAdapter()).getItem(0).getVehicleNo());
        // The working hour comes through as preformatted text, so it is compared as the string
        // "04:30".
        assertEquals("04:30", ((MachineAdapter) rv.getAdapter()).getItem(0).getWorkingHour());
    }

    /** The digital-port summary lists the stand-in's two vehicles with their ports. */
    @Test
    public void digitalPortSummaryLoadsOnOpen() throws Exception {
        serveFleet();
        android.app.Activity a = host(new com.taltator.flitrack.vts.reports.digitalport.DigitalPortSummary(), null);
        RecyclerView rv = a.findViewById(R.id.rv_digital_port);
        // The adapter is cast to DigitalPortSummaryAdapter so items can be read without laying the
        // list out.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        DigitalPortSummaryAdapter ports = (DigitalPortSummaryAdapter) rv.getAdapter();
        assertEquals(2, ports.getItemCount());
        assertEquals("MH12AB1001", ports.getItem(0).getVehicleNo());
        // The attached-port count is a string in the item, so "2" is compared as text.
        assertEquals("2", ports.getItem(0).getTotalAttachedPorts());
        assertEquals("MH12AB1002", ports.getItem(1).getVehicleNo());
    }
}
