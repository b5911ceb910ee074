/*
 * Tests the open-challenges screen opened as from TopFanTier. It covers paging as the list
 * scrolls, the join-channel alert, empty-list routes, medal selection, guess submission and what
 * comes after the last guess. open builds the activity, stores it and its list in fields, and
 * waits for the first page request and for the screen to stop being busy. guess fills up to three
 * guess fields on a row and submits. Every test signs in a member first, sometimes after changing
 * server medals or stored app data, because those decide which route the screen takes.
 */
package com.zallanor.android.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.ChallengeActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.FreePlayActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.JoinNowActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.activities.member.NoseBleedSectionActivity;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Browsing the open challenges and guessing with a medal (ChallengeActivity, as TopFanTier opens it). */
public class ChallengeActivityTest extends SignedInTest {

    /**
     * Set by open, so a test that calls open twice works on the newer screen.
     */
    private ChallengeActivity activity;
    private RecyclerView list;

    /** Opens the screen and waits for its first page (or for the dialog that tells there is none). */
    private void open() {
        Intent intent = new Intent(app, ChallengeActivity.class).putExtra("STARTED_FROM", "TopFanTier");
        activity = Robolectric.buildActivity(ChallengeActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.challenge_list_rv);
        // Waiting for both the page request and the end of the busy state keeps rows or dialogs
        // from being read while loading.
        await(() -> server.lastRequest("api/v1/channels/1/challenges/open") != null && !busy(activity));
    }

    private View field(View row, int id) {
        return row.findViewById(id);
    }

    /** Fills the row's visible guess fields and submits. */
    private void guess(View row, String... guesses) {
        // The guesses fill the fields in order, so one value fills only the first field and at
        // most three are used.
        int[] ids = {R.id.guess_one_et, R.id.guess_two_et, R.id.guess_three_et};
        for (int i = 0; i < guesses.length; i++) ((EditText) field(row, ids[i])).setText(guesses[i]);
        field(row, R.id.submit_btn).performClick();
    }

    @Test
    public void openChallengesArePagedAsTheListScrolls() throws Exception {
        signInMember("fan@example.com");
        open();
        // The first page holds five rows, with "Encore" at the top.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("\u201cEncore\u201d", ((TextView) field(row(list, 0), R.id.title_tv)).getText().toString());

        // A page that fails does not stop the next scroll from asking for it again.
        pageFailsThenComesOnTheNextScroll(activity, list);
        // After the failed page, the next scroll asks for page 2 again.
        assertEquals("page=2", server.lastRequest("api/v1/channels/1/challenges/open").query);

        // Scrolling to row 6 asks for page 3, and a later scroll back and forth finds no further
        // page.
        row(list, 6);
        await(() -> "page=3".equals(server.lastRequest("api/v1/channels/1/challenges/open").query) && !busy(activity));
        row(list, 5);
        row(list, 6);
        awaitSnackbar(activity, "No more challenges");
    }

    @Test
    public void notInTheChannelTheAlertLeadsToJoinNow() throws Exception {
        signInMember("newfan@example.com");
        // Storing channel 1 for a member outside it makes the screen alert before any challenge is
        // shown.
        GroupQueueApp.setChannelData(app, Channel.parse("{\"id\":1}"));
        open();
        pressOk(alert("You have to join the channel first."));
        nextStarted(activity, JoinNowActivity.class);

        // FreePlayActivity, opened with an empty STARTED_FROM, gives the same alert and the same
        // route.
        Intent intent = new Intent(app, FreePlayActivity.class).putExtra("STARTED_FROM", "");
        FreePlayActivity freePlay = Robolectric.buildActivity(FreePlayActivity.class, intent).setup().get();
        await(() -> !busy(freePlay));
        pressOk(alert("You have to join the channel first."));
        nextStarted(freePlay, JoinNowActivity.class);
    }

