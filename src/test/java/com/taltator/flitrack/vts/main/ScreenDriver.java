package com.taltator.flitrack.vts.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.config.ServerConfig;
import testsupport.StubServerTest;

/** Drives the start-up screens: waits for their background calls, reads their dialogs and toasts. */
abstract class ScreenDriver extends StubServerTest {

    private final String[] fixedServers = ServerConfig.serverUrls.clone();

    /** The app's fallback server list points at the stand-in first; it is put back after the test. */
    @org.junit.Before
    public void pointServerListAtStandIn() {
        Robolectric.setupContentProvider(DeviceRingtones.class, MediaStore.AUTHORITY);
        for (int i = 0; i < ServerConfig.serverUrls.length; i++) ServerConfig.serverUrls[i] = server.baseUrl();
    }

    @org.junit.After
    public void restoreServerList() {
        System.arraycopy(fixedServers, 0, ServerConfig.serverUrls, 0, fixedServers.length);
    }

    /** Runs the main looper until the condition holds (background calls deliver on it), at most 20 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    static Intent awaitNextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String awaitToast() {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Dialog awaitAnyDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** An activated app whose base URL is the stand-in (what a successful activation leaves). */
    void activated() {
        prefs().saveActivation("demo", "demo", "127.0.0.1", "100000000001");
        prefs().setBaseUrl(server.baseUrl());
    }
}
