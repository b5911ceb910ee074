/*
 * Plays trivia rounds end to end under Robolectric against the base class's `server`. Each test
 * calls member() to sign a fan in, builds a known or prediction challenge screen, taps answers in
 * the nested answer lists, and moves the paused main looper on to fire countdown ticks and the
 * result dialog's 5 s delay. Assertions read back what the server recorded (bodies, and request
 * identity to show nothing more was sent), the score views, shared preferences and the next
 * started activity. Server state such as trivia status or deactivation is always switched before
 * the request it must affect is made.
 */
package com.zallanor.android.trivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.bumptech.glide.Glide;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.member.HostRewardsActivity;
import com.zallanor.android.activities.SplashActivity;
import com.zallanor.android.activities.member.KnownTriviaChallengeActivity;
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.activities.member.TopFanTierActivity;
import com.zallanor.android.activities.member.UnknownTriviaChallengeActivity;
import com.zallanor.android.adapters.TriviaChallengeRecyclerAdapter;
import com.zallanor.android.fcm.MyFirebaseMessagingService;
import com.zallanor.android.managers.ExoPlayerVideoHandler;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.TransientTriviaChallange;
import com.zallanor.android.models.User;
import com.zallanor.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Trivia rounds played from their screens against the stand-in's round 1 (two challenges, 10 points
 * each), on a phone-sized screen: one challenge, its picture and its answers fill a page.
 */
@Config(qualifiers = "w411dp-h891dp")
public class TriviaRoundTest extends StandInTest {

    /** The fan's session as a log in and the home screen cache it: participant 1 in channel 1. */
    private void member() {
        // signIn stores the session that requests carry. The three GroupQueueApp setters fill the
        // cache the screens read, and their id 1 values put round requests under participants/1,
        // as ROUND expects.
        signIn("fan@example.com");
        GroupQueueApp.setUser(app, User.parse("{\"email\":\"fan@example.com\",\"role\":\"user\"}"));
        GroupQueueApp.setChannelData(app, Channel.parse("{\"id\":1}"));
        GroupQueueApp.setParticipantData(app, Participant.parse("{\"id\":1}"));
        server.setTriviaActive(true);
    }