    @Test
    public void emptyListChecksForATriviaRound() throws Exception {
        // With no arguments no challenge stays open, so the list is empty.
        server.closeChallengesExcept();
        signInMember("fan@example.com");
        open();
        DialogFragment none = dialog(activity, "No Challenge Found");
        assertEquals("Either the challenge has yet \nto hit the Queue or you\u2019ve\nalready completed it!",
                ((TextView) none.getView().findViewById(R.id.alert_tv_1)).getText().toString());
        none.getView().findViewById(R.id.yes_btn).performClick();
        // The clear-task and new-task flags mean the list is not kept on the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                nextStarted(activity, EnterActivity.class).getFlags());

        // With trivia active, the empty list sends the member to LetsGo and passes TopFanTier on.
        // The launch is asynchronous, so the test waits for it.
        server.setTriviaActive(true); // the fan has fan queue entries
        open();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("TopFanTier", nextStarted(activity, LetsGoActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void guessingTheLastOpenChallengeCompletesTheMission() throws Exception {
        server.closeChallengesExcept(1);
        signInMember("fan@example.com");
        open();
        // Gold is the default medal, so three guesses are given.
        guess(row(list, 0), "1", "2", "3");
        // The dialog keeps its "No Challenge Found" tag but now reads "Mission Completed!", and
        // its button opens the fan queue entries.
        DialogFragment done = dialog(activity, "No Challenge Found");
        assertEquals("Mission Completed!", ((TextView) done.getView().findViewById(R.id.alert_tv_1)).getText().toString());
        done.getView().findViewById(R.id.yes_btn).performClick();
        nextStarted(activity, FanQueueEntriesActivity.class);
    }

    @Test
    public void eachMedalShowsItsGuessFieldsAndTheGuessIsSpentAtTheStandIn() throws Exception {
        signInMember("fan@example.com");
        open();
        View row = row(list, 0);
        // Gold shows all three fields, silver hides the third, and bronze also hides the second.
        assertEquals(View.VISIBLE, field(row, R.id.guess_three_et).getVisibility()); // gold: three guesses
        field(row, R.id.silver_rb).performClick();
        assertEquals(View.VISIBLE, field(row, R.id.guess_two_et).getVisibility());
        assertEquals(View.GONE, field(row, R.id.guess_three_et).getVisibility());
        field(row, R.id.bronze_rb).performClick();
        assertEquals(View.GONE, field(row, R.id.guess_two_et).getVisibility());

        field(row, R.id.submit_btn).performClick();
        // Submitting with no guess typed only shows the "No Input Found" dialog.
        dialog(activity, "No Input Found");

        guess(row, "4");
        // The wait ends when the stored bronze count is 2. Gold at 1 and silver at 2 are
        // unchanged, so only the bronze medal was spent.
        await(() -> GroupQueueApp.getInventoryData(app).getBronze() == 2);
        JsonObject sent = server.lastRequest("api/v1/guesses").json().getAsJsonObject("guess");
        assertEquals("bronze", sent.get("category").getAsString());
        assertEquals(1, sent.get("challenge_id").getAsInt());
        assertEquals("4", sent.get("guess_1").getAsString());
        // A bronze guess sends only guess_1.
        assertFalse(sent.has("guess_2"));
        Inventory stored = GroupQueueApp.getInventoryData(app);
        assertEquals(1, stored.getGold());
        assertEquals(2, stored.getSilver());
        // After the guess the list reloads from page 1, and its first title becomes "Guitars".
        await(() -> "page=1".equals(server.lastRequest("api/v1/channels/1/challenges/open").query)
                && ((TextView) field(row(list, 0), R.id.title_tv)).getText().toString().equals("\u201cGuitars\u201d"));
    }

    @Test
    public void aMedalWithNoGuessesLeftOffersTheStore() throws Exception {
        // Medals are given as gold 0, silver 2, bronze 3, so tapping gold shows the empty-coin
        // dialog, and its button opens the store with an empty STARTED_FROM.
        server.setMedals("fan@example.com", 0, 2, 3);
        signInMember("fan@example.com");
        open();
        field(row(list, 0), R.id.gold_rb).performClick();
        dialog(activity, "Gold Empty Coin").getView().findViewById(R.id.yes_btn).performClick();
        assertEquals("", nextStarted(activity, GetMoreGuessesActivity.class).getStringExtra("STARTED_FROM"));
    }

    @Test
    public void theLastGuessLeadsToTheNoseBleedSectionOrToATriviaRound() throws Exception {
        // One bronze guess is left. Spending it leads to the nose-bleed section, or to LetsGo when
        // trivia is active.
        server.setMedals("fan@example.com", 0, 0, 1);
        signInMember("fan@example.com");
        open();
        guess(row(list, 0), "4");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("TopFanTier", nextStarted(activity, NoseBleedSectionActivity.class).getStringExtra("STARTED_FROM"));

        server.setMedals("fan@example.com", 0, 0, 1);
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        open();
        guess(row(list, 0), "12");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        nextStarted(activity, LetsGoActivity.class);
    }

    @Test
    public void aGuessOutsideTheMembersChannelLeadsToJoinNow() throws Exception {
        signInMember("fan@example.com");
        // The stored participant is id 2, and the guess sent with it ends in the join-channel
        // alert.
        GroupQueueApp.setParticipantData(app, Participant.parse("{\"id\":2}")); // another member's
        open();
        guess(row(list, 0), "1", "2", "3");
        await(() -> server.lastRequest("api/v1/guesses") != null && !busy(activity));
        pressOk(alert("You have to join the channel first."));
        nextStarted(activity, JoinNowActivity.class);
    }

    @Test
    public void eachRowSubmitsTheMedalItShows() throws Exception {
        signInMember("fan@example.com");
        open();
        // Row 1 was bound while gold was picked. Switching row 0 to silver must leave it on gold,
        // and its guess must send challenge 2 as gold.
        View second = row(list, 1); // bound while gold is the pick
        field(row(list, 0), R.id.silver_rb).performClick();
        assertTrue(((RadioButton) field(second, R.id.gold_rb)).isChecked());
        guess(second, "1", "2", "3");
        await(() -> server.lastRequest("api/v1/guesses") != null);
        JsonObject sent = server.lastRequest("api/v1/guesses").json().getAsJsonObject("guess");
        assertEquals(2, sent.get("challenge_id").getAsInt());
        assertEquals("gold", sent.get("category").getAsString());
    }

    @Test
    public void aMedalTappedWithNoInventoryStoredOffersNoStore() throws Exception {
        signInMember("fan@example.com");
        // With no stored inventory, tapping silver must not show the empty-coin dialog.
        GroupQueueApp.setInventoryData(app, null);
        open();
        field(row(list, 0), R.id.silver_rb).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Silver Empty Coin"));
    }
}
