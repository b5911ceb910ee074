/*
 * Builds account and device requests for the current user: sign-up and login, profile and password
 * changes, forgot-password and confirmation emails, device registration, and a version check. Each
 * static method composes a path from the constants below and hands it, with any JSON body or
 * multipart fields, to a helper inherited from GroupQueueRequestService. Sign-up, both logins and
 * password reset pass paths without the API_PATH prefix, while the rest start with it. Some of
 * those paths also add "/" after API_PATH.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.webservice.utils.MultiPartRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class UserService extends GroupQueueRequestService {

    protected static final String LOGIN_SERVICE_PATH = "sign_in";
    protected static final String FB_LOGIN_SERVICE_PATH = "oauth/callback";
    protected static final String USERS_SERVICE_PATH = "users";
    protected static final String USER_SERVICE_PATH = "user";
    protected static final String AWARD_SERVICE_PATH = "awards";
    protected static final String PASSWORD_SERVICE_PATH = "password";
    private static final String DEVICE_SERVICE_PATH = "device";
    /**
     * This query prefix is joined to the raw version string in forceUpdate.
     */
    private static final String ANDROID_VERSION_PATH = "?android_version=";
    protected static final String FORGOT_PASSWORD_SERVICE_PATH = "forgot_password";
    protected static final String RESEND_CONFIRMATION_SERVICE_PATH = "resend_confirmation";
    protected static final String CONFIGURATION_PATH = "configuration";

    public static JsonObjectRequest signUp(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return postData(context, USERS_SERVICE_PATH, jsonBody, listener);
    }

    public static JsonObjectRequest login(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return postData(context, USERS_SERVICE_PATH+"/"+LOGIN_SERVICE_PATH, jsonBody, listener);
    }

    /**
     * Posts to the same "users/sign_in" path as login, so any difference lies in the jsonBody the
     * caller builds.
     */
    public static JsonObjectRequest fbLogin(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return postData(context, USERS_SERVICE_PATH+"/"+LOGIN_SERVICE_PATH, jsonBody, listener);
    }

    /**
     * Joins API_PATH directly to "user" with no slash between, as the other services do with their
     * paths.
     */
    public static JsonObjectRequest getHost(Context context, GroupQueueResponseListener listener){
        return getData(context, API_PATH+USER_SERVICE_PATH, listener);

    }

    public static JsonObjectRequest getAward(Context context, GroupQueueResponseListener listener){
        return getData(context, API_PATH+USER_SERVICE_PATH+"/"+AWARD_SERVICE_PATH, listener);
    }

    /**
     * Sends jsonBody with putData to API_PATH plus "device". deleteDevice below extends this path
     * with an id.
     */
    public static JsonObjectRequest updateDevice(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return putData(context, API_PATH+DEVICE_SERVICE_PATH, jsonBody, listener);
    }

    /**
     * Addresses one device by appending "/" and deviceId. Id 12 gives API_PATH + "device/12",
     * which is handed to deleteObject.
     */
    public static JsonObjectRequest deleteDevice(Context context, int deviceId, JSONObject jsonBody, GroupQueueResponseListener listener){
        return deleteObject(context, API_PATH+DEVICE_SERVICE_PATH+"/"+deviceId, listener);
    }

    /**
     * Multipart update of the user record, with text fields in params and uploads in files keyed
     * by part name.
     */
    public static MultiPartRequest editProfile(Context context, HashMap<String, String> params, HashMap<String,File> files, GroupQueueResponseListener listener){
        return updateMultiPartData(context, API_PATH+"/"+USER_SERVICE_PATH, params, files, listener);
    }

    /**
     * Posts jsonBody to the forgot-password endpoint under "user". resendConfirmation follows the
     * same pattern with its own suffix.
     */
    public static JsonObjectRequest sendEmail(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return postData(context, API_PATH+"/"+USER_SERVICE_PATH+"/"+FORGOT_PASSWORD_SERVICE_PATH, jsonBody, listener);
    }

    public static JsonObjectRequest resetPassword(Context context, String authToken, JSONObject jsonBody,GroupQueueResponseListener listener){
        // Sends jsonBody through updateObject to "users/password", which is passed without
        // API_PATH, like signUp and login.
        return updateObject(context, USERS_SERVICE_PATH+"/"+PASSWORD_SERVICE_PATH, jsonBody, listener);
    }

    public static JsonObjectRequest resendConfirmation(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return postData(context, API_PATH+"/"+USER_SERVICE_PATH+"/"+RESEND_CONFIRMATION_SERVICE_PATH, jsonBody, listener);
    }

    public static JsonObjectRequest changePassword(Context context, JSONObject jsonBody, GroupQueueResponseListener listener){
        return updateObject(context, API_PATH+"/"+USER_SERVICE_PATH, jsonBody, listener);
    }
    
    /**
     * Appends the caller's version string as is after "?android_version=", so "2.1" gives API_PATH
     * + "configuration?android_version=2.1". No URL encoding is applied here.
     */
    public static JsonObjectRequest forceUpdate(Context context, String version, GroupQueueResponseListener listener){
        return getData(context, API_PATH + CONFIGURATION_PATH + ANDROID_VERSION_PATH + version, listener);
    }
}
