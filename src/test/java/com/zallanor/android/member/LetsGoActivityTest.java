/*
 * Tests the LetsGo screen, which greets the member, shows gold, silver and bronze counts, and
 * routes its lets go button, medal taps, notification types and state broadcasts to other screens.
 * Where lets go leads depends on whether a trivia round is active, whether the member is in the
 * fan queue, the prediction mode preference and the medal counts. open() passes STARTED_FROM, and
 * passes NOTIFICATION_TYPE only when one is given, as a notification tap would.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.ChallengeActivity;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.FreePlayActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.KnownTriviaChallengeActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.activities.member.NoseBleedSectionActivity;
import com.zallanor.android.activities.member.UnknownTriviaChallengeActivity;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.webservice.ChannelService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LetsGoActivityTest extends MemberTest {

    private LetsGoActivity open(String startedFrom, String notificationType) {
        Intent intent = new Intent(app, LetsGoActivity.class).putExtra("STARTED_FROM", startedFrom);
        // A null type leaves the extra absent, as for a launch that did not come from a
        // notification.
        if (notificationType != null) intent.putExtra("NOTIFICATION_TYPE", notificationType);
        return Robolectric.buildActivity(LetsGoActivity.class, intent).setup().get();
    }

    /** As MyFirebaseMessagingService sends a state change. */
    private void stateBroadcast(String type) {
        app.sendBroadcast(new Intent("com.zallanor.android.STATE_BROADCAST").putExtra("NOTIFICATION_TYPE", type));
        // Idling the main looper delivers the broadcast to the screen's receiver before the test
        // checks what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsWelcomeAndCountsAndLetsGoOpensChallenges() {
        signInMember("fan@example.com");
        LetsGoActivity activity = open("", null);
        assertEquals("Welcome\nFrankie Fan", text(activity, R.id.username_tv));
        assertEquals("1", text(activity, R.id.gold_count_tv));
        assertEquals("2", text(activity, R.id.silver_count_tv));
        assertEquals("3", text(activity, R.id.bronze_count_tv));

        activity.findViewById(R.id.lets_go_btn).performClick();
        // An empty STARTED_FROM is passed on unchanged to the challenges screen.
        assertEquals("", nextStarted(activity, ChallengeActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void letsGoInATriviaRoundOpensItByStatusOrByPredictionMode() {
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        LetsGoActivity activity = open("TopFanTier", null);

        activity.findViewById(R.id.lets_go_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Good luck on the trivia alert is what leads on to the known trivia challenge.
        tapGoodLuck();
        nextStarted(activity, KnownTriviaChallengeActivity.class);
        // By this point the round's access code is stored in preferences.
        assertEquals("4821", SharedPrefManager.getInstance(app).getPreference("ACCESS_CODE"));

        // With prediction mode on, the same tap opens the unknown trivia challenge without a Good
        // luck tap.
        SharedPrefManager.getInstance(app).setPreference("IS_IN_PREDICTION_MODE", true);
        activity.findViewById(R.id.lets_go_btn).performClick();
        nextStarted(activity, UnknownTriviaChallengeActivity.class);
    }

    @Test
    public void letsGoInARoundOutsideTheFanQueueOpensTheNoseBleedSection() {
        server.setTriviaActive(true);
        signIn("newfan@example.com");
        // The new user joins channel 1 while signed in as a plain user, then signs in as a member
        // so the cached session includes the new participant. Joined but not in the fan queue,
        // lets go sends them to the nose bleed section.
        call(listener -> ChannelService.joinChannel(app, "1", new JSONObject(), listener));
        signInMember("newfan@example.com");
        LetsGoActivity activity = open("", null);

        activity.findViewById(R.id.lets_go_btn).performClick();
        nextStarted(activity, NoseBleedSectionActivity.class);
    }

    @Test
    public void letsGoWithoutMedalsOrRoundOffersTheDailyFreePlay() {
        signInMember("queue.two@example.com");
        LetsGoActivity activity = open("NoseBleed", null);

        activity.findViewById(R.id.lets_go_btn).performClick();
        // With no medals and no round, lets go offers the daily free play dialog. Its yes button
        // leads on and keeps the incoming STARTED_FROM.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Free List") != null);
        dialog(activity, "Free List").getView().findViewById(R.id.yes_btn).performClick();
        Intent next = nextStarted(activity, FreePlayActivity.class);
        assertEquals("NoseBleed", next.getStringExtra("STARTED_FROM"));
    }

    @Test
    public void tappingAMedalWithNoneOffersTheStore() {
        signInMember("queue.two@example.com");
        LetsGoActivity activity = open("", null);

        activity.findViewById(R.id.gold_ll).performClick();
        // With zero gold, the tap offers the store through this dialog.
        View store = dialog(activity, "Gold Empty Coin").getView();
        assertEquals("Would you like to visit out store to get more gold guesses.", text(store, R.id.alert_tv_2));
        store.findViewById(R.id.yes_btn).performClick();
        nextStarted(activity, GetMoreGuessesActivity.class);

        // With no inventory stored, a tap offers nothing.
        GroupQueueApp.setInventoryData(app, null);
        LetsGoActivity none = open("", null);
        none.findViewById(R.id.gold_ll).performClick();
        none.findViewById(R.id.silver_ll).performClick();
        none.findViewById(R.id.bronze_ll).performClick();
        // Idled so any dialog a tap posted would be attached before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(none.getSupportFragmentManager().findFragmentByTag("Gold Empty Coin"));
    }

    @Test
    public void notificationTapsActByType() {
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        // Each type given at launch acts once the screen is set up: ch:aw opens the awards, cl:en
        // the entries list, and tr:st the trivia alert.
        nextStarted(open("", "ch:aw"), AwardActivity.class);
        nextStarted(open("", "cl:en"), FanQueueEntriesActivity.class);

        LetsGoActivity trivia = open("", "tr:st");
        tapGoodLuck();
        nextStarted(trivia, KnownTriviaChallengeActivity.class);
    }

    @Test
    public void stateBroadcastsActByType() {
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        LetsGoActivity activity = open("", null);

        // The same three types, sent as broadcasts to one running screen, act as they do at
        // launch.
        stateBroadcast("ch:aw");
        nextStarted(activity, AwardActivity.class);
        stateBroadcast("cl:en");
        nextStarted(activity, FanQueueEntriesActivity.class);
        stateBroadcast("tr:st");
        tapGoodLuck();
        nextStarted(activity, KnownTriviaChallengeActivity.class);
    }
}
