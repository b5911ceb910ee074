/*
 * Builds channel-level requests: listing channels, joining, listing entries, queue and session
 * actions, and reward lookups and requests. Each method joins a relative path under
 * "api/v1/channels/" and passes it to an inherited helper: getData for reads, postData for posts
 * and updateObject for changes. It then returns the request that helper builds. Because
 * CHANNELS_SERVICE_PATH ends in a slash, methods append the channel id directly and add "/" before
 * the next segment.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;

import org.json.JSONObject;

public class ChannelService extends GroupQueueRequestService {
    protected static final String CHANNELS_SERVICE_PATH = "channels/";
    protected static final String ENTRIES_SERVICE_PATH = "entries";
    protected static final String SYNC_SERVICE_PATH = "?sync=";
    protected static final String CRASH_QUEUE_SERVICE_PATH = "crash_queue";
    protected static final String FAN_QUEUE_SERVICE_PATH = "fan_queue";
    protected static final String END_SESSION_SERVICE_PATH = "end_session";
    /**
     * Starts with "&" because it is only appended after SYNC_SERVICE_PATH has opened the query
     * string with "?".
     */
    private static final String PAGINATION_SERVICE_PATH = "&page=";
    protected static final String REWARDS_SERVICE_PATH = "rewards";
    protected static final String REQUEST_REWARDS_SERVICE_PATH = "request_reward";


    /**
     * Requests "api/v1/channels/" with its trailing slash and no channel id.
     */
    public static JsonObjectRequest fetchAllChannel(Context context,
                                                    GroupQueueResponseListener groupQueueResponseListener) {
        return getData(context, "api/v1/" + CHANNELS_SERVICE_PATH, groupQueueResponseListener);
    }

    /**
     * Here channelId is a String, so "42" gives "api/v1/channels/42/join".
     */
    public static JsonObjectRequest joinChannel(Context context, String channelId, JSONObject data,
                                                GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH + channelId + "/join";
        return postData(context, url, data, listener);
    }

    /**
     * Both syncValue and pageNumber go in the query; for example, channel 7, sync "true" and page
     * 2 give "api/v1/channels/7/entries?sync=true&page=2". A null syncValue appears as the text
     * "null".
     */
    public static JsonObjectRequest listAllEntries(Context context, int channelId, int pageNumber,
                                                   String syncValue, GroupQueueResponseListener
            groupQueueResponseListener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH
                + channelId
                + "/" + ENTRIES_SERVICE_PATH +
                SYNC_SERVICE_PATH
                + syncValue + PAGINATION_SERVICE_PATH +
                pageNumber;
        return getData(context, url, groupQueueResponseListener);
    }

    /**
     * Sends the body through updateObject to "api/v1/channels/<id>/crash_queue".
     */
    public static JsonObjectRequest crashQueue(Context context, int channelId,
                                               JSONObject data,
                                               GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                CRASH_QUEUE_SERVICE_PATH;
        return updateObject(context, url, data, listener);
    }

    /**
     * Sends a read with no body to "api/v1/channels/<id>/fan_queue".
     */
    public static JsonObjectRequest fetchFanQueue(Context context, int channelId,
                                                  GroupQueueResponseListener listener) {

        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                FAN_QUEUE_SERVICE_PATH;
        return getData(context, url, listener);
    }


    /**
     * Follows the same pattern as crashQueue, but targets the end_session segment.
     */
    public static JsonObjectRequest endSession(Context context, int channelId,
                                               JSONObject data,
                                               GroupQueueResponseListener listener) {
        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                END_SESSION_SERVICE_PATH;
        return updateObject(context, url, data, listener);
    }


    /**
     * Reads the channel's rewards from ".../rewards", the same segment that requestReward extends.
     */
    public static JsonObjectRequest getReward(Context context, int channelId,
                                              GroupQueueResponseListener listener) {

        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                REWARDS_SERVICE_PATH;
        return getData(context, url, listener);
    }

    /**
     * Posts to one reward under the channel; for example, channel 7 and reward 3 give
     * "api/v1/channels/7/rewards/3/request_reward".
     */
    public static JsonObjectRequest requestReward(Context context, int channelId,int id,
                                                  JSONObject data,
                                                  GroupQueueResponseListener listener) {

        String url = "api/v1/" + CHANNELS_SERVICE_PATH +
                channelId +
                "/" +
                REWARDS_SERVICE_PATH + "/" + id + "/" + REQUEST_REWARDS_SERVICE_PATH;

        return postData(context, url, data,listener);
    }


}
