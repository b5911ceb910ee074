/*
 * Exercises the daily free-play guess screen against the test server through Robolectric. Each
 * test signs a fan in, claims a free play through GuessService and stores it in preferences, then
 * opens FreePlayActivity with a STARTED_FROM value and waits for the first page of five
 * challenges. STARTED_FROM changes the answer length limit and where a finished round goes next,
 * either to the entries screen or to LetsGoActivity. The tests also check the request body sent to
 * api/v1/guesses, paging retry after a failed page, and what a rebound row keeps from its last
 * challenge.
 */
package com.zallanor.android.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.FreePlayActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.webservice.GuessService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The daily free-play guess (FreePlayActivity). */
public class FreePlayActivityTest extends SignedInTest {

    /**
     * Set by open() and read by each test after it; both fields are null until open() runs.
     */
    private FreePlayActivity activity;
    private RecyclerView list;

    /** Claims today's free play at the stand-in and stores it as the NoseBleed screen does. */
    private int claimFreePlay() throws Exception {
        // call() turns the listener-based service call into a blocking call that returns the reply
        // JSON.
        JSONObject reply = call(listener -> GuessService.freePlay(app, new JSONObject(), listener));
        // getString on the nested free_play object yields its JSON text, and that text is what
        // gets stored; the id is then read from the same object.
        SharedPrefManager.getInstance(app).setPreference("FREE_PLAY", reply.getString("free_play"));
        return reply.getJSONObject("free_play").getInt("id");
    }

    /**
     * The IS_FREE_PLAY extra is always true here, so only STARTED_FROM varies between tests.
     */
    private void open(String startedFrom) {
        Intent intent = new Intent(app, FreePlayActivity.class)
                .putExtra("STARTED_FROM", startedFrom).putExtra("IS_FREE_PLAY", true);
        activity = Robolectric.buildActivity(FreePlayActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.challenge_list_rv);
        // Rows arrive asynchronously, so this waits until the adapter holds the full first page of
        // five.
        await(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void theAnswerGoesToTheChallengeAnsweredThenMissionCompletedLeadsToTheEntries() throws Exception {
        signInMember("fan@example.com");
        int freePlayId = claimFreePlay();
        open("NoseBleedWhenNoChallenge");
        View row = row(list, 1);
        // Submitting with an empty answer shows a dialog fragment tagged "No Input Found" instead
        // of sending a guess.
        row.findViewById(R.id.submit_btn).performClick();
        dialog(activity, "No Input Found");

        EditText answer = row.findViewById(R.id.answer_et);
        // The text is 41 characters, forty digits plus "+", and only 40 remain, so the field caps
        // input at 40 when not started from NoseBleed.
        answer.setText("1234567890123456789012345678901234567890+");
        assertEquals(40, answer.getText().length());
        answer.setText("3");
        row.findViewById(R.id.submit_btn).performClick();
        // A successful guess shows a dialog fragment under the tag "No Challenge Found", whose
        // first line reads "Mission Completed!".
        DialogFragment done = dialog(activity, "No Challenge Found");

        JsonObject sent = server.lastRequest("api/v1/guesses").json().getAsJsonObject("guess");
        assertEquals(2, sent.get("challenge_id").getAsInt()); // the second challenge, the one answered
        assertEquals("free", sent.get("category").getAsString());
        assertEquals(freePlayId, sent.get("free_play_id").getAsInt());
        assertEquals(1, sent.get("participant_id").getAsInt());
        assertEquals("Mission Completed!", ((TextView) done.getView().findViewById(R.id.alert_tv_1)).getText().toString());
        // Pressing yes must start the entries screen; nextStarted checks the class of the started
        // intent.
        done.getView().findViewById(R.id.yes_btn).performClick();
        nextStarted(activity, FanQueueEntriesActivity.class);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signInMember("fan@example.com");
        claimFreePlay();
        open("");
        pageFailsThenComesOnTheNextScroll(activity, list);
    }

    @Test
    public void fromTheNoseBleedSectionTheAnswerIsFourCharactersAndARoundLeadsToLetsGo() throws Exception {
        // Trivia is switched on at the server, yet the LetsGo intent must still carry
        // IS_SHOW_TRIVIA_POPUP as false.
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        claimFreePlay();
        open("NoseBleed");
        View row = row(list, 0);
        EditText answer = row.findViewById(R.id.answer_et);
        // From NoseBleed the field keeps four characters, so "12345" becomes "1234", and that is
        // the guess_1 the server receives.
        answer.setText("12345");
        assertEquals("1234", answer.getText().toString());
        row.findViewById(R.id.submit_btn).performClick();
        // The submit reply is asynchronous, so this waits for the next activity start before
        // reading it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = nextStarted(activity, LetsGoActivity.class);
        assertEquals("NoseBleed", next.getStringExtra("STARTED_FROM"));
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(next.getBooleanExtra("IS_SHOW_TRIVIA_POPUP", true));
        assertEquals("1234", server.lastRequest("api/v1/guesses").json().getAsJsonObject("guess").get("guess_1").getAsString());
    }

    @Test
    public void aRecycledRowShowsNeitherTheAnswerNorThePictureOfItsLastChallenge() throws Exception {
        signInMember("fan@example.com");
        claimFreePlay();
        open("");
        // Row 1 is bound to the challenge with a picture, so its holder can later be rebound to
        // row 0's challenge.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, 1)); // Guitars, with a picture
        EditText answer = holder.itemView.findViewById(R.id.answer_et);
        ImageView picture = holder.itemView.findViewById(R.id.question_iv);
        // Drawables are compared by intrinsic width, so the placeholder is recognised by its
        // width.
        int placeholder = ContextCompat.getDrawable(app, R.drawable.ic_ph).getIntrinsicWidth();
        answer.setText("3");
        // The picture loads asynchronously; this waits until it has replaced the placeholder.
        await(() -> picture.getDrawable().getIntrinsicWidth() != placeholder);

        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 0); // Encore, without one
        assertEquals("", answer.getText().toString());
        assertEquals(placeholder, picture.getDrawable().getIntrinsicWidth());
    }
}
