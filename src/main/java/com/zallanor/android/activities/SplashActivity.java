/*
 * Picks the first screen shown at launch, then finishes itself. onStart starts a Branch session: a
 * clicked link with a non-empty reset token and email opens the reset-password screen, and every
 * other outcome calls forceUpdate, which asks the server whether this app version must be
 * upgraded. A required upgrade shows UpgradeDialogFragment, whose upgrade button calls back
 * onUpgradeBtnClick; otherwise redirectToMainActivity routes by stored login, prediction mode,
 * role and channel. Members with a stored channel go through checkForTriviaRound, then possibly
 * fetchActiveTriviaChallenge and getHostForMember, each a server call whose success starts the
 * next screen. Fields carry values between these callbacks, read from or saved to GroupQueueApp.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.GroupQueueAppCompatActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.JoinNowActivity;
import com.zallanor.android.activities.member.KnownTriviaChallengeActivity;
import com.zallanor.android.activities.member.UnknownTriviaChallengeActivity;
import com.zallanor.android.fragments.dialogfragments.UpgradeDialogFragment;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.TriviaRound;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.TriviaChallengesService;
import com.zallanor.android.webservice.UserService;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the upgrade dialog's listener so that the dialog's button presses are delivered to
 * this activity, which created and showed it.
 */
public class SplashActivity extends GroupQueueAppCompatActivity implements UpgradeDialogFragment.OnUpgradeButtonsClickListener {

    /**
     * Root layout, filled by ButterKnife.bind in onCreate; it is the anchor view for the snackbars
     * that report server errors.
     */
    @BindView(R.id.splash_rl)
    RelativeLayout mSplashRL;

    /**
     * Delay in milliseconds before routing, so after a successful update check the splash stays on
     * screen about 0.7 s longer.
     */
    private static final int WAIT_TIME = 700;
    /**
     * Set from GroupQueueApp before each role check; getHostForMember replaces it with the
     * server's copy and saves that copy back.
     */
    private User mUser;
    private Channel mChannel;
    private Inventory mInventory;
    private Participant mParticipant;
    private Award mAward;
    /**
     * Participant read from storage; checkForTriviaRound and fetchActiveTriviaChallenge send its
     * getId() to the server, so stored participant data must exist before either is called.
     */
    private Participant mExistingParticipant;
    private ArrayList<TriviaRound> mTriviaRoundsList;
    private String challengeID;

