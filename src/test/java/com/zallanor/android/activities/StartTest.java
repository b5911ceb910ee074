/*
 * Tests the start of the app in SplashActivity. The splash sends a configuration request carrying
 * the app version, and then either shows a forced-update dialog or routes to register, host home,
 * a stored trivia round or member home. launch builds the splash and waits for the first screen it
 * starts. The member tests change stored preferences between splash runs to steer each route, and
 * they check that the splash finishes so it is not returned to. The last test makes one server
 * call fail at a time to see the deactivation message.
 */
package com.zallanor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;

import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.KnownTriviaChallengeActivity;
import com.zallanor.android.activities.member.UnknownTriviaChallengeActivity;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.User;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The start: SplashActivity's version check at the stand-in and its first route. */
public class StartTest extends StandInTest {

    /** Launches the splash and waits for the screen it starts. */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        // The intent is caught in an array cell because the lambda can only write through an
        // effectively final reference. getNextStartedActivity takes the intent off the queue, so
        // the first non-null one has to be kept.
        await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loggedOutLaunchLandsOnRegisterWhoseButtonsOpenLoginAndSignUp() {
        Intent intent = launch();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The configuration request's query must carry the app version, here 1.8.
        assertEquals("android_version=1.8", server.lastRequest("api/v1/configuration").query);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        register.findViewById(R.id.sign_in_btn).performClick();
        // Each click is read with getNextStartedActivity right after it, so the two launches are
        // not mixed up.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        register.findViewById(R.id.sign_up_now_btn).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceUpdateShowsTheUpgradeDialogInstead() {
        // Requiring version 99.0, above the 1.8 the app sends, makes the splash show the "Update"
        // dialog and start nothing.
        server.setForceUpdate("99.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.getSupportFragmentManager().findFragmentByTag("Update") != null);
        DialogFragment upgrade = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("Update");
        assertNotNull(upgrade.getDialog());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInHostLandsOnHostMain() {
        signIn("host@example.com");
        // The stored user's role is set to host so the route picks the host home.
        GroupQueueApp.setUser(app, User.parse("{\"email\":\"host@example.com\",\"role\":\"host\"}"));
        assertEquals(HostMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void memberSplashLeavesForTheStoredRoundOrHomeAndIsNotReturnedTo() {
        server.setTriviaActive(true);
        signInMember("fan@example.com");
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        // With trivia active, stored round 1 and answer status "known" send the member into the
        // known challenge. The splash must then finish.
        prefs.setPreference("TRIVIA_ROUND_ID", 1);
        prefs.setPreference("ANSWER_STATUS", "known");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash, KnownTriviaChallengeActivity.class);
        assertTrue(splash.isFinishing());

        prefs.setPreference("TRIVIA_ROUND_ID", 2); // a round that is no longer the running one
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), EnterActivity.class);

        // Prediction mode is set after round 2 was stored, yet the route goes to the unknown
        // challenge.
        prefs.setPreference("IS_IN_PREDICTION_MODE", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash, UnknownTriviaChallengeActivity.class);
        assertTrue(splash.isFinishing());
    }

    private static String snackbar(SplashActivity splash) {
        TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar is showing, so await keeps polling until the text appears.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void memberSplashTellsWhyItCannotGoOn() throws Exception {
        signInMember("fan@example.com");
        // The first splash fails at the round check.
        server.setDeactivated("fan@example.com", true); // the round check fails
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> "Your account has been deactivated.".equals(snackbar(splash)));

        server.setDeactivated("fan@example.com", false);
        // Resetting the static SnackbarManager clears the first splash's snackbar, so the second
        // one can show.
        clearStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        // Once the round check has passed, the member is deactivated when the "/user" request is
        // queued. The second message then comes from the member's data call.
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/user")) {
                server.setDeactivated("fan@example.com", true); // the round check passed: the member's data fails
            }
        });
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> "Your account has been deactivated.".equals(snackbar(again)));
    }
}
