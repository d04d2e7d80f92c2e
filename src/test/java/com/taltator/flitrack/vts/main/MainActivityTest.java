/*
 * Drives MainActivity after a real login through ScreenDriver.signedIn. It checks the startup
 * screen, every drawer entry, toll-free dialling, the in-app update flow, a landing chosen by an
 * intent extra, and the password-change and logout paths back to login. Play Core's
 * AppUpdateManagerFactory is shadowed so MainActivity receives a FakeAppUpdateManager that tests
 * can preload and drive; the fake sits in a static field and is dropped after each test. Drawer
 * navigation goes through tapDrawer, which opens the drawer from the toolbar and taps a row by
 * adapter position. Tests that need different server data call serveOwnData, which starts a
 * private server and repoints the app before sign-in.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.DrawerAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.fragments.AnsDashboard;
import com.taltator.flitrack.vts.fragments.DashboardDetailFragment;
import com.taltator.flitrack.vts.fragments.GpsDeviceFragment;
import com.taltator.flitrack.vts.fragments.LiveTrackingFragment;
import com.taltator.flitrack.vts.masterreport.patrolman.MasterPatrolManSummary;
import com.taltator.flitrack.vts.masterreport.railwayemployee.MasterRailwayEmployeeSummary;
import com.taltator.flitrack.vts.masterreport.temprature.TemperatureSummaryFragment;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.DailyTravelFragment;
import com.taltator.flitrack.vts.reports.FuelGraphFragment;
import com.taltator.flitrack.vts.reports.alerts.AnnouncementFragment;
import com.taltator.flitrack.vts.reports.digitalport.DigitalPortSummary;
import com.taltator.flitrack.vts.reports.expiry.VehicleExpiryFragment;
import com.taltator.flitrack.vts.reports.fuel.EstimateFuelSummaryFragment;
import com.taltator.flitrack.vts.reports.stoppage.StoppageSummaryFragment;
import com.taltator.flitrack.vts.reports.travel.TravelSummaryFragment;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geofence.tripsummary.ui.GeofenceTripSummaryFragment;

/**
 * The main screen (the hub), opened the way the login screen opens it.
 */
@Config(shadows = {MainActivityTest.ShadowUpdateManagerFactory.class})
public class MainActivityTest extends ScreenDriver {

    /** Play's in-app update service, stood in for by Play Core's own fake for tests. */
    @Implements(com.google.android.play.core.appupdate.AppUpdateManagerFactory.class)
    public static class ShadowUpdateManagerFactory {
        /**
         * Shared by the shadow and the tests: a test can create it before the activity does,
         * preset an update, and read the same object afterwards.
         */
        static com.google.android.play.core.appupdate.testing.FakeAppUpdateManager store;

        /**
         * Replaces the factory's create so every caller in the app and in the test gets the one
         * fake of the current test, created on first use.
         */
        @Implementation
        protected static com.google.android.play.core.appupdate.AppUpdateManager create(android.content.Context context) {
            // Lazy creation means the first caller's context is the one the fake keeps.
            if (store == null) store = new com.google.android.play.core.appupdate.testing.FakeAppUpdateManager(context);
            return store;
        }
    }

    @After
    public void forgetStore() {
        // The field is static, so without this reset the next test would get a fake bound to this
        // test's context and still holding its update state.
        ShadowUpdateManagerFactory.store = null;
    }

    @Before
    public void device() {
        // Provides the activation, base URL, device id and permission that the login inside
        // signedIn relies on.
        activatedPhone();
    }

