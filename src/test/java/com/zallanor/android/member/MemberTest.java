package com.zallanor.android.member;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zallanor.android.R;
import com.zallanor.android.StandInTest;

import org.robolectric.shadows.ShadowDialog;

/** The member screens' tests: a signed-in member whose session is cached as a log in caches it. */
abstract class MemberTest extends StandInTest {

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
