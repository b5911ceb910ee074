package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model with two shapes. The "awards" object of the user reply holds the counts top_fan and
 * winner; each item of the award list holds category, channel and created_at instead.
 */
public class Award {

    @SerializedName("top_fan")
    private int topFan;

    @SerializedName("winner")
    private int winner;

    /**
     * "winner" or another category.
     */
    @SerializedName("category")
    private String category;

    @SerializedName("channel")
    private Channel channel;

    @SerializedName("created_at")
    private String createdAt;

    public static Award parse(String json) {
        return new Gson().fromJson(json, Award.class);
    }

    public static String toJson(Award award) {
        return new Gson().toJson(award);
    }

    public int getTopFan() {
        return topFan;
    }

    public int getWinner() {
        return winner;
    }

    public String getCategory() {
        return category;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
