package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one fan in a channel's fan queue.
 */
public class FanQueue {

    @SerializedName("user")
    private User user;

    @SerializedName("entries_count")
    private int entriesCount;

    public User getUser() {
        return user;
    }

    public int getEntriesCount() {
        return entriesCount;
    }
}
