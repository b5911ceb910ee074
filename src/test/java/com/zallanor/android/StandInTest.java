package com.zallanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;
import com.zallanor.android.webservice.utils.QueueSingleton;
import com.zallanor.standin.BranchStandIn;
import com.zallanor.standin.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs a test under Robolectric against the stand-in server on the port the app's
 * group_queue_api_base_url names, with the server's data and the app's session fresh each time.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS (to the Branch stand-in), which Robolectric's Conscrypt provider breaks
public abstract class StandInTest {
    protected static StandInServer server;
    protected static BranchStandIn branch;
    protected Application app;
    /** Runs the AsyncTasks (the Branch SDK's) of this test only, while a test awaits. */
    private static PausedExecutorService background;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
        branch = BranchStandIn.start(18443);
        // The device would trust Branch's certificate; here the stand-in's is trusted.
        HttpsURLConnection.setDefaultSSLSocketFactory(branch.clientSocketFactory());
    }

    @Before
    public void freshState() throws Exception {
        server.reset();
        branch.reset();
        app = RuntimeEnvironment.getApplication();
        // The session cache lives in static fields, which outlive one test.
        for (Field field : GroupQueueApp.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // The SDKs' singletons stay bound to an earlier test's application and its pending work;
        // material's snackbar queue would hold new snackbars back behind one an earlier test left.
        clearStatic("io.branch.referral.Branch", "branchReferral_");
        Method shutDown = Class.forName("io.branch.referral.PrefHelper").getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        clearStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Replies still on their way belong to this test: drop them, so none reaches the next. */
    @After
    public void dropPendingWork() throws Exception {
        background.shutdownNow();
        Field instance = QueueSingleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        QueueSingleton queue = (QueueSingleton) instance.get(null);
        if (queue != null) {
            Field field = QueueSingleton.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            RequestQueue requests = (RequestQueue) field.get(queue);
            requests.cancelAll(request -> true);
            requests.stop();
            instance.set(null, null);
        }
    }

    /** The app's shared Volley queue, for tests that watch or hold back its requests. */
    protected RequestQueue requestQueue() throws Exception {
        Field queue = QueueSingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(QueueSingleton.getInstance(app));
    }

    protected static void clearStatic(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the session a log in stores, for the given account of the stand-in's data. */
    protected void signIn(String email) {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.setPreference("AUTH_TOKEN", server.tokenFor(email));
        prefs.setPreference("LOGGED_IN_EMAIL", email);
        prefs.setPreference("IS_USER_LOGGED_IN", true);
    }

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

    /**
     * Runs the main looper until the condition holds: Volley answers on it from its own threads.
     * The looper's clock moves on with the wait, so delayed posts run too.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            background.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