    private boolean isReceiverRegistered;
    private boolean forceUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // fetchActiveTriviaChallenge refills this list. Only its element at index 0 is compared
        // with the stored round id.
        mTriviaRoundsList = new ArrayList<>();
        // Bound after setContentView because the lookup of R.id.splash_rl needs the inflated
        // layout; onStart, which can show a snackbar on mSplashRL, runs after this.
        ButterKnife.bind(this);

    }

    /**
     * Routes by stored state in this order: not logged in leads to registration, prediction mode
     * leads to the unknown-answer trivia screen, a non-"user" role leads to the host screen, and a
     * member goes to the trivia check when a channel is stored or to the join screen when none is.
     */
    private void redirectToMainActivity() {

        // The Handler posts to the looper of the thread that creates it, so run executes there
        // once WAIT_TIME has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSharedPrefManager().getBooleanPreference("IS_USER_LOGGED_IN")){

                    // Checked before the role, so prediction mode wins for every role.
                    if(getSharedPrefManager().getBooleanPreference("IS_IN_PREDICTION_MODE")) {
                        Intent intent = new Intent(SplashActivity.this, UnknownTriviaChallengeActivity.class);
                        startActivity(intent);
                        finish();
                    }else {

                        // When the stored user or its role is null, none of the branches below run
                        // and no screen is started.
                        mUser = GroupQueueApp.getUser(SplashActivity.this);
                        if (mUser != null && mUser.getRole() != null) {
                            if (mUser.getRole().equals("user")) {
                                if (GroupQueueApp.getChannelData(SplashActivity.this) != null) {
                                    // A member with a stored channel is routed only after the
                                    // server says whether a trivia round is running.
                                    checkForTriviaRound();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, JoinNowActivity.class);
                                    startActivity(intent);
                                    // The transition is set right after startActivity so it
                                    // applies to this switch, and finish removes the splash so
                                    // Back does not return to it.
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                    finish();
                                }

                            } else {
                                // Any role other than exactly "user" opens the host screen.
                                Intent intent = new Intent(SplashActivity.this, HostMainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                finish();
                            }
                        }
                    }

                } else {
                    Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    finish();
                }
            }
        }, WAIT_TIME);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hidden again in both callbacks of forceUpdate.
        showProgress();
        
        // The API URL is set before the instance is obtained and the session started below.
        Branch.setAPIUrl(getString(R.string.branch_api_url));
        Branch branch = Branch.getAutoInstance(getApplicationContext());
        
        branch.initSession(new Branch.BranchReferralInitListener() {
                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error){
                    // Missing params fall back to the update check; the error argument is not
                    // examined.
                    if (referringParams != null) {

                        GroupQueueLog.w(TAG, "Branch initialised with ref params");

                        try {

                            // getBoolean throws JSONException when the key is missing or not a
                            // boolean, and the catch below then runs the update check.
                            boolean clickedBranchLink = referringParams.getBoolean("+clicked_branch_link");

                            if(!clickedBranchLink){

                                forceUpdate();

                            } else {

                                // getString also throws when a key is absent, so a clicked link
                                // without a token or email ends in the catch and the update check.
                                String resetPasswordToken = referringParams.getString("reset_password_token");
                                String email = referringParams.getString("email");

                                GroupQueueLog.w(TAG,"Reset password token received");

                                // Both values must be non-empty, but only the token is passed to
                                // the next screen.
                                if(resetPasswordToken != null && !resetPasswordToken.isEmpty() && email != null && !email.isEmpty()){

                                    // Take the user to the reset password screen with this reset password token.
                                    Intent intent = new Intent(SplashActivity.this, ResetPasswordActivity.class);
                                    intent.putExtra("RESET_PASSWORD_TOKEN", resetPasswordToken);
                                    startActivity(intent);
                                    // Finishing here skips both the update check and the normal
                                    // routing.
                                    finish();

                                }else{
                                    forceUpdate();
                                }
                            }

                        }
                        catch (JSONException e) {
                            forceUpdate();
                            e.printStackTrace();
                        }

                    }else{
                        forceUpdate();
                    }
                }
        });
        
    }

    /**
     * Sends the installed versionName to the server; if the package lookup fails, an empty string
     * is sent instead. The reply decides between the upgrade dialog and routing.
     */
    private void forceUpdate() {

        String currentVersion = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UserService.forceUpdate(SplashActivity.this, currentVersion, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                hideProgress();

                // optBoolean returns false for a missing or non-boolean value, so a reply without
                // the flag goes straight to routing.
                if (response.optBoolean("force_update")){
                    showUpgradeDialogFragment();
                }else{
                    redirectToMainActivity();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // On error the splash stays open with the message in a snackbar; no retry or
                // routing follows from here.
                GroupQueueLog.e(TAG, errorModel.getMessage());
                hideProgress();
                showSnackbar(mSplashRL, errorModel.getMessage());
            }
        });
    }

    private void showUpgradeDialogFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        UpgradeDialogFragment upgradeDF = new UpgradeDialogFragment();
        // Shown with the tag "Update"; an upgrade press comes back through onUpgradeBtnClick.
        upgradeDF.show(fragmentManager, "Update");
    }

    @Override
    public void onUpgradeBtnClick() {
        // Opens the app_link URL in whatever app handles ACTION_VIEW, then closes the splash.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.app_link)));
        startActivity(intent);
        finish();
    }

    @Override
    public void onGoodLuckBtnClicked() {

    }

    @Override
    public void onPopupShowed(AlertDialog alertDialog) {

    }

    /**
     * Fetches the member's user, channel, inventory, participant and awards, and saves each to
     * GroupQueueApp before the next screen opens, so that screen reads fresh data. Every key is
     * read before anything is parsed or saved, so one missing key throws JSONException, nothing is
     * stored and no screen starts.
     */
    private void getHostForMember() {

        UserService.getHost(SplashActivity.this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());

                try {
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");
                    String inventoryStr = response.getString("inventory");
                    String participantStr = response.getString("participant");
                    String awardsStr = response.getString("awards");

                    mUser = User.parse(userStr);
                    GroupQueueApp.setUser(SplashActivity.this, mUser);

                    mChannel = Channel.parse(channelStr);
                    GroupQueueApp.setChannelData(SplashActivity.this, mChannel);

                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(SplashActivity.this, mInventory);

                    mParticipant = Participant.parse(participantStr);
                    GroupQueueApp.setParticipantData(SplashActivity.this, mParticipant);

                    mAward = Award.parse(awardsStr);

                    GroupQueueApp.setAward(SplashActivity.this, mAward);

                    // A null parsed channel sends the member to the join screen instead of the
                    // enter screen.
                    if (mChannel != null) {
                        Intent intent = new Intent(SplashActivity.this, EnterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        finish();

                    } else {
                        Intent intent = new Intent(SplashActivity.this, JoinNowActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // The message is shown, and no screen is started.
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mSplashRL, errorModel.getMessage());
            }
        });
    }

    /**
     * Asks the server whether a trivia round is running for the stored participant and channel. It
     * is reached only after a stored channel was found, but getId() is also called on the stored
     * participant, so that must be present.
     */
    private void checkForTriviaRound() {

        mChannel = GroupQueueApp.getChannelData(SplashActivity.this);
        mExistingParticipant = GroupQueueApp.getParticipantData(SplashActivity.this);

        showProgress();
        TriviaChallengesService.checkForTriviaRound(this, mExistingParticipant.getId(), mChannel.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                hideProgress();

                try {

                    // getBoolean throws when the key is missing; the catch only prints, and the
                    // already hidden progress leaves the splash idle.
                    boolean isTriviaRoundPresent = response.getBoolean("trivia_round_present");

                    if(isTriviaRoundPresent){

                        // A running round leads to a second request that decides whether to resume
                        // it.
                        fetchActiveTriviaChallenge();

                    }else{

                        // No round: the same role routing as in redirectToMainActivity, except
                        // that a member with a channel first refreshes data through
                        // getHostForMember.
                        mUser = GroupQueueApp.getUser(SplashActivity.this);

                        mAward = GroupQueueApp.getAward(SplashActivity.this);

                        if (mUser != null && mUser.getRole() != null) {
                            if (mUser.getRole().equals("user")) {

                                mChannel = GroupQueueApp.getChannelData(SplashActivity.this);

                                if (mChannel != null) {
                                    getHostForMember();

                                } else {
                                    Intent intent = new Intent(SplashActivity.this, JoinNowActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                    finish();
                                }

                            } else {
                                Intent intent = new Intent(SplashActivity.this, HostMainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                finish();
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel errorModel) {

                // On error the progress indicator is hidden and the message is shown.
                hideProgress();
                showSnackbar(mSplashRL, errorModel.getMessage());

            }
        });

    }

    /**
     * Loads the participant's trivia rounds and resumes the challenge screen when the first one
     * matches the stored TRIVIA_ROUND_ID; otherwise it falls back to role routing.
     */
    private void fetchActiveTriviaChallenge() {

        mExistingParticipant = GroupQueueApp.getParticipantData(SplashActivity.this);

        showProgress();

        TriviaChallengesService.fetchAllChallenges(this, mExistingParticipant.getId(), new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                hideProgress();

                try {

                    Gson gson = new Gson();
                    // Gson reads the JSON array text under "trivia_rounds" into TriviaRound
                    // objects; clearing first means the list holds only this reply's rounds.
                    TriviaRound roundArray[] = gson.fromJson(response.getString("trivia_rounds"), TriviaRound[].class);
                    mTriviaRoundsList.clear();
                    mTriviaRoundsList.addAll(Arrays.asList(roundArray));

                    // 0 means no stored round. For example, a stored id of 12 and a first round
                    // with id 12 resume the challenge, while a first round with id 15 falls to
                    // role routing.
                    if (getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID") != 0){

                        // Only the first returned round is compared.
                        if(mTriviaRoundsList != null && mTriviaRoundsList.size() > 0
                                && mTriviaRoundsList.get(0).getId() == getSharedPrefManager().getIntPreference("TRIVIA_ROUND_ID")){

                            // The value "unknown" picks the unknown-answer screen, and any other
                            // value picks the known-answer screen.
                            if(getSharedPrefManager().getPreference("ANSWER_STATUS").equals("unknown")){

                                Intent intent = new Intent(SplashActivity.this, UnknownTriviaChallengeActivity.class);
                                startActivity(intent);

                            }else{

                                Intent intent = new Intent(SplashActivity.this, KnownTriviaChallengeActivity.class);
                                startActivity(intent);

                            }
                            // Finishes in both cases, after either screen was started.
                            finish();

                        }else {

                            // An empty round list, or a first round other than the stored one,
                            // routes by role, the same as having no stored round.
                            mUser = GroupQueueApp.getUser(SplashActivity.this);

                            mAward = GroupQueueApp.getAward(SplashActivity.this);

                            if (mUser != null && mUser.getRole() != null) {
                                if (mUser.getRole().equals("user")) {

                                    mChannel = GroupQueueApp.getChannelData(SplashActivity.this);

                                    if (mChannel != null) {
                                        getHostForMember();

                                    } else {
                                        Intent intent = new Intent(SplashActivity.this, JoinNowActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                        finish();
                                    }

                                } else {
                                    Intent intent = new Intent(SplashActivity.this, HostMainActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                    finish();
                                }
                            }
                        }

                    }else {

                        // No stored round id: same role routing as when the first round does not
                        // match.
                        mUser = GroupQueueApp.getUser(SplashActivity.this);

                        mAward = GroupQueueApp.getAward(SplashActivity.this);

                        if (mUser != null && mUser.getRole() != null) {
                            if (mUser.getRole().equals("user")) {

                                mChannel = GroupQueueApp.getChannelData(SplashActivity.this);

                                if (mChannel != null) {
                                    getHostForMember();

                                } else {
                                    Intent intent = new Intent(SplashActivity.this, JoinNowActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                    finish();
                                }

                            } else {
                                Intent intent = new Intent(SplashActivity.this, HostMainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                                finish();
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
                // Uses the showSnackbar overload without an anchor view, unlike the other error
                // handlers here.
                showSnackbar(errorModel.getMessage());
            }
        });

    }

}
