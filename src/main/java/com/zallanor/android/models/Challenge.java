/*
 * Plain data holder that Gson fills from a challenge object in a server reply; the getters only
 * read the fields back. Nothing here checks the values. A missing string or object stays null, and
 * a status outside the two listed ones is kept as given.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a host's challenge. Absent numeric keys read as 0.
 */
public class Challenge {

    @SerializedName("id")
    private int id;

    @SerializedName("channel_id")
    private int channelId;

    /**
     * "started" or "completed".
     */
    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("question")
    private String question;

    @SerializedName("image")
    private String image;

    /**
     * Null until the host has answered.
     */
    @SerializedName("answer")
    private String answer;

    /**
     * Both counts are stored as sent; nothing here keeps member_count at or below max_member.
     */
    @SerializedName("max_member")
    private int maxMember;

    @SerializedName("member_count")
    private int memberCount;

    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Gson parses this nested object in the same pass. It is null when the key is absent or the
     * JSON value is null.
     */
    @SerializedName("guess")
    private Guess guess;

    public int getId() {
        return id;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Guess getGuess() {
        return guess;
    }
}