    /** Opens the drawer with the toolbar's menu button and taps the entry at the position. */
    private static void tapDrawer(MainActivity main, int position) {
        // The toolbar's navigation button is an ImageButton child; every ImageButton child is
        // clicked, so a second one would be clicked as well.
        for (int i = 0; i < main.toolbar.getChildCount(); i++)
            if (main.toolbar.getChildAt(i) instanceof ImageButton) main.toolbar.getChildAt(i).performClick();
        // The dashboard overlay becoming visible shows that the drawer opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewDashboardOverlay).getVisibility());
        RecyclerView drawer = main.findViewById(R.id.rv_drawer);
        // Scrolling and idling lay the row out, so findViewHolderForAdapterPosition returns a
        // holder rather than null for an off-screen position.
        drawer.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After an entry is tapped the drawer closes and the overlay is hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.viewDashboardOverlay).getVisibility());
    }

    @Test
    public void homeIsTheStartupScreenAndEveryDrawerEntryOpensItsScreen() throws Exception {
        // demo is granted every screen id this application id's menu knows.
        serveOwnData("\"1780\"]", "\"1780\",\"2910\",\"1932\",\"9999\",\"2569\",\"2630\",\"2749\"]");
        // signedIn logs in, opens the main screen with the intent the login started, and waits
        // until a fragment is shown.
        MainActivity main = signedIn(new Intent());
        assertTrue(shown(main) instanceof AnsDashboard); // startup screen 1258
        assertEquals(View.GONE, main.findViewById(R.id.txttollfree).getVisibility()); // Not this id's

        // LinkedHashMap keeps insertion order, and that order must be the drawer's: labels are
        // compared as a list, and positions index into the values.
        Map<Integer, Class<?>> opens = new LinkedHashMap<>();
        opens.put(R.string.DASHBOARD, AnsDashboard.class);
        opens.put(R.string.LIVE_TRACKING, LiveTrackingFragment.class);
        opens.put(R.string.VEHICLE_STATUS, DashboardDetailFragment.class);
        opens.put(R.string.ANNOUNCEMENT_DETAIL, AnnouncementFragment.class);
        opens.put(R.string.TRAVEL_SUMMARY, TravelSummaryFragment.class);
        opens.put(R.string.DAILY_TRAVEL_DETAIL, DailyTravelFragment.class);
        opens.put(R.string.STOPPAGE_SUMMARY, StoppageSummaryFragment.class);
        opens.put(R.string.ALERT, AlertReport.class);
        opens.put(R.string.TEMPERATURE_REPORT, TemperatureSummaryFragment.class);
        opens.put(R.string.FUEL_GRAPH, FuelGraphFragment.class);
        opens.put(R.string.ESTIMATE_FUEL, EstimateFuelSummaryFragment.class);
        opens.put(R.string.GPS_DEVICE, GpsDeviceFragment.class);
        opens.put(R.string.MACHINE_SUMMARY, MachineSummary.class);
        opens.put(R.string.DIGITAL_PORT_SUMMARY, DigitalPortSummary.class);
        opens.put(R.string.RAILWAY_EMPLOYEE_REPORT, MasterRailwayEmployeeSummary.class);
        opens.put(R.string.PATROL_MAN_REPORT, MasterPatrolManSummary.class);
        opens.put(R.string.GEOFENCE_TRIP_SUMMARY, GeofenceTripSummaryFragment.class);
        opens.put(R.string.DISTANCE_SUMMARY, DistanceSummary.class);
        opens.put(R.string.vehicle_expiry, VehicleExpiryFragment.class);
        opens.put(R.string.SETTINGS, SettingActivity.class);
        opens.put(R.string.PRIVACY_POLICY, PrivacyPolicy.class);
        DrawerAdapter drawer = (DrawerAdapter) ((RecyclerView) main.findViewById(R.id.rv_drawer)).getAdapter();
        List<String> labels = new ArrayList<>(), expected = new ArrayList<>();
        // Collects every row's label in adapter order.
        for (int i = 0; i < drawer.getItemCount(); i++) labels.add(drawer.getLabelAt(i));
        for (int id : opens.keySet()) expected.add(main.getString(id));
        // Order and count must match exactly, so an added, dropped or moved entry fails here
        // before any tap.
        assertEquals(expected, labels);

        for (int position = 0; position < labels.size(); position++) {
            tapDrawer(main, position);
            // The class at the same position as the label; this relies on the map's insertion
            // order.
            Class<?> screen = opens.values().toArray(new Class<?>[0])[position];
            String label = labels.get(position);
            // Fragments replace the frame container's content, while activities are launched and
            // recorded by the activity's shadow.
            if (Fragment.class.isAssignableFrom(screen)) {
                // The fragment may be committed only after the looper runs, so this waits rather
                // than checking once.
                await(() -> screen.isInstance(shown(main)));
            } else {
                // Consumes the started intent together with its request code.
                ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
                assertEquals(label, screen.getName(), started.intent.getComponent().getClassName());
                // Settings is started for a result with request code 2224; the others go through
                // startActivity, which Robolectric records with code -1. The label in the message
                // names the failing entry.
                assertEquals(label, screen == SettingActivity.class ? 2224 : -1, started.requestCode);
            }
        }
    }

    /** Where the toll-free row shows (the trackindia package), tapping it dials the support number. */
    @Test
    public void tollFreeRowDialsTheSupportNumber() {
        // The steps of signedIn with the trackindia application id, but without waiting for a
        // fragment before opening.
        Intent next = logIn(open(LoginActivity.class), "demo123");
        // The package stored here is what makes the toll-free row show; version "16" is the same
        // one signedIn stores.
        prefs().setSavedVersionCode("16");
        prefs().setPackageName("com.taltator.trackindia.vts");
        // Restores the main-thread delivery the login dropped, as signedIn does.
        mainThreadCallbacks();
        MainActivity main = open(MainActivity.class, next);
        main.findViewById(R.id.txttollfree).performClick();
        // The row dials through a tel: URI.
        assertEquals("tel:1800-555-0100", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A flexible update on offer is asked for, downloaded, and installed from the snackbar. */
    @Test
    public void offeredUpdateIsDownloadedAndInstalledFromTheSnackbar() {
        // Creates the fake before MainActivity does, so the update is already on offer when the
        // activity asks.
        ShadowUpdateManagerFactory.create(context());
        // Offers version code 17, one above the "16" that signedIn stores.
        ShadowUpdateManagerFactory.store.setUpdateAvailable(17);
        MainActivity main = signedIn(new Intent());
        // The app first asks with its own dialog before handing over to the update service.
        androidx.appcompat.app.AlertDialog offer = awaitDialog();
        assertEquals(main.getString(R.string.new_version_message), message(offer));
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.play.core.appupdate.testing.FakeAppUpdateManager store = ShadowUpdateManagerFactory.store;
        // The fake's confirmation dialog showing means the app started the update flow.
        assertTrue(store.isConfirmationDialogVisible());

        // These calls walk the fake through acceptance and download; idling delivers the resulting
        // state changes to the app's listener.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> install = new ArrayList<>();
        // The install action is found in the window by its text.
        main.getWindow().getDecorView().findViewsWithText(install, main.getString(R.string.install), View.FIND_VIEWS_WITH_TEXT);
        install.get(0).performClick();
        // The fake shows its install splash once the app asks it to complete the update.
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void expiryListLandingOpensTheVehicleExpiryList() {
        // This extra makes the main screen land on the expiry list instead of the startup screen.
        MainActivity main = signedIn(new Intent().putExtra("isOpenExpiryLogReport", true));
        assertTrue(shown(main) instanceof VehicleExpiryFragment);
        // The list is opened with "0" as its status argument.
        assertEquals("0", shown(main).getArguments().getString(AppConstants.EXPIRY_STATUS_KEY));
        // The list must load its rows from the server through getExpireVehicleData.
        await(() -> server.requestedMethods().contains("getExpireVehicleData"));
    }

    @Test
    public void passwordChangeFromTheDrawerHeaderForcesANewLogin() throws IOException {
        serveOwnData("", ""); // a stand-in of its own keeps the new password
        // The private server keeps the changed password to itself, so other tests still log in to
        // the shared server with demo123.
        MainActivity main = signedIn(new Intent());
        // The change-password link sits in the drawer header and opens a custom dialog.
        main.findViewById(R.id.tvChangePass).performClick();
        android.app.Dialog dialog = awaitAnyDialog();
        ((EditText) dialog.findViewById(R.id.txtOldPass)).setText("demo123");
        ((EditText) dialog.findViewById(R.id.txtNewPass)).setText("demo456");
        ((EditText) dialog.findViewById(R.id.reyTypeNewPass)).setText("demo456");
        // Apply sends the old and new passwords.
        dialog.findViewById(R.id.btnApply).performClick();

        Intent next = awaitNextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A password change finishes the main screen and clears the logged-in flag, forcing a
        // fresh login.
        assertTrue(main.isFinishing());
        assertFalse(prefs().isLoggedIn());
        // Checked on the private server, because serveOwnData pointed the app there.
        assertTrue(own.requestedMethods().contains("changePassword"));
        // logIn asserts that MainActivity starts, so the new password must now be accepted.
        logIn(open(LoginActivity.class, next), "demo456");
    }

    @Test
    public void logoutFromTheDrawerHeaderClearsTheSessionAndTellsTheServer() {
        MainActivity main = signedIn(new Intent());
        // Logout asks for confirmation in a custom dialog first.
        main.findViewById(R.id.txtLogout).performClick();
        android.app.Dialog dialog = awaitAnyDialog();
        dialog.findViewById(R.id.btnApply).performClick();

        Intent next = awaitNextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(prefs().isLoggedIn());
        // The server call may arrive after the screen change, so this waits for it.
        await(() -> server.requestedMethods().contains("doLogout"));
        // The old password still works after logout, since only the session was cleared.
        logIn(open(LoginActivity.class, next), "demo123");
    }
}
