/*
 * Drives the host's screens against the test server: the home screen with its fan queue and
 * session controls, the active-session list of challenges and its answer dialog, and the two-step
 * create-content screen. openHome signs the host in, keeps the home controller in mHome and waits
 * for the fan queue. follow taps a button and builds whatever screen that tap started from its
 * intent, so each test moves between screens as a user would. Because Robolectric does not lay
 * lists out by itself, layout measures a list at a fixed size so row holders exist and paging
 * listeners fire. Several tests also reach into private fields by reflection to trigger refresh
 * and scroll callbacks that no view event delivers here.
 */
package com.zallanor.android.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.hostactivities.ActiveSessionActivity;
import com.zallanor.android.activities.hostactivities.CreateContentActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.fragments.dialogfragments.ActiveSessionDialogFragment;
import com.zallanor.android.fragments.dialogfragments.FourTvOneIvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.DateHelper;
import com.zallanor.standin.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The host jobs: host home, active session, create content. */
public class HostJobsTest extends StandInTest {

    /**
     * Kept so a test can deliver a new intent to the same running home instance.
     */
    private ActivityController<HostMainActivity> mHome;

    /** Signs the host in and opens the host home, as a log in does; waits for the fan queue. */
    private HostMainActivity openHome() {
        // The host must be signed in before the home is built, since its first loads use that
        // session.
        signIn("host@example.com");
        mHome = Robolectric.buildActivity(HostMainActivity.class).setup();
        RecyclerView queue = mHome.get().findViewById(R.id.fan_queue_rv);
        // A non-empty queue means the first load finished, so callers can read rows right away.
        await(() -> queue.getAdapter().getItemCount() > 0);
        return mHome.get();
    }

