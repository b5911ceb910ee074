/*
 * Builds request objects for a channel's rewards. Each static method joins the inherited API_PATH,
 * "channels/", the channel id and "rewards", then passes that URL with any body or files to
 * helpers inherited from GroupQueueRequestService. It returns whatever request those helpers
 * build, and the listener is handed through unchanged.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;
import com.zallanor.android.webservice.utils.MultiPartRequest;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class RewardService extends GroupQueueRequestService {

    protected static final String REWARDS_SERVICE_PATH = "rewards";
    protected static final String CHANNELS_SERVICE_PATH = "channels/";


    public static JsonObjectRequest fetchAllRewards(Context context, int channelId, GroupQueueResponseListener listener){
        return getData(context, API_PATH+CHANNELS_SERVICE_PATH+channelId+"/"+REWARDS_SERVICE_PATH, listener);
    }

    /**
     * Uses the same collection URL as fetchAllRewards; params holds text fields and files holds
     * uploads keyed by name, and both go to the inherited multipart helper.
     */
    public static MultiPartRequest createReward(Context context, int channelId, HashMap<String, String> params, HashMap<String,File> files, GroupQueueResponseListener listener){

        return postMultiPartData(context, API_PATH+CHANNELS_SERVICE_PATH+channelId+"/"+REWARDS_SERVICE_PATH, params, files, listener);
    }

    /**
     * Adds "/" and rewardId to the collection URL, so channel 7 and reward 3 end in
     * "channels/7/rewards/3", then sends jsonBody through updateObject.
     */
    public static JsonObjectRequest updateReward(Context context, int channelId, int rewardId, JSONObject jsonBody, GroupQueueResponseListener listener){
        return updateObject(context, API_PATH+CHANNELS_SERVICE_PATH+channelId+"/"+REWARDS_SERVICE_PATH+"/"+rewardId, jsonBody, listener);

    }
}
