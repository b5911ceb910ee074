/*
 * Tests the fan queue entries list: its points and total labels, paging with the end-of-list
 * message, pull to refresh, crashing the queue for points, and a dialog that arrives while the
 * screen is stopped. open() builds the screen and waits on the points label before returning. The
 * member's account is switched off and on through the server mid-test, so that one page request
 * fails and the next retries.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.FanQueueEntriesActivity;
import com.zallanor.android.managers.SharedPrefManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FanQueueEntriesActivityTest extends MemberTest {

    private FanQueueEntriesActivity open() {
        FanQueueEntriesActivity activity = Robolectric.buildActivity(FanQueueEntriesActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.points_tv);
        // The layout's plain "0  Your Points" gives way to the coloured points of the server's inventory.
        await(() -> points.getText() instanceof Spanned);
        return activity;
    }

    /** What a pull on the list does: the layout's refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its refresh listener in this private field. Calling it directly
        // does what a pull gesture would, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first, as a real pull does, so the tests can wait for the screen to
        // clear it when the refresh is done.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void entriesPointsPagingRefreshAndCrashingTheQueue() throws Exception {
        signInMember("fan@example.com");
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        // Stored before the screen is built, because the test then expects the Active Session
        // dialog telling the member they are in the Fan Queue.
        prefs.setPreference("IS_FIRST_TIME", true);
        FanQueueEntriesActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.contestant_queue_rv);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Active Session") != null);

        assertEquals("60  Your Points", text(activity, R.id.points_tv));
        assertEquals("Total Entries  2", text(activity, R.id.entries_tv));
        assertEquals(3, list.getAdapter().getItemCount());
        View newEntries = dialog(activity, "Active Session").getView();
        assertEquals("Congratulations!", text(newEntries, R.id.alert_tv_1));
        assertEquals("You are in the Fan Queue.", text(newEntries, R.id.alert_tv_2));
        newEntries.findViewById(R.id.yes_btn).performClick();

        // A page that fails does not stop the next scroll from asking for it again.
        server.setDeactivated("fan@example.com", true);
        // Scrolling far past the end asks for the next page, and that request fails while the
        // account is deactivated.
        list.scrollBy(0, 10000);
        await(() -> "Your account has been deactivated.".equals(snackbar(activity)));
        server.setDeactivated("fan@example.com", false);
        // Scrolling up and then down again makes a fresh arrival at the bottom, which repeats the
        // request for page 2.
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        // At the bottom, each further scroll tells of the end once the empty page 2 has come back.
        await(() -> {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
            return "No More entries".equals(snackbar(activity));
        });
        assertEquals("No More entries", snackbar(activity));
        // Page 2 was requested with sync -1 and came back empty, so the list stays at three items.
        assertEquals("sync=-1&page=2", server.lastRequest("api/v1/channels/1/entries").query);
        assertEquals(3, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // Read before the pull so the refresh request can be compared with the sync value stored
        // by the earlier load.
        String lastSynced = prefs.getPreference("LAST_SYNCED");
        pullToRefresh(swipe);
        await(() -> !swipe.isRefreshing());
        // A refresh restarts at page 1 and sends the stored sync value instead of -1.
        assertEquals("sync=" + lastSynced + "&page=1", server.lastRequest("api/v1/channels/1/entries").query);
        assertEquals(3, list.getAdapter().getItemCount());

        activity.findViewById(R.id.crash_queue_btn).performClick();
        View confirm = dialog(activity, "Active Session").getView();
        assertEquals("\"Crash the Queue\"", text(confirm, R.id.alert_tv_1));
        confirm.findViewById(R.id.yes_btn).performClick();
        // The crash adds one entry and costs points: the label goes from 60 to 10, so 50 are
        // spent, and the app's stored inventory agrees.
        await(() -> text(activity, R.id.entries_tv).equals("Total Entries  3"));
        assertEquals("10  Your Points", text(activity, R.id.points_tv));
        assertEquals(10, GroupQueueApp.getInventoryData(app).getPoints());
    }

    @Test
    public void aListThatArrivesWhileTheScreenIsStoppedShowsItsDialogOnReturn() throws Exception {
        signInMember("queue.two@example.com");
        ActivityController<FanQueueEntriesActivity> controller = Robolectric.buildActivity(FanQueueEntriesActivity.class).setup();
        FanQueueEntriesActivity activity = controller.get();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Active Session") != null);
        // Dismissed and the looper idled so the fragment is gone. Finding a showing dialog on
        // resume then proves the refresh raised a new one.
        dialog(activity, "Active Session").dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Paused and then stopped, as Android orders it, so the refresh answer arrives while the
        // screen is stopped.
        controller.pause().stop();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        pullToRefresh(swipe);
        await(() -> !swipe.isRefreshing());
        controller.start().resume();
        assertTrue(dialog(activity, "Active Session").getDialog().isShowing());
    }

    @Test
    public void crashingUnderFiftyPointsShowsTheMessage() {
        signInMember("queue.two@example.com");
        FanQueueEntriesActivity activity = open();
        activity.findViewById(R.id.crash_queue_btn).performClick();
        await(() -> snackbar(activity) != null);
        // The second member holds fewer than 50 points, so the crash is refused with this
        // snackbar.
        assertEquals("You must have at least 50 points to crash the queue", snackbar(activity));
    }
}
