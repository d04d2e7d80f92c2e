/*
 * Checks the railway-employee summary that loads today's rows as soon as it is hosted. Its row
 * opens the employee's stop detail, and the company and branch filter narrows the summary. Each
 * test signs in, hosts the fragment in the reports activity and polls the table adapter until the
 * first load lands. The filter panel is opened from the menu; picking a company loads its
 * branches, and Apply reloads the summary and hides the panel. Search text is applied to each
 * reload and also filters the shown rows as it changes.
 */
package com.taltator.flitrack.vts.masterreport.railwayemployee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.models.RailwayEmployeeDetailItem;
import com.taltator.flitrack.vts.models.RailwayEmployeeSummaryItem;
import com.taltator.trackmyvehicle.vts.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import testsupport.ScreenHost;
import testsupport.StubServerTest;

/** The railway-employee summary for today, one employee's stops, and the company filter. */
public class MasterRailwayEmployeeSummaryTest extends StubServerTest {

    @Before
    public void signInAsDemo() {
        // Every test needs a signed-in user before the fragment sends requests.
        ScreenHost.signIn(context());
    }

    @Test
    public void summaryRowOpensTheEmployeesStops() {
        MasterRailwayEmployeeSummary fragment = new MasterRailwayEmployeeSummary();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        TableAdapter<RailwayEmployeeSummaryItem> summary = ScreenHost.table(activity.findViewById(R.id.fixTableLayout));
        // No date is picked here, because the summary loads today's rows as soon as it is hosted.
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);
        assertEquals(1, summary.getItemCount());
        assertEquals("Sunil Patil", summary.getItem(0).getEmployeeName());

        // Clicking the row must start the detail activity; its intent carries what picks the
        // employee.
        summary.getRowClickListener().invoke(0, summary.getItem(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterRailwayEmployeeDetail.class.getName(), next.getComponent().getClassName());

        // The detail is built from that same intent, so its stops belong to the clicked row.
        MasterRailwayEmployeeDetail detail = Robolectric.buildActivity(MasterRailwayEmployeeDetail.class, next).setup().get();
        TableAdapter<RailwayEmployeeDetailItem> stops = ScreenHost.table((FixTableLayout) detail.findViewById(R.id.fixTableLayout));
        // The detail loads its two stops asynchronously, so the count is awaited before the first
        // stop is read.
        ScreenHost.waitFor(() -> stops.getItemCount() == 2);
        assertEquals(2, stops.getItemCount());
        assertEquals("KM 14", stops.getItem(0).getLocation());
        // The action bar title comes from the RAILWAY_EMPLOYEE_DETAIL string resource.
        assertEquals(detail.getString(R.string.RAILWAY_EMPLOYEE_DETAIL), detail.getSupportActionBar().getTitle());
    }

    @Test
    public void branchFilterNarrowsTheSummary() {
        MasterRailwayEmployeeSummary fragment = new MasterRailwayEmployeeSummary();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        TableAdapter<RailwayEmployeeSummaryItem> summary = ScreenHost.table(activity.findViewById(R.id.fixTableLayout));
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        ListView companies = activity.findViewById(R.id.lvCompany);
        // The company list fills asynchronously once the panel opens, so both a non-null adapter
        // and both entries are awaited.
        ScreenHost.waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterPanel).getVisibility());
        assertEquals("Demo Logistics", companies.getAdapter().getItem(1));
        // Picking company index 1 is what makes the branch list below load for it.
        companies.performItemClick(companies, 1, 1);

        activity.findViewById(R.id.btnBranch).performClick();
        ListView branches = activity.findViewById(R.id.lvBranch);
        // Three branches are expected for the chosen company; the one at index 2 is not the row's
        // branch.
        ScreenHost.waitFor(() -> branches.getAdapter() != null && branches.getAdapter().getCount() == 3);
        assertEquals("South Yard", branches.getAdapter().getItem(2));
        // the stand-in's one railway row is in branch 11 (North Yard)
        branches.performItemClick(branches, 2, 2);
        activity.findViewById(R.id.btnFilterApply).performClick();
        // A branch without the row empties the summary, and applying also hides the panel.
        ScreenHost.waitFor(() -> summary.getItemCount() == 0);
        assertEquals(0, summary.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.filterPanel).getVisibility());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        // Reopening the panel keeps the branch list loaded, so index 1 can be picked without
        // waiting and brings the row back.
        branches.performItemClick(branches, 1, 1);
        activity.findViewById(R.id.btnFilterApply).performClick();
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);
        assertEquals("Sunil Patil", summary.getItem(0).getEmployeeName());
    }

    @Test
    public void searchTextKeepsTheReloadedRowsAndClearingItShowsAllRows() {
        MasterRailwayEmployeeSummary fragment = new MasterRailwayEmployeeSummary();
        RoutInfoReportsActivity activity = ScreenHost.host(fragment);
        TableAdapter<RailwayEmployeeSummaryItem> summary = ScreenHost.table(activity.findViewById(R.id.fixTableLayout));
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);

        // applying the filter with "sunil" typed reloads the row and keeps it, as it matches
        EditText search = activity.findViewById(R.id.edSearch);
        // The text is typed before Apply, so the reload must still apply the search to the fresh
        // rows.
        search.setText("sunil");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        activity.findViewById(R.id.btnFilterApply).performClick();
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);
        assertEquals(1, summary.getItemCount());

        // Changing the text filters the shown rows without Apply; "nobody" matches no row.
        search.setText("nobody");
        ScreenHost.waitFor(() -> summary.getItemCount() == 0);
        assertEquals(0, summary.getItemCount());
        // Clearing the text restores every loaded row.
        search.setText("");
        ScreenHost.waitFor(() -> summary.getItemCount() == 1);
        assertEquals("Sunil Patil", summary.getItem(0).getEmployeeName());
    }
}
