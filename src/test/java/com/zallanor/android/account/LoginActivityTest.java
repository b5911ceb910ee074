/*
 * Drives LoginActivity against the server. Invalid input must show a snackbar without any sign-in
 * request. Valid credentials must store the session in SharedPrefManager and start the screen for
 * the kind of account: member with a channel, member without one, host, or Facebook sign in. An
 * unconfirmed account gets a dialog whose yes button asks the server to resend the confirmation
 * mail. Each test starts from StandInTest's reset server data and cleared session.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zallanor.android.R;
import com.zallanor.android.activities.LoginActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.JoinNowActivity;
import com.zallanor.android.managers.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AccountTest {

    /**
     * Types into the fields and presses log in on the given activity, so one screen can be reused
     * across several attempts; the overload below builds a fresh screen for each.
     */
    private static LoginActivity logIn(LoginActivity activity, String email, String password) {
        type(activity, R.id.email_et, email);
        type(activity, R.id.password_et, password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    private LoginActivity logIn(String email, String password) {
        return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
    }

    @Test
    public void checksThenMemberWithChannelLogsInToEnter() {
        // Each row is email, password and expected message, checked in this order: empty email,
        // malformed email, then a password under six characters.
        String[][] checks = {{"", "fanpass1", "Email field cannot be empty"},
                {"fan@example", "fanpass1", "Enter valid email address"},
                {"fan@example.com", "fan1", "Password must be 6 characters long"}};
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (String[] check : checks) {
            assertEquals(check[2], snackbar(logIn(activity, check[0], check[1])));
        }
        // With no request at users/sign_in, each check must have stopped before the network.
        assertNull(server.lastRequest("users/sign_in"));

        // The spaces around the email are removed before it is stored: the LOGGED_IN_EMAIL
        // asserted below has none.
        logIn(activity, " fan@example.com ", "fanpass1");
        assertEquals(EnterActivity.class.getName(), startedClass(activity));
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        assertEquals(server.tokenFor("fan@example.com"), prefs.getPreference("AUTH_TOKEN"));
        assertEquals("fan@example.com", prefs.getPreference("LOGGED_IN_EMAIL"));
        assertTrue(prefs.getPreference("LOGGED_IN_USER_DATA").contains("Frankie"));
        assertTrue(prefs.getBooleanPreference("IS_USER_LOGGED_IN"));
        assertTrue(prefs.getBooleanPreference("IS_USER"));
        assertFalse(prefs.getBooleanPreference("IS_FB_LOGIN"));
    }

    @Test
    public void memberWithoutChannelGoesToJoinNowAndHostToHostMain() {
        assertEquals(JoinNowActivity.class.getName(), startedClass(logIn("newfan@example.com", "newfan1")));
        // Clearing the session between the two logins makes the host's log in start with no stored
        // member.
        logOut();
        assertEquals(HostMainActivity.class.getName(), startedClass(logIn("host@example.com", "hostpass1")));
        assertFalse(SharedPrefManager.getInstance(app).getBooleanPreference("IS_USER"));
    }

    @Test
    public void wrongPasswordShowsErrorAndUnconfirmedAccountCanResendConfirmation() {
        LoginActivity wrong = logIn("fan@example.com", "wrongpass");
        assertEquals("Invalid email or password.", snackbar(wrong));

        LoginActivity pending = logIn("pending@example.com", "pendpass1");
        // The dialog appears only after the server answers, so the test waits for the fragment
        // tagged "Active Session" before reading it.
        await(() -> pending.getSupportFragmentManager().findFragmentByTag("Active Session") != null);
        DialogFragment dialog = (DialogFragment) pending.getSupportFragmentManager().findFragmentByTag("Active Session");
        assertEquals("You have to confirm your email address before continuing.",
                ((TextView) dialog.requireDialog().findViewById(R.id.alert_tv_2)).getText().toString());
        dialog.requireDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals("You will receive an email with instructions for how to confirm your email address in a few minutes.",
                snackbar(pending));
        // The resend request must carry the pending account's email under user.email in its JSON
        // body.
        assertEquals("pending@example.com",
                server.lastRequest("api/v1/user/resend_confirmation").json().getAsJsonObject("user").get("email").getAsString());
    }

    @Test
    public void forgotPasswordChecksTheEmailBeforeSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.forgot_password_tv).performClick();
        assertEquals("Enter your registered email address.", snackbar(activity));
        type(activity, R.id.email_et, "fan.example.com");
        activity.findViewById(R.id.forgot_password_tv).performClick();
        assertEquals("Enter valid email address.", snackbar(activity));
        assertNull(server.lastRequest("api/v1/user/forgot_password"));
    }

    @Test
    public void facebookLoginRunsThroughTheSdkToTheServer() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.fb_login_iv).performClick();
        // facebookSignsIn answers the SDK's login screen with an access token, which the app must
        // forward as access_token to users/sign_in.
        assertEquals(JoinNowActivity.class.getName(), startedClass(facebookSignsIn(activity, "fb-new-member")));
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        assertEquals("fb-new-member", server.lastRequest("users/sign_in").json().get("access_token").getAsString());
        assertTrue(prefs.getBooleanPreference("IS_FB_LOGIN"));
        assertTrue(prefs.getBooleanPreference("IS_USER_LOGGED_IN"));
        assertTrue(prefs.getBooleanPreference("IS_USER"));
        // The follow-up request to api/v1/user must carry the stored email in its X-User-Email
        // header.
        assertEquals(prefs.getPreference("LOGGED_IN_EMAIL"), server.lastRequest("api/v1/user").header("X-User-Email"));
    }
}
