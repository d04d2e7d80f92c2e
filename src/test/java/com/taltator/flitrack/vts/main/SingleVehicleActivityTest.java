/*
 * Runs SingleVehicleActivity in Robolectric against the inherited `server` and checks the panel,
 * the map overlays, the settings and share dialogs, the navigate buttons and the add-trip dialog.
 * `open()` saves a login and sends Retrofit callbacks to the main looper. It also routes every
 * RxJava computation scheduler to one TestScheduler, then starts the activity for vehicle 1001.
 * Each test then polls with `waitFor`, which fires due timer actions, sleeps and drains the main
 * looper until the expected view or server state appears. `close()` takes the activity down and
 * resets the RxJava hooks. The refresh test swaps the server's data file and restores the default
 * before it ends.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltator.flitrack.vts.models.LiveTrackingItem;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.taltator.trackmyvehicle.vts.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.TrackingServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import app.network.MyRetrofit;
import testsupport.StubServerTest;

public class SingleVehicleActivityTest extends StubServerTest {

    /**
     * Set only by `open()`, so it stays null in a test that fails before the activity is built;
     * `close()` checks for that.
     */
    private ActivityController<SingleVehicleActivity> controller;
    // the screen's refresh and animation timers run on this clock
    private final TestScheduler timer = new TestScheduler();

    /** Opens the screen the way the status list does (DashboardDetailFragment), for vehicle 1001. */
    private SingleVehicleActivity open() {
        // Saved before the activity is built, so anything the screen reads from preferences while
        // starting sees a logged-in session; the values are used as they stand.
        prefs().saveLoginDetails("501", 3, "demo", "company admin", "7", "demo123", "Asia/Kolkata", 0L,
                "HH:mm:ss", "dd-MM-yyyy", 3, true, true, true, "", "", "", 1, false, false);
        // A handler on the main looper, whose `post` becomes Retrofit's callback executor below.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        // Replaces the shared static Retrofit instance with one whose callbacks are posted to the
        // main looper, so responses reach the screen only when the test idles that looper, which
        // `waitFor` does each round.
        MyRetrofit.retrofit = MyRetrofit.getRetrofit(context()).newBuilder().callbackExecutor(main::post).build();
        // Every request for the computation scheduler gets the same TestScheduler. Timers and
        // intervals on it run only when the test triggers or advances it. This must be set before
        // `setup()` so subscriptions made while the screen starts use it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        // Built here rather than read from a list. The latitude 18.5204 and longitude 73.8567 are
        // what the navigate test later finds in the map URIs.
        LiveTrackingItem item = new LiveTrackingItem();
        item.setVehicleId(1001);
        item.setVehicleNumber("MH12AB1001");
        item.setLat(18.5204);
        item.setLon(73.8567);
        item.setVehicletype("Truck");
        item.setVehiclestatus("RUNNING");
        // The component is named by its class name string, and the item travels under the extra
        // key the screen reads.
        Intent intent = new Intent().setClassName(context(), "com.taltator.flitrack.vts.main.SingleVehicleActivity")
                .putExtra("openTooltipModel", item);
        // `setup()` runs create, start, resume and makes the activity visible, so views exist as
        // soon as this returns.
        controller = Robolectric.buildActivity(SingleVehicleActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Moves the activity down through pause, stop and destroy in that order, so anything it
        // stops or unsubscribes in those callbacks ends before the next test.
        if (controller != null) controller.pause().stop().destroy();
        // Clears the computation scheduler hook, so later tests do not keep this test's virtual
        // clock.
        RxJavaPlugins.reset();
    }

    /**
     * Polls for at most 200 rounds, about 5 s of real sleep. Each round runs actions already due
     * on the virtual clock without moving it, then sleeps 25 ms so network threads can answer,
     * then runs the tasks queued on the main looper. If the condition already holds, the loop body
     * never runs. The final assert fails the test when the rounds run out.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            timer.triggerActions();
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Throws if the id is missing or its view is not a TextView, so a layout change shows up as an
     * exception rather than a wrong value.
     */
    private static String text(SingleVehicleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The panel shows the vehicle's tooltip data; the refresh timer shows the changed data. */
    @Test
    public void panelShowsTooltipDataAndFollowsItsChanges() throws Exception {
        SingleVehicleActivity a = open();
        // The first fetch of the vehicle's data has reached the panel once the speed reads 46
        // km/h; the later checks rely on that data being in place.
        waitFor(() -> text(a, R.id.ttSpeed).equals("46 km/h"));
        assertEquals("MH12AB1001", text(a, R.id.tv_vehicle_no));
        assertEquals(View.GONE, a.findViewById(R.id.iv_add_trip).getVisibility()); // This application id has no add-trip
        waitFor(() -> text(a, R.id.upperPortAddress).equals("FC Road, Pune")); // the address is written by a coroutine
        // The driver name comes from the same first response, so it is asserted directly once the
        // address is there.
        assertEquals("Ravi Kumar", text(a, R.id.tvDriverName));

        // the stand-in now reports the vehicle faster, elsewhere; the 10 s timer fetches it again
        String text = new String(Files.readAllBytes(Paths.get("stubs/tracking-data.json")), StandardCharsets.UTF_8);
        // Lenient mode lets Gson accept syntax that strict JSON would reject, so the data file
        // still parses.
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
        // Changes the first entry of `tables.vehicles`, taken here as the row for the vehicle on
        // screen.
        JsonObject v = data.getAsJsonObject("tables").getAsJsonArray("vehicles").get(0).getAsJsonObject();
        // 63 and "JM Road, Pune" are the values the waits below expect after the refresh.
        v.addProperty("SPEED", 63);
        v.addProperty("LOCATION", "JM Road, Pune");
        // The server is started from a file path, so the edited data is written to a temporary
        // file.
        Path file = Files.createTempFile("vehicle", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The port is kept, so the requests the running screen makes reach the restarted server.
        int port = server.port();
        server.stop();
        server = TrackingServer.start(port, file);
        try {
            // Moves the virtual clock 10 s, which runs every timer action due in that span. The
            // waits then drain the responses those actions triggered.
            timer.advanceTimeBy(10, TimeUnit.SECONDS);
            waitFor(() -> text(a, R.id.ttSpeed).equals("63 km/h"));
            waitFor(() -> text(a, R.id.upperPortAddress).equals("JM Road, Pune"));
        } finally {
            server.stop();
            server = TrackingServer.start(port);
        }
    }

    /**
     * Keeps only map overlays of the given class; `isInstance` also counts subclasses.
     */
    private static java.util.List<org.osmdroid.views.overlay.Overlay> overlays(SingleVehicleActivity a, Class<?> type) {
        return a.getMOsmMap().getOverlays().stream().filter(type::isInstance).collect(java.util.stream.Collectors.toList());
    }

    /** The vehicle is one marker on the map: the live update moves the marker the screen drew. */
    @Test
    public void vehicleIsOneMarker() throws Exception {
        SingleVehicleActivity a = open();
        // A non-empty speed shows the first data has arrived, so any marker the update adds or
        // moves is already on the map.
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        // Exactly one Marker: a second one would mean the update drew a new marker instead of
        // moving the one already drawn.
        assertEquals(1, overlays(a, org.osmdroid.views.overlay.Marker.class).size());
    }

    /** With smoothing on, a running vehicle's panel says that data is being collected. */
    @Test
    public void runningVehicleShowsCollectingData() {
        // Set before `open()` so the screen sees smoothing on when it starts. The checks run right
        // after setup, with no waiting.
        prefs().setSmooth(true);
        SingleVehicleActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvCollectData).getVisibility());
        assertEquals(a.getString(R.string.collecting_data), text(a, R.id.tvCollectData));
    }

    /**
     * Geofences are counted as the Polygon overlays on the map.
     */
    private static java.util.List<org.osmdroid.views.overlay.Overlay> geofences(SingleVehicleActivity a) {
        return overlays(a, org.osmdroid.views.overlay.Polygon.class);
    }

    /**
     * Opens the gear dialog, gets it through the companion getter, sets only the geofence box and
     * confirms. It does not wait, so callers poll for the effect.
     */
    private static void chooseGeofences(SingleVehicleActivity a, boolean shown) {
        a.findViewById(R.id.img_setting).performClick();
        AppCompatDialog d = SingleVehicleActivity.Companion.getSettings(a);
        ((CheckBox) d.findViewById(R.id.ch_geofence)).setChecked(shown);
        d.findViewById(R.id.btn_positive).performClick();
    }

    /** The geofence choice of the gear dialog, once the server takes it, hides or shows the geofences. */
    @Test
    public void geofenceChoiceHidesAndShowsTheGeofences() throws Exception {
        SingleVehicleActivity a = open();
        // Two polygons are drawn once the geofence data has arrived.
        waitFor(() -> geofences(a).size() == 2);
        chooseGeofences(a, false);
        // Hiding is checked as all polygons being disabled. Note that `noneMatch`, like `allMatch`
        // below, is also true on an empty list.
        waitFor(() -> geofences(a).stream().noneMatch(o -> o.isEnabled()));
        chooseGeofences(a, true);
        waitFor(() -> geofences(a).stream().allMatch(o -> o.isEnabled()));
    }

    /** The panel settings chosen are sent, and the answer is kept and applied to the panel. */
    @Test
    public void panelSettingsAreSentAndReadBack() throws Exception {
        SingleVehicleActivity a = open();
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        a.findViewById(R.id.img_setting).performClick();
        AppCompatDialog d = SingleVehicleActivity.Companion.getSettings(a);
        // The dialog is already showing right after the click, with no looper idling.
        assertTrue(d.isShowing());
        ((CheckBox) d.findViewById(R.id.ch_battery_percentage)).setChecked(false);
        ((CheckBox) d.findViewById(R.id.ch_battery_voltage)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.ch_geofence)).setChecked(true);
        // Confirms percentage off, voltage on and geofence on in one submit.
        d.findViewById(R.id.btn_positive).performClick();
        // The percentage view hides only after the reply is applied, so this wait also covers the
        // request round trip.
        waitFor(() -> a.findViewById(R.id.tv_percentage).getVisibility() == View.GONE);
        // Both the panel settings and the geofence setting went to the server.
        assertTrue(server.requestedMethods().containsAll(Arrays.asList("setTooltip", "setGeofenceTooltip")));
        assertFalse(prefs().isBatteryPercentage());
        assertTrue(prefs().isBatteryVoltage());
        // The geofence flag is polled rather than asserted, since it may be stored after the
        // percentage view has hidden.
        waitFor(() -> prefs().isGeofence());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_voltage).getVisibility());
    }

    /** A share request with an e-mail goes to the server, and the link it returns is shown. */
    @Test
    public void shareRequestReturnsTheLink() throws Exception {
        SingleVehicleActivity a = open();
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        a.findViewById(R.id.panel_share).performClick();
        // The share dialog is the most recently shown dialog; the cast assumes it is an
        // AppCompatDialog.
        AppCompatDialog share = (AppCompatDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        ((EditText) share.findViewById(R.id.ed_email)).setText("fleet@example.com");
        share.findViewById(R.id.tv_send).performClick();
        // The link row becomes visible only after the server answers.
        waitFor(() -> share.findViewById(R.id.lay_share_link).getVisibility() == View.VISIBLE);
        assertTrue(server.requestedMethods().contains("getShareLocation"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_link).getVisibility());
        // After a successful request the e-mail field is cleared and the send button shows the
        // share label again.
        assertEquals("", ((EditText) share.findViewById(R.id.ed_email)).getText().toString());
        assertEquals(a.getString(R.string.share), ((TextView) share.findViewById(R.id.tv_send)).getText().toString());
        String link = ((TextView) share.findViewById(R.id.tv_share_link)).getText().toString().trim();
        // The link is passed as the assert message, so a failure prints what came back.
        assertTrue(link, link.contains("share"));
    }

    /** Sharing after the server returned a link sends that link in the shared text. */
    @Test
    public void sharedTextCarriesTheLink() throws Exception {
        SingleVehicleActivity a = open();
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        // Same steps as the previous test to get a link before sharing.
        a.findViewById(R.id.panel_share).performClick();
        AppCompatDialog share = (AppCompatDialog) ShadowDialog.getLatestDialog();
        ((EditText) share.findViewById(R.id.ed_email)).setText("fleet@example.com");
        share.findViewById(R.id.tv_send).performClick();
        waitFor(() -> share.findViewById(R.id.lay_share_link).getVisibility() == View.VISIBLE);
        String link = ((TextView) share.findViewById(R.id.tv_share_link)).getText().toString().trim();
        // A second tap on the same button, once a link is shown, shares instead of requesting
        // again.
        share.findViewById(R.id.tv_send).performClick();
        // The started activity is a chooser, and the actual send intent travels inside it under
        // `EXTRA_INTENT`.
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
        // Only the end of the text is checked: the fixed label followed by the returned link.
        assertTrue(shared, shared.endsWith("Track your vehicle : " + link));
    }

    /** The two navigate buttons open Google Maps on the vehicle and on a route to it. */
    @Test
    public void navigateButtonsStartViewIntents() throws Exception {
        SingleVehicleActivity a = open();
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        // Each click's intent is taken in the order the clicks were made, so the two results
        // cannot be mixed up.
        a.findViewById(R.id.btn_google_map).performClick();
        Intent place = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, place.getAction());
        a.findViewById(R.id.btn_google_map_route).performClick();
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Prints both URIs to the test output; the printout affects no assertion.
        System.out.println("NAV " + place.getData() + " / " + route.getData());
        // The place URI carries the vehicle's latitude from the item passed in `open()`.
        assertTrue(place.getData().toString().contains("18.5204"));
        // The route URI names the vehicle as the destination through `daddr`.
        assertTrue(route.getData().toString().contains("daddr=18.5204"));
    }

    /** In the flavour that shows the add-trip button, a trip note typed in the dialog is saved and the dialog closes. */
    @Test
    public void tripNoteIsSavedAndDialogCloses() throws Exception {
        // Set before `open()`. With this package name the add-trip button is visible, unlike the
        // first test where it is gone.
        prefs().setPackageName("com.taltator.tracknovate.vts");
        SingleVehicleActivity a = open();
        waitFor(() -> !text(a, R.id.ttSpeed).isEmpty());
        View add = a.findViewById(R.id.iv_add_trip);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Runs the queued main-looper work so the dialog is created and shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is reached through the companion getter, not through ShadowDialog.
        AlertDialog dialog = SingleVehicleActivity.Companion.getAddTripDialog(a);
        ((EditText) dialog.findViewById(R.id.ed_description)).setText("Loaded at depot");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits first for the server request, then for the dialog to close. After that the
        // description field must be empty.
        waitFor(() -> server.requestedMethods().contains("addTrip"));
        waitFor(() -> !dialog.isShowing());
        assertEquals("", ((EditText) dialog.findViewById(R.id.ed_description)).getText().toString());
    }
}
