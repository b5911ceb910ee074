/*
 * Tests the top fan tier screen opened as in a trivia round. open() waits until the welcome line
 * is filled; then the medal counts, an access code kept in preferences and the target of lets go
 * are checked. A member with medals goes to the challenges, and one with zero gold goes to the
 * nose bleed section.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallanor.android.R;
import com.zallanor.android.activities.member.ChallengeActivity;
import com.zallanor.android.activities.member.NoseBleedSectionActivity;
import com.zallanor.android.activities.member.TopFanTierActivity;
import com.zallanor.android.managers.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopFanTierActivityTest extends MemberTest {

    private TopFanTierActivity open() {
        Intent intent = new Intent(app, TopFanTierActivity.class).putExtra("IS_TRIVIA_PRESENT", true);
        TopFanTierActivity activity = Robolectric.buildActivity(TopFanTierActivity.class, intent).setup().get();
        TextView welcome = activity.findViewById(R.id.username_tv);
        // Waiting for the welcome line keeps the checks below from reading the counts before the
        // screen has filled them.
        await(() -> welcome.getText().toString().startsWith("Welcome\n"));
        return activity;
    }

    @Test
    public void showsTheMedalCountsAndAccessCodeAndLetsGoOpensChallenges() {
        signInMember("fan@example.com");
        // Set before open so the screen finds the code when it loads and shows it in the access
        // code label.
        SharedPrefManager.getInstance(app).setPreference("ACCESS_CODE", "4821");
        TopFanTierActivity activity = open();

        assertEquals("1", text(activity, R.id.gold_count_tv));
        assertEquals("2", text(activity, R.id.silver_count_tv));
        assertEquals("3", text(activity, R.id.bronze_count_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.access_code_tv).getVisibility());
        assertEquals("Access Code: 4821", text(activity, R.id.access_code_tv));

        activity.findViewById(R.id.lets_go_btn).performClick();
        assertEquals("TopFanTier", nextStarted(activity, ChallengeActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void letsGoWithoutMedalsOpensTheNoseBleedSection() {
        signInMember("queue.two@example.com");
        TopFanTierActivity activity = open();
        assertEquals("0", text(activity, R.id.gold_count_tv));

        activity.findViewById(R.id.lets_go_btn).performClick();
        nextStarted(activity, NoseBleedSectionActivity.class);
    }
}
