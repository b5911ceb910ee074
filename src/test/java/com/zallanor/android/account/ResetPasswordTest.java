/*
 * Drives the whole password reset as one Robolectric run: asking for a reset from the login
 * screen, opening the mailed link in the splash, checking the new-password form, confirming
 * success and logging in with the new password. The steps depend on one another in order, because
 * each one uses server state or an intent that the step before it produced. The type, snackbar,
 * started, startedClass and await helpers and the server and branch objects come from AccountTest.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zallanor.android.R;
import com.zallanor.android.activities.LoginActivity;
import com.zallanor.android.activities.ResetPasswordActivity;
import com.zallanor.android.activities.SplashActivity;
import com.zallanor.android.activities.member.EnterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password, then the reset link through the Branch SDK (against the Branch stand-in). */
public class ResetPasswordTest extends AccountTest {
    @Test
    public void resetLinkSetsNewPasswordThatLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_et, "fan@example.com");
        login.findViewById(R.id.forgot_password_tv).performClick();
        // The forgot-password tap only confirms that the request was taken, through a snackbar.
        // The token itself is read from the server next.
        assertEquals("You will receive an email with instructions on how to reset your password in a few minutes.",
                snackbar(login));

        // The mailed link: Branch data holding the account's reset token.
        String token = server.resetTokenFor("fan@example.com");
        JsonObject data = new JsonObject();
        data.addProperty("reset_password_token", token);
        data.addProperty("email", "fan@example.com");
        // branch.link encodes the JSON payload into a URL, and the splash gets it as a VIEW
        // intent, the way a tapped link would arrive.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(branch.link(data)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        Intent resetIntent = started(splash);
        assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());
        // The splash has to carry the token through as the RESET_PASSWORD_TOKEN extra, or the
        // reset screen has nothing to send.
        assertEquals(token, resetIntent.getStringExtra("RESET_PASSWORD_TOKEN"));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        // Each row holds the new password, the confirmation and the expected snackbar. Each row
        // passes the checks before it, so "new1" is not empty but is shorter than six characters
        // and hits the length rule.
        String[][] checks = {{"", "", "Please enter new password!"},
                {"new1", "new1", "Your password must be at least 6 characters long!"},
                {"newpass1", "new1", "Please enter confirm password!"},
                {"newpass1", "newpass2", "New and confirm passwords do not match!"}};
        for (String[] check : checks) {
            type(reset, R.id.new_password_et, check[0]);
            type(reset, R.id.confirm_password_et, check[1]);
            reset.findViewById(R.id.reset_btn).performClick();
            assertEquals(check[2], snackbar(reset));
        }
        // The new-password field still holds "newpass1" from the last check, so only the
        // confirmation is typed again.
        type(reset, R.id.confirm_password_et, "newpass1");
        reset.findViewById(R.id.reset_btn).performClick();
        // The reset finishes asynchronously, so the test waits until the latest dialog is an
        // AlertDialog before reading it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Password reseted successfully",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent again = started(reset);
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        // The flags are compared with equals, so the restart intent must carry exactly these two
        // flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, again.getFlags());

        // A fresh login with the new password reaching EnterActivity shows the server took the
        // change.
        LoginActivity relogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(relogin, R.id.email_et, "fan@example.com");
        type(relogin, R.id.password_et, "newpass1");
        relogin.findViewById(R.id.login_btn).performClick();
        assertEquals(EnterActivity.class.getName(), startedClass(relogin));
    }
}
