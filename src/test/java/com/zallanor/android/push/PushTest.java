/*
 * Drives the app's Firebase messaging service directly, as FCM would, with new tokens and data
 * messages. It then checks preferences, requests recorded by the server, posted notifications and
 * the screens that react. member() builds a member session by hand, and @Before starts Firebase
 * through its provider. receive() hands a message over and idles the main looper so posted work
 * runs before any assertion. Notifications are found by their text, and their tap target is read
 * from the PendingIntent's saved intent.
 */
package com.zallanor.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.fcm.DeleteTokenService;
import com.zallanor.android.fcm.MyFirebaseMessagingService;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.standin.StandInServer;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** FCM tokens and data messages, handed to MyFirebaseMessagingService as FCM hands them. */
public class PushTest extends StandInTest {

    private SharedPrefManager prefs() {
        return SharedPrefManager.getInstance(app);
    }

    /** A member's session as a password log in and the home screen leave it. */
    private void member() {
        signIn("fan@example.com");
        // IS_USER true marks a member; the last test sets it false to get a host's routing.
        prefs().setPreference("IS_USER", true);
        GroupQueueApp.setUser(app, User.parse("{\"email\":\"fan@example.com\",\"role\":\"user\",\"full_name\":\"Frankie Fan\"}"));
        GroupQueueApp.setChannelData(app, Channel.parse("{\"id\":1,\"name\":\"Harper Live\"}"));
        // The member screens below read these medal counts: gold 1, silver 2 and bronze 3.
        GroupQueueApp.setInventoryData(app, Inventory.parse("{\"gold\":1,\"silver\":2,\"bronze\":3}"));
        GroupQueueApp.setParticipantData(app, Participant.parse("{\"id\":1}"));
    }

