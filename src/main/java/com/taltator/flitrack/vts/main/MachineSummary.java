/*
 * Activity whose only content is a MachineReport fragment, added in onCreate before its report is
 * requested.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltator.flitrack.vts.reports.MachineReport;

import java.util.Calendar;

/**
 * Drawer entry MACHINE_SUMMARY: hosts the MachineReport fragment and loads today's rows, from
 * midnight until now, for all vehicles.
 */
public class MachineSummary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MachineReport report = MachineReport.newInstance();
        // commitNow attaches the fragment before loadReport runs, instead of queuing the
        // transaction as commit would.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, report).commitNow();
        Calendar start = Calendar.getInstance();
        // For example, at 14:35:20 the start becomes today at 00:00:00, and the end is a fresh
        // Calendar for the current time.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        report.loadReport(start, Calendar.getInstance(), "");
    }
}
