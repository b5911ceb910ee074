/*
 * Shows a channel's active challenges in a vertical list that snaps to one item at a time,
 * collects the participant's guesses for each challenge, and decides which screen comes next when
 * guessing ends. getData reads the cached user, channel, participant and inventory once, then
 * checkActiveChallengeAvailability fetches pages that addChallengesToList appends; pageNum,
 * hasNext and loading are shared with the scroll listener to drive paging. A submit goes through
 * createGuess, whose success stores the returned inventory and calls checkForNextChallenge, which
 * either reloads from page one or asks checkForTriviaRound where to send the user. The dialog
 * callbacks mostly finish this screen and open another activity, forwarding the STARTED_FROM value
 * only when it is "TopFanTier".
 */
package com.zallanor.android.activities.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;
import com.zallanor.android.adapters.ChallengeRecyclerAdapter;
import com.zallanor.android.fragments.dialogfragments.ChallengeCompleteDialogFragment;
import com.zallanor.android.fragments.dialogfragments.MedalDialogFragment;
import com.zallanor.android.fragments.dialogfragments.ThreeTvOneIvOneBtnDialogFragment;
import com.zallanor.android.fragments.dialogfragments.TwoTvWithCloseIconDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Challenge;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.ChallengesService;
import com.zallanor.android.webservice.GuessService;
import com.zallanor.android.webservice.TriviaChallengesService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeActivity extends MemberHeaderLayoutActivity implements ThreeTvOneIvOneBtnDialogFragment.OnButtonClickListener, MedalDialogFragment.OnMedalClickListener,ChallengeCompleteDialogFragment.OnChallengeCompleteDialogClickListener {

    @BindView(R.id.header)
    View mHeaderLayout;

    @BindView(R.id.challenge_list_rv)
    RecyclerView mChallengeRV;

    @BindView(R.id.empty_tv)
    TextView mEmptyTV;

    /**
     * Backing list handed to the adapter; it is cleared and appended in place so the adapter keeps
     * the same reference, followed by notifyDataSetChanged.
     */
    private ArrayList<Challenge> mChallengesList;
    private ChallengeRecyclerAdapter mChallengeRecyclerAdapter;
    private Gson gson;
    private User mUser;
    private Channel mChannel;
    private Participant mParticipant;
    private Inventory mInventory;
    /**
     * Read from the launching intent's "STARTED_FROM" extra; later screens receive it only when it
     * equals "TopFanTier", otherwise they get an empty string.
     */
    private String startedFrom;
    /**
     * Set true when a guess is accepted or a loaded page leaves the list non-empty, and reset to
     * false after checkForTriviaRound shows either dialog. checkForNextChallenge and
     * onThreeTvOneIvOneBtnClick read it: false sends the user to EnterActivity.
     */
    private boolean isSuccessChallenge = false;
    /**
     * Next page to request. It starts at 1, goes up by one after each page arrives, and is set
     * back to 1 to reload after a guess; page 1 replaces the list instead of extending it.
     */
    protected int pageNum = 1;
    /**
     * Becomes false once a page comes back empty, after which reaching the bottom shows a snackbar
     * instead of fetching again.
     */
    private boolean hasNext = true;
    /**
     * Set by the scroll listener so reaching the bottom repeatedly does not queue duplicate
     * requests. It is cleared when a page is added to the list or the request fails.
     */
    private boolean loading = false;
    /**
     * True once any guess has been accepted by this activity instance; it decides whether
     * checkForTriviaRound shows the completion dialog or the no-challenge dialog.
     */
    private boolean isGuessSubmitted=false;
    /**
     * Layout and view binding must come before initHeaderLayout and initRecyclerView, which use
     * the bound views. The list must exist before the adapter is built around it, and getData runs
     * last because its fetch fills that adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        ButterKnife.bind(this);

        initHeaderLayout(mHeaderLayout, false, true, true, true, false);
        mChallengesList = new ArrayList<>();
        gson=new Gson();
        initRecyclerView();

        getData();
    }

    /**
     * Caches the models from the application before the first fetch: mChannel supplies the channel
     * id for every page request, mParticipant the id in each guess, and mInventory the medal
     * counts checked by the medal clicks.
     */
    private void getData() {

        Intent intent=getIntent();
        if (intent!=null){
            startedFrom=intent.getStringExtra("STARTED_FROM");
        }
        mUser = GroupQueueApp.getUser(this);
        mChannel = GroupQueueApp.getChannelData(this);
        mParticipant = GroupQueueApp.getParticipantData(this);
        mInventory = GroupQueueApp.getInventoryData(this);

        checkActiveChallengeAvailability(pageNum);
    }

    private void initRecyclerView() {
        mChallengeRV.setLayoutManager(new LinearLayoutManager(ChallengeActivity.this, RecyclerView.VERTICAL, false));
        // Adapter callbacks for submitting guesses, tapping a question and tapping a medal
        // category.
        mChallengeRecyclerAdapter = new ChallengeRecyclerAdapter(this, mChallengesList, new ChallengeRecyclerAdapter.OnChallengeItemListener() {
            @Override
            public void onSubmitClick(int position, String mGuess1, String mGuess2, String mGuess3, String mMedalType) {
                if (mMedalType.equals("bronze")) {
                    if (!mGuess1.isEmpty()) {
                        createGuess(position, mGuess1, mGuess2, mGuess3, mMedalType);
                        GroupQueueLog.d("medalType", mMedalType);

                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        TwoTvWithCloseIconDialogFragment alertDialog = new TwoTvWithCloseIconDialogFragment();
                        alertDialog.show(fm, "No Input Found");
                    }
                } else if (mMedalType.equals("silver")) {
                    if (!mGuess1.isEmpty() && !mGuess2.isEmpty()) {
                        createGuess(position, mGuess1, mGuess2, mGuess3, mMedalType);
                        GroupQueueLog.d("medalType", mMedalType);

                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        TwoTvWithCloseIconDialogFragment alertDialog = new TwoTvWithCloseIconDialogFragment();
                        alertDialog.show(fm, "No Input Found");
                    }
                } else {
                    if (!mGuess1.isEmpty() && !mGuess2.isEmpty() && !mGuess3.isEmpty()) {
                        createGuess(position, mGuess1, mGuess2, mGuess3, mMedalType);
                        GroupQueueLog.d("medalType", mMedalType);

                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        TwoTvWithCloseIconDialogFragment alertDialog = new TwoTvWithCloseIconDialogFragment();
                        alertDialog.show(fm, "No Input Found");
                    }
                }
            }

            @Override
            public void onChallengeQuestionClick(int position) {
                GroupQueueLog.d("Link", "OnClicked");
                mChallengesList.get(position).getQuestion();
            }

            @Override
            public void onBronzeMedalClick(int position) {
                // The store prompt appears only when the count is exactly zero; any other count,
                // or no inventory stored, does nothing here.
                if (mInventory != null && mInventory.getBronze() == 0) {
                    FragmentManager fm = getSupportFragmentManager();
                    MedalDialogFragment alertDialog = MedalDialogFragment.newInstance("You don't have bronze guesses to answer the bronze category challenge", "Would you like to visit out store to get more bronze guesses.");
                    alertDialog.show(fm, "Bronze Empty Coin");
                }
            }

            @Override
            public void onSilverMedalClick(int position) {
                if (mInventory != null && mInventory.getSilver() == 0) {
                    FragmentManager fm = getSupportFragmentManager();
                    MedalDialogFragment alertDialog = MedalDialogFragment.newInstance("You don't have silver guesses to answer the silver category challenge", "Would you like to visit out store to get more silver guesses.");
                    alertDialog.show(fm, "Silver Empty Coin");
                }
            }

            @Override
            public void onGoldMedalClick(int position) {
                if (mInventory != null && mInventory.getGold() == 0) {
                    FragmentManager fm = getSupportFragmentManager();
                    MedalDialogFragment alertDialog = MedalDialogFragment.newInstance("You don't have gold guesses to answer the gold category challenge", "Would you like to visit out store to get more gold guesses.");
                    alertDialog.show(fm, "Gold Empty Coin");
                }
            }
        });
        mChallengeRV.setAdapter(mChallengeRecyclerAdapter);
        // Fetches the next page when the list cannot scroll further down (canScrollVertically(1)
        // is false), but only when no request is pending and the last page was not empty.
        mChallengeRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    if (!mChallengeRV.canScrollVertically(1)) {
                        if (hasNext) {
                            // Set before the request starts so further scroll events during the
                            // call do nothing.
                            loading = true;
                            checkActiveChallengeAvailability(pageNum);
                        } else
                            showSnackbar(mChallengeRV, "No more challenges");
                    }
                }
            }
        });
        // Snaps each fling to a single item, so challenges settle one per screen like pages.
        new PagerSnapHelper().attachToRecyclerView(mChallengeRV);
    }

    /**
     * Builds a body of the form {"guess": {...}} holding the category, challenge id, participant
     * id and only the non-empty guesses. For example, bronze with just guess 1 sends guess_1 and
     * omits guess_2 and guess_3. The challenge is looked up by the adapter position, so the list
     * must not change between the tap and this call.
     */
    private void createGuess(int position, String mGuess1, String mGuess2, String mGuess3, String mCategory) {
        JSONObject param = new JSONObject();
        JSONObject guessObject = new JSONObject();
        try {
            if (!mGuess1.isEmpty()) {
                guessObject.put("guess_1", mGuess1);
            }
            if (!mGuess2.isEmpty()) {
                guessObject.put("guess_2", mGuess2);
            }
            if (!mGuess3.isEmpty()) {
                guessObject.put("guess_3", mGuess3);
            }

            guessObject.put("category", mCategory);
            guessObject.put("challenge_id", mChallengesList.get(position).getId());
            guessObject.put("participant_id", mParticipant.getId());
            param.put("guess", guessObject);
            GroupQueueLog.w(TAG, "Guess object - " + guessObject.toString());
            // Progress appears only once the body is built; the outer catch still calls
            // hideProgress when a put fails earlier.
            showProgress();
            GuessService.createGuess(this, param, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    try {
                        isSuccessChallenge = true;
                        isGuessSubmitted=true;
                        // The response's "inventory" string is parsed and saved app-wide so other
                        // screens see the new counts, and checkForNextChallenge then picks the
                        // next step from them.
                        String inventory = response.getString("inventory");
                        mInventory = Inventory.parse(inventory);
                        GroupQueueApp.setInventoryData(ChallengeActivity.this, mInventory);
                        checkForNextChallenge();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackbar(mChallengeRV, "Unable to complete the challenge, please try again!");
                    }
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    // Error code 727 shows an OK dialog whose button opens JoinNowActivity while
                    // this screen stays open; any other error only shows its message.
                    if (errorModel.getCode() == 727) {
                        showAlertDialogOk("", errorModel.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ChallengeActivity.this, JoinNowActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    } else
                        showSnackbar(mChallengeRV, errorModel.getMessage());
                }
            });

        } catch (JSONException e) {
            // Reached only when building the JSON body fails, before any request is sent.
            hideProgress();
            e.printStackTrace();
            showSnackbar(mChallengeRV, e.getMessage());
        }
    }

    /**
     * If a trivia round is present and the participant is in the fan queue, goes to
     * LetsGoActivity. Otherwise it redirects to NoseBleedSectionActivity when isForRedirection is
     * true. If not, it shows the completion dialog or the no-challenge dialog, depending on
     * isGuessSubmitted.
     */
    private void checkForTriviaRound(final boolean isForRedirection) {
        showProgress();
        TriviaChallengesService.checkForTriviaRound(this, mParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                hideProgress();
                try {
                    // getBoolean throws when a key is missing, which the catch below swallows
                    // after a stack trace, so the user then sees no dialog and no navigation.
                    boolean isTriviaRoundAvailable = data.getBoolean("trivia_round_present");
                    boolean isInQueue = data.getBoolean("in_fan_queue");
                    if (isTriviaRoundAvailable && isInQueue) {
                        Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
                        if (startedFrom.equals("TopFanTier")){
                            goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
                        }else {
                            goTriviaIntent.putExtra("STARTED_FROM", "");
                        }

                        goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);

                        startActivity(goTriviaIntent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    } else {
                        if (isForRedirection) {
                            Intent goNoseBleedIntent = new Intent(ChallengeActivity.this, NoseBleedSectionActivity.class);
                            if (startedFrom.equals("TopFanTier")){
                                goNoseBleedIntent.putExtra("STARTED_FROM", startedFrom);
                                goNoseBleedIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                            }else {
                                goNoseBleedIntent.putExtra("STARTED_FROM", "");
                            }
                            startActivity(goNoseBleedIntent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                        } else {
                            // Dialogs are shown only when the activity is not finishing, so no
                            // fragment is added to a closing screen. Resetting isSuccessChallenge
                            // makes a later onThreeTvOneIvOneBtnClick go to EnterActivity.
                            if(isGuessSubmitted){
                                if (!isFinishing()) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    ChallengeCompleteDialogFragment alertDialog = ChallengeCompleteDialogFragment.newInstance(R.drawable.ic_happy,"Mission Completed!", "Stay tuned for further details...", "In the meantime, you can view\nYour Points & Total Entries", "MY FAN QUEUE ENTRIES");
                                    alertDialog.show(fm, "No Challenge Found");
                                }
                                isSuccessChallenge = false;
                            }else {
                                if (!isFinishing()) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    ThreeTvOneIvOneBtnDialogFragment alertDialog = ThreeTvOneIvOneBtnDialogFragment.newInstance(0, "OK", "Either the challenge has yet \nto hit the Queue or you\u2019ve\nalready completed it!", "Check dates and times challenges are sent to the Queue prior to entering.", "", false);
                                    alertDialog.show(fm, "No Challenge Found");
                                }
                                isSuccessChallenge = false;
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                showSnackbar(mChallengeRV, errorModel.getMessage());
            }
        });
    }

    /**
     * With medals left in the inventory it reloads from page 1, because pageNum 1 makes
     * addChallengesToList clear the list first. When all three counts are zero it calls
     * checkForTriviaRound(true), which always navigates away. With no inventory it goes straight
     * to LetsGoActivity.
     */
    private void checkForNextChallenge() {
        if (isSuccessChallenge) {
            if (mInventory!=null) {
                if (mInventory.getBronze() == 0 && mInventory.getSilver() == 0 && mInventory.getGold() == 0) {
                    checkForTriviaRound(true);
                } else {
                    pageNum=1;
                    checkActiveChallengeAvailability(pageNum);
                }
            }else {
                    Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
                    if (startedFrom.equals("TopFanTier")){
                        goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
                        goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                    }else {
                        goTriviaIntent.putExtra("STARTED_FROM", "");
                    }
                    startActivity(goTriviaIntent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

                }
        } else {
            Intent intent = new Intent(ChallengeActivity.this, EnterActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so EnterActivity becomes
            // the only activity in the task and Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }


    }

    private void showCustomTriviaAlertOnCheckNotification() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        LayoutInflater inflater = getLayoutInflater();

        //inflate and set the layout for the dialog
        //pass null as the parent view because it's going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.alert_trivia, null);

        final Button goodLuckBtn = dialogView.findViewById(R.id.good_luck_btn);

        builder.setView(dialogView);

        final AlertDialog alert = builder.create();

        goodLuckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
                if (startedFrom.equals("TopFanTier")){
                    goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
                    goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                }else {
                    goTriviaIntent.putExtra("STARTED_FROM", "");
                }
                startActivity(goTriviaIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }
        });

        alert.show();
    }

    @Override
    public void onThreeTvOneIvOneBtnClick() {
    if (isSuccessChallenge){
        if (mInventory!=null) {
            if (mInventory.getBronze() == 0 && mInventory.getSilver() == 0 && mInventory.getGold() == 0) {
                Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
                if (startedFrom.equals("TopFanTier")){
                    goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
                    goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
                }else {
                    goTriviaIntent.putExtra("STARTED_FROM", "");
                }
                startActivity(goTriviaIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            } else {
                pageNum = 1;
                checkActiveChallengeAvailability(pageNum);
            }
        }else {
            Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
            if (startedFrom.equals("TopFanTier")){
                goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
                goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
            }else {
                goTriviaIntent.putExtra("STARTED_FROM", "");
            }
            startActivity(goTriviaIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        }

    }else {
        Intent intent = new Intent(ChallengeActivity.this, EnterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
    }

    /**
     * Requests one page of active challenges for the cached channel. The "challenges" field
     * arrives as a JSON string that Gson turns into an array. Every failure path clears loading so
     * scrolling can try the same page again.
     */
    private void checkActiveChallengeAvailability(int pageNumber) {
        showProgress();
        ChallengesService.fetchActiveChallenges(ChallengeActivity.this, mChannel.getId(), pageNumber, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                hideProgress();
                try {
                    Challenge[] challenges = gson.fromJson(data.getString("challenges"), Challenge[].class);
                    addChallengesToList(challenges);

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading = false;
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                hideProgress();
                loading = false;
                // Error code 705 shows an OK dialog that opens JoinNowActivity; any other code
                // only shows a snackbar.
                if (errorModel.getCode() == 705) {
                    showAlertDialogOk("", errorModel.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ChallengeActivity.this, JoinNowActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    showSnackbar(mChallengeRV, errorModel.getMessage());
                }


            }
        });
    }

    /**
     * Appends one fetched page and advances the paging state. For example, with pageNum 1 and 5
     * challenges, the list holds 5, pageNum becomes 2 and hasNext stays true. If page 2 then
     * returns 0, hasNext turns false while the list keeps its 5. If page 1 itself returns 0, the
     * empty list triggers checkForTriviaRound(false).
     */
    private void addChallengesToList(Challenge[] challenges) {
        if (pageNum == 1) {
            mChallengesList.clear();
        }


        // pageNum advances even for an empty page; hasNext being false is what stops further
        // requests.
        pageNum = pageNum + 1;
        hasNext = (challenges.length > 0);
        mChallengesList.addAll(Arrays.asList(challenges));
        if (mChallengesList.size() > 0) {
            isSuccessChallenge = true;
        } else {
            checkForTriviaRound(false);
        }
        mChallengeRecyclerAdapter.notifyDataSetChanged();
        loading = false;
        toggleEmptyTV();
    }

    /**
     * Shows the empty-state text exactly when the list holds no challenges; it runs after every
     * page, including one that clears the list to empty.
     */
    private void toggleEmptyTV() {
        if (mChallengesList.size() != 0)
            mEmptyTV.setVisibility(View.GONE);
        else
            mEmptyTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void onYesBtnClick() {

        Intent intent = new Intent(ChallengeActivity.this, GetMoreGuessesActivity.class);
        intent.putExtra("STARTED_FROM", "");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

    }

    @Override
    public void onChallengeYesBtnClick() {
        startActivity(new Intent(this, FanQueueEntriesActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    @Override
    public void onChallengeNoBtnClick() {
        Intent goTriviaIntent = new Intent(ChallengeActivity.this, LetsGoActivity.class);
        if (startedFrom.equals("TopFanTier")){
            goTriviaIntent.putExtra("STARTED_FROM", startedFrom);
            goTriviaIntent.putExtra("IS_SHOW_TRIVIA_POPUP", false);
        }else {
            goTriviaIntent.putExtra("STARTED_FROM", "");
        }
        startActivity(goTriviaIntent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

    }
}
