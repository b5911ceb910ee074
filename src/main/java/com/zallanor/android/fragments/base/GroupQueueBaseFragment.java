package com.zallanor.android.fragments.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zallanor.android.R;
import com.zallanor.android.managers.SharedPrefManager;

/**
 * Base fragment for all fragment that will be used in the project
 */

public class GroupQueueBaseFragment extends Fragment {
    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected final String TAG = this.getClass().getName();
    private ViewGroup mBaseView;
    private View mLoaderView;
    /**
     * True only while mLoaderView is attached to mBaseView.
     */
    private boolean progressShown = false;
    /**
     * Records a showProgress request made before a view was available; it is replayed after the
     * first layout.
     */
    private boolean futureShowProgress = false;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so mBaseView and the loader always belong to the current
        // view.
        initProgress(view);
    }

    protected void initProgress(final View view) {
        // The fragment's root view must be a ViewGroup, or this cast throws ClassCastException.
        mBaseView = (ViewGroup) view;
        // A new view holds no loader yet, whatever the view before it held.
        progressShown = false;
        // Inflated without a parent so it can be added to and removed from the root later.
        mLoaderView = View.inflate(getActivity(), R.layout.loader, null);
        mLoaderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every touch stops taps from reaching the views under the loader while
                // it is shown.
                return true;
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The root has a real size only after layout, so the loader is sized here to cover
                // the whole root.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
                mLoaderView.setLayoutParams(params);
                // Removed after the first call, so the loader keeps its first measured size.
                view.removeOnLayoutChangeListener(this);
                if (mBaseView != null && futureShowProgress) {
                    showProgress();
                }
            }
        });
    }

    public SharedPrefManager getSharedPrefManager() {
        return SharedPrefManager.getInstance(getActivity());
    }

    /**
     * Hides the keyboard
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        // With nothing focused, no keyboard is shown.
        if (view != null) {
            imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Show Snackbar with custom colors
     *
     * @param view    View that holds the snackbar: ex. TextInputEditText
     * @param message Message to display in snackbar
     */
    public void showSnackbar(View view, String message) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View snackView = snackbar.getView();
            snackView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            TextView textView = snackView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showProgress() {
        // The keyboard is hidden even when the show is only deferred.
        hideKeyboard();
        if (mBaseView == null) {
            futureShowProgress = true;
            return;
        }
        // Without this guard a second call would add a view that already has a parent, which
        // throws IllegalStateException.
        if (!progressShown) {
            mBaseView.addView(mLoaderView);
            progressShown = true;
            futureShowProgress = false;
        } else {
            futureShowProgress = false;
        }
    }

    /**
     * Hide loading indicator
     */
    public void hideProgress() {
        // Clearing the flag also cancels a show requested before the first layout.
        futureShowProgress = false;
        // Calling this before any show does nothing.
        if (progressShown) {
            mBaseView.removeView(mLoaderView);
            progressShown = false;
        }
    }

    /**
     * Show toast
     *
     * @param text Message to display
     */
    protected void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows Alert Dialog with positive button
     *
     * @param title   Title for the dialog
     * @param message Message body for the dialog title
     * @param onClick When clicked happens on DialogInterface
     */
    protected void showAlertDialogOk(String title, String message, DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", onClick);
        AlertDialog alertDialog = builder.create();
        // An outside tap does not dismiss, but back still cancels because setCancelable is left at
        // its default.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Shows Alert Dialog with two options (Positive & Negative)
     *
     * @param negativeButtonText  Negative button text
     * @param positiveButtonText  Positive button text
     * @param title               Title for the alert dialog
     * @param message             Message for the alert dialog
     * @param positiveOnClickDone When click happens the user does what they selected
     */
    protected void showConfirmation(String negativeButtonText, String positiveButtonText, String title,
                                    String message, DialogInterface.OnClickListener positiveOnClickDone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, positiveOnClickDone);
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The negative button only dismisses and reports nothing to the caller.
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap dismisses, so the user must press a button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
