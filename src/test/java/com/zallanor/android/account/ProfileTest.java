/*
 * Covers the profile, edit profile and change password screens after a real log in through
 * AccountTest.loggedIn, which stores the user and channel these screens read. Edits go to the
 * server as a multipart PUT on api/v1/user. After the success alert, the cached user or channel in
 * GroupQueueApp must hold the new values. Validation errors show as snackbars. A password change
 * is proved by logging out and back in with the new password.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.ChangePasswordActivity;
import com.zallanor.android.activities.EditProfileActivity;
import com.zallanor.android.activities.ProfileActivity;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Profile, edit profile and change password. */
public class ProfileTest extends AccountTest {

    /**
     * Waits until the latest dialog is a showing AlertDialog, since it appears only after the
     * server answers. It then checks the message and returns the dialog so the caller can press a
     * button.
     */
    private static AlertDialog awaitAlert(String message) {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        return alert;
    }

    /** Picks an image in the system picker the screen opens, as the picker hands it back. */
    private static void pickImage(Activity activity, int button) throws Exception {
        // The button must open a picker for result with ACTION_GET_CONTENT. The test writes the
        // fixed Base64 bytes to a temporary .png file and returns its file URI as the picker's OK
        // result, which the screen receives as if from the system.
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = File.createTempFile("picked", ".png");
        Files.write(image.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOIBwAAewB6uKu9fAAAAABJRU5ErkJggg=="));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    @Test
    public void profileShowsStoredUserAndOpensEditAndChangePassword() {
        loggedIn("fan@example.com", "fanpass1");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Frankie Fan", ((TextView) profile.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("fan@example.com", ((TextView) profile.findViewById(R.id.email_tv)).getText().toString());
        assertEquals("Your Points: 60", ((TextView) profile.findViewById(R.id.points_tv)).getText().toString());
        profile.findViewById(R.id.change_password_layout).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), startedClass(profile));
        profile.findViewById(R.id.edit_profile_btn).performClick();
        assertEquals(EditProfileActivity.class.getName(), startedClass(profile));

        // The flag is set before a new screen is built, and with it the change password row must
        // be GONE.
        SharedPrefManager.getInstance(app).setPreference("IS_FB_LOGIN", true);
        ProfileActivity afterFacebook = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.GONE, afterFacebook.findViewById(R.id.change_password_layout).getVisibility());
    }

    @Test
    public void memberEditsNameAndPhoto() throws Exception {
        loggedIn("fan@example.com", "fanpass1");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // An empty username must be refused with a snackbar.
        type(edit, R.id.username_et, "");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter Username", snackbar(edit));

        pickImage(edit, R.id.camera_iv);
        type(edit, R.id.username_et, "Frankie Newname");
        edit.findViewById(R.id.save_btn).performClick();
        awaitAlert("Your profile has been updated Successfully")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the alert must finish the screen.
        await(edit::isFinishing);
        StandInServer.Recorded sent = server.lastRequest("api/v1/user");
        assertEquals("PUT", sent.method);
        // The picked image goes up in a multipart body. The reply stores the file under the
        // server's uploads/ path, and the cached user's photo URL must start with that path.
        assertTrue(sent.header("Content-Type").startsWith("multipart/form-data"));
        assertEquals("Frankie Newname", GroupQueueApp.getUser(app).getCompleteName());
        String photo = GroupQueueApp.getUser(app).getPhoto();
        assertTrue(photo, photo.startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void hostEditsChannelAndBackground() throws Exception {
        loggedIn("host@example.com", "hostpass1");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The host's screen starts filled with the cached channel's name.
        assertEquals("Harper's Stage", ((TextView) edit.findViewById(R.id.channel_name)).getText().toString());
        // Contest detail is checked before channel name. With only contest detail empty, its error
        // shows first; after filling it, an empty channel name gives the second error.
        type(edit, R.id.contest_detail_et, "");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter Contest Detail", snackbar(edit));
        type(edit, R.id.contest_detail_et, "Guess the encore.");
        type(edit, R.id.channel_name, "");
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Please enter Channel Name", snackbar(edit));

        type(edit, R.id.channel_name, "Harper Live");
        pickImage(edit, R.id.change_bg_btn);
        edit.findViewById(R.id.save_btn).performClick();
        // No button is pressed here; the asserts read the cache right after the alert shows, so
        // the channel must already be updated by then.
        awaitAlert("Your profile has been updated Successfully");
        assertEquals("Harper Live", GroupQueueApp.getChannelData(app).getName());
        assertEquals("Guess the encore.", GroupQueueApp.getChannelData(app).getContestDetails());
        assertTrue(GroupQueueApp.getChannelData(app).getImage().startsWith(server.baseUrl() + "uploads/"));
    }

    @Test
    public void deactivatedAccountIsToldSo() {
        loggedIn("fan@example.com", "fanpass1");
        // The flag is set on the server after log in, so the session stays valid and only the save
        // request gets the deactivated answer, shown as a snackbar.
        server.setDeactivated("fan@example.com", true);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.save_btn).performClick();
        assertEquals("Your account has been deactivated. Please contact the admin.", snackbar(edit));
    }

    @Test
    public void changePasswordChecksSendsAndStoresUser() {
        loggedIn("fan@example.com", "fanpass1");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row is current, new and confirm password plus the expected message: a current
        // password under six characters, a new one under six, then a confirmation that differs.
        String[][] checks = {{"fan1", "newpass1", "newpass1", "Enter valid password"},
                {"fanpass1", "new1", "new1", "New Password must be 6 characters long"},
                {"fanpass1", "newpass1", "newpass2", "Confirm password does not matches."}};
        for (String[] check : checks) {
            type(change, R.id.current_password_et, check[0]);
            type(change, R.id.new_password_et, check[1]);
            type(change, R.id.confirm_password_et, check[2]);
            change.findViewById(R.id.save_btn).performClick();
            assertEquals(check[3], snackbar(change));
        }
        // The fields still hold the last row's values, so retyping only the confirmation makes all
        // three valid.
        type(change, R.id.confirm_password_et, "newpass1");
        change.findViewById(R.id.save_btn).performClick();
        awaitAlert("Your password has been updated Sucessfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(change::isFinishing);
        assertEquals("fan@example.com", GroupQueueApp.getUser(app).getEmail());
        // Logging out and in again with the new password proves the server took it; loggedIn fails
        // with a timeout if no next screen starts.
        logOut();
        loggedIn("fan@example.com", "newpass1");
        assertNotNull(GroupQueueApp.getChannelData(app));
    }
}
