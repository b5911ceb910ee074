/*
 * Keeps the server's copy of the FCM push token in step with the one saved in shared preferences.
 * patchToken reads the saved FIREBASE_REGISTRATION_TOKEN. If a token is there and
 * IS_PUSH_TOKEN_UPDATED_ON_SERVER is false, it hands the token to sendRegistrationToServer; if
 * there is no token, it starts DeleteTokenService. sendRegistrationToServer acts only for a
 * logged-in user and posts a device JSON through UserService.updateDevice. On success it stores
 * DEVICE_ID and sets the flag to true, so later patchToken calls skip the request until the
 * messaging service resets the flag for a new token.
 */
package com.zallanor.android.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallanor.android.helpers.GroupQueueLog;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Device;
import com.zallanor.android.models.ErrorModel;
import com.zallanor.android.webservice.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {
    private static final String TAG = "FirebaseManager";

    /**
     * Can be called repeatedly: it does network work only while a token exists and is still marked
     * as not sent.
     */
    public static void patchToken(Context context) {

        GroupQueueLog.w(TAG, "patchToken old - " + SharedPrefManager.getInstance(context).getPreference(
                "FIREBASE_REGISTRATION_TOKEN"));

        String firebaseToken = SharedPrefManager.getInstance(context).getPreference(
                "FIREBASE_REGISTRATION_TOKEN");

        // A null or empty token goes to the else branch and starts the delete-token service
        // instead.
        if (firebaseToken != null && !firebaseToken.isEmpty()) {

            Boolean isPushTokenUpdatedOnServer = SharedPrefManager.getInstance(context).getBooleanPreference(
                    "IS_PUSH_TOKEN_UPDATED_ON_SERVER");

            // The flag is true once the server has answered with a device, so this call then
            // returns without a request.
            if (!isPushTokenUpdatedOnServer) {

                sendRegistrationToServer(context, firebaseToken);
            }

        } else {

            GroupQueueLog.d(TAG, "DeleteTokenService invoked");
            Intent tokenService = new Intent(context, DeleteTokenService.class);
            context.startService(tokenService);
        }
    }

    /**
     * Sends the FCM token to the server when the user is logged in.
     *
     * @param token The new token.
     */
    static void sendRegistrationToServer(Context context, String token) {

        // When the user is not logged in, nothing is sent and the flag stays false, so a later
        // patchToken retries once login has happened.
        if (SharedPrefManager.getInstance(context).getBooleanPreference("IS_USER_LOGGED_IN")) {

            // Payload shape is {"device": {identifier, push_token, os, model, app}}, with the
            // device fields nested under one key.
            JSONObject object = new JSONObject();
            JSONObject deviceObject = new JSONObject();
            try {

                deviceObject.put("identifier", 1);
                deviceObject.put("push_token", token);
                deviceObject.put("os", Build.VERSION.RELEASE);
                deviceObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
                deviceObject.put("app", 18);
                object.put("device", deviceObject);

                // The request runs asynchronously; this method returns before either callback
                // runs.
                UserService.updateDevice(context, object, new GroupQueueResponseListener() {
                    @Override
                    public void onSuccess(JSONObject object) {

                        GroupQueueLog.d(TAG, "Device update successful");

                        try {
                            // The response's "device" field is read as a string and parsed, and
                            // its id is kept as DEVICE_ID; the token now counts as sent.
                            Device device = Device.parse(object.getString("device"));

                            SharedPrefManager.getInstance(context).setPreference("DEVICE_ID", device.getId());
                            SharedPrefManager.getInstance(context).setPreference("IS_PUSH_TOKEN_UPDATED_ON_SERVER", true);

                        } catch (JSONException e) {
                            // If the response cannot be parsed, DEVICE_ID is not stored and the
                            // flag stays false, so the next patchToken sends again.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel error) {
                        // The flag is left unchanged on error, so the token is resent on the next
                        // patchToken call.
                        GroupQueueLog.w(TAG, "Device update failed with error code - " + error.getCode() + "  /message - " + error.getMessage());
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
