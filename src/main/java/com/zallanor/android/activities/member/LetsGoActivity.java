/*
 * Drives the member landing screen. On each resume it reloads the cached user, inventory, channel
 * and participant, fills the welcome text and gold/silver/bronze counts, and wires the button and
 * coin-row listeners. Trivia start, award and fan-queue codes can arrive two ways: through the
 * launch intent (checkNotification) or through a broadcast received only while resumed
 * (NotifiedReceiver). Tapping the main button runs a chain of service calls: checkForTriviaRound,
 * then fetchActiveTriviaChallenge, then getTriviaStatus, or checkFreePlayAvailability instead. The
 * flags isFreePlayAvailable and isPurchase are set before each shared dialog and decide where
 * onYesBtnClick navigates. isTriviaPopupIsShowingAlready stops trivia popups from stacking.
 */
package com.zallanor.android.activities.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.fcm.FirebaseManager;
import com.zallanor.android.fragments.dialogfragments.TwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.helpers.MyVisibilityManager;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.FreePlay;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.TriviaRound;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.GuessService;
import com.zallanor.android.webservice.TriviaChallengesService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the callback target of TwoTvOneBtnWithCloseIconDialogFragment through
 * onYesBtnClick, onGoodLuckBtnClicked and onPopupShowed.
 */
public class LetsGoActivity extends MemberHeaderLayoutActivity implements TwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {

