/*
 * Tests the nose bleed section's daily free play. The first claim shows the free play dialog and
 * opens the store as a free play, and a second claim shows the used-up dialog and opens the plain
 * store. claim() taps lets go, waits for the dialog with the given tag and confirms it. One test
 * fixes the default time zone to check the time window sent with a claim. Another ends the host's
 * session first, so the claim leads straight to free play.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.FreePlayActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.NoseBleedSectionActivity;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.webservice.ChannelService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NoseBleedSectionActivityTest extends MemberTest {

    private NoseBleedSectionActivity open() {
        // Every screen here is opened as outside a trivia round.
        Intent intent = new Intent(app, NoseBleedSectionActivity.class).putExtra("IS_TRIVIA_PRESENT", false);
        return Robolectric.buildActivity(NoseBleedSectionActivity.class, intent).setup().get();
    }

    /** Taps Let's go, waits for the dialog with the tag and taps its button; returns the dialog's view. */
    private View claim(FragmentActivity activity, String tag) {
        activity.findViewById(R.id.lets_go_btn).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View view = dialog(activity, tag).getView();
        view.findViewById(R.id.yes_btn).performClick();
        return view;
    }

    @Test
    public void firstClaimGivesTheFreePlayThenTheSecondGetsTheStore() {
        signInMember("queue.two@example.com");
        NoseBleedSectionActivity activity = open();

        View freePlay = claim(activity, "Free List");
        assertEquals("DAILY FREE PLAY", text(freePlay, R.id.alert_tv_1));
        // The claim is kept in preferences as JSON that holds an id.
        assertTrue(SharedPrefManager.getInstance(app).getPreference("FREE_PLAY").contains("\"id\""));
        Intent next = nextStarted(activity, GetMoreGuessesActivity.class);
        assertTrue(next.getBooleanExtra("IS_FREE_PLAY", false));
        assertEquals("NoseBleed", next.getStringExtra("STARTED_FROM"));

        NoseBleedSectionActivity again = open();
        View store = claim(again, "Free List is Empty");
        assertEquals("You've already used your\ndaily Free Play!", text(store, R.id.alert_tv_1));
        assertEquals("Visit Store Now", text(store, R.id.yes_btn));
        // With a default of true, this passes only if the extra is present and false, so the store
        // opens as a normal visit.
        assertFalse(nextStarted(again, GetMoreGuessesActivity.class).getBooleanExtra("IS_FREE_PLAY", true));
    }

    @Test
    public void theFreePlayWindowBeforeNoonIsTheWholeLocalDay() {
        // The default zone is shared by the whole JVM, so it is saved here and restored in finally
        // for the tests that follow.
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is six in the morning now.
        int offset = Math.floorMod(6 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        try {
            signInMember("queue.two@example.com");
            claim(open(), "Free List");
            JsonObject sent = server.lastRequest("api/v1/free_plays").json();
            // The from and to sent with the claim must lie exactly one day apart, 24 * 3600 =
            // 86400 seconds.
            assertEquals(24 * 3600, sent.get("to").getAsLong() - sent.get("from").getAsLong());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void freePlayWithNoActiveChallengesOpensFreePlay() {
        // The host ends the session, which closes every open challenge.
        signIn("host@example.com");
        call(listener -> ChannelService.endSession(app, 1, new JSONObject(), listener));
        // Clears the app's cached data so the member's sign in does not carry the host's session.
        GroupQueueApp.clearAll();
        signInMember("queue.two@example.com");
        NoseBleedSectionActivity activity = open();

        claim(activity, "Free List");
        Intent next = nextStarted(activity, FreePlayActivity.class);
        // The section finishes itself as it hands over to free play.
        assertTrue(activity.isFinishing());
        assertTrue(next.getBooleanExtra("IS_FREE_PLAY", false));
        assertEquals("NoseBleedWhenNoChallenge", next.getStringExtra("STARTED_FROM"));
    }
}
