package com.zallanor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.models.User;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The start: SplashActivity's version check at the stand-in and its first route. */
public class StartTest extends StandInTest {

    /** Launches the splash and waits for the screen it starts. */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loggedOutLaunchLandsOnRegisterWhoseButtonsOpenLoginAndSignUp() {
        Intent intent = launch();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("android_version=1.8", server.lastRequest("api/v1/configuration").query);

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        register.findViewById(R.id.sign_in_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        register.findViewById(R.id.sign_up_now_btn).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forceUpdateShowsTheUpgradeDialogInstead() {
        server.setForceUpdate("99.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.getSupportFragmentManager().findFragmentByTag("Update") != null);
        DialogFragment upgrade = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("Update");
        assertNotNull(upgrade.getDialog());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInHostLandsOnHostMain() {
        signIn("host@example.com");
        GroupQueueApp.setUser(app, User.parse("{\"email\":\"host@example.com\",\"role\":\"host\"}"));
        assertEquals(HostMainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
