package com.zallanor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.standin.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs a test under Robolectric against the stand-in server on the port the app's
 * group_queue_api_base_url names, with the server's data and the app's session fresh each time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StandInServer server;
    protected Application app;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(18080);
    }

    @Before
    public void freshState() throws Exception {
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The session cache lives in static fields, which outlive one test.
        for (Field field : GroupQueueApp.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Stores the session a log in stores, for the given account of the stand-in's data. */
    protected void signIn(String email) {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        prefs.setPreference("AUTH_TOKEN", server.tokenFor(email));
        prefs.setPreference("LOGGED_IN_EMAIL", email);
        prefs.setPreference("IS_USER_LOGGED_IN", true);
    }

    /**
     * Runs the main looper until the condition holds: Volley answers on it from its own threads.
     * The looper's clock moves on with the wait, so delayed posts run too.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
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
