/*
 * Registers two notification channels, one for hosts and one for members, when built on Android O
 * or later, and afterwards builds and posts notifications tied to one of them. Callers take a
 * builder from one of the two getters, may add to it, then hand it to notify with an id. Channel
 * setup and posting share a NotificationManager that is fetched on first use and kept in a field.
 */
package com.zallanor.android.fcm.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zallanor.android.R;

public class OreoNotificationHelper extends ContextWrapper {

    /**
     * Cached by getManager; stays null until the first call that needs the manager.
     */
    private NotificationManager notifManager;
    private static final String HOST_CHANNEL_ID = "com.zallanor.android.HOST";
    private static final String HOST_CHANNEL_NAME = "Host Channel";
    private static final String MEMBER_CHANNEL_NAME = "Member Channel";
    private static final String MEMBER_CHANNEL_ID = "com.zallanor.android.MEMBER";

    public OreoNotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26; on older versions nothing is created and
        // NotificationCompat ignores the channel id given to the builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    /**
     * The annotation only quiets lint; the version check in the constructor is what keeps this off
     * older systems.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannels() {

        // create host channel
        NotificationChannel hostChannel = new NotificationChannel(HOST_CHANNEL_ID, HOST_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        hostChannel.enableLights(true);
        hostChannel.setLightColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        hostChannel.setShowBadge(true);
        hostChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(hostChannel);

        // create member channel
        NotificationChannel memberChannel = new NotificationChannel(MEMBER_CHANNEL_ID, MEMBER_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        memberChannel.enableLights(true);
        memberChannel.setLightColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        memberChannel.setShowBadge(true);
        memberChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(memberChannel);

    }

    /**
     * Returned unbuilt so the caller can add an intent or other options before posting;
     * auto-cancel removes the notification once it is tapped.
     */
    public NotificationCompat.Builder getHostNotification(String title, String message) {
        return new NotificationCompat.Builder(getApplicationContext(), HOST_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.notif)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder getMemberNotification(String title, String message) {
        return new NotificationCompat.Builder(getApplicationContext(), MEMBER_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.notif)
                .setAutoCancel(true);
    }

    /**
     * Posting again with an id that is already shown replaces that notification instead of adding
     * a second one.
     */
    public void notify(int id, NotificationCompat.Builder notification) {
        getManager().notify(id, notification.build());
    }

    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
