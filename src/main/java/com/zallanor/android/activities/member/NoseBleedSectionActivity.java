/*
 * Shows the member's welcome name and gold, silver and bronze counts from stored data. Tapping the
 * "let's go" button asks the server whether today's free play is still available, then opens a
 * one-button dialog. That dialog's button calls onYesBtnClick, which asks the trivia service
 * whether active challenges exist. The free-play flags and that answer together decide which
 * screen opens next: GetMoreGuessesActivity, FreePlayActivity, or none.
 */
package com.zallanor.android.activities.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.fragments.dialogfragments.TwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.FreePlay;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.GuessService;
import com.zallanor.android.webservice.TriviaChallengesService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog's button callback so that either free-play dialog can hand control back to
 * this activity's trivia check.
 */
public class NoseBleedSectionActivity extends MemberHeaderLayoutActivity implements TwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {

    @BindView(R.id.lets_go_btn)
    Button mLetsGoBtn;
    @BindView(R.id.access_code_tv)
    TextView mAccessCodeTV;
    @BindView(R.id.username_tv)
    TextView mUserNameTV;
    @BindView(R.id.gold_count_tv)
    TextView mGoldCountTV;
    @BindView(R.id.silver_count_tv)
    TextView mSilverCountTV;
    @BindView(R.id.bronze_count_tv)
    TextView mBronzeCountTV;
    @BindView(R.id.header)
    View mHeaderLayout;


    /**
     * User revived from local storage
     */
    private User mUser;

    private Inventory mInventory;
    private Channel mChannel;
    /**
     * Participant revived from local storage
     */
    private Participant mParticipant;
    /**
     * Each successful free-play reply is appended here, so repeated taps add one entry per call.
     * The list is created in onCreate and never replaced.
     */
    private ArrayList<FreePlay> mFreeList;
    private Gson gson;