    /**
     * Handles "com.zallanor.android.STATE_BROADCAST" while this activity is resumed. It maps the
     * same NOTIFICATION_TYPE codes as checkNotification(), so the two switches must be kept in
     * step.
     */
    public class NotifiedReceiver extends BroadcastReceiver {
        public NotifiedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            GroupQueueLog.w(LetsGoActivity.this.TAG, "state broadcast received");
            String notificationType = extras.getString("NOTIFICATION_TYPE");
            switch (notificationType) {
                case "tr:st":
                    // Once any trivia popup has been shown, this flag keeps later "tr:st"
                    // broadcasts from opening another one for this activity instance.
                    if (!LetsGoActivity.this.isTriviaPopupIsShowingAlready) {
                        LetsGoActivity.this.showCustomTriviaAlert();
                    }
                    break;
                case "ch:aw":
                    LetsGoActivity.this.startActivity(new Intent(LetsGoActivity.this, AwardActivity.class));
                    LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    break;
                case "cl:en":
                    LetsGoActivity.this.startActivity(new Intent(LetsGoActivity.this, FanQueueEntriesActivity.class));
                    LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Coin counts are written by updateData; each matching row (mGoldLL and so on) is the click
     * target that offers the store when its count is zero.
     */
    @BindView(R.id.bronze_count_tv)
    TextView mBronzeCountTV;
    @BindView(R.id.bronze_ll)
    LinearLayout mBronzeLL;
    private Channel mChannel;
    @BindView(R.id.text_label_two)
    AutofitTextView mClockTV;
    private ArrayList<FreePlay> mFreeList;
    @BindView(R.id.gold_count_tv)
    TextView mGoldCountTV;
    @BindView(R.id.gold_ll)
    LinearLayout mGoldLL;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.image_one)
    ImageView mImage1;
    @BindView(R.id.image_two)
    ImageView mImage2;
    @BindView(R.id.image_three)
    ImageView mImage3;
    /**
     * Refreshed from app storage by every getData call. Null means nothing is stored: the counts
     * keep their old text and the coin rows and round checks skip their inventory branches.
     */
    private Inventory mInventory;
    @BindView(R.id.lets_go_btn)
    Button mLetsGoBtn;
    /**
     * Created once in onCreate, registered in onResume and unregistered in onPause, so it only
     * hears broadcasts while the screen is in front.
     */
    private NotifiedReceiver mNotifiedReceiver;
    @BindView(R.id.text_label_one)
    AutofitTextView mPaperTV;
    private Participant mParticipant;
    @BindView(R.id.text_label_three)
    AutofitTextView mPresentTV;
    @BindView(R.id.silver_count_tv)
    TextView mSilverCountTV;
    @BindView(R.id.silver_ll)
    LinearLayout mSilverLL;
    /**
     * Holds the rounds from the latest fetchActiveTriviaChallenge response; only the first entry
     * is used.
     */
    private ArrayList<TriviaRound> mTriviaRoundList;
    private User mUser;
    @BindView(R.id.username_tv)
    TextView mUserNameTV;
    private Gson gson;
    /**
     * Set together with isPurchase just before a dialog is shown. When this is true, onYesBtnClick
     * opens FreePlayActivity before it looks at isPurchase.
     */
    private boolean isFreePlayAvailable = false;
    private boolean isPurchase = false;
    /**
     * Guards against registering the receiver twice when onResume runs without a matching onPause.
     */
    private boolean isReceiverRegistered;
    private boolean isTriviaPopupIsShowingAlready = false;
    /**
     * Read from the STARTED_FROM extra in initViews and compared against "TopFanTier", "NoseBleed"
     * and "InFanQueue" to pick texts, popups and routing.
     */
    private String startedFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lets_go);
        // Binding must come before any view is touched, since updateData and initViews write to
        // the bound fields.
        ButterKnife.bind(this);
        FirebaseManager.patchToken(getApplicationContext());
        mTriviaRoundList = new ArrayList<>();
        this.mNotifiedReceiver = new NotifiedReceiver();
        // Runs before the first getData, so a notification tap opens its dialog or screen at once.
        // The receiver object already exists but is not registered until onResume.
        checkNotification();
        // Must exist before a free play response arrives, because checkFreePlayAvailability parses
        // it with this instance.
        this.gson = new Gson();
        initHeaderLayout(this.mHeaderLayout, true, false, true, true, false);
        mFreeList = new ArrayList<>();
        // onResume calls getData again right after onCreate, so on first start the views are
        // filled twice. The popup flag keeps the IS_SHOW_TRIVIA_POPUP dialog from appearing a
        // second time.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GroupQueueLog.d("LetsGoOnPause", "OnPause");
        MyVisibilityManager.setIsVisible(false);
        // Unregisters without checking isReceiverRegistered. This relies on onResume always having
        // run, and registered, before onPause.
        unregisterReceiver(this.mNotifiedReceiver);
        this.isReceiverRegistered = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GroupQueueLog.d("LetsGoOnResume", "OnResume");
        // Reloads stored data on every return to the screen, so counts and user name reflect
        // anything saved while another screen was in front.
        getData();
        MyVisibilityManager.setIsVisible(true);
        if (!this.isReceiverRegistered) {
            registerReceiver(this.mNotifiedReceiver, new IntentFilter("com.zallanor.android.STATE_BROADCAST"));
            this.isReceiverRegistered = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first launch intent, so
        // checkNotification and initViews would read stale extras.
        setIntent(intent);
        checkNotification();
    }

