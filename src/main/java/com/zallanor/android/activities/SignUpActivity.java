/*
 * Runs the sign-up screen: it binds the form views, keeps the sign-up button and Facebook icon
 * enabled only while the terms box is checked, and builds a disclaimer with two tappable links.
 * Tapping sign up runs validateFields through its checks in order. If every check passes, signUp
 * posts the details and shows a confirmation dialog whose listener leads to the login screen. A
 * Facebook login branches on the returned role: members go through getAllChannel, then
 * getHostForMember, then redirectToMemberHomeScreen, while hosts go through getHost, then
 * redirectToHostHomeScreen. The touch listeners share the isNeedToChange flag with
 * scrollWhenKeyboardShows, so the form scrolls to the checkbox row once the keyboard opens over
 * the confirm password field.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.zallanor.android.activities.member.LetsGoActivity;
import com.zallanor.android.fragments.dialogfragments.ThreeTvOneIvOneBtnDialogFragment;
import com.zallanor.android.helpers.FormValidator;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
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
 * Activity for filling all the registration details.
 *
 */
public class SignUpActivity extends FacebookAbstractActivity implements ThreeTvOneIvOneBtnDialogFragment.OnButtonClickListener {

    @BindView(R.id.username_et)
    EditText mUsernameET;

    @BindView(R.id.email_et)
    EditText mEmailET;

    @BindView(R.id.password_et)
    EditText mPasswordET;

    @BindView(R.id.confirm_password_et)
    EditText mConfirmPasswordET;

    @BindView(R.id.signup_btn)
    Button mSignupBtn;

    @BindView(R.id.terms_cb)
    CheckBox mTermsCB;

    @BindView(R.id.login_tv)
    TextView mLoginTV;

    @BindView(R.id.signup_disclaimer_tv)
    TextView mDisclaimerTV;

    @BindView(R.id.fb_signup_iv)
    ImageView mFbSignupIV;

    @BindView(R.id.coordinator_layout)
    ScrollView mScrollView;

    @BindView(R.id.emptyView)
    View mEmptyView;

    @BindView(R.id.cb_rl)
    RelativeLayout mCbRL;


    /**
     * Hold the parsed member data from getHostForMember; redirectToMemberHomeScreen reads mAward
     * from here, while the host path sets only mInventory.
     */
    private User mUser;
    private Channel mChannel;
    private Inventory mInventory;
    private Participant mParticipant;
    private Award mAward;

    /**
     * Replaced in full by each successful channel fetch; its JSON form is also saved under the
     * JOIN_CHANNEL preference.
     */
    private ArrayList<Channel> mChannelList;

