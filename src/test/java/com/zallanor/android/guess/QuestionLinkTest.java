/*
 * Checks that tapping a challenge question that is a link starts StaticPageActivity with the link,
 * from the member's free-play list and from the host's active-session dialog. assertOpensTheLink
 * holds the shared expectation: STATIC_TYPE 6 and the LINK text as CHALLENGE_QUESTION_LINK. One
 * test creates its own https challenge as the host, closes all others at the server, then reads it
 * back as a member. The dialog test also builds a dialog from a Gson-made Challenge to show that
 * an https question is passed on unchanged.
 */
package com.zallanor.android.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.StaticPageActivity;
import com.zallanor.android.activities.hostactivities.ActiveSessionActivity;
import com.zallanor.android.activities.member.FreePlayActivity;
import com.zallanor.android.fragments.dialogfragments.ActiveSessionDialogFragment;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.webservice.ChallengesService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A challenge question that is a link (seed challenge 7) opens as a web page. */
public class QuestionLinkTest extends SignedInTest {

    /**
     * This exact string is expected as CHALLENGE_QUESTION_LINK whenever seed challenge 7 is
     * tapped, both in free play and in the host dialog.
     */
    private static final String LINK = "http://www.example.com/setlist: how many songs?";

    /**
     * nextStarted consumes the next started intent, so each call checks a different launch.
     */
    private static void assertOpensTheLink(Activity activity) {
        Intent page = nextStarted(activity, StaticPageActivity.class);
        // A missing extra would read as the default 0 and fail, so the extra must be present and
        // equal to 6.
        assertEquals(6, page.getIntExtra("STATIC_TYPE", 0));
        assertEquals(LINK, page.getStringExtra("CHALLENGE_QUESTION_LINK"));
    }

    @Test
    public void fromFreePlay() throws Exception {
        signInMember("fan@example.com");
        Intent intent = new Intent(app, FreePlayActivity.class).putExtra("STARTED_FROM", "");
        FreePlayActivity activity = Robolectric.buildActivity(FreePlayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.challenge_list_rv);
        await(() -> list.getAdapter().getItemCount() == 5);
        row(list, 0).findViewById(R.id.question_tv).performClick(); // not a link
        // getNextStartedActivity returns null here, so tapping a plain question starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Scrolling to row 4, the last of the first page, makes the list request page 2; seven
        // rows then exist, and row 6 holds the link challenge.
        row(list, 4);
        await(() -> list.getAdapter().getItemCount() == 7);
        row(list, 6).findViewById(R.id.question_tv).performClick();
        assertOpensTheLink(activity);
    }

    @Test
    public void anHttpsLinkFromFreePlayOpensAsItIs() throws Exception {
        // The host creates the challenge on channel "1", and closeChallengesExcept then leaves it
        // as the only open one, which is why a single row is awaited below.
        signIn("host@example.com");
        JSONObject body = new JSONObject().put("challenge", new JSONObject()
                .put("title", "Tickets").put("question", "https://www.example.com/tickets"));
        int id = call(listener -> ChallengesService.createChallenge(app, "1", body, listener))
                .getJSONObject("challenge").getInt("id");
        server.closeChallengesExcept(id);
        // Called between the host's sign-in and the member's.
        GroupQueueApp.clearAll();
        signInMember("fan@example.com");
        Intent intent = new Intent(app, FreePlayActivity.class).putExtra("STARTED_FROM", "");
        FreePlayActivity activity = Robolectric.buildActivity(FreePlayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.challenge_list_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.question_tv).performClick();
        assertEquals("https://www.example.com/tickets",
                nextStarted(activity, StaticPageActivity.class).getStringExtra("CHALLENGE_QUESTION_LINK"));
    }

    @Test
    public void fromTheHostsActiveSessionDialog() throws Exception {
        // Newest first means row 1 is challenge 7, the one whose question is the link.
        signInMember("host@example.com");
        ActiveSessionActivity activity = Robolectric.buildActivity(ActiveSessionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.active_session_rv);
        await(() -> list.getAdapter().getItemCount() == 5); // newest first: 8, 7, ...
        row(list, 1).performClick();
        // Tapping the row shows a dialog fragment tagged "Active Session"; its question text is
        // what opens the page.
        dialog(activity, "Active Session").getView().findViewById(R.id.question_tv).performClick();
        assertOpensTheLink(activity);

        // a link that already has the secure scheme opens as it is
        String secure = "https://www.example.com/setlist";
        // The Challenge is built from JSON holding only a question, enough for the dialog to show
        // and open it.
        ActiveSessionDialogFragment.newInstance(new Gson().fromJson("{\"question\":\"" + secure + "\"}", Challenge.class))
                .show(activity.getSupportFragmentManager(), "Secure");
        dialog(activity, "Secure").getView().findViewById(R.id.question_tv).performClick();
        assertEquals(secure, nextStarted(activity, StaticPageActivity.class).getStringExtra("CHALLENGE_QUESTION_LINK"));
    }
}
