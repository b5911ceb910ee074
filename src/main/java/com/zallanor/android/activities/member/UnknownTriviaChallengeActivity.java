/*
 * Runs a trivia round whose results are not yet known, from loading the challenges to showing the
 * score. On start it either fetches the participant's active round and pages through its
 * unanswered challenges, or, when an earlier submit left the app in prediction mode, asks the
 * server for the round's status. Each answer picked in the adapter is mirrored as JSON into shared
 * preferences under "SAVED_TRIVIA_CHALLENGE_LIST". Answering the last challenge posts the whole
 * list; on a video challenge the post waits for the video to finish. incorrectAnswerCount drives
 * the ring colours, and isRoundSubmitted and isEnableTopBar decide what onStop and back do. When
 * the activity stops mid-round, onStop records the visible challenge as answered (a forced
 * incorrect answer if needed) and then submits or moves on.
 */
package com.zallanor.android.activities.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.adapters.TriviaChallengeRecyclerAdapter;
import com.zallanor.android.fragments.dialogfragments.TriviaResultTwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.CustomLayoutManager;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.ExoPlayerVideoHandler;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.TransientTriviaChallange;
import com.zallanor.android.models.TriviaChallenge;
import com.zallanor.android.models.TriviaRound;
import com.zallanor.android.webservice.TriviaChallengesService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the result dialog shown by showScoreBoard: its button opens the rewards screen
 * and its close icon unlocks back navigation.
 */
