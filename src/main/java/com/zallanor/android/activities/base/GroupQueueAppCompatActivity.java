/*
 * Base screen for the app's activities: it locks portrait, provides a full-screen loading overlay,
 * styled snackbars and non-cancelable dialogs, and reacts to five in-app broadcasts. Each
 * broadcast receiver is created once, registered in onStart and unregistered in onStop, and holds
 * only a weak reference back to the activity. The receivers call into the activity, which shows
 * trivia or award dialogs or refreshes host data. The app's current-activity record decides which
 * screen may show the new-round and award dialogs; it is set in onResume and cleared in onPause
 * and onDestroy. Subclasses must implement onPopupShowed and onGoodLuckBtnClicked.
 */
package com.zallanor.android.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.member.AwardActivity;
import com.zallanor.android.activities.member.HostRewardsActivity;
import com.zallanor.android.activities.member.KnownTriviaChallengeActivity;
import com.zallanor.android.activities.member.UnknownTriviaChallengeActivity;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base AppCompat Activity that can be used for all activities to reuse common tasks.
 */
public abstract class GroupQueueAppCompatActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance; NewAwardAlertReceiver writes the broadcast's
     * MESSAGE extra here just before calling showAwardDialog, which reads it to choose the award
     * image and button text.
     */
    private static String awardMessage;

    /**
     * Tag to identify class with its name by used in logging
     */
    protected final String TAG = getClass().getName();

    /**
     * Cast from the application context in onCreate; it holds the current-activity record that the
     * dialog checks and clearReferences rely on.
     */
    protected GroupQueueApp mGroupQueueApp;

    /**
     * Tracks whether mLoaderView is attached to mBaseView, so showProgress adds it at most once
     * and hideProgress removes it only when it is present.
     */
    private boolean progressShown = false;
    private ViewGroup mBaseView;
    private View mLoaderView;


    /**
     * Created lazily in onStart and kept across stop/start cycles; the same instance is registered
     * in each onStart and unregistered in each onStop.
     */
    private FetchInventoryReceiver mFetchInventoryReceiver;
    private EndTriviaRoundReceiver mEndTriviaRoundReceiver;
    private UpdateTriviaStatusAndRewardPointsReceiver mUnknownTriviaStatusUpdateReceiver;
    private NewTriviaAlertReceiver mNewTriviaAlertReceiver;
    private NewAwardAlertReceiver mNewAwardAlertReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is forced to portrait, whatever its manifest entry says.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGroupQueueApp = (GroupQueueApp) getApplicationContext();
        // Prepares the loader view once per activity; showProgress later attaches it to the
        // content container.
        initProgress();
    }

    /**
     * Private method to initiate the progress loader dialog that is full screen.
     */
    private void initProgress() {
        mBaseView = findViewById(android.R.id.content);
        mLoaderView = View.inflate(this, R.layout.loader, null);
        // The overlay consumes every touch by returning true, so views underneath cannot be tapped
        // while the loader is shown.
        mLoaderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Method to be used to get reference to SharedPrefManager singleton class which is used
     * to store Strings in SharedPreference.
     * @return SharedPrefManager reference to be used to call its public methods.
     */
    public SharedPrefManager getSharedPrefManager() {
        return SharedPrefManager.getInstance(this);
    }

    /**
     * To hide keyboard from current activity
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view, a new View is used only so there is still a view to pass a window
        // token from.
        View v = getCurrentFocus();

        if (v == null) {
            v = new View(this);
        }

        //noinspection ConstantConditions
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // The keyboard is toggled only when a view has focus; with no focus, the call does
        // nothing.
        if (null != v) {
            imm.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }
    /**
     * Generic method to show snackbar
     *
     * @param view    View which is used to show the snackbar
     * @param message A message to be displayed on snackbar
     */
    public void showSnackbar(View view, String message) {
        // A NullPointerException from any styling step is printed and the snackbar is not shown,
        // rather than crashing the caller.
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(ContextCompat.getColor
                    (this, R.color.colorPrimary));
            TextView textView = snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
            // Unlike the one-argument overload, this one centres the snackbar text.
            textView.setGravity(Gravity.CENTER);
            snackbar.show();
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }
    }

    /**
     * Generic method to show snackbar
     *
     * @param message A message to be displayed on snackbar
     */
    public void showSnackbar(String message) {

        SpannableStringBuilder snackBarMessage = new SpannableStringBuilder(message);

        // The current layout must contain a view with id coordinator_layout for the snackbar to
        // attach.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator_layout), snackBarMessage, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor
                (this, R.color.colorPrimary));
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
        snackbar.show();
    }

    public void showProgress() {

        // The keyboard is hidden first so it does not stay over the loader.
        hideKeyboard();

        if (!progressShown) {
            // Added as the last child of the content container, so it is drawn above the subclass
            // layout; calls made while it is shown change nothing until hideProgress runs.
            mBaseView.addView(mLoaderView);
            progressShown = true;
        }
    }

    public void hideProgress() {
        if (progressShown) {
            mBaseView.removeView(mLoaderView);
            progressShown = false;
        }
    }


    protected void showToast(Context context, String message) {
        // Uses the given context rather than this activity, so callers choose which context shows
        // the toast.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected void showAlertDialogOk(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", listener);
        AlertDialog dialog = builder.create();
        // Together with setCancelable(false), the dialog closes only through its button, so the
        // listener is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Generic AlertDialog method to show Message with positive button click.
     *
     * @param title    Dialog Title
     * @param message  Dialog Message.
     * @param listener OnClick Listener on Positive Button.
     */
    protected void showTriviaAlertDialogOk(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // Same non-cancelable dialog as showAlertDialogOk, but the single button reads "Good
        // Luck!".
        builder.setPositiveButton("Good Luck!", listener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void showAlertDialogResendConfirmation(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The single positive button is labelled for resending a confirmation link; the caller's
        // listener does the sending.
        builder.setPositiveButton("Resend Confirmation Link", listener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    protected void showConfirmation(final String negativeText, final String positiveText, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    protected void showConfirmation(String negativeButtonText, String positiveButtonText, String title, String message, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeButtonListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null title is skipped, so the dialog shows only the message.
        if (title != null){
            builder.setTitle(title);
        }

        builder.setMessage(message);
                builder.setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, negativeButtonListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Subclasses can set this to false to skip the fade and slide-out transition in finish.
     */
    protected boolean animateFinish = true;

    /**
     * Called by showNewTriviaRoundDialog right after the dialog is shown, before its cancel flags
     * are set, so subclasses can keep or style it.
     */
    public abstract void onPopupShowed(AlertDialog dialog);

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied only when this activity is not the root of its task.
        if (!isTaskRoot()) {
            if (animateFinish) {
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right);
            }
        }
    }

    /**
     * The boolean from deleteDir is ignored; any exception is printed and the cache is left partly
     * deleted.
     */
    protected void deleteCache() {
        try {
            File dir = getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first and stops at the first entry it cannot remove, returning false and
     * leaving the rest in place; null or a path that is neither file nor directory gives false.
     * Example: for cache holding a/b.txt it deletes b.txt, then a, then cache itself.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // A directory can only be removed after all its children succeed, which is why the
            // loop runs first.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    public void fetchInventory() {
        // Asks the web service for the host data; the result arrives later in the listener, not on
        // return.
        GroupQueueLog.d(TAG, "fetch inventory running");
                UserService.getHost(this, new GroupQueueResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        GroupQueueLog.d(TAG, response.toString());
                        try {
                            // All five keys are read before any model is stored, so if any is
                            // missing, the JSONException skips every setter and no partial update
                            // is saved.
                            String userString = response.getString("user");
                            String channelString = response.getString("channel");
                            String inventoryString = response.getString("inventory");
                            String participantString = response.getString("participant");
                            String awardString = response.getString("awards");

                            // The parsed models are stored through static GroupQueueApp setters,
                            // so other screens read them from there.
                            GroupQueueApp.setUser(GroupQueueAppCompatActivity.this, User.parse(userString));
                            GroupQueueApp.setChannelData(GroupQueueAppCompatActivity.this, Channel.parse(channelString));
                            GroupQueueApp.setInventoryData(GroupQueueAppCompatActivity.this, Inventory.parse(inventoryString));
                            GroupQueueApp.setParticipantData(GroupQueueAppCompatActivity.this, Participant.parse(participantString));
                            GroupQueueApp.setAward(GroupQueueAppCompatActivity.this, Award.parse(awardString));

                            // Only a HostRewardsActivity acts on the new inventory, which is
                            // parsed again from the same string.
                            checkIfInHostRewards(inventoryString);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel error) {
                        // Errors are only logged; no message is shown to the user.
                        GroupQueueLog.e(TAG, error.toString());

                    }
                });
    }

    private void checkIfInHostRewards(String inventoryString){
        // Only a HostRewardsActivity refreshes its reward display; other screens do nothing here.
        if (this instanceof HostRewardsActivity) {
            ((HostRewardsActivity) this).updateReward(Inventory.parse(inventoryString));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFetchInventoryReceiver == null) {
            mFetchInventoryReceiver = new FetchInventoryReceiver(this);
        }
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver;
        // senders must use exactly this action string.
        ContextCompat.registerReceiver(this, mFetchInventoryReceiver, new IntentFilter("com.zallanor.android.FETCH_INVENTORY_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (mEndTriviaRoundReceiver == null) {
            mEndTriviaRoundReceiver = new EndTriviaRoundReceiver(this);
        }
        // Each action string maps to one receiver; changing one here without the sender means that
        // broadcast is no longer delivered.
        ContextCompat.registerReceiver(this, mEndTriviaRoundReceiver, new IntentFilter("com.zallanor.android.END_TRIVIA_ROUND_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);


        if (mUnknownTriviaStatusUpdateReceiver == null) {
            mUnknownTriviaStatusUpdateReceiver = new UpdateTriviaStatusAndRewardPointsReceiver(this);
        }
        ContextCompat.registerReceiver(this, mUnknownTriviaStatusUpdateReceiver, new IntentFilter("com.zallanor.android.TRIVIA_STATUS_UPDATE_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (mNewTriviaAlertReceiver == null) {
            mNewTriviaAlertReceiver = new NewTriviaAlertReceiver(this);
        }
        ContextCompat.registerReceiver(this, mNewTriviaAlertReceiver, new IntentFilter("com.zallanor.android.NEW_TRIVIA_ROUND_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);

        if (mNewAwardAlertReceiver == null) {
            mNewAwardAlertReceiver = new NewAwardAlertReceiver(this);
        }
        ContextCompat.registerReceiver(this, mNewAwardAlertReceiver, new IntentFilter("com.zallanor.android.NEW_AWARD_BROADCAST"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each receiver registered in onStart is unregistered here, so broadcasts reach an
        // activity only between onStart and onStop.
        unregisterReceiver(mFetchInventoryReceiver);
        unregisterReceiver(mEndTriviaRoundReceiver);
        unregisterReceiver(mUnknownTriviaStatusUpdateReceiver);
        unregisterReceiver(mNewTriviaAlertReceiver);
        unregisterReceiver(mNewAwardAlertReceiver);
    }

    public void showRoundEndAlert() {
        // The stored answer status picks the handler: "unknown" goes to
        // UnknownTriviaChallengeActivity, and any other value goes to
        // KnownTriviaChallengeActivity.
        final String answerStatus = getSharedPrefManager().getPreference("ANSWER_STATUS");

        if (answerStatus.equals("unknown")) {
            // If this activity is not the matching challenge screen, nothing is shown.
            if (this instanceof UnknownTriviaChallengeActivity) {
                ((UnknownTriviaChallengeActivity) this).showEndTriviaAlert();
            }
        } else {
            if (this instanceof KnownTriviaChallengeActivity) {
                ((KnownTriviaChallengeActivity) this).showEndTriviaAlert();
            }
        }
    }

    public void updateTriviaStatusAndRewardPoints() {
        // Only UnknownTriviaChallengeActivity reacts, getting the round id stored under
        // TRIVIA_ROUND_ID.
        if (this instanceof UnknownTriviaChallengeActivity) {
            ((UnknownTriviaChallengeActivity) this).updateTriviaStatusAndRewardPoints(getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID"));
        }
    }

    public void showNewTriviaRoundAlert() {

        // The check uses the app's resumed activity, not this one, because every started activity
        // has its own receiver and runs this method.
        final GroupQueueApp app = (GroupQueueApp) getApplicationContext();
        Activity currentActivity = app.getCurrentActivity();

        // Compares package-relative class names, so renaming or moving any listed activity changes
        // where the new-round dialog appears. The dialog is suppressed on these screens, and while
        // no activity is resumed.
        if (currentActivity != null && !(currentActivity.getLocalClassName().equals("activities.member.ChallengeActivity") ||
                currentActivity.getLocalClassName().equals("activities.member.FreePlayActivity") ||
                currentActivity.getLocalClassName().equals("activities.member.FanQueueEntriesActivity") ||
                currentActivity.getLocalClassName().equals("activities.member.KnownTriviaChallengeActivity") ||
                currentActivity.getLocalClassName().equals("activities.member.UnknownTriviaChallengeActivity") ||
                currentActivity.getLocalClassName().equals("activities.member.LetsGoActivity"))) {
            // The dialog is built on this activity, so it appears on whichever started instance
            // passes the check.
            showNewTriviaRoundDialog();
        }
    }


    private void showNewTriviaRoundDialog() {

        // Uses the CustomAlertDialog style and a custom layout instead of the default title and
        // message.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_trivia, null);

        Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);


        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        // The custom button dismisses the dialog before the subclass hook runs, so the hook may
        // open other screens.
        goodLuckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onGoodLuckBtnClicked();

            }
        });

        dialog.show();
        // The hook runs after show, so subclasses get a dialog already on screen.
        onPopupShowed(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Set after show, these flags still make the dialog close only through its button.
        dialog.setCancelable(false);

    }


    /**
     * Static nested class with a WeakReference, so the registered receiver does not hold the
     * activity strongly.
     */
    public static class FetchInventoryReceiver extends BroadcastReceiver {

        private WeakReference<GroupQueueAppCompatActivity> mActivityRef;

        public FetchInventoryReceiver(GroupQueueAppCompatActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupQueueLog.d("FetchInventoryReceiver", "fetch inventory onreceive called!");

            // The check is on the reference object, not on the activity it points to.
            if (mActivityRef != null) {
                mActivityRef.get().fetchInventory();
            }
        }

    }

    /**
     * Relays the end-of-round broadcast to showRoundEndAlert on the referenced activity.
     */
    public static class EndTriviaRoundReceiver extends BroadcastReceiver {

        private WeakReference<GroupQueueAppCompatActivity> mActivityRef;

        public EndTriviaRoundReceiver(GroupQueueAppCompatActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupQueueLog.d("EndTriviaRoundReceiver", "End Trivia round onreceive called!");

            if (mActivityRef != null) {
                mActivityRef.get().showRoundEndAlert();
            }
        }

    }

    /**
     * Relays the status-update broadcast, which only UnknownTriviaChallengeActivity acts on.
     */
    public static class UpdateTriviaStatusAndRewardPointsReceiver extends BroadcastReceiver {

        private WeakReference<GroupQueueAppCompatActivity> mActivityRef;

        public UpdateTriviaStatusAndRewardPointsReceiver(GroupQueueAppCompatActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupQueueLog.d("UpdateTriviaStatusAndRewardPointsReceiver", "Update Triva Status onreceive called!");

            if (mActivityRef != null) {
                mActivityRef.get().updateTriviaStatusAndRewardPoints();
            }
        }

    }


    /**
     * Relays the new-round broadcast to showNewTriviaRoundAlert, which applies the current-screen
     * check.
     */
    public static class NewTriviaAlertReceiver extends BroadcastReceiver {

        private WeakReference<GroupQueueAppCompatActivity> mActivityRef;

        public NewTriviaAlertReceiver(GroupQueueAppCompatActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupQueueLog.d("NewTriviaAlertReceiver", "New trivia round alert onreceive called!");

            if (mActivityRef != null) {
                mActivityRef.get().showNewTriviaRoundAlert();
            }
        }

    }


    public static class NewAwardAlertReceiver extends BroadcastReceiver {

        private WeakReference<GroupQueueAppCompatActivity> mActivityRef;

        public NewAwardAlertReceiver(GroupQueueAppCompatActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GroupQueueLog.d("NewAwardAlertReceiver", "New award alert onreceive called!");

            // The message is stored statically first, because showAwardDialog reads it from the
            // shared field.
            awardMessage = intent.getStringExtra("MESSAGE");

            if (mActivityRef != null) {
                mActivityRef.get().showAwardDialog();
            }
        }

    }

    protected void showAwardDialog() {

        final GroupQueueApp app = (GroupQueueApp) getApplicationContext();
        final Activity currentActivity = app.getCurrentActivity();

        // The award dialog appears only while EnterActivity is the resumed activity; on any other
        // screen the broadcast shows nothing.
        if (currentActivity != null && currentActivity.getLocalClassName().equals("activities.member.EnterActivity")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.fragment_award_dialog, null);

            ImageView awardImage = dialogView.findViewById(R.id.award_iv);
            Button yesButton = dialogView.findViewById(R.id.yes_btn);


            builder.setView(dialogView);

            // The match is case-sensitive: a message like "Winner of round" shows the winner image
            // and "You have Won!", while any text without "Winner" shows the badge and "You are
            // Top Fan!".
            if (awardMessage.contains("Winner")) {
                awardImage.setImageResource(R.drawable.ic_award_winner);
                yesButton.setText("You have Won!");
            } else {
                awardImage.setImageResource(R.drawable.ic_award_badge);
                yesButton.setText("You are Top Fan!");
            }

            final AlertDialog dialog = builder.create();


            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    // Dismisses first, then opens AwardActivity with a slide-in transition.
                    Intent i = new Intent(GroupQueueAppCompatActivity.this, AwardActivity.class);
                    startActivity(i);

                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);


                }
            });

            // Unlike the other dialogs, this one keeps its default cancel behaviour.
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this as the app's current activity for the class-name checks in
        // showNewTriviaRoundAlert() and showAwardDialog().
        mGroupQueueApp.setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the record never points at a paused activity.
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Also cleared on destroy so the application does not keep a destroyed activity as
        // current.
        clearReferences();
        super.onDestroy();
    }

    private void clearReferences() {
        Activity currActivity = mGroupQueueApp.getCurrentActivity();
        // Clears the record only if it still points to this instance, so an activity that has
        // already become current is not wiped.
        if (this.equals(currActivity))
            mGroupQueueApp.setCurrentActivity(null);
    }

    /**
     * Implement this method to perform something on GoodLuck button click
     */
    public abstract void onGoodLuckBtnClicked();

}
