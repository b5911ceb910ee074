/*
 * Posts caller-supplied JSON params to two endpoints under the versioned API prefix, one for free
 * plays and one for guesses. Both rely on postData for headers, connectivity checks, the
 * single-attempt retry policy and success-or-error parsing, and both return null when offline.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;

import org.json.JSONObject;

public class GuessService extends GroupQueueRequestService {
    protected static final String GUESS_SERVICE_PATH = "guesses";
    protected static final String FREE_PLAY_SERVICE_PATH = "free_plays";

    public static JsonObjectRequest freePlay(Context context, JSONObject params,
                                             GroupQueueResponseListener listener) {
        // Resolves to the base URL followed by api/v1/free_plays.
        return postData(context, VERSION_SERVICE_PATH + FREE_PLAY_SERVICE_PATH, params, listener);
    }

    public static JsonObjectRequest createGuess(Context context, JSONObject params, GroupQueueResponseListener listener) {
        return postData(context, VERSION_SERVICE_PATH + GUESS_SERVICE_PATH, params, listener);
    }
}
