package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** The member screens' tests: a signed-in member whose session is cached as a log in caches it. */
abstract class MemberTest extends StandInTest {

    /** Sends a request of the app's services and returns its successful reply. */
    protected static JSONObject call(Consumer<GroupQueueResponseListener> request) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        request.accept(new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject object) {
                reply.set(object);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                throw new AssertionError(errorModel.getMessage());
            }
        });
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** Signs the member in and caches user, channel, inventory, participant and awards from the stand-in. */
    protected void signInMember(String email) {
        signIn(email);
        JSONObject host = call(listener -> UserService.getHost(app, listener));
        GroupQueueApp.setUser(app, User.parse(host.optString("user")));
        GroupQueueApp.setChannelData(app, Channel.parse(host.optString("channel")));
        GroupQueueApp.setInventoryData(app, Inventory.parse(host.optString("inventory")));
        GroupQueueApp.setParticipantData(app, Participant.parse(host.optString("participant")));
        GroupQueueApp.setAward(app, Award.parse(host.optString("awards")));
    }

    /** The next activity the screen starts (once the server has answered), checked to be of the class. */
    protected static Intent nextStarted(Activity activity, Class<?> expected) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The shown dialog fragment with the tag; its views are built. */
    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        return dialog;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    /** The text of the snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps Good luck on the trivia alert (alert_trivia) that is showing. */
    protected static void tapGoodLuck() {
        ShadowDialog.getLatestDialog().findViewById(R.id.good_luck_btn).performClick();
    }
}
