/*
 * Signs a user in by email and password or through Facebook, then loads that account's data and
 * opens the home screen for its role. The form checks gate each request, and login() sends the
 * credentials, adding device push details when a registration token is stored, then saves the
 * returned user and token to shared preferences. A "user" role runs getAllChannel(), then
 * getHostForMember(), then redirectToMemberHomeScreen(); any other non-null role runs getHost()
 * and then redirectToHostHomeScreen(). Each step starts only from the previous step's success
 * callback, and parsed models go both into fields and into GroupQueueApp.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.activities.base.FacebookAbstractActivity;
import com.zallanor.android.activities.hostactivities.HostMainActivity;
import com.zallanor.android.activities.member.EnterActivity;
import com.zallanor.android.activities.member.JoinNowActivity;
import com.zallanor.android.fragments.dialogfragments.TwoTvOneBtnWithCloseIconDialogFragment;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.ChannelService;
import com.zallanor.android.webservice.UserService;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the resend-confirmation dialog that login() shows, so that dialog's yes
 * button lands in onYesBtnClick().
 */
public class LoginActivity extends FacebookAbstractActivity implements TwoTvOneBtnWithCloseIconDialogFragment.OnButtonClickListener {
    @BindView(R.id.email_et) EditText mEmailET;
    @BindView(R.id.password_et) EditText mPasswordET;
    @BindView(R.id.login_btn) Button mLoginBtn;
    @BindView(R.id.fb_login_iv) ImageView mFbLoginIV;
    @BindView(R.id.signup_tv) TextView mSignupTV;
    @BindView(R.id.forgot_password_tv)  TextView mForgotPasswordTV;

    /**
     * Filled from the getHost responses and mirrored into GroupQueueApp; mChannel is read back
     * from GroupQueueApp again before the member redirect.
     */
    private Participant mParticipant;
    private Inventory mInventory;
    private User mUser;
    private Channel mChannel;
    private Award mAward;