    /**
     * Acts on a notification tap delivered through the launch intent. Codes match
     * NotifiedReceiver, but "tr:st" here uses the dialog that ignores prediction mode.
     */
    private void checkNotification() {
        if (getIntent().hasExtra("NOTIFICATION_TYPE")) {
            String notificationType = getIntent().getStringExtra("NOTIFICATION_TYPE");
            getIntent().getStringExtra("MESSAGE");
            GroupQueueLog.w(this.TAG, "new Intent called with type - " + notificationType);
            switch (notificationType) {
                case "tr:st":
                    if (!this.isTriviaPopupIsShowingAlready) {
                        showCustomTriviaAlertOnCheckNotification();
                    }
                    break;
                case "ch:aw":
                    startActivity(new Intent(this, AwardActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    break;
                case "cl:en":
                    startActivity(new Intent(this, FanQueueEntriesActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Used for notification taps on the launch intent. Pressing the button always fetches the
     * active challenge; unlike showCustomTriviaAlert, it does not check IS_IN_PREDICTION_MODE.
     */
    private void showCustomTriviaAlertOnCheckNotification() {
        this.isTriviaPopupIsShowingAlready = true;
        GroupQueueLog.d("POPUpOnNewIntent", "true");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_trivia, null);
        Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        goodLuckBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                LetsGoActivity.this.fetchActiveTriviaChallenge();
            }
        });
        dialog.show();
    }


    /**
     * Used for broadcasts. Prediction mode is read when the button is pressed, not when the dialog
     * opens; in prediction mode the tap only dismisses the dialog.
     */
    private void showCustomTriviaAlert() {
        this.isTriviaPopupIsShowingAlready = true;
        GroupQueueLog.d("POPUpOnReceive", "true");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_trivia, null);
        Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        goodLuckBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                if (!LetsGoActivity.this.getSharedPrefManager().getBooleanPreference("IS_IN_PREDICTION_MODE")) {
                    LetsGoActivity.this.fetchActiveTriviaChallenge();
                }
            }
        });
        dialog.show();
    }

    /**
     * Pulls everything from app storage and makes no network call. Any model may be null.
     * mParticipant and mChannel supply the ids that the later service calls need.
     */
    private void getData() {
        this.mUser = GroupQueueApp.getUser(this);
        String json = User.toJson(this.mUser);
        GroupQueueLog.d("LetsGoUserData", json);
        this.mInventory = GroupQueueApp.getInventoryData(this);
        this.mChannel = GroupQueueApp.getChannelData(this);
        this.mParticipant = GroupQueueApp.getParticipantData(this);
        // Called on every reload as well as in onCreate, with the same arguments both times.
        initHeaderLayout(this.mHeaderLayout, true, false, true, true, false);
        updateData();
    }

    private void updateData() {
        if (!(this.mUser == null || this.mUser.getCompleteName() == null)) {
            this.mUserNameTV.setText("Welcome\n" + this.mUser.getCompleteName());
        }
        if (this.mInventory != null) {
            // Both branches yield the count as text, for example gold 5 gives "5" and gold 0 gives
            // "0"; the zero branch only writes the literal.
            if (this.mInventory.getGold() != 0) {
                this.mGoldCountTV.setText(String.valueOf(this.mInventory.getGold()));
            } else {
                mGoldCountTV.setText("0");
            }
            if (this.mInventory.getSilver() != 0) {
                this.mSilverCountTV.setText(String.valueOf(this.mInventory.getSilver()));
            } else {
                mSilverCountTV.setText("0");
            }
            if (this.mInventory.getBronze() != 0) {
                this.mBronzeCountTV.setText(String.valueOf(this.mInventory.getBronze()));
            } else {
                mBronzeCountTV.setText("0");
            }
        }
        initViews();
    }

    /**
     * Runs on every getData, so the listeners are set again on each resume. The
     * IS_SHOW_TRIVIA_POPUP check repeats, but the flag limits it to one showing.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("IS_SHOW_TRIVIA_POPUP", false) && !this.isTriviaPopupIsShowingAlready) {
            showTriviaPopup();
        }
        this.startedFrom = intent.getStringExtra("STARTED_FROM");
        // These three origins get the present icon and the paper, clock and present texts. Any
        // other STARTED_FROM value gets the question icon and the lets_text strings.
        if (this.startedFrom.equals("TopFanTier") || this.startedFrom.equals("NoseBleed") || this.startedFrom.equals("InFanQueue")) {
            this.mImage3.setImageResource(R.drawable.ic_present);
            this.mPaperTV.setText(getString(R.string.paper_text));
            this.mClockTV.setText(getString(R.string.clock_text));
            this.mPresentTV.setText(getString(R.string.present_text));
        } else {
            this.mImage3.setImageResource(R.drawable.ic_question);
            this.mPaperTV.setText(getString(R.string.lets_text_one));
            this.mClockTV.setText(getString(R.string.lets_text_two));
            this.mPresentTV.setText(getString(R.string.lets_text_three));
        }
        this.mLetsGoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In prediction mode the button opens the unknown-answer screen directly, with no
                // network check.
                if (LetsGoActivity.this.getSharedPrefManager().getBooleanPreference("IS_IN_PREDICTION_MODE")) {
                    Intent intent = new Intent(LetsGoActivity.this, UnknownTriviaChallengeActivity.class);
                    LetsGoActivity.this.startActivity(intent);
                    LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    return;
                }
                LetsGoActivity.this.checkForTriviaRound();
            }
        });
        // A coin row only reacts when its count is zero; with no inventory stored it does nothing.
        // The flags are set before the dialog is shown so that onYesBtnClick() routes to the store.
        this.mGoldLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (LetsGoActivity.this.mInventory != null && LetsGoActivity.this.mInventory.getGold() == 0) {
                    LetsGoActivity.this.isFreePlayAvailable = false;
                    LetsGoActivity.this.isPurchase = true;
                    TwoTvOneBtnWithCloseIconDialogFragment.newInstance("", "Would you like to visit out store to get more gold guesses.", false, "Yes").show(LetsGoActivity.this.getSupportFragmentManager(), "Gold Empty Coin");
                }
            }
        });
        this.mSilverLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (LetsGoActivity.this.mInventory != null && LetsGoActivity.this.mInventory.getSilver() == 0) {
                    LetsGoActivity.this.isFreePlayAvailable = false;
                    LetsGoActivity.this.isPurchase = true;
                    TwoTvOneBtnWithCloseIconDialogFragment.newInstance("", "Would you like to visit out store to get more silver guesses.", false, "Yes").show(LetsGoActivity.this.getSupportFragmentManager(), "Silver Empty Coin");
                }
            }
        });
        this.mBronzeLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (LetsGoActivity.this.mInventory != null && LetsGoActivity.this.mInventory.getBronze() == 0) {
                    LetsGoActivity.this.isFreePlayAvailable = false;
                    LetsGoActivity.this.isPurchase = true;
                    TwoTvOneBtnWithCloseIconDialogFragment.newInstance("", "Would you like to visit out store to get more bronze guesses.", false, "Yes").show(LetsGoActivity.this.getSupportFragmentManager(), "Bronze Empty Coin");
                }
            }
        });
    }


    /**
     * Requires mParticipant and mChannel to be loaded. The response fields trivia_round_present,
     * access_code and in_fan_queue together choose one of six outcomes. Present and in queue: from
     * NoseBleed or TopFanTier a popup is shown first, otherwise the challenge is fetched directly.
     * Present but not in queue: the screen depends on whether any coins remain. No round:
     * ChallengeActivity if coins remain, otherwise a free play check.
     */
    private void checkForTriviaRound() {
        showProgress();
        TriviaChallengesService.checkForTriviaRound(this, this.mParticipant.getId(), this.mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LetsGoActivity.this.hideProgress();
                try {
                    // getBoolean and getString throw when a key is missing. The catch below then
                    // only logs, so no screen opens; the progress indicator was already hidden
                    // above.
                    boolean isTriviaRoundPresent = response.getBoolean("trivia_round_present");
                    String accessCode = response.getString("access_code");
                    // The access code is stored before branching, so it is saved whichever outcome
                    // follows.
                    LetsGoActivity.this.getSharedPrefManager().setPreference("ACCESS_CODE", accessCode);
                    boolean isInFanQueue = response.getBoolean("in_fan_queue");
                    if (isTriviaRoundPresent && isInFanQueue) {
                        // Sets the popup flag so broadcast and intent trivia alerts are suppressed
                        // while this dialog is up.
                        if (LetsGoActivity.this.startedFrom.equals("NoseBleed") || LetsGoActivity.this.startedFrom.equals("TopFanTier")) {
                            LetsGoActivity.this.isTriviaPopupIsShowingAlready = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(LetsGoActivity.this, R.style.CustomAlertDialog);
                            View dialogView = LetsGoActivity.this.getLayoutInflater().inflate(R.layout.alert_trivia, null);
                            Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);
                            builder.setView(dialogView);
                            final AlertDialog dialog = builder.create();
                            goodLuckBtn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    LetsGoActivity.this.fetchActiveTriviaChallenge();
                                }
                            });
                            dialog.show();
                            return;
                        }
                        LetsGoActivity.this.fetchActiveTriviaChallenge();
                    } else if (isTriviaRoundPresent && !isInFanQueue) {
                        // All three counts at zero means no coins: for example gold 0, silver 0,
                        // bronze 0 leads to NoseBleedSectionActivity, while bronze 1 leads to
                        // TopFanTierActivity. With a null inventory neither screen opens.
                        if (LetsGoActivity.this.mInventory != null) {
                            if (LetsGoActivity.this.mInventory.getGold() == 0 && LetsGoActivity.this.mInventory.getSilver() == 0 && LetsGoActivity.this.mInventory.getBronze() == 0) {
                                LetsGoActivity.this.startActivity(new Intent(LetsGoActivity.this, NoseBleedSectionActivity.class));
                            } else {
                                Intent intent = new Intent(LetsGoActivity.this, TopFanTierActivity.class);
                                intent.putExtra("IS_TRIVIA_PRESENT", isTriviaRoundPresent);
                                LetsGoActivity.this.startActivity(intent);
                            }
                            LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    } else if (LetsGoActivity.this.mInventory != null) {
                        if (LetsGoActivity.this.mInventory.getGold() == 0 && LetsGoActivity.this.mInventory.getSilver() == 0 && LetsGoActivity.this.mInventory.getBronze() == 0) {
                            // With no coins and no round, a free play is requested instead of
                            // opening ChallengeActivity.
                            LetsGoActivity.this.checkFreePlayAvailability();
                            return;
                        }
                        Intent intent = new Intent(LetsGoActivity.this, ChallengeActivity.class);
                        intent.putExtra("STARTED_FROM", "");
                        LetsGoActivity.this.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                LetsGoActivity.this.hideProgress();
                LetsGoActivity.this.showSnackbar(LetsGoActivity.this.mBronzeCountTV, errorModel.getMessage());
            }
        });
    }

    /**
     * Builds the free play request from the device clock. current_time is the current instant
     * formatted in UTC, and the quoted 'Z' is a literal suffix that matches the UTC zone set just
     * below. from and to are epoch seconds. The service reply then either offers the daily free
     * play or reports it used.
     */
    private void checkFreePlayAvailability() {
        JSONObject jSONObject = new JSONObject();
        try {
            Calendar instance = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String format = simpleDateFormat.format(instance.getTime());
            GroupQueueLog.d("c", format);
            Calendar instance2 = Calendar.getInstance();
            // Calendar fields 12, 13, 11 and 14 are MINUTE, SECOND, HOUR_OF_DAY and MILLISECOND.
            // Zeroing them gives local midnight today, for example 15:42:10.500 becomes
            // 00:00:00.000, and the division below gives whole seconds.
            instance2.set(12, 0);
            instance2.set(13, 0);
            instance2.set(11, 0);
            instance2.set(14, 0);
            long timeInMillis = instance2.getTimeInMillis() / 1000;
            GroupQueueLog.d("calendarFromTime", String.valueOf(instance2));
            GroupQueueLog.d("fromTimeSTring", String.valueOf(timeInMillis));
            Calendar instance3 = Calendar.getInstance();
            // Field 10 is Calendar.HOUR, the 12-hour-clock field, set to 12 here. Minutes and
            // seconds are zeroed but milliseconds are not, so the division by 1000 truncates them.
            instance3.set(10, 12);
            instance3.set(12, 0);
            instance3.set(13, 0);
            long timeInMillis2 = instance3.getTimeInMillis() / 1000;
            GroupQueueLog.d("calendarToTime", String.valueOf(instance3));
            GroupQueueLog.d("toTimeSTring", String.valueOf(timeInMillis2));
            jSONObject.put("current_time", format);
            jSONObject.put("from", timeInMillis);
            jSONObject.put("to", timeInMillis2);
            GroupQueueLog.w(this.TAG, "Fair Play object - " + jSONObject.toString());
            showProgress();
            // Any JSONException from the put calls above skips this call, and the outer catch
            // handles it.
            GuessService.freePlay(this, jSONObject, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject jSONObject) {
                    LetsGoActivity.this.hideProgress();
                    try {
                        // free_play is read as a string and parsed with Gson. Each success adds
                        // one entry to mFreeList and overwrites the FREE_PLAY preference.
                        String string = jSONObject.getString("free_play");
                        FreePlay freePlay = LetsGoActivity.this.gson.fromJson(string, FreePlay.class);
                        LetsGoActivity.this.mFreeList.add(freePlay);
                        LetsGoActivity.this.getSharedPrefManager().setPreference("FREE_PLAY", FreePlay.toJson(freePlay));
                        if (LetsGoActivity.this.mFreeList != null) {
                            // With these flags, the dialog's "Ok" leads onYesBtnClick to
                            // FreePlayActivity, passing the current startedFrom.
                            LetsGoActivity.this.isFreePlayAvailable = true;
                            LetsGoActivity.this.isPurchase = false;
                            TwoTvOneBtnWithCloseIconDialogFragment.newInstance("DAILY FREE PLAY", "You have ONE daily Free Play!\nSee \"HOW IT WORKS\" for rules.", true, "Ok").show(LetsGoActivity.this.getSupportFragmentManager(), "Free List");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LetsGoActivity.this.showSnackbar(LetsGoActivity.this.mBronzeCountTV, LetsGoActivity.this.getString(R.string.login_error));
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    LetsGoActivity.this.hideProgress();
                    String message = errorModel.getMessage();
                    GroupQueueLog.d("FreePlayErrorMessage", message);
                    // The match is on the exact message text; any other error text, or the same
                    // text worded differently, only shows a snackbar.
                    if (message.equals("You've already used your daily Free Play!")) {
                        LetsGoActivity.this.isFreePlayAvailable = false;
                        // Both flags false sends the "Visit Store Now" tap to
                        // GetMoreGuessesActivity.
                        LetsGoActivity.this.isPurchase = false;
                        TwoTvOneBtnWithCloseIconDialogFragment.newInstance("You've already used your daily Free Play!", "Visit our store to purchase Backup Guesses and enter future responses upto 3X to boost your Fan Queue entries!", false, "Visit Store Now").show(LetsGoActivity.this.getSupportFragmentManager(), "Free List is Empty");
                    } else {
                        LetsGoActivity.this.showSnackbar(LetsGoActivity.this.mBronzeCountTV, message);
                    }
                }
            });
        } catch (JSONException e) {
            // Only the JSON building can throw here. It may do so before showProgress has run, so
            // hiding is a no-op in that case.
            hideProgress();
            e.printStackTrace();
        }
    }


    @Override
    public void onYesBtnClick() {
        if (this.isFreePlayAvailable) {
            Intent intent = new Intent(this, FreePlayActivity.class);
            intent.putExtra("IS_FREE_PLAY", true);
            intent.putExtra("STARTED_FROM", this.startedFrom);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        } else if (this.isPurchase) {
            Intent intent = new Intent(this, GetMoreGuessesActivity.class);
            intent.putExtra("STARTED_FROM", "");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        } else {
            Intent intent = new Intent(this, GetMoreGuessesActivity.class);
            intent.putExtra("STARTED_FROM", "");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }
    }

    private void fetchActiveTriviaChallenge() {
        showProgress();
        // Takes only the participant id. An empty or missing trivia_rounds array leaves
        // mTriviaRoundList untouched and does nothing further after hiding progress.
        TriviaChallengesService.fetchAllChallenges(this, this.mParticipant.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LetsGoActivity.this.hideProgress();
                try {
                    // A fresh Gson instance is used here rather than the gson field.
                    TriviaRound[] triviaRoundArr = new Gson().fromJson(response.getString("trivia_rounds"), TriviaRound[].class);
                    if (triviaRoundArr != null && triviaRoundArr.length != 0) {
                        // Drop rounds from an earlier fetch so the first entry is the current round
                        LetsGoActivity.this.mTriviaRoundList.clear();
                        LetsGoActivity.this.mTriviaRoundList.addAll(Arrays.asList(triviaRoundArr));
                        if (LetsGoActivity.this.mTriviaRoundList.size() != 0) {
                            LetsGoActivity.this.getTriviaStatus(LetsGoActivity.this.mTriviaRoundList.get(0).getId());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                LetsGoActivity.this.hideProgress();
                LetsGoActivity.this.showSnackbar(LetsGoActivity.this.mLetsGoBtn, errorModel.getMessage());
            }
        });
    }


    /**
     * Stores trivia_round_status under ANSWER_STATUS before routing. The value "unknown" opens
     * UnknownTriviaChallengeActivity; any other value opens KnownTriviaChallengeActivity.
     */
    public void getTriviaStatus(int roundId) {
        showProgress();
        TriviaChallengesService.getTriviaStatus(this, this.mParticipant.getId(), roundId, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LetsGoActivity.this.hideProgress();
                try {
                    LetsGoActivity.this.getSharedPrefManager().setPreference("ANSWER_STATUS", response.getString("trivia_round_status"));
                    if (response.getString("trivia_round_status").equals("unknown")) {
                        Intent intent = new Intent(LetsGoActivity.this, UnknownTriviaChallengeActivity.class);
                        LetsGoActivity.this.startActivity(intent);
                        LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        return;
                    }
                    Intent intent = new Intent(LetsGoActivity.this, KnownTriviaChallengeActivity.class);
                    LetsGoActivity.this.startActivity(intent);
                    LetsGoActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                LetsGoActivity.this.hideProgress();
                LetsGoActivity.this.showSnackbar(LetsGoActivity.this.mLetsGoBtn, errorModel.getMessage());
            }
        });
    }


    /**
     * Shown when the screen was opened with IS_SHOW_TRIVIA_POPUP. From TopFanTier or NoseBleed the
     * button re-runs checkForTriviaRound; from any other origin it only dismisses the dialog.
     */
    private void showTriviaPopup() {
        GroupQueueLog.d("POPUpFromChallenge", "true");
        this.isTriviaPopupIsShowingAlready = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.alert_trivia, null);
        Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        goodLuckBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!LetsGoActivity.this.startedFrom.equals("TopFanTier")) {
                    if (!LetsGoActivity.this.startedFrom.equals("NoseBleed")) {
                        dialog.dismiss();
                        return;
                    }
                }
                dialog.dismiss();
                LetsGoActivity.this.checkForTriviaRound();
            }
        });
        dialog.show();
    }

    @Override
    public void onGoodLuckBtnClicked() {
        if (this.startedFrom.equals("NoseBleed") || this.startedFrom.equals("TopFanTier")) {
            fetchActiveTriviaChallenge();
        }
    }

    @Override
    public void onPopupShowed(AlertDialog alertDialog) {
        if (this.isTriviaPopupIsShowingAlready) {
            alertDialog.dismiss();
        } else {
            this.isTriviaPopupIsShowingAlready = true;
        }
    }
}
