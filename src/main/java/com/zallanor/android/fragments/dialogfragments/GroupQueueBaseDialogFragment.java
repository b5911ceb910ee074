/*
 * Supplies the shared dialog setup and helpers for the app's dialog fragments. onCreateDialog
 * builds a dialog with no title that ignores touches outside it. onResume gives its window a
 * transparent background. The progress helpers pass the call to the host only when it is a
 * GroupQueueAppCompatActivity and do nothing otherwise.
 */
package com.zallanor.android.fragments.dialogfragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;

public class GroupQueueBaseDialogFragment extends DialogFragment {
    protected void showProgress() {
        if (getActivity() instanceof GroupQueueAppCompatActivity)
            ((GroupQueueAppCompatActivity) getActivity()).showProgress();
    }

    protected void hideProgress() {
        if (getActivity() instanceof GroupQueueAppCompatActivity)
            ((GroupQueueAppCompatActivity) getActivity()).hideProgress();
    }


    /**
     * Shows a long snackbar anchored to the given view, with a blue background and centred red
     * text. A NullPointerException, such as one from a null activity passed to ContextCompat, is
     * caught and only logged, so no snackbar appears.
     */
    protected void showSnackbar(View view, String message) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            textView.setGravity(Gravity.CENTER);
            snackbar.show();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The transparent window background keeps the default dialog frame from showing behind the
        // inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested right after the dialog is created, because Android
        // accepts requestFeature only before content is added.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the window do not dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