public class UnknownTriviaChallengeActivity extends MemberHeaderLayoutActivity implements
        TriviaResultTwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {

    /**
     * Holds one challenge per page; the layout manager blocks user scrolling, so only the
     * scrollToPosition calls in this class move between challenges.
     */
    @BindView(R.id.trivia_challenge_list_rv)
    RecyclerView mTriviaChallengeRV;
    /**
     * Shown while challenges are being answered and on the known score board, hidden on the
     * unknown board and when there are no challenges.
     */
    @BindView(R.id.trivia_answer_check_layout)
    RelativeLayout mTriviaRingRL;
    /**
     * The three rings are recoloured by changeRingAndBackground; the first ring also anchors every
     * error snackbar in this class.
     */
    @BindView(R.id.first_cb)
    ImageView mFirstRingIV;
    @BindView(R.id.second_cb)
    ImageView mSecondRingIV;
    @BindView(R.id.third_cb)
    ImageView mThirdRingIV;
    /**
     * Its background colour changes with the number of wrong answers, together with the rings.
     */
    @BindView(R.id.parent)
    RelativeLayout mParentLayout;
    @BindView(R.id.challenge_layout)
    RelativeLayout mChallengeListLayout;
    /**
     * Made visible only by showScoreBoard, once the round's result is known.
     */
    @BindView(R.id.overall_score_layout)
    LinearLayout mOverallScoreLL;
    @BindView(R.id.reward_percent_tv)
    TextView mRewardPercentTV;
    @BindView(R.id.reward_points_tv)
    TextView mRewardPointsTV;

    @BindView(R.id.header)
    View mHeaderLayout;
    /**
     * Board shown while the round's result is still unknown; its refresh text asks the server
     * again.
     */
    @BindView(R.id.unknown_board_ll)
    RelativeLayout mUnknownBoardRL;
    @BindView(R.id.check_status_tv)
    TextView mRefreshTV;

    /**
     * mWholeChallengesList gets every challenge of the first round, and mChallengesList gets those
     * the server has not marked answered.
     */
    private ArrayList<TriviaChallenge> mChallengesList, mWholeChallengesList;
    /**
     * The adapter is built on this same list instance, so the clear and addAll calls in
     * getAllTriviaChallenge followed by notifyDataSetChanged are what change the pages.
     */
    private ArrayList<TriviaChallenge> mSendChallengesList;
    /**
     * Answers kept locally for the current round, read back from preferences when the round is
     * loaded and in onStop.
     */
    private ArrayList<TransientTriviaChallange> mSavedChallengesList;
    private Participant mParticipant;
    private Gson gson;
    private TriviaChallengeRecyclerAdapter mTriviaChallengeRecyclerAdapter;
    /**
     * Rounds from the server; only index 0 is ever used, for the round id, its challenges and its
     * incorrect-answer count.
     */
    private ArrayList<TriviaRound> mTriviaRoundList;

    /**
     * Together these delay the submit of a last video challenge: an answer sets
     * isWaitingForVideoToComplete, and onVideoPlayed then posts the stored answers.
     */
    private boolean isVideoPlayed = false, isWaitingForVideoToComplete = false;
    /**
     * Drives the rings: 0 all green, 1 and 2 turn rings red from the first one, 3 or more all red.
     * It starts from the server's count for the round.
     */
    private int incorrectAnswerCount = 0;
    /**
     * When true, back is allowed and onStop skips its bookkeeping. It is set when there are no
     * challenges, when the result dialog is shown, and when that dialog is closed.
     */
    private boolean isEnableTopBar = false;
    /**
     * True while the answers are sent or taken, so onStop does not send them again. A failed
     * submit clears it, and onStop then sends the kept answers.
     */
    private boolean isRoundSubmitted = false;

    CustomLayoutManager customLayoutManager;
    /**
     * Copy of the answer list made on the last video challenge, kept until onVideoPlayed can
     * submit it.
     */
    ArrayList<TransientTriviaChallange> transientTriviaChallangeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists are built here, before initViews, because the fetch callback and the adapter
        // both work on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trivia_unknown_challenge);
        // The screen stays on while the timed challenges and videos run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        mTriviaRingRL.setVisibility(View.VISIBLE);
        mChallengeListLayout.setVisibility(View.VISIBLE);
        mWholeChallengesList = new ArrayList<>();
        mChallengesList = new ArrayList<>();
        mSavedChallengesList = new ArrayList<>();
        mSendChallengesList = new ArrayList<>();
        mTriviaRoundList = new ArrayList<>();
        transientTriviaChallangeArrayList = new ArrayList<>();
        gson = new Gson();
        // onCloseBtnClick calls this again with only the last argument changed to false.
        initHeaderLayout(mHeaderLayout, false, true, true, true, true);
        initViews();
    }


    private void initViews() {
        // The participant id taken here is needed by every service call in the class.
        mParticipant = GroupQueueApp.getParticipantData(this);
        // Prediction mode means answers were already sent for the stored round, so only its status
        // is asked for instead of loading challenges again.
        if (getSharedPrefManager().getBooleanPreference("IS_IN_PREDICTION_MODE")) {
            updateTriviaStatusAndRewardPoints(getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID"));
        } else {
            fetchActiveTriviaChallenge();
        }
        // Runs right after the request is started, so the adapter exists before the response
        // callback fills mSendChallengesList and notifies it.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Vertical scrolling is turned off so the user cannot swipe to another challenge; each
        // move comes from an answer, a video ending or onStop.
        customLayoutManager = new CustomLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mTriviaChallengeRV.setLayoutManager(customLayoutManager);
        mTriviaChallengeRecyclerAdapter = new TriviaChallengeRecyclerAdapter(this, mSendChallengesList, new TriviaChallengeRecyclerAdapter.OnTriviaChallengeItemListener() {
            @Override
            public void onAnswerClicked(int position, int challengeAdapterPos, ArrayList<TransientTriviaChallange> transientTriviaChallanges) {
                GroupQueueLog.d("Answer Clicked", "Item clicked");
                getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(transientTriviaChallanges));
                // On the last challenge the answers are posted at once; otherwise the list pages
                // to the next challenge.
                if (mSendChallengesList.size() - 1 == challengeAdapterPos) {
                    updateTriviaChallenge(transientTriviaChallanges);
                    // Every answer with status "incorrect" raises the count, but the rings are
                    // redrawn here only when its category is "timeout". Example: the count is 1
                    // and a timeout answer comes in, so the count becomes 2 and twoWrong runs.
                    if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getStatus().equals("incorrect")) {
                        incorrectAnswerCount += 1;

                        if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getCategory().equals("timeout")) {
                            changeRingAndBackground(incorrectAnswerCount);
                        }
                    } else {
                        incorrectAnswerCount += 0;
                    }
                } else {
                    if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getStatus().equals("incorrect")) {
                        incorrectAnswerCount += 1;
                        if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getCategory().equals("timeout")) {
                            changeRingAndBackground(incorrectAnswerCount);
                        }
                    } else {
                        incorrectAnswerCount += 0;
                    }
                    // Pages to the next challenge, since the user cannot scroll.
                    mTriviaChallengeRV.scrollToPosition(challengeAdapterPos + 1);

                }
            }

            @Override
            public void onAnswerClickedWithVideo(int position, int challengeAdapterPos, ArrayList<TransientTriviaChallange> transientTriviaChallanges) {
                GroupQueueLog.d("on Answer Clicked With Video Position", String.valueOf(challengeAdapterPos));
                getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(transientTriviaChallanges));
                if (mSendChallengesList.size() - 1 == challengeAdapterPos) {
                    // Both branches copy the answers and set the waiting flag. The first also
                    // clears isVideoPlayed, so the flag does not carry over from an earlier video.
                    if (isVideoPlayed) {
                        transientTriviaChallangeArrayList.clear();
                        transientTriviaChallangeArrayList.addAll(transientTriviaChallanges);
                        isVideoPlayed = false;
                        isWaitingForVideoToComplete = true;
                        if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getStatus().equals("incorrect")) {
                            incorrectAnswerCount += 1;
                            if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getCategory().equals("timeout")) {
                                changeRingAndBackground(incorrectAnswerCount);
                            }
                        } else {
                            incorrectAnswerCount += 0;
                        }
                    } else {
                        transientTriviaChallangeArrayList.clear();
                        transientTriviaChallangeArrayList.addAll(transientTriviaChallanges);
                        isWaitingForVideoToComplete = true;
                        if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getStatus().equals("incorrect")) {
                            incorrectAnswerCount += 1;
                            if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getCategory().equals("timeout")) {
                                changeRingAndBackground(incorrectAnswerCount);
                            }
                        } else {
                            incorrectAnswerCount += 0;
                        }
                    }

                } else {
                    if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getStatus().equals("incorrect")) {
                        incorrectAnswerCount += 1;
                        if (mSendChallengesList.get(challengeAdapterPos).getAnswers().get(position).getCategory().equals("timeout")) {
                            changeRingAndBackground(incorrectAnswerCount);
                        }
                    } else {
                        incorrectAnswerCount += 0;
                    }
                }
            }

            @Override
            public void onVideoPlayed(boolean isVideoPlayed, int challengePos) {
                GroupQueueLog.d("challengePos", String.valueOf(challengePos));
                hideProgress();
                if (isVideoPlayed) {
                    UnknownTriviaChallengeActivity.this.isVideoPlayed = true;
                    if (isWaitingForVideoToComplete) {
                        updateTriviaChallenge(transientTriviaChallangeArrayList);
                    }
                    mTriviaChallengeRV.scrollToPosition(challengePos + 1);
                } else {
                    UnknownTriviaChallengeActivity.this.isVideoPlayed = false;
                    if (isWaitingForVideoToComplete) {
                        updateTriviaChallenge(transientTriviaChallangeArrayList);
                    }
                    mTriviaChallengeRV.scrollToPosition(challengePos + 1);
                }
            }

            @Override
            public void onChallengeQuestionClick(int pos) {

            }
        });
        mTriviaChallengeRV.setAdapter(mTriviaChallengeRecyclerAdapter);
        mTriviaChallengeRV.stopScroll();
        // Snaps each fling or scroll to a whole page, so exactly one challenge fills the view.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mTriviaChallengeRV);
    }

    private void fetchActiveTriviaChallenge() {
        showProgress();
        // The response's "trivia_rounds" is parsed, and only the first round is compared with the
        // round id stored in preferences.
        TriviaChallengesService.fetchAllChallenges(this, mParticipant.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    TriviaRound[] triviaRounds = new Gson().fromJson(response.getString("trivia_rounds"), TriviaRound[].class);
                    mTriviaRoundList.addAll(Arrays.asList(triviaRounds));
                    if (mTriviaRoundList.size() != 0) {
                        // A different round id means the saved answers belong to an old round, so
                        // they are cleared to an empty string before loading.
                        if (getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID") != mTriviaRoundList.get(0).getId()) {
                            getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", "");
                            getAllTriviaChallenge();
                        } else if (getSharedPrefManager().getBooleanPreference("IS_IN_PREDICTION_MODE")) {
                            showUnknownScoreBoard();
                        } else {
                            getAllTriviaChallenge();
                        }
                    } else {
                        // No rounds at all: mSendChallengesList is still empty, so toggleEmpty
                        // shows the "no challenges" alert.
                        toggleEmpty();
                    }
                } catch (JSONException e) {
                    // A missing "trivia_rounds" key is only logged; progress is already hidden and
                    // the screen stays as it was.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mFirstRingIV, errorModel.getMessage());
            }
        });
    }

    private void getAllTriviaChallenge() {

        // Storing the round id is what lets the next launch recognise the same round and keep its
        // saved answers.
        getSharedPrefManager().setPreference("TRIVIA_ROUND_ID", mTriviaRoundList.get(0).getId());
        mSavedChallengesList.clear();

        String savedList = getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST");

        // An empty string means nothing is saved; it is written when a new round is detected and
        // after a successful submit.
        if (!savedList.isEmpty()) {
            TransientTriviaChallange[] transientTriviaChallanges = gson.fromJson(savedList, TransientTriviaChallange[].class);
            mSavedChallengesList.addAll(Arrays.asList(transientTriviaChallanges));
            // The saved list is reversed after parsing; its order matters only for the order of
            // entries in later submits.
            Collections.reverse(mSavedChallengesList);
        }

        mSendChallengesList.clear();
        mWholeChallengesList.addAll(mTriviaRoundList.get(0).getChallenges());
        // The server's count for the round is the base, and saved incorrect answers are added
        // below.
        incorrectAnswerCount = mTriviaRoundList.get(0).getIncorrectAnswer();
        changeRingAndBackground(incorrectAnswerCount);

        // Challenges the server already has an answer for are left out of the pages.
        for (TriviaChallenge triviaChallenge : mWholeChallengesList) {
            if (!triviaChallenge.isAnswered())
                mChallengesList.add(triviaChallenge);
        }

        // Challenges with a locally saved answer are dropped too, and each saved answer flagged
        // isIncorrect adds one. Example: a server count of 1 and saved answers where one is
        // incorrect give 2, so two rings turn red.
        if (mSavedChallengesList.size() > 0) {
            //remove answer if already submitted or saved
            ListIterator<TriviaChallenge> triviaChallengeListIterator = mChallengesList.listIterator();
            while (triviaChallengeListIterator.hasNext()) {
                TriviaChallenge triviaChallenge = triviaChallengeListIterator.next();
                for (TransientTriviaChallange transientTriviaChallange : mSavedChallengesList) {
                    if (triviaChallenge.getId() == transientTriviaChallange.getTriviaChallengeId()) {
                        // The break stops at the first saved answer with this challenge id; remove
                        // acts through the iterator, so mChallengesList can change during the
                        // loop.
                        triviaChallengeListIterator.remove();
                        break;
                    }
                }
            }
            for (int i = 0; i < mSavedChallengesList.size(); i++) {
                if (mSavedChallengesList.get(i).isIncorrect()) {
                    incorrectAnswerCount += 1;
                }
            }
            changeRingAndBackground(incorrectAnswerCount);
            mSendChallengesList.addAll(mChallengesList);
        } else {
            mSendChallengesList.addAll(mChallengesList);
        }
        GroupQueueLog.d("TriviaChallenge", gson.toJson(mSendChallengesList));
        mTriviaChallengeRecyclerAdapter.notifyDataSetChanged();

        // Called after the list is filled, so a round where every challenge is already answered
        // also ends in the empty alert.
        toggleEmpty();
    }

    private void showEmptyListAlert() {

        // Tapping OK both dismisses the dialog and finishes the activity.
        showAlertDialogOk("", "Your Host has no challenges at this time.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                finish();
            }
        });
    }

    /**
     * With no challenges the rings are hidden and back is unlocked, so the user can leave from the
     * alert or the header.
     */
    private void toggleEmpty() {

        if (mSendChallengesList.size() != 0) {
            mTriviaRingRL.setVisibility(View.VISIBLE);
        } else {
            mTriviaRingRL.setVisibility(View.GONE);
            showEmptyListAlert();
            isEnableTopBar = true;
        }
    }

    /**
     * Builds {"answers": [{"trivia_challenge_id", "trivia_answer_id"}, ...]} with one entry per
     * given answer, in list order, and posts it for the first round.
     */
    private void updateTriviaChallenge(ArrayList<TransientTriviaChallange> transientTriviaChallanges) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {

            for (TransientTriviaChallange transientTriviaChallange : transientTriviaChallanges) {
                JSONObject answer = new JSONObject();
                answer.put("trivia_challenge_id", transientTriviaChallange.getTriviaChallengeId());
                answer.put("trivia_answer_id", transientTriviaChallange.getTriviaAnswerId());
                jsonArray.put(answer);
            }

            jsonObject.put("answers", jsonArray);
            GroupQueueLog.d("Unknown Trivia challenge update json object", jsonObject.toString());
            showProgress();
            // Set before the request, so an onStop during the call does not build and send the
            // answers a second time.
            isRoundSubmitted = true;
            TriviaChallengesService.updateTriviaChallenge(this, mParticipant.getId(), mTriviaRoundList.get(0).getId(),
                    jsonObject, new GroupQueueResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            hideProgress();
                            GroupQueueLog.d(TAG, response.toString());
                            try {

                                response.getInt("incorrect_answer");
                                response.getInt("points_earned");
                                // Reached only when both keys above are in the response; otherwise
                                // a JSONException skips the board and the saved answers are kept.
                                showUnknownScoreBoard();
                                // Clearing the saved answers here keeps a later load of the same
                                // round from dropping challenges on their account.
                                getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ErrorModel errorModel) {
                            mOverallScoreLL.setVisibility(View.GONE);
                            mChallengeListLayout.setVisibility(View.VISIBLE);
                            // The saved answers are kept for the next submit, and the challenge
                            // layout is shown again.
                            isRoundSubmitted = false;
                            hideProgress();
                            showSnackbar(mFirstRingIV, errorModel.getMessage());
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void showUnknownScoreBoard() {
        // Prediction mode makes the next launch and the fetch callback come back to this board
        // instead of the challenges.
        getSharedPrefManager().setPreference("IS_IN_PREDICTION_MODE", true);
        mUnknownBoardRL.setVisibility(View.VISIBLE);
        mChallengeListLayout.setVisibility(View.GONE);
        mTriviaRingRL.setVisibility(View.GONE);
        mOverallScoreLL.setVisibility(View.GONE);
    }

    /**
     * Clears prediction mode, shows the rings and the score, and sets the label from the count: 0
     * gives "100%", 1 to 3 give "-1" to "-3", and more than 3 gives "-3+". Example: 4 gives "-3+"
     * with all rings red. A negative count sets no label and leaves the rings as they were.
     */
    private void showScoreBoard(int incorrectAnsCount, int points) {
        getSharedPrefManager().setPreference("IS_IN_PREDICTION_MODE", false);
        mChallengeListLayout.setVisibility(View.GONE);
        mTriviaRingRL.setVisibility(View.VISIBLE);
        mOverallScoreLL.setVisibility(View.VISIBLE);
        mUnknownBoardRL.setVisibility(View.GONE);
        if (incorrectAnsCount == 0) {
            mRewardPercentTV.setText("100%");
            allCorrect();
        } else if (incorrectAnsCount == 1) {
            mRewardPercentTV.setText("-1");
            oneWrong();
        } else if (incorrectAnsCount == 2) {
            mRewardPercentTV.setText("-2");
            twoWrong();
        } else if (incorrectAnsCount >= 3) {
            if (incorrectAnsCount == 3) {
                mRewardPercentTV.setText("-3");
            } else {
                mRewardPercentTV.setText("-3+");
            }
            threeOrMoreWrong();
        }

        mRewardPointsTV.setText(String.valueOf(points));


        // The result dialog appears after 5000 ms, and only if the activity is still resumed then.
        // Showing it also unlocks back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    isEnableTopBar = true;
                    FragmentManager fm = getSupportFragmentManager();
                    TriviaResultTwoTvOneBtnWithCloseIconDialogFragment.newInstance("Congratulations!", "Redeem Reward Points on Merch & Perks available in FanQuest store." , false , "Check it out!").show(fm, "Active Session");
                }
            }
        }, 5000);
    }

    /**
     * Same ring mapping as showScoreBoard but without the label; a negative count leaves the
     * screen unchanged.
     */
    private void changeRingAndBackground(int incorrectAnsCount) {

        if (incorrectAnsCount == 0) {
            allCorrect();
        } else if (incorrectAnsCount == 1) {
            oneWrong();
        } else if (incorrectAnsCount == 2) {
            twoWrong();
        } else if (incorrectAnsCount >= 3) {
            threeOrMoreWrong();
        }
    }

    /**
     * Each of the four methods below sets a parent colour and turns rings red from the first one
     * onward, one more ring per wrong answer, with all three red from three wrong answers up.
     */
    private void allCorrect() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pool_table));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }

    private void oneWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.steel_blue));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }

    private void twoWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pyridiumorange));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }

    private void threeOrMoreWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.geraniumlake));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
    }

    @OnClick(R.id.check_status_tv)
    void onRefreshClick() {
        updateTriviaStatusAndRewardPoints(getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID"));
    }

    @Override
    protected void onDestroy() {
        // The video player is a shared singleton, so it is released here and again in onStop's
        // bookkeeping branch.
        ExoPlayerVideoHandler.getInstance().releaseVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Once back is allowed or the answers are sent, the challenge flow is over and stopping
        // needs no bookkeeping.
        if (isEnableTopBar || isRoundSubmitted) {
            super.onStop();
        } else {

            // The else branch runs only mid-round. It stops the player and the adapter's timer,
            // then records the visible challenge so that coming back does not show it again.
            ExoPlayerVideoHandler.getInstance().releaseVideoPlayer();

            if (mTriviaChallengeRecyclerAdapter != null) {
                mTriviaChallengeRecyclerAdapter.finishTimer();
                int visiblePosition = mTriviaChallengeRecyclerAdapter.getChallengeAdapterPos();

                // The Boolean from the map is checked for null before it is unboxed. True means
                // the visible challenge was answered, so its answer is already in preferences.
                if (mTriviaChallengeRecyclerAdapter.challengeStatusHashMap.get(visiblePosition) != null && mTriviaChallengeRecyclerAdapter.challengeStatusHashMap.get(visiblePosition)) {
                    mSavedChallengesList.clear();
                    if (getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                        TransientTriviaChallange[] transientTriviaChallanges = gson.fromJson(getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                        if (transientTriviaChallanges != null) {
                            ArrayList<TransientTriviaChallange> transientTriviaChallangeArrayList = new ArrayList<>(Arrays.asList(transientTriviaChallanges));
                            mSavedChallengesList.addAll(transientTriviaChallangeArrayList);
                        }
                    }
                    getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(mSavedChallengesList));
                    // On the last challenge the saved answers are posted; otherwise the list pages
                    // on so a return starts at the next challenge.
                    if (visiblePosition == mSendChallengesList.size() - 1) {
                        mTriviaChallengeRecyclerAdapter.finishTimer();
                        updateTriviaChallenge(mSavedChallengesList);
                    } else {
                        mTriviaChallengeRV.scrollToPosition(visiblePosition + 1);
                    }
                } else {
                    // The current challenge was left unanswered: save its fourth answer as an incorrect one
                    TriviaChallenge triviaChallenge = mTriviaChallengeRecyclerAdapter.getTriviaChallenge();
                    mSavedChallengesList.clear();
                    if (triviaChallenge != null) {

                        TransientTriviaChallange transientTriviaChallange = new TransientTriviaChallange();
                        // The forced answer is always the one at index 3, so this path expects at
                        // least four answers and flags the entry as incorrect whatever its status.
                        transientTriviaChallange.setTriviaAnswerId(triviaChallenge.getAnswers().get(3).getId());
                        transientTriviaChallange.setTriviaChallengeId(triviaChallenge.getId());
                        transientTriviaChallange.setStatus(triviaChallenge.getAnswers().get(3).getStatus());
                        transientTriviaChallange.setIncorrect(true);
                        mSavedChallengesList.add(transientTriviaChallange);

                        // The merge, recount and submit below run only when the saved preference
                        // is not null; otherwise the forced answer is never stored.
                        if (getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                            TransientTriviaChallange[] transientTriviaChallanges = gson.fromJson(getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                            if (transientTriviaChallanges != null) {
                                ArrayList<TransientTriviaChallange> transientTriviaChallangeArrayList = new ArrayList<>(Arrays.asList(transientTriviaChallanges));
                                ListIterator<TransientTriviaChallange> transientTriviaChallangeListIterator = transientTriviaChallangeArrayList.listIterator();
                                while (transientTriviaChallangeListIterator.hasNext()) {
                                    TransientTriviaChallange savedChallenge = transientTriviaChallangeListIterator.next();
                                    // An earlier saved answer for the same challenge is dropped,
                                    // so the forced one replaces it; only the first match is
                                    // removed.
                                    if (transientTriviaChallange.getTriviaChallengeId() == savedChallenge.getTriviaChallengeId()) {
                                        transientTriviaChallangeListIterator.remove();
                                        break;
                                    }
                                }
                                // The forced answer comes first, followed by the remaining saved
                                // answers.
                                mSavedChallengesList.addAll(transientTriviaChallangeArrayList);
                            }
                            GroupQueueLog.d("SavedItem", gson.toJson(mSavedChallengesList));
                            // Recounted over the merged list, on top of the server's count for the
                            // round. Example: a server count of 1, one saved entry with
                            // isIncorrect and the forced one give 3.
                            incorrectAnswerCount = mTriviaRoundList.get(0).getIncorrectAnswer();
                            for (int i = 0; i < mSavedChallengesList.size(); i++) {
                                if (mSavedChallengesList.get(i).isIncorrect()) {
                                    incorrectAnswerCount += 1;
                                }
                            }

                            changeRingAndBackground(incorrectAnswerCount);


                            getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(mSavedChallengesList));
                            // Submitting here sets isRoundSubmitted, so later stops skip this
                            // bookkeeping.
                            if (visiblePosition == mSendChallengesList.size() - 1) {
                                updateTriviaChallenge(mSavedChallengesList);
                            } else {
                                mTriviaChallengeRV.scrollToPosition(visiblePosition + 1);
                            }
                        }
                    }
                }
            }
            super.onStop();
        }
    }

    public void showEndTriviaAlert() {

        // After dismissing, onBackPressed leaves only if isEnableTopBar is already true.
        showAlertDialogOk("Sorry", "This Trivia Round has ended!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Reads "trivia_round_status", and "reward_points" when present (0 otherwise). "known" with an
     * "incorrect_answer" value shows the score board; "known" without it changes nothing; any
     * other status shows the unknown board.
     */
    public void updateTriviaStatusAndRewardPoints(int roundId) {
        showProgress();
        TriviaChallengesService.getTriviaStatus(this, mParticipant.getId(), roundId, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    String status = response.getString("trivia_round_status");
                    int rewardPoints = 0;
                    if (response.has("reward_points")) {
                        rewardPoints = response.getInt("reward_points");
                    }
                    if (status.equals("known")) {
                        if (response.has("incorrect_answer")) {
                            int incorrectAnsCount = response.getInt("incorrect_answer");
                            showScoreBoard(incorrectAnsCount, rewardPoints);
                        }
                    } else {
                        showUnknownScoreBoard();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mFirstRingIV, errorModel.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until isEnableTopBar is set, so a round cannot be left with the back key
        // mid-way.
        if (isEnableTopBar) {
            super.onBackPressed();
        }
    }

    @Override
    public void onYesBtnClick() {
        // Opens the rewards screen with IS_FROM_TRIVIA set, and finishes this activity so back
        // does not return to the finished round.
        Intent intent = new Intent(UnknownTriviaChallengeActivity.this, HostRewardsActivity.class);
        intent.putExtra("IS_FROM_TRIVIA",true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCloseBtnClick() {
        // Redraws the header with the last argument false and unlocks back, leaving the score
        // board on screen.
        initHeaderLayout(mHeaderLayout, false, true, true, true, false);
        isEnableTopBar = true;
    }

}