    /**
     * Returns null until the list has laid out a holder for that position, so callers poll it
     * through await rather than read it once.
     */
    private static View row(RecyclerView challenges, int position) {
        RecyclerView.ViewHolder holder = challenges.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Taps answer button `answer` of the challenge shown at `position`. */
    private static void answer(RecyclerView challenges, int position, int answer) {
        // Waits for both the challenge row and the answer's holder in the row's own answer_rv,
        // because the inner list lays out after the outer row binds; clicking earlier would
        // dereference a null holder.
        await(() -> row(challenges, position) != null && ((RecyclerView) row(challenges, position).findViewById(R.id.answer_rv))
                .findViewHolderForAdapterPosition(answer) != null);
        RecyclerView answers = row(challenges, position).findViewById(R.id.answer_rv);
        answers.findViewHolderForAdapterPosition(answer).itemView.findViewById(R.id.answer_btn).performClick();
    }

    /**
     * Advances only the paused main looper's clock. This fires posted countdown ticks and delayed
     * dialogs without any real waiting.
     */
    private static void passSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Advances the looper clock and also sleeps the same real time, so work on other threads, such
     * as the video playback thread, gets wall-clock time between looper steps; an interrupt fails
     * the test.
     */
    private static void passMillis(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** After the 5 s pause the result dialog offers the rewards screen. */
    private static Intent checkItOut(FragmentActivity activity) {
        // The 5 s must pass first so the delayed result dialog exists; the tag lookup assumes it
        // does, and a missing fragment fails here with a NullPointerException.
        passSeconds(5);
        DialogFragment result = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Active Session");
        result.getDialog().findViewById(R.id.yes_btn).performClick();
        // The intent the yes button started, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void knownRoundIsPlayedTimedOutScoredAndLeadsToRewards() {
        member();
        KnownTriviaChallengeActivity screen = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup().get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        // The first challenge row must be bound before its question and timer views can be read.
        await(() -> row(challenges, 0) != null);
        assertEquals("Which city opened the tour?", ((TextView) row(challenges, 0).findViewById(R.id.question_tv)).getText().toString());

        TextView timer = row(challenges, 0).findViewById(R.id.timer_tv);
        await(() -> !"15".equals(timer.getText().toString())); // the countdown starts once the picture is ready
        passSeconds(15); // the picture question's 15 s run out: its timeout answer is taken
        answer(challenges, 1, 0); // Cello: wrong
        await(() -> screen.findViewById(R.id.overall_score_layout).getVisibility() == View.VISIBLE);

        // All answers go out in one body, last-played first: challenge 2 with answer 5 (Cello),
        // then challenge 1 with answer 4, the one taken on timeout.
        assertEquals("{\"answers\":[{\"trivia_challenge_id\":2,\"trivia_answer_id\":5},{\"trivia_challenge_id\":1,\"trivia_answer_id\":4}]}",
                server.lastRequest("api/v1/participants/1/trivia_rounds/1").body);
        // With both challenges missed, the points are 0, against 10 for each right answer in round
        // 1.
        assertEquals("-2", text(screen, R.id.reward_percent_tv));
        assertEquals("0", text(screen, R.id.reward_points_tv));
        Intent rewards = checkItOut(screen);
        assertEquals(HostRewardsActivity.class.getName(), rewards.getComponent().getClassName());
        // The rewards screen learns through this extra that trivia opened it.
        assertTrue(rewards.getBooleanExtra("IS_FROM_TRIVIA", false));
    }

    @Test
    public void predictionRoundWaitsWhileUnknownAndScoresOnceKnown() {
        // Set before member() and the screen are built, so the first round load already sees an
        // unknown round.
        server.setTriviaStatus("unknown");
        member();
        UnknownTriviaChallengeActivity screen = Robolectric.buildActivity(UnknownTriviaChallengeActivity.class).setup().get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        await(() -> row(challenges, 0) != null);
        answer(challenges, 0, 0); // Lisbon: right
        answer(challenges, 1, 2); // Piano: wrong
        await(() -> screen.findViewById(R.id.unknown_board_ll).getVisibility() == View.VISIBLE);
        // The prediction flag stays stored while the round waits, and is checked below to be
        // cleared once the round is scored.
        assertTrue(SharedPrefManager.getInstance(app).getBooleanPreference("IS_IN_PREDICTION_MODE"));

        screen.findViewById(R.id.check_status_tv).performClick(); // still unknown: the board stays
        // Waits until the server has recorded the status request, so the board check below follows
        // the unknown reply instead of passing before it arrives.
        await(() -> server.lastRequest("api/v1/participants/1/trivia_rounds/1/status") != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unknown_board_ll).getVisibility());

        server.setTriviaStatus("known");
        screen.findViewById(R.id.check_status_tv).performClick();
        await(() -> screen.findViewById(R.id.overall_score_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.unknown_board_ll).getVisibility());
        assertEquals("-1", text(screen, R.id.reward_percent_tv));
        // One right answer out of two gives the 10 points of one challenge.
        assertEquals("10", text(screen, R.id.reward_points_tv));
        assertFalse(SharedPrefManager.getInstance(app).getBooleanPreference("IS_IN_PREDICTION_MODE"));
        assertEquals(HostRewardsActivity.class.getName(), checkItOut(screen).getComponent().getClassName());
    }

    /**
     * Oslo's answer has a video at the stand-in (video/oslo.mp4, which it does not serve): the
     * player gets that URL, buffers, fails, and the error moves the round on as written.
     */
    @Test
    public void videoAnswerPreparesThePlayerAndItsErrorMovesTheRoundOn() {
        member();
        KnownTriviaChallengeActivity screen = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup().get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        await(() -> row(challenges, 0) != null);
        answer(challenges, 0, 1); // Oslo: wrong, with a video
        PlayerView player = row(challenges, 0).findViewById(R.id.exo_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(server.baseUrl() + "video/oslo.mp4",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // Right after prepare the media cannot have loaded yet, so the player is still buffering.
        assertEquals(Player.STATE_BUFFERING, player.getPlayer().getPlaybackState());

        // Polls in 20 ms steps for up to 15 s of real time until the second row exists; the real
        // sleep in passMillis lets the playback thread reach its error.
        long end = System.currentTimeMillis() + 15000;
        while (row(challenges, 1) == null && System.currentTimeMillis() < end) {
            passMillis(20); // the playback thread's work is timed by the (paused) clock
        }
        // the stand-in's reply is no video: the player's error moves the round to the next challenge
        assertNotNull(player.getPlayer().getPlayerError());
        // The player error is asserted first, so a loop that timed out fails on the missing error
        // rather than on a null row.
        assertEquals("Which instrument did Harper learn first?",
                ((TextView) row(challenges, 1).findViewById(R.id.question_tv)).getText().toString());
    }

    /**
     * Counts live threads named ExoPlayer:Playback, the name ExoPlayer gives each player's
     * internal playback thread.
     */
    private static long playbackThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ExoPlayer:Playback")).count();
    }

    /** Preparing another video releases the player before it, with its playback thread. */
    @Test
    public void aNewVideoReleasesThePlayerBeforeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView view = new PlayerView(activity);
        ExoPlayerVideoHandler videos = ExoPlayerVideoHandler.getInstance();
        // The callbacks are ignored; this test checks only the thread count.
        videos.setmInterface(new ExoPlayerVideoHandler.ExoPlayerHandlerInterface() {
            public void onReady() {}
            public void onEnded() {}
            public void onStateBuffering() {}
            public void onVideoError(String message) {}
        });
        Uri video = Uri.parse(server.baseUrl() + "video/oslo.mp4");
        videos.prepareExoPlayerForUri(activity, video, view, false);
        // Counted after the first prepare, so the count includes that player's thread.
        long threads = playbackThreads();
        videos.prepareExoPlayerForUri(activity, video, view, false);
        // After the second prepare the count must come back to the same value: the first player's
        // thread has ended as the second's started. A leaked player would leave the count one
        // higher, and this wait would not succeed.
        await(() -> playbackThreads() == threads);
        // Releases the handler's player so its thread does not outlive this test.
        videos.releaseVideoPlayer();
    }

    @Test
    public void splashResumesAStoredPredictionRoundOnThePredictionScreen() {
        server.setTriviaStatus("unknown");
        member();
        // LetsGo learns the round's status when a new-round notification is followed
        LetsGoActivity letsGo = Robolectric.buildActivity(LetsGoActivity.class,
                new Intent().putExtra("STARTED_FROM", "").putExtra("NOTIFICATION_TYPE", "tr:st")).setup().get();
        // Following the new-round dialog's button is what leads LetsGo to the round's status.
        ShadowDialog.getLatestDialog().findViewById(R.id.good_luck_btn).performClick();
        Intent[] next = new Intent[1];
        // Other activities may be started first, so started intents are drained until one whose
        // class name contains Trivia appears; the one-element array lets the lambda hand it out.
        await(() -> (next[0] = shadowOf(letsGo).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().contains("Trivia"));
        assertEquals(UnknownTriviaChallengeActivity.class.getName(), next[0].getComponent().getClassName());
        SharedPrefManager.getInstance(app).setPreference("TRIVIA_ROUND_ID", 1); // stored by the trivia screen as it loads

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the round id stored, the splash screen's first started activity must be the
        // prediction screen.
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(UnknownTriviaChallengeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Hands a data message to the app's FCM service, as FCM does. */
    private static void push(String type) {
        // Builds the service through create so its onCreate runs, then hands it a message whose
        // data key t carries the event type.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com").addData("t", type).build());
        // Idles the main looper so whatever the service posted, such as a dialog, is shown before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // Reads the standard message view of the most recent dialog; a dialog without
        // android.R.id.message fails here with a null.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void roundEventsReachTheOpenScreens() {
        member();
        ActivityController<TopFanTierActivity> home = Robolectric.buildActivity(TopFanTierActivity.class).setup();
        // The new-round event tr:st shows up on the home screen as the good-luck dialog.
        push("tr:st");
        assertNotNull("new-round dialog", ShadowDialog.getLatestDialog().findViewById(R.id.good_luck_btn));
        // Stopping home leaves the playing screen as the started one for the next event.
        home.pause().stop();

        KnownTriviaChallengeActivity playing = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup().get();
        await(() -> ((RecyclerView) playing.findViewById(R.id.trivia_challenge_list_rv)).getChildCount() > 0);
        // tr:co on the playing screen brings up the round-ended message dialog.
        push("tr:co");
        assertEquals("This Trivia Round has ended!", dialogMessage());

        // The state the prediction screen leaves behind is set directly, so the waiting board is
        // reached without playing the round.
        SharedPrefManager.getInstance(app).setPreference("IS_IN_PREDICTION_MODE", true);
        SharedPrefManager.getInstance(app).setPreference("TRIVIA_ROUND_ID", 1);
        server.setTriviaStatus("unknown");
        UnknownTriviaChallengeActivity waiting = Robolectric.buildActivity(UnknownTriviaChallengeActivity.class).setup().get();
        await(() -> server.lastRequest("api/v1/participants/1/trivia_rounds/1/status") != null
                && waiting.findViewById(R.id.unknown_board_ll).getVisibility() == View.VISIBLE);
        // The status turns known before tr:kn arrives, so the refresh the event triggers finds a
        // scored round.
        server.setTriviaStatus("known");
        push("tr:kn");
        await(() -> waiting.findViewById(R.id.overall_score_layout).getVisibility() == View.VISIBLE);
        assertEquals("100%", text(waiting, R.id.reward_percent_tv));
    }

    /**
     * The round's submit path. Tests keep lastRequest on it and compare later results by identity:
     * any new submit would replace the recorded one.
     */
    private static final String ROUND = "api/v1/participants/1/trivia_rounds/1";

    /** Runs the main looper for a second, long enough for a request the app sent to be answered. */
    private static void quietSecond() {
        // Measured on the real clock, because the reply comes back on a network thread rather than
        // through the paused looper.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Leaving while the round's result is on its way submits nothing more; the result shows on return. */
    @Test
    public void knownRoundLeftBeforeItsResultIsSubmittedOnceAndOffersRewardsOnReturn() {
        member();
        ActivityController<KnownTriviaChallengeActivity> controller = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup();
        KnownTriviaChallengeActivity screen = controller.get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        answer(challenges, 0, 0); // Lisbon: right
        answer(challenges, 1, 2); // Piano: wrong
        await(() -> screen.findViewById(R.id.overall_score_layout).getVisibility() == View.VISIBLE);
        // Kept so that, after the screen is left, a second submit would show up as a different
        // recorded request.
        StandInServer.Recorded submitted = server.lastRequest(ROUND);

        controller.pause().stop();
        quietSecond();
        passSeconds(5); // the result dialog's time comes while the screen is stopped
        assertSame(submitted, server.lastRequest(ROUND));
        // The stopped screen's score views keep the result.
        assertEquals("10", text(screen, R.id.reward_points_tv));

        // On return the dialog whose time passed during the stop is offered; checkItOut adds
        // another 5 s before pressing yes.
        controller.restart().resume();
        assertEquals(HostRewardsActivity.class.getName(), checkItOut(screen).getComponent().getClassName());
    }

    /** A screen left after its round failed to load has nothing to record. */
    @Test
    public void knownScreenLeftAfterItsRoundFailedToLoadStops() {
        member();
        // Deactivating the fan makes the round load fail; the snackbar shows the failure was
        // handled.
        server.setDeactivated("fan@example.com", true);
        ActivityController<KnownTriviaChallengeActivity> controller = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup();
        await(() -> controller.get().findViewById(R.id.snackbar_text) != null);
        // The test passes only if pause and stop complete without throwing.
        controller.pause().stop();
    }

    /** Prediction answers outlive a failed submit, go once as the screen stops, and not again. */
    @Test
    public void predictionAnswersOutliveAFailedSubmitAndAreSentOnce() {
        server.setTriviaStatus("unknown");
        member();
        ActivityController<UnknownTriviaChallengeActivity> controller = Robolectric.buildActivity(UnknownTriviaChallengeActivity.class).setup();
        UnknownTriviaChallengeActivity screen = controller.get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        answer(challenges, 0, 0); // Lisbon: right
        // Switched on between the two answers, so only the final submit fails.
        server.setDeactivated("fan@example.com", true);
        answer(challenges, 1, 2); // Piano: wrong, not taken
        await(() -> screen.findViewById(R.id.snackbar_text) != null);
        // The failed submit is recorded too, and the resend is told apart from it by identity.
        StandInServer.Recorded failed = server.lastRequest(ROUND);

        // Reactivated before stopping, so the send made as the screen stops succeeds.
        server.setDeactivated("fan@example.com", false);
        controller.pause().stop();
        await(() -> server.lastRequest(ROUND) != failed && screen.findViewById(R.id.unknown_board_ll).getVisibility() == View.VISIBLE);
        // Both answers survive the failure and go out last-answered first: challenge 2 with answer
        // 7 (Piano), then challenge 1 with answer 1 (Lisbon).
        assertEquals("{\"answers\":[{\"trivia_challenge_id\":2,\"trivia_answer_id\":7},{\"trivia_challenge_id\":1,\"trivia_answer_id\":1}]}",
                server.lastRequest(ROUND).body);

        StandInServer.Recorded taken = server.lastRequest(ROUND);
        // Leaving from the waiting board a second time must send nothing; the identity check below
        // proves it.
        controller.restart().resume().pause().stop(); // left again from the waiting board
        quietSecond();
        assertSame(taken, server.lastRequest(ROUND));
    }

    /**
     * Parses the answers the screen saved under SAVED_TRIVIA_CHALLENGE_LIST as a JSON array and
     * returns its first entry.
     */
    private static TransientTriviaChallange firstSaved() {
        return new Gson().fromJson(SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())
                .getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class)[0];
    }

    /** The list binds the next challenge ahead (as a prefetch does) while the picture of the first loads. */
    @Test
    public void theShownChallengeKeepsItsTimerAndAnswersWhenTheNextIsBoundAhead() {
        Glide.tearDown(); // no picture cached from an earlier test: it arrives after the binds
        member();
        // Only create runs here, so the listener below is attached before the first layout.
        ActivityController<KnownTriviaChallengeActivity> screen = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).create();
        RecyclerView challenges = screen.get().findViewById(R.id.trivia_challenge_list_rv);
        challenges.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.Adapter adapter = challenges.getAdapter();
                // Each time row 0 attaches, a fresh holder is bound to position 1 and never
                // attached. Only the binding's side effects on the adapter's shared state are
                // exercised, which must not replace the first challenge's timer or answers.
                if (challenges.getChildAdapterPosition(view) == 0) adapter.onBindViewHolder(adapter.onCreateViewHolder(challenges, 0), 1);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // The remaining lifecycle steps, run by hand in the order setup() would use.
        screen.start().postCreate(null).resume().visible();
        await(() -> row(challenges, 0) != null);
        TextView timer = row(challenges, 0).findViewById(R.id.timer_tv);
        await(() -> !"15".equals(timer.getText().toString()));
        assertEquals("14", timer.getText().toString()); // the first challenge's 15 s, not the next one's 10
        answer(challenges, 0, 0); // Lisbon
        // The saved entry is for challenge 1 with answer id 1 (Lisbon), not an entry for the
        // challenge bound ahead.
        assertEquals(1, firstSaved().getTriviaChallengeId());
        assertEquals(1, firstSaved().getTriviaAnswerId());
    }

    @Test
    public void aChallengeWithoutATimeoutAnswerTimesOutAndTheRoundMovesOn() {
        member();
        KnownTriviaChallengeActivity screen = Robolectric.buildActivity(KnownTriviaChallengeActivity.class).setup().get();
        RecyclerView challenges = screen.findViewById(R.id.trivia_challenge_list_rv);
        await(() -> row(challenges, 0) != null);
        ((TriviaChallengeRecyclerAdapter) challenges.getAdapter()).getTriviaChallenge().getAnswers().remove(3); // three answers left
        // Index 3 was removed above, leaving the first challenge with three answers and none to
        // take on timeout. The countdown's end must still move the round on.
        TextView timer = row(challenges, 0).findViewById(R.id.timer_tv);
        await(() -> !"15".equals(timer.getText().toString()));
        passSeconds(15);
        await(() -> row(challenges, 1) != null);
        assertEquals(1, firstSaved().getTriviaChallengeId());
        // With no answer to take, the saved entry keeps challenge 1 with answer id 0.
        assertEquals(0, firstSaved().getTriviaAnswerId());
    }
}
