/*
 * Carries one participant's guesses for a challenge, as mapped by Gson from JSON: three guess
 * strings, a category, the challenge and participant ids, and an entries count. The fields have
 * package access, so code in this package can read them without the accessors, which only get and
 * set.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class Guess {

    /**
     * Numeric fields default to 0 and string fields to null when their key is missing from the
     * JSON.
     */
    @SerializedName("id")
    int id;

    /**
     * The keys "guess_1" to "guess_3" map to three separate fields rather than a list, so Gson
     * ignores any other guess key in the JSON.
     */
    @SerializedName("guess_1")
    String guess1;

    @SerializedName("guess_2")
    String guess2;

    @SerializedName("guess_3")
    String guess3;

    @SerializedName("category")
    String category;

    @SerializedName("challenge_id")
    int challengeId;

    @SerializedName("participant_id")
    int participantId;

    @SerializedName("entries_count")
    int entriesCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuess1() {
        return guess1;
    }

    public void setGuess1(String guess1) {
        this.guess1 = guess1;
    }

    public String getGuess2() {
        return guess2;
    }

    public void setGuess2(String guess2) {
        this.guess2 = guess2;
    }

    public String getGuess3() {
        return guess3;
    }

    public void setGuess3(String guess3) {
        this.guess3 = guess3;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public int getEntriesCount() {
        return entriesCount;
    }

    public void setEntriesCount(int entriesCount) {
        this.entriesCount = entriesCount;
    }
}