    private ArrayList<Channel> mChannelList;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        animateFinish = false;
        // Created here because getAllChannel() refills it.
        mChannelList = new ArrayList<>();
        initViews();
    }

    /**
     * Nothing happens on this screen when the dialog appears or when its other button is pressed;
     * only the yes button triggers work.
     */
    @Override public void onPopupShowed(AlertDialog alertDialog) {

    }

    /**
     * Resends confirmation to whatever address is in the email field at the moment of the click,
     * which may differ from the one that failed to log in if the user edited it.
     */
    @Override public void onYesBtnClick() {
        resendConfirmation();
    }

    @Override public void onGoodLuckBtnClicked() {

    }

    /**
     * Uses the same role routing as password login, but this override writes no preferences
     * itself, and a null role leaves the user on this screen with nothing further happening.
     */
    @Override protected void facebookLoginSuccess(User user) {
        if (user.getRole() != null) {
            if (user.getRole().equals("user"))
                getAllChannel();
            else
                getHost();
        }
    }

    private void initViews() {
        mSignupTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent signUpIntent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                // Finishing here means pressing back on the sign-up screen does not return to this
                // login screen.
                finish();
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                validateFields();
            }
        });

        mForgotPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                validateFieldsForForgotPassword();
            }
        });

        mFbLoginIV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                facebookLoginClicked();
            }
        });
    }

    /**
     * The email is validated untrimmed here, while forgotPassword() trims it before sending, so
     * leading or trailing spaces reach FormValidator as typed.
     */
    private void validateFieldsForForgotPassword() {
        String email = mEmailET.getText().toString();

        if(FormValidator.requiredField(email, 1)) {
            if (FormValidator.validateEmail(email)) {
                forgotPassword();
            }else{
                showSnackbar(mLoginBtn, "Enter valid email address.");
            }
        }else{
            showSnackbar(mLoginBtn, "Enter your registered email address.");
        }
    }

    /**
     * Checks run in order: non-empty email, email format, then password; the first failure shows
     * its message and stops, and login() runs only when all three pass. The email is trimmed
     * before checking, the password is not.
     */
    private void validateFields() {
        String email = mEmailET.getText().toString().trim();

        if(FormValidator.requiredField(email, 1)) {

            if (FormValidator.validateEmail(email)) {
                // The value 6 passed here matches the six-character rule stated in the failure
                // message.
                if(FormValidator.requiredField(mPasswordET.getText().toString(), 6)){
                    login();
                }else{
                    showSnackbar(mLoginBtn, "Password must be 6 characters long");
                }

            }else{
                showSnackbar(mLoginBtn, "Enter valid email address");
            }

        }else{
            showSnackbar(mLoginBtn, "Email field cannot be empty");
        }
    }

    /**
     * Sends {"user":{"email":...}} to the password-reset endpoint and shows the server's "message"
     * field, or a generic text when that field is absent.
     */
    private void forgotPassword() {
        JSONObject parentObject = new JSONObject();
        JSONObject userObject = new JSONObject();

        try {
            userObject.put("email", mEmailET.getText().toString().trim());
            parentObject.put("user", userObject);

            GroupQueueLog.w(TAG, "User object - " + userObject.toString());

            // The progress indicator goes up only after the body is built, and each callback
            // branch takes it down again before showing a snackbar.
            showProgress();
            UserService.sendEmail(LoginActivity.this, parentObject, new GroupQueueResponseListener() {
                @Override public void onSuccess(JSONObject response) {
                    hideProgress();
                    try {
                        String messageStr = response.getString("message");
                        showSnackbar(mLoginBtn, messageStr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackbar(mLoginBtn, "Something went wrong, try again!");
                    }
                }

                @Override public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mLoginBtn, errorModel.getMessage());
                }
            });

        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
            showSnackbar(mLoginBtn, e.getMessage());
        }
    }

    /**
     * Builds {"user":{"email","password"}} plus an optional "device" object, posts it, and on
     * success persists the session before routing by role. Credentials are read from the fields at
     * call time, so validateFields() should run first.
     */
    private void login() {
        JSONObject parentObject = new JSONObject();
        JSONObject userObject = new JSONObject();

        try {
            userObject.put("email", mEmailET.getText().toString().trim());
            userObject.put("password", mPasswordET.getText().toString());

            // When no registration token is stored, the device block is left out entirely and the
            // server gets only the user object.
            String firebaseRegToken = getSharedPrefManager().getPreferenceDefNull("FIREBASE_REGISTRATION_TOKEN");

            if (firebaseRegToken != null) {
                JSONObject deviceObject = new JSONObject();

                deviceObject.put("identifier", 1);
                deviceObject.put("push_token", firebaseRegToken);
                // Reports the Android release string and a manufacturer-plus-model label for this
                // device.
                deviceObject.put("os", Build.VERSION.RELEASE);
                deviceObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
                deviceObject.put("app", 18);

                parentObject.put("device", deviceObject);
            }

            parentObject.put("user", userObject);

            showProgress();
            UserService.login(LoginActivity.this, parentObject, new GroupQueueResponseListener() {
                @Override public void onSuccess(JSONObject response) {
                    hideProgress();

                    try {
                        // The "user" value is read as a string and handed to User.parse; a missing
                        // key throws here, before any preference is written, and lands in the
                        // catch below.
                        String userStr = response.getString("user");

                        mUser = User.parse(userStr);
                        GroupQueueApp.setUser(LoginActivity.this, mUser);

                        getSharedPrefManager().setPreference("LOGGED_IN_USER_DATA", User.toJson(mUser));
                        getSharedPrefManager().setPreference("LOGGED_IN_EMAIL", mUser.getEmail());
                        getSharedPrefManager().setPreference("AUTH_TOKEN", mUser.getToken());
                        // IS_FB_LOGIN false is what later makes ProfileActivity show its
                        // change-password row.
                        getSharedPrefManager().setPreference("IS_FB_LOGIN", false);
                        getSharedPrefManager().setPreference("IS_FIRST_TIME", true);
                        getSharedPrefManager().setPreference("IS_USER_LOGGED_IN", true);

                        // DEVICE_ID is written only for a present device with a non-zero id, so an
                        // id of 0 leaves any earlier stored value in place.
                        if (mUser.getDevice() != null && mUser.getDevice().getId() != 0)
                            getSharedPrefManager().setPreference("DEVICE_ID", mUser.getDevice().getId());

                        // With a null role the session is still saved, but no further request is
                        // made and the user stays here.
                        if (mUser.getRole() != null) {
                            if (mUser.getRole().equals("user")) {
                                SharedPrefManager.getInstance(LoginActivity.this).setPreference("IS_USER", true);
                                getAllChannel();
                            } else {
                                SharedPrefManager.getInstance(LoginActivity.this).setPreference("IS_USER", false);
                                getHost();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackbar(mLoginBtn, getString(R.string.login_error));
                    }
                }

                @Override public void onError(ErrorModel errorModel) {
                    hideProgress();

                    // The unconfirmed-email case is recognised only by this exact message text;
                    // any other wording, even a slight change, falls through to a plain snackbar.
                    if (errorModel.getMessage().equals("You have to confirm your email address before continuing.")){
                        // show dialog for resend confirmation
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        TwoTvOneBtnWithCloseIconDialogFragment.newInstance(null,
                                "You have to confirm your email address before continuing.",
                                false, "ResendConfirmation").show(fragmentManager, "Active Session");
                    } else {
                        GroupQueueLog.d("LoginErrorModel", errorModel.getMessage());
                        showSnackbar(mLoginBtn, errorModel.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // If building the body fails, the progress is hidden and no message is shown to the
            // user.
            hideProgress();
            e.printStackTrace();

        }
    }

    /**
     * Same request shape and result handling as forgotPassword(), sent to the resend-confirmation
     * endpoint; it runs with no email validation, since it is reached from the dialog rather than
     * from the form.
     */
    private void resendConfirmation() {
        JSONObject parentObject = new JSONObject();
        JSONObject userObject = new JSONObject();

        try {
            userObject.put("email", mEmailET.getText().toString().trim());
            parentObject.put("user", userObject);

            GroupQueueLog.w(TAG, "User object - " + userObject.toString());

            showProgress();
            UserService.resendConfirmation(LoginActivity.this, parentObject, new GroupQueueResponseListener() {
                @Override public void onSuccess(JSONObject response) {
                    hideProgress();
                    try {
                        String messageStr = response.getString("message");
                        showSnackbar(mLoginBtn, messageStr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showSnackbar(mLoginBtn, "Something went wrong, try again!");
                    }
                }

                @Override public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mLoginBtn, errorModel.getMessage());
                }
            });

        } catch (JSONException e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * The full channel list is stored under JOIN_CHANNEL before member data is fetched. Each new
     * response replaces the contents of mChannelList. No progress indicator is shown for this
     * chain.
     */
    private void getAllChannel() {
        ChannelService.fetchAllChannel(this, new GroupQueueResponseListener() {
            @Override public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());

                try {
                    Gson gson = new Gson();
                    // Gson parses the "channels" string as a JSON array; a missing key throws
                    // JSONException and shows the channel error snackbar without calling
                    // getHostForMember().
                    Channel[] channels = gson.fromJson(response.getString("channels"), Channel[].class);
                    mChannelList.clear();
                    mChannelList.addAll(Arrays.asList(channels));

                    // Stored as the JSON array text of the list just parsed.
                    getSharedPrefManager().setPreference("JOIN_CHANNEL", gson.toJson(mChannelList));

                    // fetch this user's profile, channel and participant details
                    getHostForMember();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mLoginBtn, "Unable to fetch channels currently. Try again!");
                }
            }

            // On failure the chain stops here, so the member never reaches a home screen from this
            // attempt.
            @Override public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mLoginBtn, errorModel.getMessage());
            }
        });
    }

    /**
     * Requires all five keys in the response; if any is missing the JSONException is only printed,
     * so none of the models is stored, no redirect happens and no message appears. Models are
     * stored in GroupQueueApp in the order user, channel, inventory, participant, awards before
     * the redirect reads the channel back.
     */
    private void getHostForMember() {
        UserService.getHost(LoginActivity.this, new GroupQueueResponseListener() {
            @Override public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());

                try {
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");
                    String inventoryStr = response.getString("inventory");
                    String participantStr = response.getString("participant");
                    String awardStr = response.getString("awards");

                    mUser = User.parse(userStr);
                    GroupQueueApp.setUser(LoginActivity.this, mUser);

                    mChannel = Channel.parse(channelStr);
                    GroupQueueApp.setChannelData(LoginActivity.this, mChannel);

                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(LoginActivity.this, mInventory);

                    mParticipant = Participant.parse(participantStr);
                    GroupQueueApp.setParticipantData(LoginActivity.this, mParticipant);

                    mAward = Award.parse(awardStr);
                    GroupQueueApp.setAward(LoginActivity.this, mAward);

                    redirectToMemberHomeScreen();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mLoginBtn, errorModel.getMessage());
            }
        });
    }

    private void redirectToMemberHomeScreen() {
        // The channel is read back from GroupQueueApp rather than reused from the field: a null
        // result opens JoinNowActivity, anything else opens EnterActivity, and either way this
        // screen is finished.
        mChannel = GroupQueueApp.getChannelData(this);

        if (mChannel != null) {
            Intent enterIntent = new Intent(LoginActivity.this, EnterActivity.class);
            startActivity(enterIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            finish();
        } else {
            Intent joinNowIntent = new Intent(LoginActivity.this, JoinNowActivity.class);
            startActivity(joinNowIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            finish();
        }
    }

    /**
     * The host path reads only user, channel and inventory, so a response without participant or
     * awards still succeeds; if one of those three is missing the error is only printed and
     * nothing is stored or opened.
     */
    private void getHost() {
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());

                try {
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");
                    String inventoryStr = response.getString("inventory");

                    mUser = User.parse(userStr);
                    GroupQueueApp.setUser(LoginActivity.this, mUser);

                    mChannel = Channel.parse(channelStr);
                    GroupQueueApp.setChannelData(LoginActivity.this, mChannel);

                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(LoginActivity.this, mInventory);

                    redirectToHostHomeScreen();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mLoginBtn, errorModel.getMessage());
            }
        });
    }

    /**
     * Opens the host main screen and finishes this one, so back from the host screen does not
     * return here.
     */
    private void redirectToHostHomeScreen() {
        Intent intent = new Intent(this, HostMainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}