    /** Firebase is set up at process start by the provider the manifest declares. */
    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    private static MyFirebaseMessagingService service() {
        // Each call builds a fresh service, taken only through onCreate.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** Hands a data message with the given key/value pairs to the service. */
    private static void receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("1234567890@fcm.googleapis.com");
        // Arguments are read in key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException when the last key has no value.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service().onMessageReceived(message.build());
        // Idling runs whatever the service posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** The posted notification with this text, or null. */
    private Notification posted(String text) {
        for (Notification n : notifications().getAllNotifications()) {
            // Matches on EXTRA_TEXT alone, so with two notifications of the same text the first
            // one found wins.
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return n;
        }
        return null;
    }

    /** Where tapping the notification leads. */
    private static Intent tap(Notification notification) {
        // The shadow returns the intent the PendingIntent was built with, so the test reads its
        // target and extras without firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newTokenIsStoredSentAndConfirmedByTheServer() {
        member();
        service().onNewToken("token-new");
        // The flag turns true once the server has confirmed the token, so the checks below see the
        // finished exchange.
        await(() -> prefs().getBooleanPreference("IS_PUSH_TOKEN_UPDATED_ON_SERVER"));

        assertEquals("token-new", prefs().getPreference("FIREBASE_REGISTRATION_TOKEN"));
        StandInServer.Recorded sent = server.lastRequest("api/v1/device");
        // The token goes up as a PUT to the device endpoint under device.push_token, and the
        // answer leaves a positive DEVICE_ID.
        assertEquals("PUT", sent.method);
        assertEquals("token-new", sent.json().getAsJsonObject("device").get("push_token").getAsString());
        assertTrue(prefs().getIntPreference("DEVICE_ID") > 0);
    }

    @Test
    public void tokenUpkeepOnLetsGoResendsAnUnconfirmedTokenOnceAndDeletesAMissingOne() {
        member();
        LetsGoActivity noToken = Robolectric.buildActivity(LetsGoActivity.class, new Intent().putExtra("STARTED_FROM", "")).setup().get();
        // With no token stored, setting up LetsGo starts DeleteTokenService.
        assertEquals(DeleteTokenService.class.getName(), shadowOf(noToken).getNextStartedService().getComponent().getClassName());

        // A stored but unconfirmed token is sent when the next LetsGo is set up.
        prefs().setPreference("FIREBASE_REGISTRATION_TOKEN", "token-kept");
        Robolectric.buildActivity(LetsGoActivity.class, new Intent().putExtra("STARTED_FROM", "")).setup();
        await(() -> prefs().getBooleanPreference("IS_PUSH_TOKEN_UPDATED_ON_SERVER"));
        StandInServer.Recorded sent = server.lastRequest("api/v1/device");
        assertEquals("token-kept", sent.json().getAsJsonObject("device").get("push_token").getAsString());

        Robolectric.buildActivity(LetsGoActivity.class, new Intent().putExtra("STARTED_FROM", "")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame compares the recorded request objects, so no newer device request may have
        // been recorded once the token is confirmed.
        assertSame("a confirmed token is not sent again", sent, server.lastRequest("api/v1/device"));
    }

    @Test
    public void dataMessagesAreRoutedByTypeIntoTheAppsChannels() {
        member();
        LetsGoActivity letsGo = Robolectric.buildActivity(LetsGoActivity.class, new Intent().putExtra("STARTED_FROM", "")).setup().get();
        // Cleared so the next started activity read below comes from a push, not from setting up
        // the screen.
        shadowOf(letsGo).clearNextStartedActivities();

        receive("t", "re:co"); // inventory refresh, no notification
        // A refresh message fetches the user, so waiting for that request shows it was handled.
        await(() -> server.lastRequest("api/v1/user") != null);
        assertTrue(notifications().getAllNotifications().isEmpty());

        receive("t", "cl:en"); // a state change: member channel, and LetsGo acts on it
        Notification state = posted("GroupQueue");
        // This state change posts a notification with the text GroupQueue on the MEMBER channel
        // and creates that channel. It also makes the running LetsGo open the entries list.
        assertEquals("com.zallanor.android.MEMBER", state.getChannelId());
        assertNotNull(manager().getNotificationChannel("com.zallanor.android.MEMBER"));
        assertEquals(FanQueueEntriesActivity.class.getName(), shadowOf(letsGo).getNextStartedActivity().getComponent().getClassName());

        receive("message", "Doors open at eight"); // any other message: a notification only
        Notification plain = posted("Doors open at eight");
        assertNotNull(manager().getNotificationChannel(plain.getChannelId()));
        // The refresh posted nothing, so the state change and the plain message make two.
        assertEquals(2, notifications().getAllNotifications().size());
    }

    @Test
    public void roundStartAndAwardPushesActOnLetsGo() {
        member();
        LetsGoActivity letsGo = Robolectric.buildActivity(LetsGoActivity.class, new Intent().putExtra("STARTED_FROM", "")).setup().get();
        shadowOf(letsGo).clearNextStartedActivities();
        // Reset so getLatestDialog sees only the dialogs raised by the pushes below.
        ShadowDialog.reset();

        receive("t", "tr:st");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.good_luck_btn));
        receive("t", "ch:aw", "message", "Winner of tonight's challenge");
        // The award push opens the award grid from the running LetsGo.
        assertEquals(AwardActivity.class.getName(), shadowOf(letsGo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void awardMessageShowsTheAwardDialogOnEnter() {
        member();
        ActivityController<EnterActivity> controller = Robolectric.buildActivity(EnterActivity.class).setup();
        EnterActivity enter = controller.get();
        // Waiting for Enter's own dialog and then resetting keeps it apart from the dialog the
        // push raises.
        await(() -> ShadowDialog.getLatestDialog() != null); // its own top-fan dialog first
        ShadowDialog.reset();

        receive("t", "ch:aw", "message", "Winner of tonight's challenge");
        assertNotNull(posted("Winner of tonight's challenge"));
        Button yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn);
        assertEquals("You have Won!", yes.getText().toString());
        yes.performClick();
        assertEquals(AwardActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());

        controller.pause(); // still started, but no screen is the current one
        receive("t", "tr:st");
        // The trivia and award pushes then have no current screen to act on, but the award message
        // is still posted as a notification.
        receive("t", "ch:aw", "message", "Top fan tonight");
        assertNotNull(posted("Top fan tonight"));
    }

    @Test
    public void tappingANotificationOpensLetsGoForAMemberAndHostMainForAHost() {
        member();

        receive("t", "cl:st", "message", "The host is live");
        // For a member, the tap target is LetsGo, carrying the notification type and an empty
        // STARTED_FROM.
        Intent member = tap(posted("The host is live"));
        assertEquals(LetsGoActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("cl:st", member.getStringExtra("NOTIFICATION_TYPE"));
        assertEquals("", member.getStringExtra("STARTED_FROM"));

        prefs().setPreference("IS_USER", false); // as a host's password log in stores it
        receive("t", "cl:st", "message", "The host closed the queue");
        // With IS_USER false, the same type leads to the host's main screen instead.
        Intent host = tap(posted("The host closed the queue"));
        assertEquals(HostMainActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("cl:st", host.getStringExtra("NOTIFICATION_TYPE"));
    }
}
