/*
 * Tests the sign-up screen: its field checks in order, the terms box that enables the button,
 * account creation and the thank-you dialog that leads to login. It also checks that the terms and
 * privacy links open the static pages, and that Facebook sign-up routes each account to its
 * screen. open builds the activity through setup, and fill types the four fields in a fixed order.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zallanor.android.R;
import com.zallanor.android.activities.LoginActivity;
import com.zallanor.android.activities.SignUpActivity;
import com.zallanor.android.activities.StaticPageActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.JoinNowActivity;
import com.zallanor.android.activities.member.LetsGoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpActivityTest extends AccountTest {

    private SignUpActivity open() {
        return Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    /**
     * Reads only the first four values, in the order username, email, password, confirmation. So a
     * check row whose fifth entry is the expected message can be passed whole.
     */
    private static void fill(SignUpActivity activity, String... fields) {
        type(activity, R.id.username_et, fields[0]);
        type(activity, R.id.email_et, fields[1]);
        type(activity, R.id.password_et, fields[2]);
        type(activity, R.id.confirm_password_et, fields[3]);
    }

    @Test
    public void checksThenAccountIsMadeAndThankYouLeadsToLogin() {
        SignUpActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.terms_cb)).setChecked(true);
        // Each row passes every rule before the one it breaks. For example, "sam@" gets past the
        // empty-email check and fails the format check, and "sam1" is entered but is under six
        // characters.
        String[][] checks = {{"", "", "", "", "Username field cannot be empty"},
                {"Sam", "", "", "", "Email field cannot be empty"},
                {"Sam", "sam@", "", "", "Enter valid email address"},
                {"Sam", "sam@example.com", "sam1", "", "Password must be 6 characters long"},
                {"Sam", "sam@example.com", "sampass1", "sam1", "Re-Enter password to Confirm"},
                {"Sam", "sam@example.com", "sampass1", "sampass2", "Confirm Password does not match with Password"}};
        for (String[] check : checks) {
            fill(activity, check);
            activity.findViewById(R.id.signup_btn).performClick();
            assertEquals(check[4], snackbar(activity));
        }
        // The terms check (the seventh) is kept by the button itself, disabled while the box is unchecked.
        ((CheckBox) activity.findViewById(R.id.terms_cb)).setChecked(false);
        assertFalse(activity.findViewById(R.id.signup_btn).isEnabled());
        assertNull(server.lastRequest("users"));

        ((CheckBox) activity.findViewById(R.id.terms_cb)).setChecked(true);
        fill(activity, "Sam", "sam@example.com", "sampass1", "sampass1");
        activity.findViewById(R.id.signup_btn).performClick();
        // The account is created asynchronously, and the thank-you dialog, tagged "Active
        // Session", shows when it is done.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Active Session") != null);
        // A reset token on the server for the new email is taken as proof that the account exists
        // there.
        assertNotNull(server.resetTokenFor("sam@example.com"));
        DialogFragment thanks = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Active Session");
        assertEquals("\"THANK YOU FOR THE REGISTRATION!\"",
                ((TextView) thanks.requireDialog().findViewById(R.id.alert_tv_1)).getText().toString());
        thanks.requireDialog().findViewById(R.id.yes_btn).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        SignUpActivity activity = open();
        TextView disclaimer = activity.findViewById(R.id.signup_disclaimer_tv);
        Spanned text = (Spanned) disclaimer.getText();
        // The spans come back in text order, so the first is Terms of Service and the second is
        // Privacy Policy. The second's text is trimmed before comparing.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Terms of Service", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString().trim());
        for (int i = 0; i < 2; i++) {
            links[i].onClick(disclaimer);
            Intent page = started(activity);
            assertEquals(StaticPageActivity.class.getName(), page.getComponent().getClassName());
            // The page type is i + 1, so Terms of Service opens type 1 and Privacy Policy type 2.
            assertEquals(i + 1, page.getIntExtra("STATIC_TYPE", 0));
        }
    }

    /** Facebook's token names the account: a new one, a member with awards, one without, the host. */
    @Test
    public void facebookSignUpRoutesByChannelAwardsAndRole() throws Exception {
        // Each pair gives the Facebook token id to sign in with and the screen it must reach. The
        // token id is the assertion message, so a failure names the account.
        String[][] routes = {{"fb-someone-new", JoinNowActivity.class.getName()},
                {"fb-fan", EnterActivity.class.getName()},
                {"fb-robin", LetsGoActivity.class.getName()},
                {"fb-host", HostMainActivity.class.getName()}};
        for (String[] route : routes) {
            // Logging out before each route keeps the last account's session from deciding the
            // next route.
            logOut();
            SignUpActivity activity = open();
            ((CheckBox) activity.findViewById(R.id.terms_cb)).setChecked(true);
            activity.findViewById(R.id.fb_signup_iv).performClick();
            assertEquals(route[0], route[1], startedClass(facebookSignsIn(activity, route[0])));
        }
    }
}