    /**
     * Set only by a touch on the confirm password field, and cleared by touches on the other
     * fields or by the layout listener, so the scroll to the checkbox row fires for that field
     * alone.
     */
    private boolean isNeedToChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must come before every call below that touches a bound field.
        ButterKnife.bind(this);
        mChannelList = new ArrayList<>();
        // Sets the starting button state from the checkbox, because the change listener is
        // attached later in initViews and does not fire for the initial value.
        enableDisableSignUpBtn();
        createDisclaimer();
        initViews();
    }

    private void initViews() {
        mLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                SignUpActivity.this.overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                // Finishing removes this screen, so Back from the login screen does not return
                // here.
                finish();
            }
        });

        mSignupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        mFbSignupIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginClicked();
            }
        });

        // Re-runs the same enable/disable logic on every toggle, keeping both controls in step
        // with the box.
        mTermsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableDisableSignUpBtn();
            }
        });

        mConfirmPasswordET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToView(mScrollView, mCbRL);
                mConfirmPasswordET.requestFocus();
            }
        });

        // Flags the request before registering the layout listener, so the listener's first pass
        // can see it. Returning false lets the field still handle the touch itself, including
        // opening the keyboard. A new listener is added on every touch, and each one removes
        // itself after a single layout pass.
        mConfirmPasswordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mConfirmPasswordET.requestFocus();
                isNeedToChange = true;
                scrollWhenKeyboardShows();
                focusOnView();
                return false;
            }
        });

        mUsernameET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Clearing the confirm field's focus and the flag keeps a keyboard opened for this
                // field from triggering the scroll to the checkbox row.
                if (mConfirmPasswordET.hasFocus())
                    mConfirmPasswordET.clearFocus();
                mUsernameET.requestFocus();
                isNeedToChange = false;
                return false;
            }
        });

        mEmailET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same handling as the username field.
                if (mConfirmPasswordET.hasFocus())
                    mConfirmPasswordET.clearFocus();
                mEmailET.requestFocus();
                isNeedToChange = false;
                return false;
            }
        });
        mPasswordET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mConfirmPasswordET.hasFocus())
                    mConfirmPasswordET.clearFocus();
                mPasswordET.requestFocus();
                isNeedToChange = false;
                return false;
            }
        });

        mPasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the Next action moves focus to the confirm field; returning false lets the
                // editor's default handling run for every action.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    focusOnView();
                    mPasswordET.clearFocus();
                    mConfirmPasswordET.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Registers a global layout listener on the scroll view. When the keyboard is up and a scroll
     * was requested, it scrolls to the checkbox row and clears the flag, so each request scrolls
     * at most once. The listener removes itself after its first layout pass.
     */
    private void scrollWhenKeyboardShows() {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mScrollView.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame. For example, a 1920 px root with a
                // visible frame from 0 to 1100 gives 820, which is above the 100 px threshold.
                int heightDiff = mScrollView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    if (isNeedToChange) {
                        focusOnView();
                        isNeedToChange = false;
                    }
                } else {
                    // With no keyboard on this pass, the request is dropped rather than kept for a
                    // later layout.
                    isNeedToChange = false;
                }
                // Either branch has dropped the request, so this listener is done.
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Determine if the keyboard is visible
     *
     * @param rootView getWindow().getDecorView().findViewById(android.R.id.content);
     * @return True if the keyboard is visible
     */
    private boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // Threshold size: dp to pixels, multiply with display density
        boolean isKeyboardShown = heightDiff > (128 * dm.density);
        Log.d(TAG, "isKeyboardShown ? " + isKeyboardShown + ", heightDiff:" + heightDiff + ", density:" + dm.density
                + "root view height:" + rootView.getHeight() + ", rect:" + r);
        return isKeyboardShown;
    }

    /**
     * Enable or disable sign up button based on terms and conditions.
     */
    private void enableDisableSignUpBtn() {
        // Checked shows the normal button background and an untinted icon; unchecked disables both
        // controls, uses a faded background and tints the icon blue. A transparent color in
        // SRC_ATOP mode leaves the icon's pixels as they are, which undoes the tint from the other
        // branch.
        if (mTermsCB.isChecked()) {
            mSignupBtn.setEnabled(true);
            Drawable btnBackgroundDrawable = ContextCompat.getDrawable(SignUpActivity.this, R.drawable.bg_signup_btn);
            mSignupBtn.setBackground(btnBackgroundDrawable);
            mFbSignupIV.setEnabled(true);
            mFbSignupIV.getDrawable().setColorFilter(ContextCompat.getColor(this, android.R.color.transparent), PorterDuff.Mode.SRC_ATOP);
        } else {
            mSignupBtn.setEnabled(false);
            Drawable btnBackgroundDrawable = ContextCompat.getDrawable(this, R.drawable.shape_curved_red60_fill);
            mSignupBtn.setBackground(btnBackgroundDrawable);
            mFbSignupIV.setEnabled(false);
            mFbSignupIV.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.blue_60), PorterDuff.Mode.SRC_ATOP);
        }
    }


    /**
     * Facebook login api success.
     *
     * @param user User object.
     */
    @Override
    protected void facebookLoginSuccess(User user) {
        // A null role does nothing; exactly the string "user" takes the member path, and any other
        // role takes the host path.
        if (user.getRole() != null) {
            if (user.getRole().equals("user"))
                getAllChannel();
            else getHost();
        }
    }

    private void getAllChannel() {
        ChannelService.fetchAllChannel(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    // The "channels" value is read as a JSON string and mapped to an array by
                    // Gson; the member data request is made only after this parse succeeds.
                    Channel[] channelArr = gson.fromJson(response.getString("channels"), Channel[].class);
                    // Clearing first makes the list, and the JOIN_CHANNEL preference written from
                    // it, hold only the latest fetch.
                    mChannelList.clear();
                    mChannelList.addAll(Arrays.asList(channelArr));
                    getSharedPrefManager().setPreference("JOIN_CHANNEL", gson.toJson(mChannelList));
                    getHostForMember();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mConfirmPasswordET, "Unable to fetch channels currently. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mConfirmPasswordET, errorModel.getMessage());
            }
        });
    }

    /**
     * One response carries user, channel, inventory, participant and awards. A missing key throws
     * JSONException before anything is saved: a message is shown, and no redirect follows.
     */
    private void getHostForMember() {
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");
                    String inventoryStr = response.getString("inventory");
                    String participantStr = response.getString("participant");
                    String awardStr = response.getString("awards");

                    // Each object is stored both in a field and through GroupQueueApp; the
                    // redirect reads the channel back from GroupQueueApp and the award from
                    // mAward.
                    mUser = User.parse(userStr);
                    GroupQueueApp.setUser(SignUpActivity.this, mUser);

                    mChannel = Channel.parse(channelStr);
                    GroupQueueApp.setChannelData(SignUpActivity.this, mChannel);

                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(SignUpActivity.this, mInventory);

                    mParticipant = Participant.parse(participantStr);
                    GroupQueueApp.setParticipantData(SignUpActivity.this, mParticipant);

                    mAward = Award.parse(awardStr);
                    GroupQueueApp.setAward(SignUpActivity.this, mAward);
                    redirectToMemberHomeScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mConfirmPasswordET, "Something went wrong. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mConfirmPasswordET, errorModel.getMessage());
            }
        });
    }

    /**
     * Redirect user to Member home screen.
     */
    private void redirectToMemberHomeScreen() {
        // The channel comes from GroupQueueApp, not from the response directly; a null channel
        // sends the user to JoinNowActivity.
        mChannel = GroupQueueApp.getChannelData(SignUpActivity.this);
        if (mChannel != null) {
            if (mAward != null) {
                // Both award counts at zero leads to LetsGoActivity with an empty STARTED_FROM
                // extra. Any nonzero count, for example topFan 0 and winner 2, leads to
                // EnterActivity instead. Each route finishes this screen.
                if (mAward.getTopFan() == 0 && mAward.getWinner() == 0) {
                    Intent i = new Intent(this, LetsGoActivity.class);
                    i.putExtra("STARTED_FROM", "");
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    finish();
                } else {
                    startActivity(new Intent(SignUpActivity.this, EnterActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    finish();
                }
            }
        } else {
            startActivity(new Intent(SignUpActivity.this, JoinNowActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            finish();
        }
    }

    /**
     * Fetches the host details after a host's Facebook login and
     * redirects to the host home screen.
     */
    private void getHost() {
        UserService.getHost(this, new GroupQueueResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                GroupQueueLog.d(TAG, response.toString());
                try {
                    // A host response is read only for user, channel and inventory; user and
                    // channel go into locals, so mUser and mChannel are not set on this path.
                    String userStr = response.getString("user");
                    String channelStr = response.getString("channel");
                    String inventoryStr = response.getString("inventory");
                    User user = User.parse(userStr);
                    GroupQueueApp.setUser(SignUpActivity.this, user);

                    Channel channel = Channel.parse(channelStr);
                    GroupQueueApp.setChannelData(SignUpActivity.this, channel);

                    mInventory = Inventory.parse(inventoryStr);
                    GroupQueueApp.setInventoryData(SignUpActivity.this, mInventory);
                    redirectToHostHomeScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showSnackbar(mConfirmPasswordET, "Something went wrong. Try again!");
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                GroupQueueLog.e(TAG, errorModel.toString());
                showSnackbar(mConfirmPasswordET, errorModel.getMessage());
            }
        });
    }

    /**
     * Redirect user to Host home screen.
     */
    private void redirectToHostHomeScreen() {
        startActivity(new Intent(SignUpActivity.this, HostMainActivity.class));
        finish();
        // The transition override still applies after finish, to the switch to HostMainActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    /**
     * Validate all the fields and call signup api.
     */
    private void validateFields() {
        // The checks run in a fixed order, and only the first one that fails shows its message, so
        // a form with an empty username and a bad email reports just the username. requiredField
        // gets 1 for username and email and 6 for both passwords, matching the six-character
        // message.
        if (FormValidator.requiredField(mUsernameET.getText().toString(), 1)) {
            if (FormValidator.requiredField(mEmailET.getText().toString(), 1)) {
                if (FormValidator.validateEmail(mEmailET.getText().toString())) {
                    if (FormValidator.requiredField(mPasswordET.getText().toString(), 6)) {
                        if (FormValidator.requiredField(mConfirmPasswordET.getText().toString(), 6)) {
                            // The confirm value is passed first and the password second.
                            if (FormValidator.validateStringByRule(mConfirmPasswordET.getText().toString(), mPasswordET.getText().toString())) {
                                if (mTermsCB.isChecked()) {
                                    signUp();
                                } else {
                                    showSnackbar(mSignupBtn, "You need to accept our Terms of Service & Privacy Policy");
                                }
                            } else
                                showSnackbar(mSignupBtn, "Confirm Password does not match with Password");
                        } else
                            showSnackbar(mSignupBtn, "Re-Enter password to Confirm");
                    } else
                        showSnackbar(mSignupBtn, "Password must be 6 characters long");
                } else
                    showSnackbar(mSignupBtn, "Enter valid email address");
            } else
                showSnackbar(mSignupBtn, "Email field cannot be empty");
        } else
            showSnackbar(mSignupBtn, "Username field cannot be empty");
    }

    /**
     * Method to create the disclaimer text view.
     */
    private void createDisclaimer() {
        //Create strings.
        String disclaimerTextStr = getResources().getString(R.string.signup_disclaimer_text);
        SpannableString disclaimerSS = new SpannableString(disclaimerTextStr);
        ClickableSpan termsClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent termsRedirectIntent = new Intent(SignUpActivity.this, StaticPageActivity.class);
                // StaticPageActivity receives a display name and a numeric type: 1 here and 2 for
                // the privacy link.
                termsRedirectIntent.putExtra("STATIC_NAME", "Terms of Service");
                termsRedirectIntent.putExtra("STATIC_TYPE", 1);
                startActivity(termsRedirectIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link drawing but removes the underline that ClickableSpan
                // adds.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // The ranges 53 to 69 and 73 to 88 are fixed, end-exclusive character positions in the
        // string resource. If that text changes these ranges must change with it, and text shorter
        // than 88 characters makes setSpan throw IndexOutOfBoundsException.
        disclaimerSS.setSpan(termsClick, 53, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent privacyRedirectIntent = new Intent(SignUpActivity.this, StaticPageActivity.class);
                privacyRedirectIntent.putExtra("STATIC_NAME", "Privacy Policy");
                privacyRedirectIntent.putExtra("STATIC_TYPE", 2);
                startActivity(privacyRedirectIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        disclaimerSS.setSpan(privacyClick, 73, 88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans cover the same ranges as the clickable spans.
        ForegroundColorSpan termsFCS = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));
        disclaimerSS.setSpan(termsFCS, 53, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacyFCS = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));
        disclaimerSS.setSpan(privacyFCS, 73, 88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDisclaimerTV.setText(disclaimerSS);
        // LinkMovementMethod turns taps on the text into ClickableSpan clicks; without it the
        // links do not respond.
        mDisclaimerTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holds the username from the last sign-up attempt; it is set and logged in signUp.
     */
    String name;

    /**
     * API call for sign up.
     */
    private void signUp() {
        JSONObject request = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            // Only the email is trimmed before sending; the name and password are sent exactly as
            // typed.
            name = mUsernameET.getText().toString();
            user.put("full_name", name);
            user.put("email", mEmailET.getText().toString().trim());
            user.put("password", mPasswordET.getText().toString());
            // The request body has the shape {"user": {"full_name", "email", "password"}}.
            request.put("user", user);
            GroupQueueLog.w(TAG, "User object - full_name: " + name);
            showProgress();
            UserService.signUp(this, request, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    FragmentManager fm = getSupportFragmentManager();
                    // Success only reports that the account was created and that an email was
                    // sent; no user is signed in here, and IS_FB_LOGIN is set to false.
                    ThreeTvOneIvOneBtnDialogFragment.newInstance(R.drawable.ic_tick, "REFRESH APP",
                            "\"THANK YOU FOR THE REGISTRATION!\"",
                            "Your account has been created and a verification email has been sent to your mail address. Please click on the verification link included in the email to activate your account.",
                            "OR", false)
                            .show(fm, "Active Session");
                    getSharedPrefManager().setPreference("IS_FB_LOGIN", false);
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    hideProgress();
                    showSnackbar(mConfirmPasswordET, errorModel.getMessage());
                }
            });
        } catch (JSONException e) {
            // A failure while building the JSON shows the exception's message, and no request is
            // sent.
            hideProgress();
            e.printStackTrace();
            showSnackbar(mSignupBtn, e.getMessage());
        }
    }

    private void focusOnView() {
        // Posting defers the scroll until after the pending layout, so mCbRL's bottom edge,
        // measured in its parent's coordinates, reflects the laid-out position.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mCbRL.getBottom());
            }
        });
    }

    /**
     * This method focusses on particular view
     *
     * @param scrollView present under activity
     * @param view       on which focus should be done
     */
    public static void scrollToView(final ScrollView scrollView, final View view) {
        view.requestFocus();
        // Get deepChild Offset
        Rect childOffset = new Rect();
        // getHitRect fills the scroll view's bounds in its parent's coordinates, then
        // getLocalVisibleRect overwrites the same Rect with the view's visible part and returns
        // false when none of it shows.
        scrollView.getHitRect(childOffset);
        boolean isShown = view.getLocalVisibleRect(childOffset);
        if (!isShown) {
            // Only a fully hidden view is scrolled, to its bottom edge. A Handler built here uses
            // the calling thread's looper, so this must run on a thread that has one, such as the
            // UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Scroll child deep enough within scrollParent to be in view.
                    scrollView.smoothScrollTo(0, view.getBottom());
                }
            });
        }
    }

    /**
     * Opens the login screen and finishes sign-up, so Back does not return to the form.
     */
    @Override
    public void onThreeTvOneIvOneBtnClick() {
        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    @Override
    public void onPopupShowed(AlertDialog dialog) {

    }

    @Override
    public void onGoodLuckBtnClicked() {

    }
}
