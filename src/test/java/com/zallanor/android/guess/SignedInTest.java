package com.zallanor.android.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.StandInTest;

import org.robolectric.shadows.ShadowDialog;

/** Screens of a signed-in account, whose session is cached from the stand-in as a log in caches it. */
public abstract class SignedInTest extends StandInTest {

    /** True while the screen shows its progress overlay (the loader layout over the content). */
    protected static boolean busy(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) return true;
        }
        return false;
    }

    /** Waits until the screen shows a snackbar with the text. */
    protected static void awaitSnackbar(Activity activity, String text) {
        await(() -> hasSnackbar(activity.getWindow().getDecorView(), text));
    }

    private static boolean hasSnackbar(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text
                && text.equals(((TextView) view).getText().toString())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasSnackbar(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The showing alert dialog (AlertDialog), checked to carry the message. */
    protected static AlertDialog alert(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no alert", dialog);
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** Presses the alert's OK (positive) button; the dialog runs its listener from the main looper. */
    protected static void pressOk(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !alert.isShowing());
    }

    /** The dialog fragment shown under the tag, once it is committed and its views are built. */
    protected static DialogFragment dialog(FragmentActivity activity, String tag) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView() != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The row view at the position, scrolled into view and laid out. */
    /** The fan's second page fails (the account is closed meanwhile); the next scroll to the end gets it. */
    protected static void pageFailsThenComesOnTheNextScroll(Activity activity, RecyclerView list) {
        server.setDeactivated("fan@example.com", true);
        row(list, 4);
        awaitSnackbar(activity, "Your account has been deactivated.");
        server.setDeactivated("fan@example.com", false);
        row(list, 3);
        row(list, 4);
        await(() -> list.getAdapter().getItemCount() == 7);
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
