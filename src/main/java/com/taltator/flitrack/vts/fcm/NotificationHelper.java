/*
 * Builds the notifications that the messaging service posts. buildNotification first derives a
 * channel id from the sound and vibration preferences and stores it in the channelId field. On
 * Android O and later it then creates that channel through createNotificationChannel2, which reads
 * the same field, so the two steps must run in that order. For announcements it downloads an image
 * on a worker thread into the largeIcon field and shows it as a big picture. The
 * NotificationManager is looked up once and cached, and buildParkingNotification builds a simpler
 * fixed alert.
 */
package com.taltator.flitrack.vts.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.trackmyvehicle.vts.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class NotificationHelper extends ContextWrapper {

    /**
     * Rewritten by buildNotification on each call and read by createNotificationChannel2; there is
     * one value per sound and vibration combination.
     */
    private String channelId;
    private NotificationManager notificationManager;

    /**
     * Set only by loadBitmap and null until an image is decoded; decodeStream itself yields null
     * for data it cannot decode.
     */
    private Bitmap largeIcon = null;

    public NotificationHelper(Context base) {
        super(base);
    }


    /**
     * Performs a blocking network read and fetches only http and https URLs; other strings leave
     * largeIcon as it was, and read errors are printed and ignored. Android refuses network access
     * on the main thread, so buildNotification runs this on a separate thread.
     */
    private void loadBitmap(String url) {
        if (!url.equals("") || !url.equals(" ")) {
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                try {
                    largeIcon = BitmapFactory.decodeStream(new URL(url).openStream());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers the channel named by channelId with high importance, green lights, private
     * lock-screen visibility and the user's vibration choice. Android fixes a channel's sound and
     * vibration once the channel exists, and creating it again with the same id keeps the original
     * settings. That is why every preference combination gets its own id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel2(AppPreferences settings, String soundName) {
        if (settings.isSound()) {
            if (!soundName.equalsIgnoreCase("no sound") || settings.isCustomSound()) {
                List<NotificationChannel> channels = getNotificationManager().getNotificationChannels();
                for (NotificationChannel channel : channels) {
                    if (channel.getId().equals(channelId)) {
                        // If channel already exist with same name
                        channelId = channel.getId(); // channel already exist
                        break;
                    }
                }
            }
        }


        NotificationChannel androidChannel = new NotificationChannel(channelId,
                "ANDROID CHANNEL", NotificationManager.IMPORTANCE_HIGH);

        // Sets whether notifications posted to this channel should display notification lights
        // on devices that support that feature
        androidChannel.enableLights(true);

        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(settings.isVibrate());// true for vibration, false for no vibration

        // Sets the notification light color for notifications posted to this channel,
        // if the device supports this feature.
        androidChannel.setLightColor(Color.GREEN);

        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String notificationSound = defaultSound.toString(); // default notification sound
        if (!soundName.equals("")) {
            if (settings.isCustomSound()) {
                notificationSound = settings.getCustomSound();
            } else {
                notificationSound = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + soundName;
            }
        }

        Uri audioUri = Uri.parse(notificationSound);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // The sound is attached only when sound is enabled and there is either a custom sound
            // or a real name; otherwise the channel is explicitly made silent.
            if (settings.isSound() && (settings.isCustomSound() || !soundName.equalsIgnoreCase("no sound"))) {
                androidChannel.setSound(audioUri, audioAttributes);
            } else {
                androidChannel.setSound(null, null);
            }

        }
        getNotificationManager().createNotificationChannel(androidChannel);


    }


    /**
     * Returns a builder for the caller to post. soundName "no sound" means silent, attachmentUrl
     * is used only for announcements, and notificationType equal to AppConstants.selectionIndex
     * marks an announcement.
     */
    public NotificationCompat.Builder buildNotification(AppPreferences settings, String title, String message, String soundName, String attachmentUrl, int notificationType) {

        // The id encodes the sound choice and then the vibration choice. For example, sound on, no
        // custom sound, name "beep" and vibration off give "com.taltator.flitrack.vts.ANDROID beep
        // no vibrate". With sound off, the sound part is "no sound" followed by the vibration
        // suffix.
        if (settings.isSound() && settings.isCustomSound()) {
            channelId = "com.taltator.flitrack.vts.ANDROID " + settings.getCustomSound();
        } else if (settings.isSound() && !soundName.equalsIgnoreCase("no sound")) {
            channelId = "com.taltator.flitrack.vts.ANDROID " + soundName;
        } else {
            channelId = "com.taltator.flitrack.vts.ANDROID no sound";
        }

        if (settings.isVibrate()) {
            channelId += " vibrate";
        } else {
            channelId += " no vibrate";
        }

        // The builder and the channel created next share this id. On O and later the channel must
        // exist for the posted notification to be shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(settings, soundName);
        }

        //This is the intent of PendingIntent
        Intent intentAction = new Intent(this, MainActivity.class);

        if (notificationType == AppConstants.selectionIndex) {
            intentAction.putExtra(AppConstants.isFromAnnouncementKey, true);


            // Announcements also send a broadcast with no extras on the announcementDataKey
            // action, before the image is loaded.
            Intent brockerIntent = new Intent();
            brockerIntent.setAction(AppConstants.announcementDataKey);
            sendBroadcast(brockerIntent);


            try {
                // join blocks the caller until the download ends, so largeIcon is settled before
                // the style below is chosen.
                Thread thread = new Thread(() -> loadBitmap(attachmentUrl));
                thread.start();
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            intentAction.putExtra("openFromNotificationBar", true);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so tapping an older notification opens MainActivity with the extras of
        // the most recent one.
        PendingIntent pIntentMain = PendingIntent.getActivity(this, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long[] pattern = {500, 500, 500, 500, 500};

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setTicker("" + getApplicationContext().getString(R.string.app_name)); // application name
        notificationBuilder.setWhen(System.currentTimeMillis());  // time when this notification will occur
        notificationBuilder.setContentText(message); // text content that will be shown on small notification text
        notificationBuilder.setContentTitle(getString(R.string.app_name)); // Content title of notification
        notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

        // An announcement with a decoded image shows it as a big picture; every other case expands
        // to the full message text.
        if (notificationType == AppConstants.selectionIndex) {
            if (largeIcon != null) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                s.bigPicture(largeIcon);
                notificationBuilder.setStyle(s);
            } else {
                NotificationCompat.BigTextStyle s1 = new NotificationCompat.BigTextStyle();
                s1.bigText(message); // This is the message on large notification text
                notificationBuilder.setStyle(s1);
            }
        } else {
            NotificationCompat.BigTextStyle s1 = new NotificationCompat.BigTextStyle();
            s1.bigText(message); // This is the message on large notification text
            notificationBuilder.setStyle(s1);
        }


        // Before O the sound is stored on the notification itself, and this value may be replaced
        // by the setSound calls further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (settings.isSound() && settings.isCustomSound()) {
                notificationBuilder.setSound(Uri.parse(settings.getCustomSound()));
            } else {
                if (settings.isSound()) {
                    notificationBuilder.setSound(soundUri);
                }
            }
        }

        if (settings.isVibrate()) {
            notificationBuilder.setVibrate(pattern);
        }


        // Adding content view for showing our custom notification view
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.lay_notify_view);
        // The title passed in appears only in this custom view; the standard content title set
        // above is always the app name.
        contentView.setImageViewResource(R.id.iv_appicon, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.tv_title, title);
        contentView.setTextViewText(R.id.tv_msg, message);

        notificationBuilder.setContentIntent(pIntentMain);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContent(contentView);
        notificationBuilder.setAutoCancel(true);

        Uri alarmSound;

        // This is the final sound choice: a custom sound first, otherwise the raw resource named
        // by soundName. On O and later the builder's sound is ignored and the channel's sound
        // plays instead.
        if (soundName.equals("")) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } else {
            String path = "android.resource://" + getApplicationContext().getPackageName() + "/raw/" + soundName;
            if (settings.isCustomSound()) {
                alarmSound = Uri.parse(settings.getCustomSound());
            } else {
                alarmSound = Uri.parse(path);
            }
        }

        // The sound is replaced only for a real name or a custom sound, and it is cleared when
        // sound is disabled. For example, before O with sound on, no custom sound and "no sound",
        // the default tone set earlier remains.
        if (settings.isSound()) {
            if (!soundName.equalsIgnoreCase("no sound") || settings.isCustomSound()) {
                notificationBuilder.setSound(alarmSound);
            }
        } else {
            notificationBuilder.setSound(null);
        }


        return notificationBuilder;
    }

    /**
     * Looked up on first use and cached for every later call.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Builds a parking-violation alert with the default sound and vibration on the fixed id
     * "com.taltator.flitrack.vts.ANDROID"; this method creates no channel for that id.
     */
    public NotificationCompat.Builder buildParkingNotification(String message) {
        NotificationCompat.Builder notificationBuilder;

        String CHANNEL_ID = "com.taltator.flitrack.vts.ANDROID";

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        long[] pattern = {500, 500, 500, 500, 500};

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setTicker("" + getApplicationContext().getString(R.string.app_name)); // application name
        notificationBuilder.setWhen(System.currentTimeMillis());  // time when this notification will occur
        notificationBuilder.setContentText(message); // text content that will be shown on small notification text
        notificationBuilder.setContentTitle(getApplicationContext().getString(R.string.parking_violation)); // Content title of notification
        // PRIORITY_HIGH takes effect only before O; on later versions the channel's importance
        // decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        notificationBuilder.setSound(soundUri);
        notificationBuilder.setVibrate(pattern);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setAutoCancel(true);

        return notificationBuilder;
    }

}
