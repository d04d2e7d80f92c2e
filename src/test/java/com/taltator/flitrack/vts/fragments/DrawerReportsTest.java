/*
 * Drives MainActivity's drawer with the demo user signed in against the tracking stub server and
 * follows each report screen it opens. Each test opens a drawer entry by its string id, then waits
 * on dialogs, adapters or started intents. Started activities are built with Robolectric from the
 * captured intent, since startActivity alone launches nothing under Robolectric. Helpers read
 * typed rows from BaseSelectionAdapter, set both ends of a range dialog to one day, read the fuel
 * values behind chart entries, and check that a report card starts its screen.
 */
package com.taltator.flitrack.vts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.main.AlertMap;
import com.taltator.flitrack.vts.main.DistanceSummary;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.main.RoutInfoReportsActivity;
import com.taltator.flitrack.vts.main.ScreenDriver;
import com.taltator.flitrack.vts.main.StoppageMap;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.masterreport.temprature.MasterTemperatureDetailActivity;
import com.taltator.flitrack.vts.masterreport.temprature.MasterTemperatureDetailSummaryActivity;
import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.flitrack.vts.models.DailyTravelItem;
import com.taltator.flitrack.vts.models.VehicleItem;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.digitalport.DigitalPortDetailActivity;
import com.taltator.flitrack.vts.reports.fuel.EstimateFuelDetail;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The report screens and dashboards as MainActivity's drawer (demo signed in on the login screen) opens them. */
public class DrawerReportsTest extends ScreenDriver {

    /**
     * Runs before every test, so each one starts from an activated phone.
     */
    @Before
    public void phone() {
        activatedPhone();
    }

