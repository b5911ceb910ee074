package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a host's channel. An absent id reads as 0, which callers treat as no channel.
 */
public class Channel {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("contest_details")
    private String contestDetails;

    /**
     * Returns null for an empty string, so a member with no stored channel gets null.
     */
    public static Channel parse(String json) {
        return new Gson().fromJson(json, Channel.class);
    }

    public static String toJson(Channel channel) {
        return new Gson().toJson(channel);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getContestDetails() {
        return contestDetails;
    }
}