    /**
     * True only after the server returned a free play for today, and false after the "already
     * used" reply. checkForTriviaRound reads it to choose between the free-play and paid screens.
     */
    private boolean isFreePlayAvailable = false;
    private boolean isPurchase = false;
    /**
     * Set when the "already used" dialog with the store button is shown. It is cleared once that
     * path opens GetMoreGuessesActivity.
     */
    private boolean isVisitStoreClicked = false;
    /**
     * Copied from the launching intent's IS_TRIVIA_PRESENT extra, defaulting to false, and passed
     * on unchanged to GetMoreGuessesActivity.
     */
    private boolean isTriviaActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nose_bleed_section);
        ButterKnife.bind(this);
        mFreeList = new ArrayList<>();
        gson = new Gson();
        // Must follow ButterKnife.bind, because initViews fills the bound TextViews and sets the
        // button listener, which would otherwise still be null.
        initViews();
    }

    private void initViews() {
        getData();

        mLetsGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFreePlayAvailability();
            }
        });
    }

    /**
     * Loads the user, inventory, channel and participant from app storage, and any of them may be
     * null. updateData skips a null user or inventory and leaves those views as the layout set
     * them.
     */
    private void getData() {
        isTriviaActive = getIntent().getBooleanExtra("IS_TRIVIA_PRESENT", false);
        mUser = GroupQueueApp.getUser(this);
        GroupQueueLog.d("LetsGoUserData", User.toJson(mUser));
        mInventory = GroupQueueApp.getInventoryData(this);
        initHeaderLayout(mHeaderLayout, true, false, true, true, false);
        mChannel = GroupQueueApp.getChannelData(this);
        mParticipant = GroupQueueApp.getParticipantData(this);
        updateData();
    }

    /**
     * Zero and nonzero counts both end up as the decimal text of the count, so gold 12 shows "12"
     * and gold 0 shows "0". With no stored inventory, all three counters keep their layout text.
     */
    private void updateData() {
        if (mUser != null && mUser.getCompleteName() != null) {
            mUserNameTV.setText("Welcome" + "\n" + mUser.getCompleteName());
        }
        if (mInventory != null) {
            if (mInventory.getGold() != 0) {
                mGoldCountTV.setText(String.valueOf(mInventory.getGold()));
            } else {
                mGoldCountTV.setText("0");
            }
            if (mInventory.getSilver() != 0) {
                mSilverCountTV.setText(String.valueOf(mInventory.getSilver()));
            } else {
                mSilverCountTV.setText("0");
            }
            if (mInventory.getBronze() != 0) {
                mBronzeCountTV.setText(String.valueOf(mInventory.getBronze()));
            } else {
                mBronzeCountTV.setText("0");
            }
        }
    }

    /**
     * Builds a request with the current UTC time and the bounds of today in local time. It then
     * shows progress and sends the request to the free-play endpoint, and the reply decides which
     * dialog appears.
     */
    private void checkFreePlayAvailability() {

        JSONObject freePlay = new JSONObject();

        try {
            Calendar c = Calendar.getInstance();
            // T and Z are literal characters here. Because the formatter is switched to UTC below,
            // the Z suffix matches the real zone, so a UTC clock of 14:35:20 gives a string ending
            // "T14:35:20Z".
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = df.format(c.getTime());

            GroupQueueLog.d("c", formattedDate);

            long fromTime;
            Calendar calendarFromTime = Calendar.getInstance();
            calendarFromTime.set(Calendar.MINUTE, 0);
            calendarFromTime.set(Calendar.SECOND, 0);
            calendarFromTime.set(Calendar.HOUR_OF_DAY, 0);
            calendarFromTime.set(Calendar.MILLISECOND, 0);
            fromTime = calendarFromTime.getTimeInMillis();
            // Start of today at local midnight, converted from milliseconds to whole epoch seconds
            // by integer division.
            fromTime = fromTime / 1000;
            GroupQueueLog.d("calendarFromTime", String.valueOf(calendarFromTime));
            GroupQueueLog.d("fromTimeSTring", String.valueOf(fromTime));


            // "to" is the next local midnight, the end of today. Milliseconds are not cleared
            // here, unlike "from".
            long toTime;
            Calendar calendarToTime = Calendar.getInstance();
            // HOUR_OF_DAY 24 makes the lenient Calendar roll over to 00:00 of the next day.
            calendarToTime.set(Calendar.HOUR_OF_DAY, 24);
            calendarToTime.set(Calendar.MINUTE, 0);
            calendarToTime.set(Calendar.SECOND, 0);
            toTime = calendarToTime.getTimeInMillis();
            // Integer division drops the leftover milliseconds. So on a 24-hour day, to minus from
            // is exactly 86400 seconds, for example from = F and to = F + 86400.
            toTime = toTime / 1000;
            GroupQueueLog.d("calendarToTime", String.valueOf(calendarToTime));
            GroupQueueLog.d("toTimeSTring", String.valueOf(toTime));

            freePlay.put("current_time", formattedDate);
            freePlay.put("from", fromTime);
            freePlay.put("to", toTime);

            GroupQueueLog.w(TAG, "Fair Play object - " + freePlay.toString());
            // Progress is shown only after every put has succeeded, and both callbacks hide it.
            showProgress();
            GuessService.freePlay(this, freePlay, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    try {
                        String resFreePlay = response.getString("free_play");
                        FreePlay freePlay = gson.fromJson(resFreePlay, FreePlay.class);
                        mFreeList.add(freePlay);
                        // Also saved as JSON under FREE_PLAY in shared preferences, so the free
                        // play outlives this activity.
                        getSharedPrefManager().setPreference("FREE_PLAY", FreePlay.toJson(freePlay));
                        if (mFreeList != null) {
                            isFreePlayAvailable = true;
                            isPurchase = false;

                            FragmentManager fm = getSupportFragmentManager();
                            // The dialog's button leads to onYesBtnClick, which runs the trivia
                            // check with isFreePlayAvailable now true.
                            TwoTvOneBtnWithCloseIconDialogFragment btnWithCloseIconDialogFragment = TwoTvOneBtnWithCloseIconDialogFragment.newInstance("DAILY FREE PLAY", "You have ONE daily Free Play!\nSee \"HOW IT WORKS\" for rules.", true, "Ok");
                            btnWithCloseIconDialogFragment.show(fm, "Free List");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when free_play is missing from the reply; the user sees the
                        // generic login error string.
                        showSnackbar(mBronzeCountTV, getString(R.string.login_error));
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();

                    String errrorMessage = errorModel.getMessage();
                    GroupQueueLog.d("FreePlayErrorMessage", errrorMessage);
                    // Only this exact server text opens the store dialog. Any other message, even
                    // one worded slightly differently, is shown as a snackbar instead.
                    if (errrorMessage.equals("You've already used your daily Free Play!")) {
                        isFreePlayAvailable = false;
                        isPurchase = false;

                        FragmentManager fm = getSupportFragmentManager();
                        // Set before the dialog shows, so that when its button calls onYesBtnClick
                        // the trivia check can take the store branch.
                        isVisitStoreClicked = true;
                        TwoTvOneBtnWithCloseIconDialogFragment btnWithCloseIconDialogFragment = TwoTvOneBtnWithCloseIconDialogFragment.newInstance("You've already used your\ndaily Free Play!", "Visit our store to purchase Backup Guesses and enter future responses up to 3X to boost your Fan Queue entries!", false, "Visit Store Now");
                        btnWithCloseIconDialogFragment.show(fm, "Free List is Empty");
                    } else {
                        showSnackbar(mBronzeCountTV, errrorMessage);
                    }
                }
            });
        } catch (JSONException exception) {
            // Reached only if building the request fails, in which case no call is made.
            hideProgress();
            exception.printStackTrace();
        }
    }

    /**
     * Callback from either free-play dialog. Both lead into the trivia check, which relies on the
     * flags those dialogs set.
     */
    @Override
    public void onYesBtnClick() {
        checkForTriviaRound();
    }

    private void checkForTriviaRound() {
        showProgress();
        // mParticipant and mChannel must be non-null here, because their ids are read before the
        // request is sent.
        TriviaChallengesService.checkForTriviaRound(this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    // A missing key in this read or any later one throws JSONException. The
                    // handler then ends in the catch, so the access code may go unsaved and no
                    // screen opens.
                    response.getBoolean("trivia_round_present");
                    String accessCode = response.getString("access_code");
                    // The access code is stored under ACCESS_CODE in shared preferences.
                    getSharedPrefManager().setPreference("ACCESS_CODE", accessCode);
                    response.getBoolean("in_fan_queue");

                    // The four cases are as follows. With challenges and a free play,
                    // GetMoreGuesses opens with IS_FREE_PLAY true. With challenges, no free play
                    // and no store dialog shown, nothing opens. With no challenges and a free
                    // play, FreePlayActivity opens and this screen finishes. With no challenges
                    // and no free play, GetMoreGuesses opens with IS_FREE_PLAY false.
                    if (response.getBoolean("active_challenges_exist")) {
                        if (isFreePlayAvailable) {
                            Intent getMoreGuesses = new Intent(NoseBleedSectionActivity.this, GetMoreGuessesActivity.class);
                            getMoreGuesses.putExtra("IS_FREE_PLAY", true);
                            getMoreGuesses.putExtra("IS_TRIVIA_PRESENT", isTriviaActive);
                            getMoreGuesses.putExtra("STARTED_FROM","NoseBleed");
                            startActivity(getMoreGuesses);
                            NoseBleedSectionActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                        else {
                            if (isVisitStoreClicked) {
                                // Cleared before starting the screen, so a later dialog click
                                // without the store dialog does not open it again.
                                isVisitStoreClicked = false;
                                Intent getMoreGuesses = new Intent(NoseBleedSectionActivity.this, GetMoreGuessesActivity.class);
                                getMoreGuesses.putExtra("IS_FREE_PLAY", false);
                                getMoreGuesses.putExtra("IS_TRIVIA_PRESENT", isTriviaActive);
                                getMoreGuesses.putExtra("STARTED_FROM","NoseBleed");
                                startActivity(getMoreGuesses);
                                NoseBleedSectionActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                            }
                        }

                    }
                    else {
                        if (isFreePlayAvailable) {
                            Intent startFreePlayActivity = new Intent(NoseBleedSectionActivity.this, FreePlayActivity.class);
                            startFreePlayActivity.putExtra("IS_FREE_PLAY", true);
                            startFreePlayActivity.putExtra("STARTED_FROM","NoseBleedWhenNoChallenge");
                            startActivity(startFreePlayActivity);
                            // Only this path finishes the activity, so going back from
                            // FreePlayActivity does not return here. The other paths leave this
                            // activity on the back stack.
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                        else {
                            Intent getMoreGuesses = new Intent(NoseBleedSectionActivity.this, GetMoreGuessesActivity.class);
                            getMoreGuesses.putExtra("IS_FREE_PLAY", false);
                            getMoreGuesses.putExtra("IS_TRIVIA_PRESENT", isTriviaActive);
                            getMoreGuesses.putExtra("STARTED_FROM","NoseBleed");
                            startActivity(getMoreGuesses);
                            NoseBleedSectionActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                // The trivia check's error message is shown as is, and no screen opens.
                showSnackbar(mBronzeCountTV, errorModel.getMessage());
            }
        });
    }
}
