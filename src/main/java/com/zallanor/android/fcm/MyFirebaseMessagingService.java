/*
 * Receives FCM events for the app. onNewToken marks the token as not yet sent, saves it and passes
 * it to FirebaseManager for upload. onMessageReceived dispatches on the data field "t". Some codes
 * only send a local broadcast, identified by its action string, to whatever listens for it. Others
 * post a notification through sendNotification and then broadcast STATE_BROADCAST carrying the
 * type. Untyped payloads with "message" go to handleMixPanelNotification. Every notification opens
 * LetsGoActivity when the IS_USER preference is true, and HostMainActivity otherwise.
 */
package com.zallanor.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zallanor.android.R;
import com.zallanor.android.activities.SplashActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.fcm.notifications.OreoNotificationHelper;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.managers.SharedPrefManager;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMesService";

    /**
     * Reassigned from the system service at the start of each notification method, so no state
     * carries over between messages.
     */
    private NotificationManager mNotificationManager;

    // Sending the refreshed token to server
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The flag is cleared before the token is stored and sent. If the upload fails or the user
        // is not logged in, FirebaseManager.patchToken still sees the token as unsent and retries.
        SharedPrefManager.getInstance(getApplicationContext()).setPreference("IS_PUSH_TOKEN_UPDATED_ON_SERVER", false);

        GroupQueueLog.w(TAG, "Refreshed token: " + token);

        SharedPrefManager.getInstance(getApplicationContext()).setPreference("FIREBASE_REGISTRATION_TOKEN", token);

        FirebaseManager.sendRegistrationToServer(getApplicationContext(), token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read for routing; the notification payload is logged and
        // otherwise ignored.
        Map<String, String> data = remoteMessage.getData();

        Log.d("noti_data:", String.valueOf(data));

        Log.d(TAG, "FCM GroupQueueMessage Id: " + remoteMessage.getMessageId());
        Log.d(TAG, "FCM Notification GroupQueueMessage: " + remoteMessage.getNotification());
        GroupQueueLog.w(TAG, "FCM Data: " + remoteMessage.getData());

        // The order matters. Known "t" codes are checked first: re:co, tr:co and tr:kn only
        // broadcast and never show a notification; tr:st and ch:aw go to checkNotificationType.
        // Any other payload that has "message" is shown as a notification here. Payloads with
        // neither reach checkNotificationType too.
        if (data.containsKey("t") && data.get("t").equals("re:co")) {

            fetchInventory();
        } else if (data.containsKey("t") && data.get("t").equals("tr:co")) {

            endTriviaRound();
        } else if (data.containsKey("t") && data.get("t").equals("tr:kn")) {

            updateTriviaStatusAndRewardPoints();
        } else if (data.containsKey("t") && data.get("t").equals("tr:st")) {

            checkNotificationType(data);

        } else if (data.containsKey("t") && data.get("t").equals("ch:aw")) {

            checkNotificationType(data);
        } else if (data.containsKey("message")) {

            handleMixPanelNotification(data);

        } else {

            checkNotificationType(data);

        }
    }

    /**
     * Does nothing when "t" is absent, so a payload with neither "t" nor "message" produces no
     * notification and no broadcast. An unknown "t" still gets a notification through the final
     * else.
     */
    private void checkNotificationType(Map<String, String> data) {

        if (data.containsKey("t")) {

            String notificationType = data.get("t");

            // The intent has no component; the action set below makes it an implicit broadcast.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The type is attached as NOTIFICATION_TYPE only after the notification is posted, and
            // the broadcast goes out after any type-specific alert broadcast.
            bundle.putString("NOTIFICATION_TYPE", notificationType);

            if (notificationType.equals("cl:st")) {

                sendNotification(data);

            } else if (notificationType.equals("ch:aw")) {

                sendNotification(data);

                // A ch:aw payload must include "message": if it is missing, data.get returns null
                // and the toString call throws.
                showNewAwardAlert(data.get("message").toString());

            } else if (notificationType.equals("tr:st")) {

                sendNotification(data);

                showNewTriviaRoundAlert();
            } else {

                sendNotification(data);
            }

            intent.putExtras(bundle);

            GroupQueueLog.w(TAG, "sending broadcast");
            intent.setAction("com.zallanor.android.STATE_BROADCAST");
            sendBroadcast(intent);
        }
    }

    /**
     * Sends the award text as the MESSAGE extra on the NEW_AWARD_BROADCAST action.
     */
    private void showNewAwardAlert(String message) {

        GroupQueueLog.d(TAG, "new award alert broadcast sent!");

        Intent awardIntent = new Intent("com.zallanor.android.NEW_AWARD_BROADCAST");

        awardIntent.putExtra("MESSAGE", message);

        sendBroadcast(awardIntent);
    }

    /**
     * Carries no extras; receivers learn only that a trivia round started.
     */
    private void showNewTriviaRoundAlert() {

        GroupQueueLog.d(TAG, "new trivia round alert broadcast sent!");

        Intent triviaIntent = new Intent("com.zallanor.android.NEW_TRIVIA_ROUND_BROADCAST");

        sendBroadcast(triviaIntent);
    }

    /**
     * Reached for "t" = re:co. No notification is shown; listeners react to the action alone.
     */
    private void fetchInventory() {

        GroupQueueLog.d(TAG, "fetch inventory broadcast sent!");

        Intent broadCastIntent = new Intent("com.zallanor.android.FETCH_INVENTORY_BROADCAST");

        sendBroadcast(broadCastIntent);
    }

    /**
     * Reached for "t" = tr:co; broadcast only.
     */
    private void endTriviaRound() {

        GroupQueueLog.d(TAG, "End trivia round broadcast sent!");

        Intent broadCastIntent = new Intent("com.zallanor.android.END_TRIVIA_ROUND_BROADCAST");

        sendBroadcast(broadCastIntent);
    }

    /**
     * Reached for "t" = tr:kn; broadcast only.
     */
    private void updateTriviaStatusAndRewardPoints() {

        GroupQueueLog.d(TAG, "Update trivia status and reward points broadcast sent!");

        Intent broadCastIntent = new Intent("com.zallanor.android.TRIVIA_STATUS_UPDATE_BROADCAST");

        sendBroadcast(broadCastIntent);
    }

    /**
     * Shows a payload's "message" text as an expanded notification. Sound and auto-cancel are set
     * on every Android version here.
     */
    private void handleMixPanelNotification(Map<String, String> data) {

        String message = data.get("message");

        // The long millisecond time is narrowed to its low 32 bits. Two calls in the same
        // millisecond share an ID, and the second notification replaces the first.
        int notifyID = (int) System.currentTimeMillis();

        String appName = this.getString(R.string.app_name);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notif)
                .setContentTitle(appName)
                .setContentText(message)
                .setColor(ContextCompat.getColor(this, android.R.color.black))
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mNotifyBuilder.setSound(defaultSoundUri);
        mNotifyBuilder.setAutoCancel(true);
        mNotifyBuilder.setContentIntent(getPendingIntent(data, notifyID));

        Intent resultIntent;

        // The IS_USER preference picks the screen opened on tap, and only the member screen gets
        // the STARTED_FROM extra.
        if (SharedPrefManager.getInstance(this).getBooleanPreference("IS_USER")) {
            resultIntent = new Intent(this, LetsGoActivity.class);
            resultIntent.putExtra("STARTED_FROM", "");
        } else {
            resultIntent = new Intent(this, HostMainActivity.class);
        }

        // NEW_TASK with CLEAR_TASK discards any existing task for the app before the chosen
        // activity starts.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // For these payloads "t" may be absent, in which case the extra is null.
        resultIntent.putExtra("NOTIFICATION_TYPE", data.get("t"));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The request code keeps the low 28 bits of the time, so it is never negative: 0x12345678
        // & 0xfffffff gives 0x2345678. FLAG_UPDATE_CURRENT makes a matching pending intent take
        // this intent's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                (int) ((System.currentTimeMillis() & 0xfffffff)), resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        // From Android O a notification needs a channel. Creating one whose ID already exists does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            CharSequence name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Your_channel_id", name, importance);
            mNotificationManager.createNotificationChannel(channel);
            mNotifyBuilder.setChannelId("Your_channel_id");
        }
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());
    }

    /**
     * Used for every typed notification. A missing "message" falls back to the fixed text
     * "GroupQueue".
     */
    private void sendNotification(Map<String, String> data) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        int notifyID = (int) System.currentTimeMillis();

        String appName = this.getString(R.string.app_name);
        String message;

        if (data.containsKey("message")) {

            message = data.get("message");
        } else {

            message = "GroupQueue";
        }

        GroupQueueLog.d("message", message);

        NotificationCompat.Builder mNotifyBuilder;

        // Below O the builder is configured inline with sound, auto-cancel and a data-carrying
        // content intent. From O the role-specific builder comes from OreoNotificationHelper,
        // chosen by the same IS_USER preference.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            mNotifyBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.notif)
                    .setContentTitle(appName)
                    .setContentText(message)
                    .setColor(ContextCompat.getColor(this, android.R.color.black))
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message));


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            mNotifyBuilder.setSound(defaultSoundUri);
            mNotifyBuilder.setAutoCancel(true);
            mNotifyBuilder.setContentIntent(getPendingIntent(data, notifyID));

        } else {

            // Build notification for oreo
            OreoNotificationHelper notificationHelper = new OreoNotificationHelper(this);

            if (SharedPrefManager.getInstance(this).getBooleanPreference("IS_USER")) {

                mNotifyBuilder = notificationHelper.getMemberNotification(appName, message);

            } else {

                mNotifyBuilder = notificationHelper.getHostNotification(appName, message);
            }
        }

        Intent resultIntent;

        if (SharedPrefManager.getInstance(this).getBooleanPreference("IS_USER")) {
            resultIntent = new Intent(this, LetsGoActivity.class);
            resultIntent.putExtra("STARTED_FROM", "");
        } else {
            resultIntent = new Intent(this, HostMainActivity.class);
        }

        // Same task-clearing launch as handleMixPanelNotification, with the "t" value passed as
        // NOTIFICATION_TYPE.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        resultIntent.putExtra("NOTIFICATION_TYPE", data.get("t"));


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // The request code is derived the same way as in handleMixPanelNotification, so it stays
        // non-negative.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                (int) ((System.currentTimeMillis() & 0xfffffff)), resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(notifyID, mNotifyBuilder.build());

    }

    /**
     * Builds a tap intent that carries the whole data payload. The notification ID is used as the
     * request code, so notifications with different IDs get separate pending intents.
     */
    private PendingIntent getPendingIntent(Map<String, String> data, int notifyID) {

        Intent intent;

        if (SharedPrefManager.getInstance(this).getBooleanPreference("IS_USER")) {
            intent = new Intent(this, LetsGoActivity.class);
            intent.putExtra("STARTED_FROM", "");
        } else {
            intent = new Intent(this, HostMainActivity.class);
        }

        Bundle bundle = new Bundle();

        // Copies every data key and value as a String extra, so the opened activity sees the same
        // fields FCM delivered.
        for (Map.Entry<String, String> entry : data.entrySet()) {

            bundle.putString(entry.getKey(), entry.getValue());
        }

        intent.putExtras(bundle);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity at the top
        // of its task, which then receives the intent as a new intent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return PendingIntent.getActivity(this,
                notifyID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