    /**
     * The cast is unchecked: T is whatever row type the caller expects, and a wrong guess fails
     * with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T> T item(RecyclerView list, int position) {
        return ((BaseSelectionAdapter<T>) list.getAdapter()).getItem(position);
    }

    /**
     * Runs every task queued on the main looper, so posted UI work and dialog callbacks finish
     * before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vehicle picker lists the user's vehicles; picking one lists its rows of the day; a row opens the map. */
    @Test
    public void dailyTravelListsTheDayOfThePickedVehicle() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.DAILY_TRAVEL_DETAIL);
        // The vehicle picker dialog must list all three of the user's vehicles before one is
        // picked.
        RecyclerView vehicles = awaitAnyDialog().findViewById(R.id.rvObject);
        await(() -> vehicles.getAdapter().getItemCount() == 3);
        // Picker order is not assumed: the row of MH12AB1001 is searched for by name.
        int position = 0;
        while (!this.<VehicleItem>item(vehicles, position).getVehicleName().equals("MH12AB1001")) position++;
        clickRow(vehicles, position);

        RecyclerView rows = main.findViewById(R.id.rvDailyTravel);
        await(() -> rows.getAdapter().getItemCount() > 0);
        // The day's last row must be Model Colony, and every row must belong to the picked
        // vehicle.
        DailyTravelItem last = item(rows, rows.getAdapter().getItemCount() - 1);
        assertEquals("Model Colony", last.getLocation());
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            assertEquals("MH12AB1001", this.<DailyTravelItem>item(rows, i).getVehicleNumber());
        clickRow(rows, rows.getAdapter().getItemCount() - 1);
        Intent map = awaitNextStarted(main);
        assertEquals(StoppageMap.class.getName(), map.getComponent().getClassName());
        // The map intent carries the row's latitude, 18.525, compared within 1e-6.
        assertEquals(18.525, map.getDoubleExtra("latitude", 0), 1e-6);
    }

    /**
     * Shared opening for the alert tests: sign in, open ALERT, build AlertReport from the started
     * intent, and wait until its list has rows.
     */
    private AlertReport openAlertReport() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.ALERT);
        Intent started = awaitNextStarted(main);
        assertEquals(AlertReport.class.getName(), started.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the report starts its first
        // load at once.
        AlertReport report = Robolectric.buildActivity(AlertReport.class, started).setup().get();
        ListView alerts = report.findViewById(R.id.alertListview);
        await(() -> alerts.getAdapter().getCount() > 0);
        return report;
    }

    /** The alert report lists the day's alerts (not yesterday's); a row opens AlertMap at its position. */
    @Test
    public void alertReportListsTheDayAndOpensOneOnTheMap() throws Exception {
        AlertReport report = openAlertReport();
        ListView alerts = report.findViewById(R.id.alertListview);
        for (int i = 0; i < alerts.getAdapter().getCount(); i++)
            assertFalse(((AlertDetailItem) alerts.getAdapter().getItem(i)).getIgnition_type().startsWith("Geofence exit"));
        int harsh = 0;
        while (!((AlertDetailItem) alerts.getAdapter().getItem(harsh)).getIgnition_type().equals("Harsh braking")) harsh++;
        alerts.performItemClick(null, harsh, harsh);
        Intent map = awaitNextStarted(report);
        assertEquals(AlertMap.class.getName(), map.getComponent().getClassName());
        // The alert travels as a Serializable extra named data and keeps its vehicle number and
        // latitude.
        AlertDetailItem shown = (AlertDetailItem) map.getSerializableExtra("data");
        assertEquals("MH12AB1002", shown.getVehicle_number());
        assertEquals(18.525, shown.getLAT(), 1e-6);
    }

    /** A search marks the searched text where it stands in each row's alert text. */
    @Test
    public void alertSearchMarksTheMatchInTheAlertText() throws Exception {
        AlertReport report = openAlertReport();
        ListView alerts = report.findViewById(R.id.alertListview);
        // today is captured before typing; since every listed alert contains an o, the search must
        // leave the count unchanged.
        int today = alerts.getAdapter().getCount(); // each of today's alerts has an "o"; the overspeed one is yesterday's before 04:50 IST
        ((android.widget.EditText) report.findViewById(R.id.edSearch)).setText("o");
        await(() -> alerts.getAdapter().getCount() == today);
        for (int i = 0; i < today; i++) {
            android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) alerts.getAdapter().getView(i, null, alerts)
                    .findViewById(R.id.tvAlertTypeAndLocation)).getText();
            // The first ForegroundColorSpan must start where the first o stands in the lowercased
            // text, so matching ignores case.
            Object red = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class)[0];
            assertEquals(text.toString().toLowerCase().indexOf("o"), text.getSpanStart(red));
        }
    }

    /** A search typed in capitals, as vehicle numbers are written, marks the match in the vehicle number. */
    @Test
    public void upperCaseAlertSearchMarksTheMatchInTheVehicleNumber() throws Exception {
        AlertReport report = openAlertReport();
        ListView alerts = report.findViewById(R.id.alertListview);
        String number = ((AlertDetailItem) alerts.getAdapter().getItem(0)).getVehicle_number();
        ((android.widget.EditText) report.findViewById(R.id.edSearch)).setText(number.substring(4));
        // Waits for the filter: the last row must carry the searched vehicle's number.
        await(() -> alerts.getAdapter().getCount() > 0
                && ((AlertDetailItem) alerts.getAdapter().getItem(alerts.getAdapter().getCount() - 1)).getVehicle_number().equals(number));
        CharSequence shown = ((TextView) alerts.getAdapter().getView(0, null, alerts).findViewById(R.id.tvVehicleNo)).getText();
        assertTrue("no match marked in " + shown, shown instanceof android.text.Spanned);
        android.text.Spanned text = (android.text.Spanned) shown;
        Object red = text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class)[0];
        // The span runs from index 4 to the end of the number, exactly the typed part.
        assertEquals(4, text.getSpanStart(red));
        assertEquals(number.length(), text.getSpanEnd(red));
    }

    /** The picked vehicle's readings of the day are plotted; the picker (dates only) picks yesterday, then today. */
    @Test
    public void fuelGraphPlotsTheDayAndMovesByDay() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.FUEL_GRAPH);
        RecyclerView vehicles = awaitAnyDialog().findViewById(R.id.rvObject);
        await(() -> vehicles.getAdapter().getItemCount() == 3);
        int position = 0;
        while (!this.<VehicleItem>item(vehicles, position).getVehicleName().equals("MH12AB1001")) position++;
        clickRow(vehicles, position);
        LineChart chart = main.findViewById(R.id.chart);
        await(() -> chart.getData() != null);
        // 115 is among today's stub readings and 121 among yesterday's, so each day's plot must
        // exclude the other day's value.
        assertTrue(plotted(chart).contains("115"));

        shadowOf(main).clickMenuItem(R.id.menu_calendar);
        Dialog picker = awaitAnyDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(picker, yesterday);
        // The from field shows the picked day as dd MMM yyyy in the default locale.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(yesterday.getTime()),
                ((TextView) picker.findViewById(R.id.tvFromDate)).getText().toString());
        picker.findViewById(R.id.btnApply).performClick();
        await(() -> chart.getData() != null && plotted(chart).contains("121"));
        assertFalse(plotted(chart).contains("115"));

        shadowOf(main).clickMenuItem(R.id.menu_calendar);
        // The same picker dialog object is used again; only the menu click is repeated before the
        // new pick.
        pickDay(picker, Calendar.getInstance());
        picker.findViewById(R.id.btnApply).performClick();
        await(() -> chart.getData() != null && plotted(chart).contains("115"));
        assertFalse(plotted(chart).contains("121"));
    }

    /** A chart request that cannot reach the server leaves no loading dialog over the screen. */
    @Test
    public void fuelGraphUnreachableServerClosesTheLoading() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.FUEL_GRAPH);
        RecyclerView vehicles = awaitAnyDialog().findViewById(R.id.rvObject);
        await(() -> vehicles.getAdapter().getItemCount() == 3);
        // The port is kept so finally can restart the stub on it, leaving the server field usable
        // afterwards.
        int port = server.port();
        server.stop();
        try {
            // With the server stopped, picking a vehicle sends a request that cannot connect.
            clickRow(vehicles, 0);
            // The failed request leaves the chart hidden, and no loading dialog may remain
            // showing.
            await(() -> main.findViewById(R.id.chart).getVisibility() == View.GONE);
            assertFalse(loadingShown());
        } finally {
            server = stubs.server.TrackingServer.start(port);
        }
    }

    /** Opened without a connection, the alert report says so and leaves no loading dialog. */
    @Test
    public void alertReportWithoutConnectionClosesTheLoading() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.ALERT);
        Intent started = awaitNextStarted(main);
        // The network is removed after the intent is captured but before AlertReport is built, so
        // its first load finds no connection.
        shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AlertReport.class, started).setup();
        // Draining the looper lets the no-connection path finish before the dialog check.
        idle();
        assertFalse(loadingShown());
    }

    /**
     * Only a LoadingDialog still showing counts; one shown earlier and dismissed does not.
     */
    private static boolean loadingShown() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof com.taltator.flitrack.vts.widgets.LoadingDialog && d.isShowing()) return true;
        return false;
    }

    /** Both ends of the range picker set to the day, each in its date dialog. */
    private static void pickDay(Dialog picker, Calendar day) {
        // From and to are set in turn: each click opens a DatePickerDialog, which is set to the
        // day and confirmed, and the looper is drained before the next end.
        for (int end : new int[]{R.id.tvFromDate, R.id.tvToDate}) {
            picker.findViewById(end).performClick();
            DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar.MONTH is zero-based, as updateDate expects, so it is passed on unchanged.
            dates.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static java.util.List<String> plotted(LineChart chart) {
        java.util.List<String> fuel = new java.util.ArrayList<>();
        // Only the first data set is read; each entry's data object is the FuelGraphData row it
        // was plotted from.
        com.github.mikephil.charting.data.LineDataSet set = (com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSetByIndex(0);
        for (com.github.mikephil.charting.data.Entry e : set.getValues()) fuel.add(((com.taltator.flitrack.vts.models.FuelGraphData) e.getData()).getFuel());
        return fuel;
    }

    /** With screen 1932 the drawer offers estimated fuel; it lists the user's vehicles and a row opens the vehicle's detail. */
    @Test
    public void estimatedFuelListsVehiclesAndOpensTheDetail() throws Exception {
        // Adds 1932 beside 1780 in the stub's data before sign-in; with it the drawer offers
        // ESTIMATE_FUEL.
        serveOwnData("\"1780\"]", "\"1780\",\"1932\"]");
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.ESTIMATE_FUEL);
        RecyclerView summary = main.findViewById(R.id.rvFuelSummary);
        await(() -> summary.getAdapter().getItemCount() > 0);
        // Two summary rows, the first for MH12AB1001, whose click starts EstimateFuelDetail with
        // that number as its title.
        assertEquals(2, summary.getAdapter().getItemCount());
        com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel first = item(summary, 0);
        assertEquals("MH12AB1001", first.getObjectNumber());
        clickRow(summary, 0);
        Intent started = awaitNextStarted(main);
        assertEquals(EstimateFuelDetail.class.getName(), started.getComponent().getClassName());
        EstimateFuelDetail detail = Robolectric.buildActivity(EstimateFuelDetail.class, started).setup().get();
        RecyclerView rows = detail.findViewById(R.id.rvEstimateFuelDetail);
        await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("MH12AB1001", detail.getSupportActionBar().getTitle().toString());
    }

    /** The temperature summary lists the port; its row opens the port's detail, whose row opens the detail summary. */
    @Test
    public void temperatureSummaryToPortDetailToDetailSummary() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.TEMPERATURE_REPORT);
        RecyclerView summary = main.findViewById(R.id.rvTemperatureSummary);
        await(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() > 0);
        // Exactly one port is listed; each next screen is built from the intent the previous one
        // started.
        assertEquals(1, summary.getAdapter().getItemCount());
        clickRow(summary, 0);
        Intent started = awaitNextStarted(main);
        assertEquals(MasterTemperatureDetailActivity.class.getName(), started.getComponent().getClassName());
        MasterTemperatureDetailActivity detail = Robolectric.buildActivity(MasterTemperatureDetailActivity.class, started).setup().get();
        RecyclerView ports = detail.findViewById(R.id.rvTemperatureDetail);
        await(() -> ports.getAdapter().getItemCount() > 0);
        clickRow(ports, 0);
        Intent next = awaitNextStarted(detail);
        assertEquals(MasterTemperatureDetailSummaryActivity.class.getName(), next.getComponent().getClassName());
        MasterTemperatureDetailSummaryActivity log = Robolectric.buildActivity(MasterTemperatureDetailSummaryActivity.class, next).setup().get();
        RecyclerView readings = log.findViewById(R.id.rvTemperatureDetailSummary);
        await(() -> readings.getAdapter().getItemCount() > 0);
    }

    /** A search of the temperature summary that matches nothing, cleared, lists the port again. */
    @Test
    public void temperatureSearchClearedListsAllAgain() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.TEMPERATURE_REPORT);
        RecyclerView summary = main.findViewById(R.id.rvTemperatureSummary);
        await(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() == 1);
        // The options menu is rebuilt and the looper drained, so the menu_search action view
        // exists before it is read.
        main.invalidateOptionsMenu();
        idle();
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        // A submitted query with no match empties the list; clearing it without submitting must
        // restore the port and hide tvNoData.
        search.setQuery("nothing like this", true);
        await(() -> summary.getAdapter().getItemCount() == 0);
        search.setQuery("", false);
        await(() -> summary.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.tvNoData).getVisibility());
    }

    /** A range without readings empties the summary and says so. */
    @Test
    public void temperatureRangeWithoutReadingsEmptiesTheSummary() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.TEMPERATURE_REPORT);
        RecyclerView summary = main.findViewById(R.id.rvTemperatureSummary);
        await(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() == 1);
        // The range dialog opens from tvDateRange inside DateRangeSelectView; yesterday has no
        // readings in the stub.
        main.findViewById(R.id.dateRangeSelectView).findViewById(R.id.tvDateRange).performClick();
        Dialog picker = awaitAnyDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(picker, yesterday);
        picker.findViewById(R.id.btnApply).performClick();
        await(() -> main.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, summary.getAdapter().getItemCount());
    }

    /** A port of the digital-port summary opens its detail: a date tab per day with that day's open and close events. */
    @Test
    public void digitalPortDetailShowsTheDayTabsAndEvents() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.DIGITAL_PORT_SUMMARY);
        RecyclerView summary = main.findViewById(R.id.rv_digital_port);
        await(() -> summary.getAdapter() != null && summary.getAdapter().getItemCount() > 0);
        // The list is laid out first, since a RecyclerView has no child views to click until laid
        // out.
        layOut(summary);
        ((ViewGroup) summary.getChildAt(0).findViewById(R.id.panel_trip_view)).getChildAt(0).performClick();
        Intent started = awaitNextStarted(main);
        assertEquals(DigitalPortDetailActivity.class.getName(), started.getComponent().getClassName());
        DigitalPortDetailActivity detail = Robolectric.buildActivity(DigitalPortDetailActivity.class, started).setup().get();
        RadioGroup dates = detail.findViewById(R.id.rgPortDate);
        await(() -> dates.getChildCount() > 0);
        // One day of events gives one radio button, checked by default, one tab, and two events.
        assertEquals(1, dates.getChildCount());
        assertTrue(((RadioButton) dates.getChildAt(0)).isChecked());
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView events = detail.findViewById(R.id.rv_digital_port_detail);
        await(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2);
    }

    /** The vehicle-status rows show the login's ports (ignition, AC, door), each with its own icon. */
    @Test
    public void vehicleStatusRowsShowAnIconPerPort() throws Exception {
        MainActivity main = signedIn(new Intent());
        openDrawerEntry(main, R.string.VEHICLE_STATUS);
        RecyclerView rows = main.findViewById(R.id.rvDashboardDetail);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        layOut(rows);
        ViewGroup ports = rows.getChildAt(0).findViewById(R.id.layoutPorts);
        // Three ports give three icons; collecting their GradientDrawable colours into a set shows
        // all three differ.
        assertEquals(3, ports.getChildCount());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++)
            colours.add(((GradientDrawable) ((ImageView) ports.getChildAt(i)).getDrawable()).getColor().getDefaultColor());
        assertEquals(3, colours.size());
    }

    /**
     * The reports card menu (REPORT_HOME is in the drawer of another application id only; it is put in
     * MainActivity's container as that drawer entry does) opens each card's screen; the same for reports/ReportsHome.
     */
    @Test
    public void reportCardsOpenTheirScreens() throws Exception {
        MainActivity main = signedIn(new Intent());
        // Both ReportsHome classes go into frame_container with commitNow, so their views exist at
        // once and each card is checked the same way.
        for (androidx.fragment.app.Fragment home : new androidx.fragment.app.Fragment[]{new ReportsHome(), new com.taltator.flitrack.vts.reports.ReportsHome()}) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, home).commitNow();
            View cards = home.requireView();
            assertCard(main, cards, R.id.cv_distance_summary, DistanceSummary.class, null);
            assertCard(main, cards, R.id.cv_alert_report, AlertReport.class, null);
            // Four cards start RoutInfoReportsActivity and differ only in the ScreenName extra;
            // the first two carry none, hence null.
            assertCard(main, cards, R.id.cv_stoppage_summary, RoutInfoReportsActivity.class, "stoppageSummary");
            assertCard(main, cards, R.id.cv_vehicle_info, RoutInfoReportsActivity.class, "vehicleInfo");
            assertCard(main, cards, R.id.cv_driver_info, RoutInfoReportsActivity.class, "driverInfo");
            assertCard(main, cards, R.id.cv_playback_report, RoutInfoReportsActivity.class, "playback");
        }
    }

    /**
     * In the reports build: Reports → Playback lists the user's vehicles and the picked one's
     * playback opens; Reports → Stoppage shows the stoppage table.
     */
    @Test
    public void reportsBuildPlaysBackThePickedVehicleAndShowsStoppages() throws Exception {
        // The second argument signs in under another application id, whose drawer holds the
        // reports entry.
        MainActivity main = signedIn(new Intent(), "com.taltator.routeinfotechtrackingsolution.vts");
        openDrawerEntry(main, R.string.reports);
        View cards = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).requireView();
        cards.findViewById(R.id.cv_playback_report).performClick();
        // The playback card starts RoutInfoReportsActivity, which shows the vehicle picker;
        // picking then starts PlaybackActivity.
        RoutInfoReportsActivity playback = Robolectric.buildActivity(RoutInfoReportsActivity.class, awaitNextStarted(main)).setup().get();
        RecyclerView vehicles = awaitAnyDialog().findViewById(R.id.rvObject);
        await(() -> vehicles.getAdapter().getItemCount() == 3);
        int position = 0;
        while (!this.<VehicleItem>item(vehicles, position).getVehicleName().equals("MH12AB1001")) position++;
        clickRow(vehicles, position);
        PlaybackActivity player = Robolectric.buildActivity(PlaybackActivity.class, awaitNextStarted(playback)).setup().get();
        // The map is kept off the network, so it downloads no tiles during the test.
        player.mOsmMap.setUseDataConnection(false);
        androidx.appcompat.widget.Toolbar title = player.findViewById(R.id.toolbar);
        // The player's toolbar title becomes the picked vehicle's number once its data is loaded.
        await(() -> "MH12AB1001".equals(String.valueOf(title.getTitle())));

        // The cards view from before is reused; its stoppage card starts a second
        // RoutInfoReportsActivity.
        cards.findViewById(R.id.cv_stoppage_summary).performClick();
        RoutInfoReportsActivity stoppage = Robolectric.buildActivity(RoutInfoReportsActivity.class, awaitNextStarted(main)).setup().get();
        RecyclerView rows = stoppage.findViewById(R.id.rvStopReportList);
        await(() -> rows.getAdapter().getItemCount() > 0);
    }

    /** In the aditi build the drawer's dashboard is AditiDashboard, with the counts of the user's vehicles. */
    @Test
    public void aditiBuildDashboardCountsTheVehicles() throws Exception {
        MainActivity main = signedIn(new Intent(), "com.taltator.aditi.vts");
        openDrawerEntry(main, R.string.DASHBOARD);
        // Waits until the dashboard fragment is in frame_container with a total of 3; the three
        // vehicles split one running, one stopped, one idle and none inactive.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AditiDashboard
                && "3".equals(text(main, R.id.tvTotal)));
        assertEquals("1", text(main, R.id.tvRunning));
        assertEquals("1", text(main, R.id.tvStop));
        assertEquals("1", text(main, R.id.tvIdle));
        assertEquals("0", text(main, R.id.tvInactive));
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks one card: it is visible, its click starts the given screen with the given ScreenName
     * (null when none is expected), and that screen sets up without finishing at once.
     */
    private static void assertCard(MainActivity main, View cards, int card, Class<? extends Activity> screen, String name) {
        assertEquals(View.VISIBLE, cards.findViewById(card).getVisibility());
        cards.findViewById(card).performClick();
        idle();
        // getNextStartedActivity takes the intent off the queue, so each card's check reads only
        // the intent its own click started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(name, started.getStringExtra("ScreenName"));
        assertFalse(Robolectric.buildActivity(screen, started).setup().get().isFinishing());
    }
}
