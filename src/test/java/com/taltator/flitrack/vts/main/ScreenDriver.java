/*
 * Base class for the start-up screen tests. It points the app at the test server, builds
 * activities with Robolectric, logs in, and waits on the main looper for the dialogs, toasts,
 * started intents and fragments that background calls produce. await is the single wait loop; the
 * other await helpers wrap it with a condition and return what satisfied it. The static
 * ServerConfig.serverUrls array is overwritten before each test and restored after. The own field
 * holds a per-test server started by serveOwnData and stopped after the test. signedIn combines
 * open, logIn, preference setup and mainThreadCallbacks, so a test starts on a MainActivity that
 * already shows its first fragment.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.DrawerAdapter;

import com.taltator.trackmyvehicle.vts.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.config.ServerConfig;
import stubs.server.TrackingServer;
import testsupport.StubServerTest;

/** Drives the start-up screens: waits for their background calls, reads their dialogs and toasts. */
public abstract class ScreenDriver extends StubServerTest {

    /**
     * JUnit creates a new instance for each test, so this copy is taken before any test changes
     * the static list; clone keeps it apart from the array being overwritten.
     */
    private final String[] fixedServers = ServerConfig.serverUrls.clone();

    /** The app's fallback server list points at the stand-in first; it is put back after the test. */
    @org.junit.Before
    public void pointServerListAtStandIn() {
        // Registers DeviceRingtones under the MediaStore authority, so the app's media queries
        // resolve during the test.
        Robolectric.setupContentProvider(DeviceRingtones.class, MediaStore.AUTHORITY);
        // Every entry is replaced, so any fallback URL the app tries reaches the test server.
        for (int i = 0; i < ServerConfig.serverUrls.length; i++) ServerConfig.serverUrls[i] = server.baseUrl();
    }

    @org.junit.After
    public void restoreServerList() {
        // Copies back element by element, because other code holds the same static array.
        System.arraycopy(fixedServers, 0, ServerConfig.serverUrls, 0, fixedServers.length);
    }

    /** Runs the main looper until the condition holds (background calls deliver on it), at most 20 s. */
    protected static void await(BooleanSupplier condition) {
        // A 20 s deadline, measured on the wall clock.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Idles before checking, so replies already delivered are applied before the condition
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // An AssertionError reports a timeout as a test failure, not as an error.
        throw new AssertionError("condition not reached in time");
    }

    protected static Intent awaitNextStarted(Activity activity) {
        // A one-element array lets the lambda keep the result. getNextStartedActivity consumes the
        // intent, so the first non-null value must be kept rather than fetched again.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String awaitToast() {
        // Returns the latest toast; an older toast satisfies this at once unless ShadowToast.reset
        // was called first.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog awaitDialog() {
        // Waits only for a showing AlertDialog; a custom Dialog on top keeps it waiting.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static Dialog awaitAnyDialog() {
        // Accepts any showing dialog, for screens that use a custom layout.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads the standard alert layout's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** An activated app whose base URL is the stand-in (what a successful activation leaves). */
    void activated() {
        // Stores an activation record, then points the base URL at the test server.
        prefs().saveActivation("demo", "demo", "127.0.0.1", "100000000001");
        prefs().setBaseUrl(server.baseUrl());
    }

    /** An activated phone with its id and the phone-state permission the login asks for. */
    protected void activatedPhone() {
        activated();
        // A fixed ANDROID_ID, as the login tests use.
        android.provider.Settings.Secure.putString(context().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f2a9c31d0e4b7a8");
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Logs demo in on the login screen and opens the main screen with the intent the login starts.
     * The login drops the app's Retrofit, and with it the main-thread delivery a device has: it is
     * put back, and the session has seen this app version before (else the first drawer tap drops it).
     */
    protected MainActivity signedIn(Intent extras) {
        // Defaults to the test's own package as the application id.
        return signedIn(extras, context().getPackageName());
    }

    /** As signedIn, in the build of the application id given (stored as its login stores its own). */
    protected MainActivity signedIn(Intent extras, String applicationId) {
        // Logs demo in with demo123 and keeps the intent the login started.
        Intent next = logIn(open(LoginActivity.class), "demo123");
        prefs().setSavedVersionCode("16");
        prefs().setPackageName(applicationId);
        mainThreadCallbacks();
        // The test's extras are merged into the login's intent, so both sets reach MainActivity.
        MainActivity main = open(MainActivity.class, next.putExtras(extras));
        // Returns only once the first fragment is in place.
        await(() -> shown(main) != null);
        return main;
    }

    /** Clicks the drawer row showing the label (R.string id). */
    protected static void openDrawerEntry(MainActivity main, int label) {
        // Finds the row whose label text matches; the label must be present, since the loop has no
        // upper bound.
        RecyclerView drawer = main.findViewById(R.id.rv_drawer);
        DrawerAdapter entries = (DrawerAdapter) drawer.getAdapter();
        int position = 0;
        while (!entries.getLabelAt(position).equals(main.getString(label))) position++;
        clickRow(drawer, position);
    }

    protected static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // After layOut the holder exists even for rows far down the list.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void layOut(RecyclerView list) {
        // An exact 1080 by 20000 size lays out every row that fits within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /**
     * Always user demo with remember off, so no remembered login is stored.
     */
    static Intent logIn(LoginActivity login, String password) {
        ((AutoCompleteTextView) login.findViewById(R.id.edUsername)).setText("demo");
        ((EditText) login.findViewById(R.id.edPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(false);
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = awaitNextStarted(login);
        // Fails unless the login goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static Fragment shown(MainActivity main) {
        // The fragment currently in the main screen's frame container, or null before one is
        // committed.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Null unless serveOwnData ran in this test.
     */
    TrackingServer own;

    /** Serves the stand-in's data, with the change given, to this test alone and points the app at it. */
    protected void serveOwnData(String find, String replacement) throws IOException {
        Path data = Files.createTempFile("tracking-data", ".json");
        // A literal replace; an empty find string leaves the data unchanged.
        Files.writeString(data, Files.readString(Paths.get("stubs/tracking-data.json")).replace(find, replacement));
        // Port 0 lets the server take any free port.
        own = TrackingServer.start(0, data);
        // Must be called before signing in for the login to use this server.
        prefs().setBaseUrl(own.baseUrl());
        mainThreadCallbacks();
    }

    @org.junit.After
    public void stopOwnServer() {
        // Most tests never start their own server.
        if (own != null) own.stop();
    }
}
