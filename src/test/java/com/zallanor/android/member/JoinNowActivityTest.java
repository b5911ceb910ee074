/*
 * Tests the join screen for a signed-in user who is not yet a participant. The screen shows the
 * host, and join stores the channel and a new participant before opening the store. One test makes
 * the host fetch that follows the join fail by deactivating the account as that request is queued.
 * Another removes every channel, so the screen shows an alert instead.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.JoinNowActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class JoinNowActivityTest extends MemberTest {

    @Test
    public void joinMakesTheMemberAParticipantAndOpensTheStore() {
        signIn("newfan@example.com");
        JoinNowActivity activity = Robolectric.buildActivity(JoinNowActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.hostname_tv);
        // The label starts as the bare prefix, so a longer text means the host's name has been
        // filled in.
        await(() -> name.getText().length() > "Join: ".length());
        assertEquals("Join: Harper's Stage", name.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.host_iv)).getDrawable());

        activity.findViewById(R.id.join_now_btn).performClick();
        // The channel data appears once the join has gone through, so the test waits on it.
        await(() -> GroupQueueApp.getChannelData(app) != null);

        assertEquals(1, GroupQueueApp.getChannelData(app).getId());
        // The server handed out a new participant with a positive id.
        assertTrue(GroupQueueApp.getParticipantData(app).getId() > 0);
        assertEquals("JoinNow", nextStarted(activity, GetMoreGuessesActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void aHostFetchThatFailsAfterTheJoinIsShown() throws Exception {
        signIn("newfan@example.com");
        JoinNowActivity activity = Robolectric.buildActivity(JoinNowActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.hostname_tv);
        await(() -> name.getText().length() > "Join: ".length());
        // The join goes through; the account is closed as the host fetch that follows is sent.
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("api/v1/user")) {
                server.setDeactivated("newfan@example.com", true);
            }
        });
        activity.findViewById(R.id.join_now_btn).performClick();
        await(() -> snackbar(activity) != null);
        assertNotNull(GroupQueueApp.getParticipantData(app));
        assertEquals("Your account has been deactivated.", snackbar(activity));
    }

    @Test
    public void noChannelToJoinShowsTheAlert() {
        server.clearChannels();
        signIn("newfan@example.com");
        Robolectric.buildActivity(JoinNowActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The alert's message view, android.R.id.message, carries the text.
        assertEquals("Host did not create a channel to join, please try again later",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }
}
