/*
 * Feeds FirebaseMessegingReceiver.onMessageReceived with RemoteMessages built from string pairs
 * and checks what reaches the Robolectric notification manager. It covers the channel picked from
 * the sound and vibrate preferences, the tap intent, nothing posted when signed out, announcements
 * opening announcements, and a server-change message redirecting the next Retrofit request.
 */
package com.taltator.flitrack.vts.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.taltator.flitrack.vts.extra.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import app.network.ApiService;
import app.network.MyRetrofit;
import stubs.server.TrackingServer;
import testsupport.StubServerTest;

public class FirebaseMessegingReceiverTest extends StubServerTest {

    /**
     * fields alternate key and value; an odd count makes fields[i + 1] throw
     * ArrayIndexOutOfBoundsException. Each call sets up a fresh service instance.
     */
    private static void deliver(String... fields) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < fields.length; i += 2) bundle.putString(fields[i], fields[i + 1]);
        Robolectric.setupService(FirebaseMessegingReceiver.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(context().getSystemService(NotificationManager.class));
    }

    @Test
    public void alertIsPostedOnTheChannelOfTheChosenSoundAndVibration() {
        signIn();
        prefs().setSound(true);
        prefs().setVibrate(false);

        deliver("title", "Overspeed", "body", "Car 7 over 80 km/h", "alert_type", "5", "sound", "Alert");

        Notification n = notifications().getAllNotifications().get(0);
        // Sound on with vibrate off selects the alert no vibrate channel, and the manager must
        // also hold that channel, not just the notification naming it.
        assertEquals("com.taltator.flitrack.vts.ANDROID alert no vibrate", n.getChannelId());
        assertEquals("Car 7 over 80 km/h", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(context().getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()) != null);
        // The tap intent is read from the PendingIntent and must open MainActivity flagged
        // openFromNotificationBar.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.taltator.flitrack.vts.main.MainActivity", tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("openFromNotificationBar", false));
    }

    @Test
    public void alertIsSilentWithSoundOffEvenWithACustomSoundChosen() {
        signIn();
        // With sound off, the chosen custom sound is ignored: the no sound no vibrate channel is
        // used and its sound is null.
        prefs().setSound(false);
        prefs().setVibrate(false);
        prefs().setCustomSoundEnabled(true);
        prefs().setCustomSound("content://media/internal/audio/media/12");

        deliver("title", "Overspeed", "body", "Car 7 over 80 km/h", "alert_type", "5", "sound", "Alert");

        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("com.taltator.flitrack.vts.ANDROID no sound no vibrate", n.getChannelId());
        assertNull(context().getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getSound());
    }

    @Test
    public void alertIsNotShownWhenSignedOut() {
        // No signIn here, and the receiver posts nothing.
        deliver("title", "Overspeed", "body", "Car 7", "alert_type", "5");
        assertEquals(0, notifications().size());
    }

    @Test
    public void announcementOpensTheAnnouncements() {
        // No signIn either, yet the announcement is posted, so the signed-out suppression does not
        // cover this alert type.
        deliver("title", "News", "body", "Service window", "alert_type", String.valueOf(AppConstants.selectionIndex));

        Notification n = notifications().getAllNotifications().get(0);
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra(AppConstants.OPEN_ANNOUNCEMENT, false));
    }

    @Test
    public void serverChangeMessageSendsTheNextRequestToTheNewServer() {
        // A second stub server is started so its base URL can be sent, and it is stopped in
        // finally so a failing check leaves no server running.
        TrackingServer second = TrackingServer.start(0);
        try {
            // alert_type -1 carries base_url and server_name instead of a title and body; the
            // receiver stores the new base URL in the preferences.
            deliver("alert_type", "-1", "base_url", second.baseUrl(), "server_name", "second");

            assertEquals(second.baseUrl(), prefs().getBaseUrl());
            // The Retrofit client is obtained after the change; blockingFirst waits for the login,
            // which must reach the second server and not the inherited one.
            MyRetrofit.getRetrofit(context()).create(ApiService.class).login("doLogin", "demo", "demo123", "", "imei",
                    "9.9.9", context().getPackageName(), "android", false, true, "", "", "", 0, "", "", "test").blockingFirst();
            assertTrue(second.requestedMethods().contains("doLogin"));
            assertTrue(!server.requestedMethods().contains("doLogin"));
        } finally {
            second.stop();
        }
    }
}
