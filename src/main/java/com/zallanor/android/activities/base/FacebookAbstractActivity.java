/*
 * Runs a Facebook login and trades the resulting token for an app user. onCreate creates a
 * CallbackManager and registers a login callback on the shared LoginManager. facebookLoginClicked
 * starts the login, and onActivityResult forwards the result back to that callback. On success,
 * doLogin posts the token through UserService.fbLogin, adding push-device details when a Firebase
 * token is stored. handleUserResponse saves the returned user to the app and shared preferences,
 * then passes it to the subclass through facebookLoginSuccess.
 */
package com.zallanor.android.activities.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.zallanor.android.GroupQueueApp;
import com.zallanor.android.R;
import com.zallanor.android.fcm.FirebaseManager;
import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.models.User;
import com.zallanor.android.webservice.UserService;
import com.zallanor.android.webservice.utils.ConnectionCheck;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FacebookAbstractActivity extends GroupQueueAppCompatActivity {

    /**
     * Created in onCreate. onActivityResult dereferences it, so it must be set before any result
     * arrives.
     */
    CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFacebook();
    }

    private void initFacebook() {
        // The callback registered below only fires when results are fed into this manager, which
        // onActivityResult does.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GroupQueueLog.w(TAG, "Facebook log in success - " + loginResult.toString());
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // The token sent to the server is the SDK's current token, not one read
                        // from loginResult.
                        doLogin(accessToken.getToken(), null);
                    }

                    @Override
                    public void onCancel() {
                        GroupQueueLog.e(TAG, "Facebook cancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        e.printStackTrace();
                        // Stale session: log out and retry the login
                        if (e instanceof FacebookAuthorizationException) {
                            // After logOut the current token is null, so a second authorization
                            // error does not retry again; this limits retries to one per stale
                            // token.
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                hideProgress();
                                facebookLoginClicked();
                            }
                        }
                    }
                });
    }

    private void doLogin(String accessToken, String version) {
        showProgress();
        JSONObject user = new JSONObject();
        try {
            user.put("provider", "fb");
            user.put("access_token", accessToken);

            // The device block is only added when a Firebase token has been saved; otherwise the
            // request carries just the provider and the access token.
            String firebaseRegistrationToken = getSharedPrefManager().getPreferenceDefNull("FIREBASE_REGISTRATION_TOKEN");
            if (firebaseRegistrationToken != null) {
                JSONObject device = new JSONObject();
                device.put("identifier", 1);
                device.put("push_token", firebaseRegistrationToken);
                device.put("os", Build.VERSION.RELEASE);
                device.put("model", Build.MANUFACTURER + " " + Build.MODEL);
                device.put("app", 18);
                user.put("device", device);
            }

            GroupQueueLog.w(TAG, "User request object prepared");
            UserService.fbLogin(this, user, new GroupQueueResponseListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    GroupQueueLog.w(TAG, "Login response received");

                    try {
                        // handleUserResponse calls facebookLoginSuccess before the flags below are
                        // written, so the subclass hook runs while IS_FB_LOGIN and IS_FIRST_TIME
                        // still hold their old values.
                        handleUserResponse(response);
                        getSharedPrefManager().setPreference("IS_FB_LOGIN", true);
                        getSharedPrefManager().setPreference("IS_FIRST_TIME", true);
                        FirebaseManager.patchToken(FacebookAbstractActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Progress was shown in doLogin, so each caught failure must hide it here
                        // or the indicator stays up.
                        hideProgress();
                    }
                }

                @Override
                public void onError(ErrorModel error) {
                    hideProgress();
                    showSnackbar(error.getMessage());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private void handleUserResponse(JSONObject response) throws JSONException {
        // The "user" value is read as a JSON string and parsed. If the key is missing, a
        // JSONException is thrown, which the listener in doLogin catches.
        User user = User.parse(response.getString("user"));

        GroupQueueApp.setUser(this, user);
        getSharedPrefManager().setPreference("IS_USER_LOGGED_IN", true);
        // IS_USER is only written when a role is present; with a null role, any earlier stored
        // value is kept.
        if (user.getRole() != null) getSharedPrefManager().setPreference("IS_USER", user.getRole().equals("user"));
        getSharedPrefManager().setPreference("LOGGED_IN_EMAIL", user.getEmail());
        getSharedPrefManager().setPreference("AUTH_TOKEN", user.getToken());
        getSharedPrefManager().setPreference("LOGGED_IN_USER_DATA", new Gson().toJson(user));

        // Progress is hidden before the subclass hook runs, so the hook can safely start a new
        // screen.
        hideProgress();

        facebookLoginSuccess(user);
    }

    protected void facebookLoginClicked() {
        // When offline, no SDK login is started; only the snackbar is shown.
        if (ConnectionCheck.checkOnline(this))
            LoginManager.getInstance().
                    logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        else {
            showSnackbar(getString(R.string.internet_error));
        }
    }

    /**
     * Called once the login response has been parsed and stored.
     */
    protected abstract void facebookLoginSuccess(User user);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in initFacebook would never
        // receive the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