    /** Taps the button and opens the screen it starts, checked to be of the class. */
    private static <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // The intent is consumed here; building the next screen from it carries over any extras
        // the tap put on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lays the list out (which also runs its scroll listener, as a real frame does). */
    private static RecyclerView layout(RecyclerView list) {
        // Exact specs give a 1080 by 4000 list regardless of window size, so enough rows are bound
        // to reach a page's end and trigger the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position outside the laid-out rows,
        // so callers may only ask for positions that fit after layout.
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String snackbar(View root) {
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null while no snackbar is attached under the root, which lets callers poll for
        // one.
        return text == null ? null : text.getText().toString();
    }

    private static AlertDialog alert(String message) {
        // Polls until the latest dialog is a showing AlertDialog with this exact message, since
        // alerts appear only after server replies come back.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The temporary file gives the picker result a real file URI whose contents the screen can
     * read and upload.
     */
    private static File smallPng() throws Exception {
        File png = File.createTempFile("content", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOIBwAAewB6uKu9fAAAAABJRU5ErkJggg=="));
        return png;
    }

    @Test
    public void homeListsTheFanQueueOpensItsScreensAndEndsTheSession() {
        HostMainActivity home = openHome();
        RecyclerView queue = home.findViewById(R.id.fan_queue_rv);
        assertEquals("Harper's Stage", text(home, R.id.channel_name_tv));
        // The seeded queue has three fans; Quinn One with seven entries is expected first.
        assertEquals(3, queue.getAdapter().getItemCount());
        assertEquals("Quinn One", text(row(queue, 0), R.id.name_tv));
        assertEquals("Entries: 7", text(row(queue, 0), R.id.entries_count_tv));
        follow(home, R.id.create_content_btn, CreateContentActivity.class);

        home.findViewById(R.id.end_session_btn).performClick();
        AlertDialog ask = alert("Do you want to end this session?");
        // Confirming the first alert ends the session at the server, and a second alert then
        // reports it ended.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        alert("Your session has ended.");

        // The session's open challenges were closed at the stand-in: none is pending now.
        ActiveSessionActivity session = follow(home, R.id.active_session_btn, ActiveSessionActivity.class);
        // The empty message becomes visible only after the pending load returns with no rows.
        await(() -> session.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals("There are no pending challenges, pull to refresh", text(session, R.id.empty_tv));
    }

    @Test
    public void notificationTapOnTheOpenHomeReloadsTheFanQueue() {
        openHome();
        StandInServer.Recorded before = server.lastRequest("api/v1/channels/1/fan_queue");
        // newIntent delivers the notification intent to the running home instead of building a new
        // one.
        mHome.newIntent(new Intent(app, HostMainActivity.class).putExtra("NOTIFICATION_TYPE", "cl:en"));
        // Recorded requests are compared by reference, so a newly recorded fan_queue request
        // proves the queue was fetched again.
        await(() -> server.lastRequest("api/v1/channels/1/fan_queue") != before);
        assertNotSame(before, server.lastRequest("api/v1/channels/1/fan_queue"));
    }

    @Test
    public void activeSessionPagesRefreshesAndAnswersAPendingChallenge() throws Exception {
        ActiveSessionActivity session = follow(openHome(), R.id.active_session_btn, ActiveSessionActivity.class);
        RecyclerView list = session.findViewById(R.id.active_session_rv);
        await(() -> list.getAdapter().getItemCount() == 5);
        layout(list); // the end of page 1 shows: page 2 follows
        // Page 2 adds three rows to the five of page 1, giving eight.
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("type=started&page=2", server.lastRequest("api/v1/channels/1/challenges").query);

        SwipeRefreshLayout swipe = session.findViewById(R.id.swipe_container);
        // setRefreshing(true) does not call the refresh listener, so the private mListener is read
        // by reflection and onRefresh is called directly, as a pull does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh reloads from page 1, so the list drops back to five rows.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("type=started&page=1", server.lastRequest("api/v1/channels/1/challenges").query);

        row(list, 0).performClick();
        // Idling the main looper lets the dialog fragment transaction commit so its dialog and
        // views exist.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment open = (DialogFragment) session.getSupportFragmentManager().findFragmentByTag("Active Session");
        assertTrue(open instanceof ActiveSessionDialogFragment);
        Dialog dialog = open.getDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Drums", text(root, R.id.title_tv));
        assertEquals("Q. How many drum solos?", text(root, R.id.question_tv));
        assertEquals("Member Replies: 1/20", text(root, R.id.member_reply_tv));
        // The expected text comes from the same DateHelper call, so the check does not depend on
        // the clock or time zone.
        assertEquals(DateHelper.getChallengeUpdatedTime("2026-01-10T20:07:00Z"), text(root, R.id.time_stamp_tv));
        assertNotNull(((ImageView) root.findViewById(R.id.challenge_iv)).getDrawable());

        // Completing with an empty answer shows a snackbar inside the dialog and sends nothing.
        root.findViewById(R.id.complete_btn).performClick();
        await(() -> snackbar(root) != null);
        assertEquals("Answer the challenge", snackbar(root));

        EditText answer = root.findViewById(R.id.answer_et);
        assertEquals(InputType.TYPE_CLASS_NUMBER, answer.getInputType() & InputType.TYPE_MASK_CLASS); // the answer is read as a number
        answer.setText("2");
        root.findViewById(R.id.complete_btn).performClick();
        // After a successful answer the screen switches to the fulfilled tab, which lists three
        // rows with Drums at position 2.
        await(() -> session.<android.widget.RadioButton>findViewById(R.id.fulfilled_rb).isChecked()
                && list.getAdapter().getItemCount() == 3);
        assertEquals("Drums", text(row(list, 2), R.id.title_tv));
        // JsonElement.toString gives 2 for a number and "2" with quotes for a string, so this
        // checks the answer was sent as a number.
        assertEquals("2", server.lastRequest("api/v1/channels/1/challenges/8").json()
                .getAsJsonObject("challenge").get("answer").toString());
        // The success dialog replaces the answer dialog under the same "Active Session" tag.
        Fragment success = session.getSupportFragmentManager().findFragmentByTag("Active Session");
        assertTrue(success instanceof FourTvOneIvOneBtnWithCloseIconDialogFragment);
        View successRoot = ((DialogFragment) success).getDialog().getWindow().getDecorView();
        assertEquals("Success", text(successRoot, R.id.alert_tv_1));
        assertEquals("Challenge Updated.", text(successRoot, R.id.alert_tv_2));

        // a dialog made without a challenge opens with an empty answer
        ActiveSessionDialogFragment.newInstance(null).show(session.getSupportFragmentManager(), "Empty");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog empty = ((DialogFragment) session.getSupportFragmentManager().findFragmentByTag("Empty")).getDialog();
        assertEquals("", text(empty.getWindow().getDecorView(), R.id.answer_et));
    }

    @Test
    public void createdChallengeWithAPickedImageIsListedAsPending() throws Exception {
        HostMainActivity home = openHome();
        CreateContentActivity create = follow(home, R.id.create_content_btn, CreateContentActivity.class);
        ((EditText) create.findViewById(R.id.description_et)).setText("How many encores tonight?");
        create.findViewById(R.id.upload_image_btn).performClick();
        // The upload button starts a GET_CONTENT picker for a result; receiveResult plays back the
        // picked file as its data.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallPng())));

        create.findViewById(R.id.next_btn).performClick();
        // Next moves to the second step on the main looper, so it is idled before reading
        // description_tv.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("How many encores tonight?", text(create, R.id.description_tv));
        ((EditText) create.findViewById(R.id.title_et)).setText("Encores");
        create.findViewById(R.id.post_btn).performClick();
        AlertDialog done = alert("Your challenge has been created.");

        String sent = server.lastRequest("api/v1/channels/1/challenges").body;
        // The multipart body must carry a challenge[image] part whose file name starts with
        // "picked_".
        assertTrue(sent.contains("name=\"challenge[image]\"; filename=\"picked_"));
        assertTrue(sent.contains("PNG"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the created alert finishes the create screen.
        assertTrue(create.isFinishing());

        ActiveSessionActivity session = follow(home, R.id.active_session_btn, ActiveSessionActivity.class);
        RecyclerView list = session.findViewById(R.id.active_session_rv);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The new challenge is newest, so it appears first among the pending ones.
        assertEquals("Encores", text(row(list, 0), R.id.title_tv));
        assertEquals("Q. How many encores tonight?", text(row(list, 0), R.id.question_tv));
    }

    @Test
    public void aRecycledSessionRowDropsThePictureOfItsLastChallenge() {
        ActiveSessionActivity session = follow(openHome(), R.id.active_session_btn, ActiveSessionActivity.class);
        RecyclerView list = session.findViewById(R.id.active_session_rv);
        await(() -> list.getAdapter().getItemCount() == 5);
        layout(list);
        await(() -> list.getAdapter().getItemCount() == 8);
        // Position 6 is reached only after page 2 loaded eight rows; scrolling and laying out
        // binds its holder.
        list.scrollToPosition(6);
        RecyclerView.ViewHolder guitars = layout(list).findViewHolderForAdapterPosition(6); // with a picture
        ImageView picture = guitars.itemView.findViewById(R.id.challenge_iv);
        int placeholder = ContextCompat.getDrawable(app, R.drawable.ic_ph).getIntrinsicWidth();
        await(() -> picture.getDrawable().getIntrinsicWidth() != placeholder);
        Drawable shown = picture.getDrawable();

        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(guitars, 7); // Encore, without one
        // A different drawable object shows that rebinding replaced the old picture, not just kept
        // it.
        assertNotSame(shown, picture.getDrawable());
        assertEquals(placeholder, picture.getDrawable().getIntrinsicWidth());
    }

    /** Runs the list's scroll listeners, as a scroll at its end does. */
    @SuppressWarnings("unchecked")
    private static void scrolled(RecyclerView list) throws Exception {
        // The listeners sit in a private field, so reflection reaches them; calling onScrolled
        // with dy 1 stands in for a downward scroll at the list's end.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (List<RecyclerView.OnScrollListener>) listeners.get(list)) {
            listener.onScrolled(list, 0, 1);
        }
    }

    @Test
    public void activeSessionPagesOnAfterAFailedPageAndKeepsItsTabsApart() throws Exception {
        ActiveSessionActivity session = follow(openHome(), R.id.active_session_btn, ActiveSessionActivity.class);
        RecyclerView list = session.findViewById(R.id.active_session_rv);
        await(() -> list.getAdapter().getItemCount() == 5);
        server.setDeactivated("host@example.com", true); // page 2 fails
        layout(list);
        // A failed page is reported as a snackbar on the activity's window.
        await(() -> "Your account has been deactivated.".equals(snackbar(session.getWindow().getDecorView())));
        server.setDeactivated("host@example.com", false);
        // A new scroll at the end asks again for the page that failed, and eight rows follow.
        scrolled(list);
        await(() -> list.getAdapter().getItemCount() == 8);

        // A quick switch there and back: the fulfilled tab's reply comes after the pending tab is shown again
        int[] replies = {0};
        requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) replies[0]++;
        });
        session.<RadioButton>findViewById(R.id.fulfilled_rb).setChecked(true);
        session.<RadioButton>findViewById(R.id.pending_rb).setChecked(true);
        // Waiting for two finished requests covers both tab loads, so the assertions run after the
        // fulfilled reply has arrived late.
        await(() -> replies[0] == 2);
        // The pending tab keeps its five rows, so the late fulfilled reply did not replace them.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Drums", text(row(list, 0), R.id.title_tv));
    }

    @Test
    public void createContentKeepsItsStepOverRecreationAndTakesAnImageAfterBack() throws Exception {
        HostMainActivity home = openHome();
        home.findViewById(R.id.create_content_btn).performClick();
        // The controller is kept so the screen can be recreated.
        ActivityController<CreateContentActivity> controller =
                Robolectric.buildActivity(CreateContentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) controller.get().findViewById(R.id.description_et)).setText("How many encores tonight?");
        controller.get().findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate stands in for a configuration change; the second step and its description must
        // survive it.
        CreateContentActivity create = controller.recreate().get();
        assertEquals("How many encores tonight?", text(create, R.id.description_tv));

        // Back from the second step returns to the first, where the image button is available
        // again.
        create.onBackPressed(); // to the first step, to pick an image after all
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.upload_image_btn).performClick();
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(smallPng())));
        ((EditText) create.findViewById(R.id.description_et)).setText("How many encores tonight?");
        create.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.title_et)).setText("Encores");
        create.findViewById(R.id.post_btn).performClick();
        alert("Your challenge has been created.");
        // The post after going back must still include the challenge[image] part.
        assertTrue(server.lastRequest("api/v1/channels/1/challenges").body.contains("name=\"challenge[image]\""));
    }
}
