/*
 * Runs one trivia round for the current participant: it fetches the rounds from the server, keeps
 * only the first round's challenges that are neither answered on the server nor already saved
 * locally, and shows them one at a time in a pager that only code can move. Each answer click
 * writes the adapter's full answer list to shared preferences under SAVED_TRIVIA_CHALLENGE_LIST,
 * tagged by TRIVIA_ROUND_ID, so a reopened screen resumes where it left off. A running incorrect
 * count picks the background colour and colours three rings red or green. The last answer submits
 * the round, either at once or after its video ends, and then shows the server's score and a
 * delayed result dialog. Back presses and the save-on-stop path both depend on isEnableTopBar and
 * isRoundSubmitted.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.zallanor.android.models.Answers;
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
 * Listens for the result dialog's two buttons, which either open the rewards screen or simply
 * unlock back navigation.
 */
public class KnownTriviaChallengeActivity extends MemberHeaderLayoutActivity implements TriviaResultTwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {
    @BindView(R.id.challenge_layout)
    RelativeLayout mChallengeListLayout;
    @BindView(R.id.trivia_answer_check_layout)
    RelativeLayout mTriviaRingRL;
    @BindView(R.id.reward_points_tv)
    TextView mRewardPointsTV;
    @BindView(R.id.reward_percent_tv)
    TextView mRewardPercentTV;
    @BindView(R.id.first_cb)
    ImageView mFirstRingIV;
    @BindView(R.id.second_cb)
    ImageView mSecondRingIV;
    @BindView(R.id.third_cb)
    ImageView mThirdRingIV;
    @BindView(R.id.trivia_challenge_list_rv)
    RecyclerView mTriviaChallengeRV;
    @BindView(R.id.overall_score_layout)
    LinearLayout mOverallScoreLL;
    @BindView(R.id.parent)
    RelativeLayout mParentLayout;
    @BindView(R.id.header)
    View mHeaderLayout;
    /**
     * The list the adapter displays; the adapter gets this exact instance, so it is only refilled
     * in place and followed by notifyDataSetChanged.
     */
    private ArrayList<TriviaChallenge> mSendChallengesList;
    /**
     * Every challenge of the first round, answered or not, before any filtering.
     */
    private ArrayList<TriviaChallenge> mWholeChallengesList;
    /**
     * Answers restored from shared preferences; in getAllTriviaChallenge they remove challenges
     * from view and add to the incorrect count.
     */
    private ArrayList<TransientTriviaChallange> mSavedChallengesList;
    /**
     * Rounds from the server; only index 0 is ever read, for its challenges, id and starting
     * incorrect count.
     */
    private ArrayList<TriviaRound> mTriviaRoundList;
    /**
     * First round's unanswered challenges minus those that already have a saved answer; copied
     * into mSendChallengesList.
     */
    private ArrayList<TriviaChallenge> mChallengesList;
    private TriviaChallengeRecyclerAdapter mTriviaChallengeRecyclerAdapter;
    private Gson gson;
    /**
     * True once leaving is allowed: the list is empty, submit failed, or the result dialog was
     * shown or closed. It unlocks back presses and turns off saving in onStop.
     */
    private boolean isEnableTopBar = false;
    /**
     * Set once the round's answers are sent, so onStop does not send them again.
     */
    private boolean isRoundSubmitted = false;
    /**
     * Drives changeRingAndBackground; it starts from the round's server count and grows by one per
     * incorrect answer.
     */
    private int incorrectAnswerCount = 0;
    private Participant mParticipant;
    CustomLayoutManager customLayoutManager;
    /**
     * Answer list kept from the last video challenge's click, so onVideoPlayed can submit it when
     * the video ends.
     */
    ArrayList<TransientTriviaChallange> transientTriviaChallangeArrayList;
    /**
     * Set by onVideoPlayed; it only decides which branch the last video challenge's click takes.
     */
    private boolean isVideoPlayed = false;
    /**
     * Set when the last video challenge is answered; onVideoPlayed then submits instead of moving
     * to the next challenge.
     */
    private boolean isWaitingForVideoToComplete = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trivia_known_challenge);
        //Todo : to keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before initHeaderLayout and initViews, because both use the bound
        // fields.
        ButterKnife.bind(this);
        // All lists exist before initViews, because the fetch callback and the adapter both write
        // to them or read from them.
        mTriviaRoundList = new ArrayList<>();
        mSavedChallengesList = new ArrayList<>();
        mSendChallengesList = new ArrayList<>();
        mWholeChallengesList = new ArrayList<>();
        mChallengesList = new ArrayList<>();
        transientTriviaChallangeArrayList = new ArrayList<>();
        gson = new Gson();
        initHeaderLayout(mHeaderLayout, false, true, true, true, true);
        // getData starts the request, then initRecyclerView builds the adapter. The response
        // handler calls notifyDataSetChanged on that adapter, so it has to arrive after getData
        // returns.
        initViews();
    }

    /*Todo : To intialise layouts which are in the screen*/
    private void initViews() {
        getData();
        initRecyclerView();
    }

    /*Todo : To fetch Data here when open this screen, for check the servide and active challenge */
    private void getData() {
        // The participant id is needed both for this fetch and for the later submit.
        mParticipant = GroupQueueApp.getParticipantData(this);
        fetchActiveTriviaChallenge();
    }

    /*Todo : To api worked here for getting the active challegens*/
    private void fetchActiveTriviaChallenge() {
        showProgress();
        // On success the "trivia_rounds" array is parsed. With no rounds, toggleEmpty shows the
        // empty alert, which closes the screen. A JSONException is only printed, and the progress
        // indicator has already been hidden by then.
        TriviaChallengesService.fetchAllChallenges(this, mParticipant.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();
                try {
                    TriviaRound[] triviaRounds = new Gson().fromJson(response.getString("trivia_rounds"), TriviaRound[].class);
                    mTriviaRoundList.addAll(Arrays.asList(triviaRounds));
                    if (mTriviaRoundList.size() != 0) {
                        getAllTriviaChallenge();
                    } else {
                        toggleEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                // The snackbar is anchored on the first ring view; the screen stays open with an
                // empty list.
                showSnackbar(mFirstRingIV, errorModel.getMessage());
            }
        });
    }

    /**
     * Builds the display list from round 0. Saved answers from preferences are applied first: they
     * take their challenges out of view and add their incorrect flags to the server's count.
     */
    private void getAllTriviaChallenge() {

        /* Todo : saved answers belong to one round; clear them when the round id has changed */

        if (getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID") != mTriviaRoundList.get(0).getId()) {
            getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", "");
        }
        getSharedPrefManager().setPreference("TRIVIA_ROUND_ID", mTriviaRoundList.get(0).getId());
        mSavedChallengesList.clear();
        String savedList = getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST");
        // An empty string means nothing is saved, and parsing is skipped.
        if (!savedList.isEmpty()) {
            TransientTriviaChallange[] savedItem = gson.fromJson(savedList, TransientTriviaChallange[].class);
            mSavedChallengesList.addAll(Arrays.asList(savedItem));
            Collections.reverse(mSavedChallengesList);
        }
        mSendChallengesList.clear();
        mWholeChallengesList.addAll(mTriviaRoundList.get(0).getChallenges());
        // Example: the server reports 1 incorrect and two saved answers are incorrect, so the loop
        // below raises this to 3 and all rings turn red.
        incorrectAnswerCount = mTriviaRoundList.get(0).getIncorrectAnswer(); // start from the round's incorrect answer count
        changeRingAndBackground(incorrectAnswerCount);
        // Challenges the server already marks as answered are never shown again.
        for (TriviaChallenge triviaChallenge : mWholeChallengesList) {
            if (!triviaChallenge.isAnswered()) {
                mChallengesList.add(triviaChallenge);
            }
        }
/*Todo : when saved items is there we are checking the saved items from shared preference*/
        if (mSavedChallengesList.size() > 0) {

            // Example: 5 unanswered challenges, 2 of them with saved answers, leaves 3 to show.
            // Each challenge is removed at most once, at its first matching saved id.
            ListIterator<TriviaChallenge> itr = mChallengesList.listIterator();

            while (itr.hasNext()) {   // removing through the iterator avoids ConcurrentModificationException
                TriviaChallenge triviaChallenge = itr.next();
                for (TransientTriviaChallange transientTriviaChallange : mSavedChallengesList) {
                    if (triviaChallenge.getId() == transientTriviaChallange.getTriviaChallengeId()) {
                        itr.remove();
                        break;
                    }
                }
            }

            for (int i = 0; i < mSavedChallengesList.size(); i++) {
                if (mSavedChallengesList.get(i).isIncorrect())
                    incorrectAnswerCount++;
            }
            changeRingAndBackground(incorrectAnswerCount);
            // Both branches fill the adapter's list from mChallengesList; the saved branch only
            // adds the filtering and the recount above.
            mSendChallengesList.addAll(mChallengesList);
        } else {
            mSendChallengesList.addAll(mChallengesList);
        }
        GroupQueueLog.d("TriviaChallenge", gson.toJson(mSendChallengesList));
        mTriviaChallengeRecyclerAdapter.notifyDataSetChanged();
        // If every challenge was answered or saved, the list is empty and the screen shows the
        // no-challenges alert.
        toggleEmpty();
    }

    /**
     * A non-empty list shows the ring panel. An empty one hides it, shows an alert that finishes
     * the activity, and sets isEnableTopBar so back works and onStop saves nothing.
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

    private void showEmptyListAlert() {
        showAlertDialogOk("", "Your Host has no challenges at this time.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing here leaves the screen, because with no challenges there is nothing to
                // answer.
                finish();
            }
        });
    }

    /*Todo Recycler view and its adapter needs that code*/
    private void initRecyclerView() {
        //intialize the linear layout manager
        customLayoutManager = new CustomLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTriviaChallengeRV.setLayoutManager(customLayoutManager);
        // The adapter reports each answer with the full list of answers given so far. That list is
        // what gets saved to preferences and later submitted.
        mTriviaChallengeRecyclerAdapter = new TriviaChallengeRecyclerAdapter(this, mSendChallengesList, new TriviaChallengeRecyclerAdapter.OnTriviaChallengeItemListener() {
            @Override
            public void onAnswerClicked(int answerPos, int challengePos, ArrayList<TransientTriviaChallange> list) {
                GroupQueueLog.d("Challenge Answer Clicked", "No Video Challenge Answer clicked");
                // The full list is saved on every click, so the answer survives if the screen
                // stops before the round is submitted.
                getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(list));
                // Example: 4 challenges and challengePos 3 means the last one, so the round is
                // submitted. The local count is not updated here, because showScoreBoard draws
                // from the server's incorrect count.
                if (mSendChallengesList.size() - 1 == challengePos) { //Todo When user clicked on last Item
                    updateTriviaChallenge(list);
                } else {
                    // The answer's status string from the challenge model decides whether the
                    // click counts as incorrect; any other status leaves the count as it is.
                    if (mSendChallengesList.get(challengePos).getAnswers().get(answerPos).getStatus().equals("incorrect")) {
                        incorrectAnswerCount = incorrectAnswerCount + 1;
                        changeRingAndBackground(incorrectAnswerCount);
                    } else {
                        incorrectAnswerCount = incorrectAnswerCount + 0;
                        changeRingAndBackground(incorrectAnswerCount);
                    }
                    // Pre-increment moves the pager to the next challenge.
                    mTriviaChallengeRV.scrollToPosition(++challengePos);
                }
            }

            @Override
            public void onAnswerClickedWithVideo(int answerPos, int challengePos, ArrayList<TransientTriviaChallange> list) {
                GroupQueueLog.d("Challenge Answer Clicked With Video Position", String.valueOf(challengePos));
                getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(list));
                // On the last video challenge nothing is submitted yet. The list is stored and
                // isWaitingForVideoToComplete is set, and onVideoPlayed submits once the video
                // reports back. The two branches differ only in resetting isVideoPlayed.
                if (mSendChallengesList.size() - 1 == challengePos) { //Todo When user clicked on last Item
                    if (!isVideoPlayed) {
                        transientTriviaChallangeArrayList.clear();
                        transientTriviaChallangeArrayList.addAll(list);
                        isWaitingForVideoToComplete = true;
                        if (mSendChallengesList.get(challengePos).getAnswers().get(answerPos).getStatus().equals("incorrect")) {
                            incorrectAnswerCount = incorrectAnswerCount + 1;
                            changeRingAndBackground(incorrectAnswerCount);
                        } else {
                            incorrectAnswerCount = incorrectAnswerCount + 0;
                            changeRingAndBackground(incorrectAnswerCount);
                        }
                    } else {
                        transientTriviaChallangeArrayList.clear();
                        transientTriviaChallangeArrayList.addAll(list);
                        isVideoPlayed = false;
                        isWaitingForVideoToComplete = true;
                        if (mSendChallengesList.get(challengePos).getAnswers().get(answerPos).getStatus().equals("incorrect")) {
                            incorrectAnswerCount = incorrectAnswerCount + 1;
                            changeRingAndBackground(incorrectAnswerCount);
                        } else {
                            incorrectAnswerCount = incorrectAnswerCount + 0;
                            changeRingAndBackground(incorrectAnswerCount);
                        }
                    }
                } else {
                    // For a video challenge that is not the last, only the count changes here;
                    // onVideoPlayed moves the pager once the video has ended.
                    if (mSendChallengesList.get(challengePos).getAnswers().get(answerPos).getStatus().equals("incorrect")) {
                        incorrectAnswerCount = incorrectAnswerCount + 1;
                        changeRingAndBackground(incorrectAnswerCount);
                    } else {
                        incorrectAnswerCount = incorrectAnswerCount + 0;
                        changeRingAndBackground(incorrectAnswerCount);
                    }
                }
            }


            @Override
            public void onChallengeQuestionClick(int challengePos) {
            }

            @Override
            public void onVideoPlayed(boolean isSuccess, int challengePos) {
                GroupQueueLog.d("challengePos", String.valueOf(challengePos));
                hideProgress();
                if (isSuccess) {
                    isVideoPlayed = true;
                    if (isWaitingForVideoToComplete) {
                        updateTriviaChallenge(transientTriviaChallangeArrayList);
                    }else {
                        mTriviaChallengeRV.scrollToPosition(++challengePos);
                    }
                } else {
                    isVideoPlayed = false;
                    if (isWaitingForVideoToComplete) {
                        updateTriviaChallenge(transientTriviaChallangeArrayList);
                    }else {
                        mTriviaChallengeRV.scrollToPosition(++challengePos);
                    }
                }
            }
        });
        mTriviaChallengeRV.setAdapter(mTriviaChallengeRecyclerAdapter);
        mTriviaChallengeRV.stopScroll();

         /*Todo : Snaps the list to one challenge at a time*/
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mTriviaChallengeRV);
    }

    /**
     * Maps the incorrect count to the colour state: 0, 1 and 2 each have their own state, and 3 or
     * more all look the same. A negative count changes nothing.
     */
    private void changeRingAndBackground(int incorrect) {
        if (incorrect == 0) {
            allCorrect();
        } else if (incorrect == 1) {
            oneWrong();
        } else if (incorrect == 2) {
            twoWrong();
        } else if (incorrect >= 3) {
            threeOrMoreWrong();
        }
    }
    /*Todo : This code below three all are if all answers are correcttt*/

    private void allCorrect() {
        // All three rings are green, and the first ring turns red first as answers go wrong.
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pool_table));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }

    /*Todo : This code below three all are if one answer is wrong*/

    private void oneWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.steel_blue));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }

    /*Todo : This code below three all are if two answers are wrong*/

    private void twoWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.pyridiumorange));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_green));
    }
    /*Todo : This code below three all are if three or more answers are wrong*/

    private void threeOrMoreWrong() {
        mParentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.geraniumlake));
        mFirstRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mSecondRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
        mThirdRingIV.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_oval_red));
    }

    /*Todo : Submits the given answers of the round to the server*/
    private void updateTriviaChallenge(ArrayList<TransientTriviaChallange> list) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (TransientTriviaChallange transientTriviaChallange : list) {
                JSONObject answerJsonObject = new JSONObject();
                answerJsonObject.put("trivia_challenge_id", transientTriviaChallange.getTriviaChallengeId());
                answerJsonObject.put("trivia_answer_id", transientTriviaChallange.getTriviaAnswerId());
                jsonArray.put(answerJsonObject);
            }
            jsonObject.put("answers", jsonArray);
            GroupQueueLog.d("Known Trivia challenge update json object", jsonObject.toString());

            showProgress();
            isRoundSubmitted = true;
            // The round id comes from index 0, the same round whose challenges were shown.
            TriviaChallengesService.updateTriviaChallenge(this, mParticipant.getId(), mTriviaRoundList.get(0).getId(), jsonObject, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    GroupQueueLog.d(TAG, response.toString());
                    try {
                        // Both keys must be in the response. If one is missing, the exception is
                        // printed and the saved list is not cleared, because the clear comes after
                        // showScoreBoard.
                        int incorrectAnswer = response.getInt("incorrect_answer");
                        int pointsEarned = response.getInt("points_earned");
                        showScoreBoard(incorrectAnswer, pointsEarned);
                        // The saved answers are cleared only after the score is shown, so a
                        // reopened screen does not resume a submitted round.
                        getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    // On failure the challenge list comes back, the saved answers are dropped, and
                    // back is unlocked. The header is re-initialised with its last flag false, the
                    // same call onCloseBtnClick makes.
                    mOverallScoreLL.setVisibility(View.GONE);
                    mChallengeListLayout.setVisibility(View.VISIBLE);
                    getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", "");
                    isEnableTopBar = true;
                    initHeaderLayout(mHeaderLayout, false, true, true, true, false);
                    hideProgress();
                    showSnackbar(mFirstRingIV, errorModel.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*Todo : when everything is completed then score board is showing -- this screen and information*/

    private void showScoreBoard(int incorrectAnswer, int points) {
        // Hides the challenges and shows the ring panel together with the score panel.
        mChallengeListLayout.setVisibility(View.GONE);
        mTriviaRingRL.setVisibility(View.VISIBLE);
        mOverallScoreLL.setVisibility(View.VISIBLE);
        // The label follows the server's count: 0 shows "100%", 1 "-1", 2 "-2", 3 "-3", 4 or more
        // "-3+". The rings follow the same count, not the local one.
        if (incorrectAnswer == 0) {
            mRewardPercentTV.setText("100%");
            allCorrect();
        } else if (incorrectAnswer == 1) {
            mRewardPercentTV.setText("-1");
            oneWrong();
        } else if (incorrectAnswer == 2) {
            mRewardPercentTV.setText("-2");
            twoWrong();
        } else if (incorrectAnswer >= 3) {
            if (incorrectAnswer == 3)
                mRewardPercentTV.setText("-3");
            else
                mRewardPercentTV.setText("-3+");
            threeOrMoreWrong();
        }
        // The points come from the server's points_earned value.
        mRewardPointsTV.setText(String.valueOf(points));
        // The result dialog appears 5000 ms later. Back stays blocked until then because
        // isEnableTopBar is set inside the runnable. If the screen is stopped by then, the dialog
        // is added without the saved state and shows when the screen starts again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isEnableTopBar = true;
                FragmentManager fm = getSupportFragmentManager();
                TriviaResultTwoTvOneBtnWithCloseIconDialogFragment triviaResultTwoTvOneBtnWithCloseIconDialogFragment =
                        TriviaResultTwoTvOneBtnWithCloseIconDialogFragment.newInstance("Congratulations!", "Redeem your Reward Points on Merch & Perks available in FanQuest store.", false, "Check it out!");
                fm.beginTransaction().add(triviaResultTwoTvOneBtnWithCloseIconDialogFragment, "Active Session").commitAllowingStateLoss();
            }
        }, 5000);
    }

    /*Todo : some resources needs to be deallocated then it from here*/
    @Override
    protected void onDestroy() {
        // The shared video player is released so it does not outlive this screen.
        ExoPlayerVideoHandler.getInstance().releaseVideoPlayer();
        super.onDestroy();
    }

    /*Todo : Onstop the current challenge's progress is saved in the shared preference*/
    @Override
    protected void onStop() {
        // Once the round is submitted, or isEnableTopBar is true (list empty, submit failed or
        // result dialog shown), stopping saves nothing. Until then, leaving the screen counts as
        // answering the current challenge.
        if (isEnableTopBar || isRoundSubmitted) {
            super.onStop();
        } else {
            // Playback and the adapter's timer stop before the current challenge is recorded, so
            // neither can fire while the screen is stopped.
            ExoPlayerVideoHandler.getInstance().releaseVideoPlayer();
            mTriviaChallengeRecyclerAdapter.finishTimer();

            if (mTriviaChallengeRecyclerAdapter != null) {
                // The adapter's current position decides which challenge is recorded and whether
                // it was the last.
                int pos = mTriviaChallengeRecyclerAdapter.getChallengeAdapterPos();
                // When the adapter's status map holds true for the current position, the answer
                // was already saved by a click callback. The saved list is read back and written
                // again unchanged, then either submitted at the last position or the pager moves
                // on.
                if (mTriviaChallengeRecyclerAdapter.challengeStatusHashMap.get(pos) != null && mTriviaChallengeRecyclerAdapter.challengeStatusHashMap.get(pos)) {
                    mSavedChallengesList.clear();
                    if (getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                        // Gson returns null for an empty string, which is what a cleared
                        // preference holds; the null check below covers that.
                        TransientTriviaChallange[] savedItem = gson.fromJson(getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                        if (savedItem != null) {
                            ArrayList<TransientTriviaChallange> tempSavedItem = new ArrayList<>(Arrays.asList(savedItem));
                            mSavedChallengesList.addAll(tempSavedItem);
                        }
                    }
                    getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(mSavedChallengesList));
                    if (pos == mSendChallengesList.size() - 1) { //Todo When user clicked on last Item
                        mTriviaChallengeRecyclerAdapter.finishTimer();
                        updateTriviaChallenge(mSavedChallengesList);
                    } else {
                        mTriviaChallengeRV.scrollToPosition(++pos);
                    }
                } else if (mTriviaChallengeRecyclerAdapter.getTriviaChallenge() != null) {
                    // Leaving before answering records the current challenge as incorrect, using
                    // the answer at index 3 as the chosen one. The challenge must have at least
                    // four answers. With no challenge shown yet there is nothing to record.
                    TriviaChallenge triviaChallenge = mTriviaChallengeRecyclerAdapter.getTriviaChallenge();
                    mSavedChallengesList.clear();
                    TransientTriviaChallange transientTriviaChallange = new TransientTriviaChallange();
                    transientTriviaChallange.setTriviaAnswerId(triviaChallenge.getAnswers().get(3).getId());
                    transientTriviaChallange.setTriviaChallengeId(triviaChallenge.getId());
                    transientTriviaChallange.setStatus(triviaChallenge.getAnswers().get(3).getStatus());
                    transientTriviaChallange.setIncorrect(true);
                    mSavedChallengesList.add(transientTriviaChallange);
                    if (getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST") != null) {
                        TransientTriviaChallange[] savedItem = gson.fromJson(getSharedPrefManager().getPreference("SAVED_TRIVIA_CHALLENGE_LIST"), TransientTriviaChallange[].class);
                        if (savedItem != null) {
                            ArrayList<TransientTriviaChallange> tempSavedItem = new ArrayList<>(Arrays.asList(savedItem));
                            // Any earlier saved entry for the same challenge is dropped, so each
                            // challenge has one entry. The new incorrect entry stays first in the
                            // list.
                            ListIterator<TransientTriviaChallange> itr = tempSavedItem.listIterator();
                            while (itr.hasNext()) {   // removing through the iterator avoids ConcurrentModificationException
                                TransientTriviaChallange savedChallenge = itr.next();
                                if (transientTriviaChallange.getTriviaChallengeId() == savedChallenge.getTriviaChallengeId()) {
                                    itr.remove();
                                    break;
                                }
                            }
                            // The entry for the current challenge is followed by the earlier saved
                            // answers.
                            mSavedChallengesList.addAll(tempSavedItem);
                        }
                        GroupQueueLog.d("SavedItem", gson.toJson(mSavedChallengesList));
                        // The count is rebuilt over the saved list, on top of the round's server
                        // count that getAllTriviaChallenge starts from.
                        incorrectAnswerCount = mTriviaRoundList.get(0).getIncorrectAnswer();
                        for (int i = 0; i < mSavedChallengesList.size(); i++) {
                            if (mSavedChallengesList.get(i).isIncorrect())
                                incorrectAnswerCount++;
                        }
                        changeRingAndBackground(incorrectAnswerCount);
                        // Saving happens only inside this branch, so a null preference means the
                        // forced answer is neither stored nor submitted.
                        getSharedPrefManager().setPreference("SAVED_TRIVIA_CHALLENGE_LIST", gson.toJson(mSavedChallengesList));
                        // Example: 3 challenges with pos 2 submits the round at once; a lower pos
                        // moves the pager, and the next challenge shows on return.
                        if (pos == mSendChallengesList.size() - 1) { //Todo When user clicked on last Item
                            updateTriviaChallenge(mSavedChallengesList);
                        } else {
                            mTriviaChallengeRV.scrollToPosition(++pos);
                        }
                    }
                }
            }
            super.onStop();
        }
    }

    /*Todo: The back button only works once the top bar is enabled*/
    @Override
    public void onBackPressed() {
        // Back is ignored until the round can no longer be abandoned halfway; see isEnableTopBar.
        if (isEnableTopBar) {
            super.onBackPressed();
        }
    }

    /*Todo : Tells the user that the trivia round has ended*/
    public void showEndTriviaAlert() {
        showAlertDialogOk("Sorry", "This Trivia Round has ended!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This goes through onBackPressed, so the screen only closes when isEnableTopBar
                // is true; otherwise the alert is dismissed and the screen stays.
                onBackPressed();
            }
        });
    }

    @Override
    public void onYesBtnClick() {
        // Opens the rewards screen and marks that it came from trivia. Finishing removes this
        // finished round from the back stack.
        Intent intent = new Intent(this, HostRewardsActivity.class);
        intent.putExtra("IS_FROM_TRIVIA", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCloseBtnClick() {
        // Closing the result dialog only unlocks back navigation and re-initialises the header,
        // the same as the submit-error path.
        isEnableTopBar = true;
        initHeaderLayout(mHeaderLayout, false, true, true, true, false);
    }
}
