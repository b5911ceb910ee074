/*
 * Drives the member home screen after sign in, which loads the channel's host and contest text,
 * may raise a dialog, and wires the enter button. Where enter and the dialogs lead depends on what
 * is cached and what the server reports. A member with medals goes to the tiers and one without
 * goes to the nose bleed section. During a running trivia round, a queued member reaches LetsGo
 * through the round's Good luck alert.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.zallanor.android.R;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.activities.member.NoseBleedSectionActivity;
import com.zallanor.android.activities.member.TopFanTierActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EnterActivityTest extends MemberTest {

    @Test
    public void homeShowsTheChannelThenTheAwardDialogAndEnterOpensTheTiers() {
        signInMember("fan@example.com");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // The texts checked below are expected to be in place by the time the award dialog's
        // fragment exists.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Congratulation") != null);

        assertEquals("Join: Harper's Stage", text(activity, R.id.host_user_name));
        assertEquals("Guess the numbers of tonight's show to win backstage passes.",
                text(activity, R.id.contest_detail_tv));
        assertNotNull(((ImageView) activity.findViewById(R.id.host_iv)).getDrawable());

        View award = dialog(activity, "Congratulation").getView();
        assertEquals("You are Top Fan!", text(award, R.id.yes_btn));
        // Confirming the award dialog is what opens the award grid.
        award.findViewById(R.id.yes_btn).performClick();
        nextStarted(activity, AwardActivity.class);

        activity.findViewById(R.id.enter_btn).performClick();
        // With a default of true, this passes only if the extra is present and false.
        assertFalse(nextStarted(activity, TopFanTierActivity.class).getBooleanExtra("IS_TRIVIA_PRESENT", true));
    }

    @Test
    public void triviaRoundWithTheMemberInTheFanQueueLeadsToLetsGo() {
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);

        tapGoodLuck();
        assertEquals("InFanQueue", nextStarted(activity, LetsGoActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void enterWithoutMedalsOpensTheNoseBleedSection() {
        signInMember("queue.two@example.com");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Waits for the button's listener instead of clicking at once, since the click must reach
        // a wired button.
        await(() -> activity.findViewById(R.id.enter_btn).hasOnClickListeners());

        activity.findViewById(R.id.enter_btn).performClick();
        nextStarted(activity, NoseBleedSectionActivity.class);
    }

    @Test
    public void homeOfAMemberWithNoParticipantCachedStillWiresEnter() {
        // Uses signIn, not signInMember, so no participant is cached. The screen still has to load
        // the channel and wire enter.
        signIn("fan@example.com");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.enter_btn).hasOnClickListeners());
        assertEquals("Join: Harper's Stage", text(activity, R.id.host_user_name));
    }
}
