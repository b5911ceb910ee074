/*
 * Shows the channel's active challenges as a vertical list that snaps one item at a time. It loads
 * more pages when the user reaches the bottom, and it submits a free-play guess for a challenge.
 * onCreate binds the views, then initRecyclerView calls getData. getData reads the launch extra
 * and the stored user, channel, participant and free-play data, and it requests page 1. Fetched
 * pages go to addChallengesToList, which updates the pageNum, hasNext and loading state that the
 * scroll listener reads. A successful guess stores the returned inventory and then checks for a
 * trivia round, which either moves on to LetsGoActivity or shows a completion dialog.
 */
package com.zallanor.android.activities.member;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.StaticPageActivity;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.adapters.FreePlayRecyclerAdapter;
import com.zallanor.android.fragments.dialogfragments.ChallengeCompleteDialogFragment;
import com.zallanor.android.fragments.dialogfragments.ThreeTvOneIvOneBtnDialogFragment;
import com.zallanor.android.fragments.dialogfragments.TwoTvWithCloseIconDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.FreePlay;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.ChallengesService;
import com.zallanor.android.webservice.GuessService;
import com.zallanor.android.webservice.TriviaChallengesService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FreePlayActivity extends MemberHeaderLayoutActivity implements ThreeTvOneIvOneBtnDialogFragment.OnButtonClickListener, ChallengeCompleteDialogFragment.OnChallengeCompleteDialogClickListener {

    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.challenge_list_rv)
    RecyclerView mChallengeRV;
    @BindView(R.id.empty_tv)
    TextView mEmptyTV;

    private ArrayList<Challenge> mChallengesList;
    private FreePlayRecyclerAdapter mFreePlayRecyclerAdapter;
    /**
     * Next page to request. It starts at 1 and addChallengesToList advances it after each parsed
     * page, so a value of 1 also means the list is replaced rather than appended to.
     */
    protected int pageNum = 1;
    /**
     * Becomes false once a page comes back with no challenges; the scroll listener then shows a
     * snackbar instead of fetching again.
     */
    private boolean hasNext = true;
    /**
     * This is set before a scroll-triggered fetch. It is cleared in addChallengesToList, or when
     * the fetch fails or cannot be parsed.
     */
    private boolean loading = false;

    private User mUser;
    private Channel mChannel;
    private Participant mParticipant;
    private FreePlay mFreePlay;
    /**
     * Raw FREE_PLAY preference string; when present it is parsed into mFreePlay, whose id is sent
     * with every guess.
     */
    private String freePlay;
    private Gson gson;
    /**
     * STARTED_FROM launch extra. It is handed to the adapter, forwarded to LetsGoActivity after a
     * guess, and chooses where the empty-list dialog's button leads.
     */
    private String startedFrom;

    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_play);

        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initHeaderLayout(mHeaderLayout, false, true, true, true, false);

        // Created before initRecyclerView, which passes this list to the adapter and starts the
        // first fetch that fills it.
        mChallengesList = new ArrayList<>();
        gson = new Gson();

        initRecyclerView();
    }

    private void getData() {

        Intent intent = getIntent();
        if (intent != null) {
            startedFrom = intent.getStringExtra("STARTED_FROM");
        }
        mUser = GroupQueueApp.getUser(this);
        mChannel = GroupQueueApp.getChannelData(this);
        mParticipant = GroupQueueApp.getParticipantData(this);

        freePlay = getSharedPrefManager().getPreference("FREE_PLAY");

        // With no stored preference, mFreePlay stays null.
        if (freePlay != null) {
            mFreePlay = FreePlay.parse(freePlay);
        }

        // This first request does not set the loading flag; only fetches triggered by scrolling
        // set it.
        checkActiveChallengeAvailability(pageNum);

    }

    private void initRecyclerView() {

        // Runs before the adapter is built so that startedFrom is already read when it is passed
        // to the adapter constructor.
        getData();

        mChallengeRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mFreePlayRecyclerAdapter = new FreePlayRecyclerAdapter(this, mChallengesList, startedFrom, new FreePlayRecyclerAdapter.OnChallengeItemListener() {
            @Override
            public void onSubmitClick(int position, String guess) {

                // An empty guess is never sent; a dialog is shown instead.
                if (!guess.isEmpty()) {
                    createGuessForFreePlay(position, guess);
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    TwoTvWithCloseIconDialogFragment twoTvWithCloseIconDialogFragment = new TwoTvWithCloseIconDialogFragment();
                    twoTvWithCloseIconDialogFragment.show(fragmentManager, "No Input Found");
                }
            }

            @Override
            public void onChallengeQuestionClick(int position) {

                String challengeQuestion = mChallengesList.get(position).getQuestion();
                Pattern pattern = Pattern.compile(URL_REGEX);
                Matcher matcher = pattern.matcher(challengeQuestion);

                if (challengeQuestion.contains("www.")) {
                    if (!challengeQuestion.contains("http://") && !challengeQuestion.contains("https://")) {
                        String questionLink = "http://" + challengeQuestion;
                        if (matcher.find()) {
                            Intent intent = new Intent(FreePlayActivity.this, StaticPageActivity.class);
                            intent.putExtra("STATIC_NAME", "");
                            intent.putExtra("STATIC_TYPE", 6);
                            intent.putExtra("CHALLENGE_QUESTION_LINK", questionLink);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    } else {
                        if (matcher.find()) {
                            Intent intent = new Intent(FreePlayActivity.this, StaticPageActivity.class);
                            intent.putExtra("STATIC_NAME", "");
                            intent.putExtra("STATIC_TYPE", 6);
                            intent.putExtra("CHALLENGE_QUESTION_LINK", challengeQuestion);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        }
                    }
                }

            }
        });
        mChallengeRV.setAdapter(mFreePlayRecyclerAdapter);
        mChallengeRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    // canScrollVertically(1) is false once the list can't move further down. The
                    // loading check above keeps repeated scroll events from starting a second
                    // request while one is in flight.
                    if (!mChallengeRV.canScrollVertically(1)) {
                        if (hasNext) {
                            loading = true;
                            checkActiveChallengeAvailability(pageNum);
                        } else {
                            showSnackbar(mChallengeRV, "No More challenges");
                        }
                    }
                }
            }
        });

        // Makes each fling settle on a single challenge, like a pager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mChallengeRV);
    }

    // submit guesses for FreePlay

    private void createGuessForFreePlay(int position, String guess) {

        // Request body shape: {"guess": {guess_1, category "free", challenge_id, participant_id,
        // free_play_id}}.
        JSONObject params = new JSONObject();
        JSONObject guessObj = new JSONObject();
        try {
            guessObj.put("guess_1", guess);
            guessObj.put("category", "free");
            guessObj.put("challenge_id", mChallengesList.get(position).getId());
            guessObj.put("participant_id", mParticipant.getId());
            guessObj.put("free_play_id", mFreePlay.getId());

            params.put("guess", guessObj);

            GroupQueueLog.w(TAG, "Guess object - " + guessObj.toString());

            showProgress();
            /*get server response on the basis of request*/
            GuessService.createGuess(this, params, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    hideProgress();
                    try {
                        // The returned inventory is stored app-wide before the trivia check, so
                        // the next screen sees the updated inventory.
                        Inventory inventory = Inventory.parse(jsonObject.getString("inventory"));
                        /*store inventory data*/
                        GroupQueueApp.setInventoryData(FreePlayActivity.this, inventory);
                        checkForTriviaRound();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        /*show error message*/
                        showSnackbar(mChallengeRV, "Not able to complete you process.Please try again!");
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    /*show error message*/
                    if (errorModel.getCode() == 727) {
                        showAlertDialogOk("", errorModel.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                Intent intent = new Intent(FreePlayActivity.this, JoinNowActivity.class);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                    } else {
                        showSnackbar(mChallengeRV, errorModel.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    // getting list of active challenges against the channel id

    private void checkActiveChallengeAvailability(final int page) {
        // Fetches one page of the current channel's active challenges and passes the parsed array
        // to addChallengesToList. On failure it clears loading so that the next scroll to the
        // bottom retries the same page.
        showProgress();
        ChallengesService.fetchActiveChallenges(this, mChannel.getId(), page, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideProgress();
                try {
                    // This local Gson shadows the field of the same name.
                    Gson gson = new Gson();
                    Challenge[] challengesList = gson.fromJson(jsonObject.getString("challenges"), Challenge[].class);

                    addChallengesToList(challengesList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without this reset, a response with no "challenges" key would leave loading
                    // true and block every later page.
                    loading = false;
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {

                hideProgress();
                loading = false;
                // Error code 705 gets the same join dialog flow as code 727 in the guess request.
                if (errorModel.getCode() == 705) {
                    showAlertDialogOk("", errorModel.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent(FreePlayActivity.this, JoinNowActivity.class);
                            startActivity(intent);
                            dialogInterface.dismiss();
                        }
                    });
                } else {
                    showSnackbar(mChallengeRV, errorModel.getMessage());
                }
            }
        });
    }

    @Override
    public void onThreeTvOneIvOneBtnClick() {

        // Reached from the button of the no-challenge dialog. The "NoseBleedWhenNoChallenge"
        // origin goes to EnterActivity, and any other origin goes to FanQueueEntriesActivity; both
        // finish this screen.
        if (startedFrom.equals("NoseBleedWhenNoChallenge")) {
            startActivity(new Intent(FreePlayActivity.this, EnterActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

        } else {
            startActivity(new Intent(FreePlayActivity.this, FanQueueEntriesActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

        }

    }

    // adding challenge to the mChallengesList

    private void addChallengesToList(Challenge[] challenges) {
        // Page 1 replaces the list and later pages append to it. For example, 5 challenges on page
        // 1 give a list of 5, pageNum 2 and hasNext true. An empty page 2 then sets pageNum 3 and
        // hasNext false.
        if (pageNum == 1) {
            mChallengesList.clear();
        }
        pageNum++;
        hasNext = challenges.length > 0;
        mChallengesList.addAll(Arrays.asList(challenges));
        // Later pages only add items, so the list can be empty here only after page 1 came back
        // empty.
        if (mChallengesList.size() <= 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ThreeTvOneIvOneBtnDialogFragment threeTvOneIvOneBtnDialogFragment = ThreeTvOneIvOneBtnDialogFragment.newInstance(0,
                    "OK", "Either the challenge has yet\nto hit the Queue or you've\n" +
                            "already completed it!",
                    "Check dates and times challenges are sent to the Queue prior to " +
                            "entering.", "", false);
            threeTvOneIvOneBtnDialogFragment.show(fragmentManager, "No Challenge Found");
        }
        mFreePlayRecyclerAdapter.notifyDataSetChanged();
        // Cleared only after the adapter is notified, so the scroll listener can't request the
        // next page before the new items are shown.
        loading = false;
        toggleEmptyTV();
    }

    private void toggleEmptyTV() {
        if (mChallengesList.size() != 0) {
            mEmptyTV.setVisibility(View.GONE);
        } else {
            mEmptyTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Yes button of the completion dialog: opens the fan-queue entries screen and closes this one.
     */
    @Override
    public void onChallengeYesBtnClick() {
        startActivity(new Intent(this, FanQueueEntriesActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    /**
     * No button of the completion dialog: opens LetsGoActivity with an empty origin and closes
     * this screen.
     */
    @Override
    public void onChallengeNoBtnClick() {
        Intent intent = new Intent(this, LetsGoActivity.class);
        intent.putExtra("STARTED_FROM", "");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    // checking for a trivia round

    private void checkForTriviaRound() {

        showProgress();

        TriviaChallengesService.checkForTriviaRound(this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideProgress();
                try {

                    // When a trivia round is present, the user is sent on to LetsGoActivity with
                    // the original origin and IS_SHOW_TRIVIA_POPUP set to false, and this screen
                    // finishes. Otherwise the completion dialog is shown.
                    if (jsonObject.getBoolean("trivia_round_present")) {
                        Intent intent = new Intent(FreePlayActivity.this, LetsGoActivity.class);
                        intent.putExtra("STARTED_FROM", startedFrom);
                        intent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                    } else {

                        // Skips the dialog if this activity is already closing, so no fragment is
                        // added to an activity that is being torn down.
                        if (!isFinishing()) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            ChallengeCompleteDialogFragment challengeCompleteDialogFragment = ChallengeCompleteDialogFragment.newInstance(R.drawable.ic_happy,
                                    "Mission Completed!", "Stay tuned for further details...", "In the meantime, you can view Your Points & Total Entries", "MY FAN QUEUE ENTRIES");
                            challengeCompleteDialogFragment.show(fragmentManager, "No Challenge Found");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                /*show error message*/
                showSnackbar(mChallengeRV, errorModel.getMessage());
            }
        });
    }

    // Custom alert dialog

    private void showCustomTriviaAlertOnCheckNotification() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.alert_trivia, null);

        Button goodLuck = dialogView.findViewById(R.id.good_luck_btn);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();

        // The Good Luck button closes the dialog, then opens LetsGoActivity with an empty origin
        // and finishes this screen.
        goodLuck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(FreePlayActivity.this, LetsGoActivity.class);
                intent.putExtra("STARTED_FROM", "");
                startActivity(intent);
                finish();
            }
        });

        alertDialog.show();

    }
}
