/*
 * Tests the settings overlay that opens from a header icon: every row for a member and for a host,
 * and the log out that follows the confirm dialog. tapRow opens the overlay, lets the main looper
 * settle, scrolls to the row and clicks its bound view, and logoutDialog builds on it by checking
 * the confirm message. The log-out tests check what it does to the server, the started service,
 * the Facebook token and the shared preferences. They also cover closing the overlay mid-request
 * and having no push token stored.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.zallanor.android.R;
import com.zallanor.android.activities.ContactActivity;
import com.zallanor.android.activities.HowItWorksActivity;
import com.zallanor.android.activities.ProfileActivity;
import com.zallanor.android.activities.RegisterActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.hostactivities.MyRewardsActivity;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.activities.member.GetMoreGuessesActivity;
import com.zallanor.android.activities.member.HostRewardsActivity;
import com.zallanor.android.activities.member.PaymentActivity;
import com.zallanor.android.fcm.DeleteTokenService;
import com.zallanor.android.managers.SharedPrefManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings overlay from a header's settings icon, and log out. */
public class SettingsTest extends AccountTest {

    /** Opens the overlay and taps the row. */
    private static void tapRow(AppCompatActivity activity, int row) {
        activity.findViewById(R.id.settings_iv).performClick();
        // Idling the main looper for 100 ms lets the overlay appear before its RecyclerView is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = activity.findViewById(R.id.settings_recyclerView);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the looper idled again before the click.
        rows.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Returns the dialog without confirming it, so each caller decides whether to press OK.
     */
    private static AlertDialog logoutDialog(AppCompatActivity activity, int row) {
        tapRow(activity, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to logout?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The member's rows from the member home, the host's from the host home; the last asks to log out. */
    @Test
    public void eachRowOpensItsScreen() {
        // Row 0 lists the member's rows in overlay order, and row 1 the host's. A class's index is
        // the row tapped, and the logout row comes right after, at index 8 for the member and 4
        // for the host.
        Class<?>[][] screens = {{FanQueueEntriesActivity.class, GetMoreGuessesActivity.class, HostRewardsActivity.class,
                AwardActivity.class, ProfileActivity.class, HowItWorksActivity.class, ContactActivity.class,
                PaymentActivity.class}, {HowItWorksActivity.class, MyRewardsActivity.class, ProfileActivity.class,
                ContactActivity.class}};
        String[][] accounts = {{"fan@example.com", "fanpass1"}, {"host@example.com", "hostpass1"}};
        List<Class<? extends AppCompatActivity>> homes = Arrays.asList(EnterActivity.class, HostMainActivity.class);
        // Each pass logs out first, so the previous role's session does not carry into the next
        // home screen.
        for (int role = 0; role < 2; role++) {
            logOut();
            loggedIn(accounts[role][0], accounts[role][1]);
            AppCompatActivity home = Robolectric.buildActivity(homes.get(role)).setup().get();
            for (int row = 0; row < screens[role].length; row++) {
                // Clearing the queued launches makes startedClass read only the screen this tap
                // opened.
                shadowOf(home).clearNextStartedActivities();
                tapRow(home, row);
                assertEquals(screens[role][row].getName(), startedClass(home));
                // Popping the back stack closes the overlay, so the next tapRow opens it again
                // from the settings icon.
                home.getSupportFragmentManager().popBackStackImmediate();
            }
            // The row after the last listed screen must ask to log out. Only its message is
            // checked, and it is never confirmed.
            logoutDialog(home, screens[role].length);
        }
    }

    @Test
    public void logOutDeletesDeviceAndClearsTheSession() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        // A stored push token is what makes log out send the device delete, as the last test shows
        // by leaving it out.
        prefs.setPreference("FIREBASE_REGISTRATION_TOKEN", "push-token-1");
        loggedIn("fan@example.com", "fanpass1");
        // The device id that login stored builds the path of the expected DELETE request.
        int device = prefs.getIntPreference("DEVICE_ID");
        // A current Facebook token is set so the test can check that log out clears it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-fan", "1234567890", "fb-user", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        shadowOf(enter).clearNextStartedActivities();

        // Row 8 is the member's logout row, and OK confirms it.
        logoutDialog(enter, 8).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent register = started(enter);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, register.getFlags());
        assertEquals("DELETE", server.lastRequest("api/v1/device/" + device).method);
        // The token service is started on the application, so it is read from the app's shadow and
        // not the activity's.
        assertEquals(DeleteTokenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(AccessToken.getCurrentAccessToken());
        assertTrue(prefs.getPreference("AUTH_TOKEN").isEmpty());
        assertTrue(!prefs.getBooleanPreference("IS_USER_LOGGED_IN"));
    }

    /** The overlay closed before the device is deleted: the log out still ends on the register screen. */
    @Test
    public void logOutCompletesAfterTheOverlayCloses() {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.setPreference("FIREBASE_REGISTRATION_TOKEN", "push-token-1");
        loggedIn("fan@example.com", "fanpass1");
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        shadowOf(enter).clearNextStartedActivities();

        logoutDialog(enter, 8).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After one idle the delete request has gone out. The overlay is then closed before the
        // rest of the log out, and the register screen must still start.
        shadowOf(Looper.getMainLooper()).idle(); // the delete is sent
        enter.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(RegisterActivity.class.getName(), startedClass(enter));
        assertTrue(prefs.getPreference("AUTH_TOKEN").isEmpty());
    }

    @Test
    public void logOutWithoutPushTokenSendsNoDeviceCall() {
        loggedIn("fan@example.com", "fanpass1");
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        shadowOf(enter).clearNextStartedActivities();
        logoutDialog(enter, 8).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterActivity.class.getName(), startedClass(enter));
        // With no push token stored, no request to this device path may have been recorded.
        assertNull(server.lastRequest("api/v1/device/0"));
    }
}
