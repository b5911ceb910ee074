/*
 * Holds the trivia challenge and answer ids, an incorrect flag and a status string, all read by
 * Gson from JSON. The accessors only read and write these fields.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class TransientTriviaChallange {

    @SerializedName("trivia_challenge_id") int triviaChallengeId;
    @SerializedName("trivia_answer_id") int triviaAnswerId;
    /**
     * Because of the field's name, its getter is isIncorrect and its setter is setIncorrect; the
     * value is false when the key is absent.
     */
    @SerializedName("is_incorrect") boolean isIncorrect;
    @SerializedName("status") String status;

    public int getTriviaChallengeId() {
        return triviaChallengeId;
    }

    public void setTriviaChallengeId(int triviaChallengeId) {
        this.triviaChallengeId = triviaChallengeId;
    }

    public int getTriviaAnswerId() {
        return triviaAnswerId;
    }

    public void setTriviaAnswerId(int triviaAnswerId) {
        this.triviaAnswerId = triviaAnswerId;
    }

    public boolean isIncorrect() {
        return isIncorrect;
    }

    public void setIncorrect(boolean incorrect) {
        isIncorrect = incorrect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
