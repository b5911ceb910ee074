/*
 * Builds challenge requests for a channel by joining relative "api/v1/channels/..." paths and
 * passing them to the inherited getData, postData, updateObject and postMultiPartData helpers,
 * then returns the request each helper builds. CHANNELS_SERVICE_PATH already ends in a slash, so
 * each method adds "/" only after the channel id. Query constants are chained: the first parameter
 * begins with "?" and later ones begin with "&".
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.webservice.utils.MultiPartRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class ChallengesService extends GroupQueueRequestService {
    protected static final String CHALLENGES_SERVICE_PATH = "challenges";
    protected static final String CHANNELS_SERVICE_PATH = "channels/";
    protected static final String TYPE_SERVICE_PATH = "?type=";
    private static final String PAGINATION_SERVICE_PATH = "&page=";
    private static final String OPEN_SERVICE_PATH = "open?page=";

    /**
     * With channelId 7, type "open" and page 2, the URL is
     * "api/v1/channels/7/challenges?type=open&page=2".
     */
    public static JsonObjectRequest fetchAllChallenges(Context context, int channelId,String type,int pageNumber, GroupQueueResponseListener groupQueueResponseListener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH
                + channelId
                + "/" + CHALLENGES_SERVICE_PATH +
                TYPE_SERVICE_PATH+type
                + PAGINATION_SERVICE_PATH +
                pageNumber;
        return getData(context, url, groupQueueResponseListener);
    }

    /**
     * Posts the JSON body to the channel's challenge collection; the URL ends with a slash, for
     * example "api/v1/channels/7/challenges/".
     */
    public static JsonObjectRequest createChallenge(Context context, String channelId, JSONObject data,
                                                    GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                CHALLENGES_SERVICE_PATH + "/";
        return postData(context, url, data, listener);
    }

    /**
     * Sends the body through updateObject to one challenge; for example, channel 7 and challenge
     * 12 give "api/v1/channels/7/challenges/12".
     */
    public static JsonObjectRequest updateChallenge(Context context, int channelId, int challengeId,
                                                    JSONObject data, GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                CHALLENGES_SERVICE_PATH + "/" +
                challengeId;
        return updateObject(context, url, data, listener);
    }


    /**
     * OPEN_SERVICE_PATH carries its own "?page=", so page 3 of channel 7 gives
     * "api/v1/channels/7/challenges/open?page=3".
     */
    public static JsonObjectRequest fetchActiveChallenges(Context context, int channelId, int page,
                                                    GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                CHALLENGES_SERVICE_PATH + "/" + OPEN_SERVICE_PATH +
                page;
        return getData(context, url, listener);
    }

    /**
     * Uses the same URL as the JSON createChallenge, but sends the string fields and files as a
     * multipart request instead of a JSON body.
     */
    public static MultiPartRequest createChallenge(Context context, String channelId,
                                                   HashMap<String,String> data,
                                                   HashMap<String, File> files,
                                                   GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                CHALLENGES_SERVICE_PATH + "/";

        return postMultiPartData(context, url, data, files, listener);
    }
}
