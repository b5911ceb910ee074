/*
 * Builds requests for a participant's trivia rounds. Every URL starts from API_PATH,
 * "participants/", the participant id and "trivia_rounds", then narrows to one round, its status
 * or the active round in a channel. Bodyless reads go through the inherited getData, and the
 * single change goes through updateObject with a JSON body. Each method returns the request built
 * by those helpers and passes the listener through untouched.
 */
package com.zallanor.android.webservice;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zallanor.android.interfaces.GroupQueueResponseListener;

import org.json.JSONObject;

public class TriviaChallengesService extends GroupQueueRequestService {
    
    protected static final String PARTICIPANTS_SERVICE_PATH = "participants/";
    protected static final String TRIVIA_ROUNDS_SERVICE_PATH = "trivia_rounds";
    protected static final String ACTIVE_TRIVIA_ROUNDS_SERVICE_PATH = "active";
    protected static final String CHANNEL_ID_SERVICE_PATH = "?channel_id=";
    protected static final String STATUS_SERVICE_PATH = "status";

    public static JsonObjectRequest fetchAllChallenges(Context context, int participantId, GroupQueueResponseListener listener){
        return getData(context, API_PATH+PARTICIPANTS_SERVICE_PATH+participantId+"/"+TRIVIA_ROUNDS_SERVICE_PATH, listener);
    }
    
    /**
     * Appends "/active", then the query prefix "?channel_id=", then the channel. Participant 4 in
     * channel 9 therefore ends in "participants/4/trivia_rounds/active?channel_id=9". Both ids are
     * ints, so nothing in the URL needs escaping.
     */
    public static JsonObjectRequest checkForTriviaRound(Context context, int participantId, int channelID, GroupQueueResponseListener listener){
        return getData(context, API_PATH+PARTICIPANTS_SERVICE_PATH+participantId+"/"+TRIVIA_ROUNDS_SERVICE_PATH+"/"+ACTIVE_TRIVIA_ROUNDS_SERVICE_PATH+CHANNEL_ID_SERVICE_PATH+channelID, listener);
    }

    /**
     * participantId 4, roundId 2 gives "participants/4/trivia_rounds/2".
     */
    public static JsonObjectRequest updateTriviaChallenge(Context context, int participantId, int roundId, JSONObject jsonBody, GroupQueueResponseListener listener){
        return updateObject(context, API_PATH+PARTICIPANTS_SERVICE_PATH+participantId+"/"+TRIVIA_ROUNDS_SERVICE_PATH+"/"+roundId, jsonBody, listener);
    }

    /**
     * Uses the same round URL as updateTriviaChallenge plus "/status", and reads it with getData
     * instead of sending a body.
     */
    public static JsonObjectRequest getTriviaStatus(Context context, int participantId, int roundId, GroupQueueResponseListener listener){
        return getData(context, API_PATH+PARTICIPANTS_SERVICE_PATH+participantId+"/"+TRIVIA_ROUNDS_SERVICE_PATH+"/"+roundId+"/"+STATUS_SERVICE_PATH, listener);
    }
}
