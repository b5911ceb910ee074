package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.StandInTest;
import com.zallanor.android.activities.LoginActivity;
import com.zallanor.android.managers.SharedPrefManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Helpers of the account screens' tests. */
public abstract class AccountTest extends StandInTest {

    /** What the manifest's FacebookInitProvider does on a device (Robolectric installs no providers). */
    @Before
    public void startFacebookSdk() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** Logs in on the login screen (which stores the whole session) and waits for its next screen. */
    protected static void loggedIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_et, email);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.login_btn).performClick();
        started(login);
    }

    /** Forgets the session as a log out does (preferences and the app's cache). */
    protected void logOut() {
        SharedPrefManager.getInstance(app).clearPreference();
        GroupQueueApp.clearAll();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for a snackbar, returns its text and takes it away, so that the next one shows at once
     * (the static manager would otherwise hold it back until this one's exit animation ends).
     */
    protected static String snackbar(Activity activity) {
        TextView[] text = new TextView[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (text[0] = lastSnackbar(activity.getWindow().getDecorView())) != null;
        });
        View bar = text[0];
        while (bar.getParent().getClass().getName().contains(".snackbar.")) {
            bar = (View) bar.getParent();
        }
        ((ViewGroup) bar.getParent()).removeView(bar);
        clearStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        return text[0].getText().toString();
    }

    private static TextView lastSnackbar(View view) {
        TextView found = view.getId() == R.id.snackbar_text ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inChild = lastSnackbar(((ViewGroup) view).getChildAt(i));
                if (inChild != null) found = inChild;
            }
        }
        return found;
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String startedClass(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    /**
     * Checks that the SDK opened Facebook's screen and answers it as that screen does after a
     * sign in: a result holding an access token for the SDK's request.
     */
    protected static Activity facebookSignsIn(Activity activity, String token) throws Exception {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).getNextStartedActivity(); // the same start, also listed there
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = new AccessToken(token, "1234567890", "user-" + token, Arrays.asList("email"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000L), null, null);
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) tokenResult.invoke(null, request, accessToken));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, result);
        return activity;
    }
}
