/*
 * Launches SplashActivity under Robolectric and follows the chain of screens it starts. It prints
 * each screen's class name and visible texts, and stops once a screen starts nothing within the
 * wait or ten screens have been shown. Each started intent is built back into an Activity from its
 * component class together with that intent, so the next screen gets the extras its predecessor
 * set.
 */
package com.zallanor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanor.android.activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the stand-in server, then GroupQueueApp with SplashActivity
 * launched under Robolectric, printing each screen it opens and what that screen shows. Not a
 * test: surefire runs it only when named, `mvn test -Dtest=AppStart`.
 */
public class AppStart extends StandInTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cap of 10 stops a chain of screens that keeps starting new ones from running without
        // end.
        for (int screens = 0; screen != null && screens < 10; screens++) {
            print(screen);
            Intent[] next = new Intent[1];
            Activity current = screen;
            try {
                // next and current exist because the lambda can only capture effectively final
                // values. await throws AssertionError after its timeout, which here means the last
                // screen started nothing and ends the run.
                await(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            } catch (AssertionError timedOut) {
                break;
            }
            Class<?> type = Class.forName(next[0].getComponent().getClassName());
            screen = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), next[0]).setup().get();
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, so GONE or INVISIBLE layouts
        // add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
