/*
 * Handles incoming Firebase data messages and acts on them in one of three ways. It reads title,
 * body, alert_type and sound from the data map, then either applies server configuration, posts a
 * plain alert, or posts an announcement with an attachment. Building and posting the notification
 * is delegated to NotificationHelper. Both the helper and AppPreferences are created in onCreate,
 * which the service lifecycle runs before any message arrives. After a plain alert the service
 * also sends a broadcast so open screens can react.
 */
package com.taltator.flitrack.vts.fcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;

import java.util.Locale;

import app.network.MyRetrofit;

public class FirebaseMessegingReceiver extends FirebaseMessagingService {
    private AppPreferences settings;
    private NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String remoteMessage1 = String.valueOf(remoteMessage);


        Log.e("FCM", "Call onMessageReceived" + "\n" + remoteMessage1);

        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("body");
        // alert_type chooses the branch below: -1 is configuration, AppConstants.selectionIndex is
        // an announcement, and anything else is a plain alert. A missing key leaves 0, which is
        // matched like any other type. A non-numeric value makes parseInt throw
        // NumberFormatException out of this method.
        int notificationType = 0;
        if (remoteMessage.getData().containsKey("alert_type")) {
            notificationType = Integer.parseInt(remoteMessage.getData().get("alert_type"));
        }
        // "no sound" is the marker that NotificationHelper checks for silence, and a present but
        // empty sound key keeps it. Any other name is lowercased to match Android raw resource
        // names, e.g. "Beep" becomes "beep".
        String soundName = "no sound";
        if (remoteMessage.getData().containsKey("sound")) {
            if (!remoteMessage.getData().get("sound").equals("")) {
                soundName = (remoteMessage.getData().get("sound").toLowerCase(Locale.ENGLISH));
            }
        }
        // Each configuration field is applied only when it is present and non-empty, so one
        // message can update any subset of them. The notification is shown only if both title and
        // body arrived. The return keeps configuration messages out of the alert branches.
        if (notificationType == -1) { // Configuration message: update server settings
            final String baseUrl;
            baseUrl = remoteMessage.getData().get("base_url"); // required for building api request url
            if (baseUrl != null && !baseUrl.equalsIgnoreCase("")) {
                // Updating new base url
                MyRetrofit.baseUrl = baseUrl;
                // The cached client is cleared in the same step as the static base URL changes,
                // and the URL is also saved to preferences for later runs.
                MyRetrofit.retrofit = null;
                settings.setBaseUrl(baseUrl);
            }

            String ipAddress = remoteMessage.getData().get("ip_address"); // receiving ip address
            if (ipAddress != null && !ipAddress.equalsIgnoreCase("")) {
                settings.setIpAddress(ipAddress);
            }

            String senderId = remoteMessage.getData().get("fcm_sender_id"); // firebase sender id for sending notifications
            if (senderId != null && !senderId.equalsIgnoreCase("")) {
                settings.setFcmSenderId(senderId);
            }

            String serverName = remoteMessage.getData().get("server_name"); // server name
            if (serverName != null && !serverName.equalsIgnoreCase("")) {
                settings.setServerName(serverName);
            }

            if (title != null && message != null) { // parsing cleared. We can show notification now.
                showNotification(title, message, soundName, "", notificationType);
            }
            return;
        }

        // Plain alerts are shown and broadcast only while the user is logged in and the switch
        // state is on; showNotification checks getSwState again itself.
        if (notificationType != AppConstants.selectionIndex) {
            // This is a simple notification. Just show message

            // if logged in
            if (settings.isLoggedIn() && settings.getSwState()) {
                showNotification(title, message, soundName, "", notificationType);
                broadcastNotificationData(getApplicationContext());
            }
        } else { // This is an announcement

            // Announcements skip the login check. The attachment path is joined to the saved base
            // URL, so with no attachment_url a base URL B becomes B followed by "/".
            String attachmentUrl = "";
            if (remoteMessage.getData().containsKey("attachment_url")) {
                attachmentUrl = remoteMessage.getData().get("attachment_url");
            }
            String finalUrl = settings.getBaseUrl() + "/" + attachmentUrl;

            showNotification(title, message, soundName, finalUrl, notificationType);


        }

    }

    public void showNotification(String title, String message, String soundName, String attachmentUrl, int notificationType) {
        try {
            if (settings.getSwState()) {
                NotificationCompat.Builder notificationBuilder = notificationHelper.buildNotification(settings, title, message, soundName, attachmentUrl, notificationType);
                // The cast keeps only the low 32 bits of the millisecond clock, so ids can be
                // negative. Two posts in the same millisecond get the same id, and the second
                // replaces the first. The id is kept in a public static field.
                lastNotificationId = (int) System.currentTimeMillis();
                notificationHelper.getNotificationManager().notify(lastNotificationId, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static int lastNotificationId = 0;

    static void broadcastNotificationData(Context context) {
        // The broadcast carries no extras; receivers for the "notificationData" action learn only
        // that a new alert arrived.
        Intent intent = new Intent("notificationData");
        context.sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppPreferences(this);
        notificationHelper = new NotificationHelper(this);
    }

}
