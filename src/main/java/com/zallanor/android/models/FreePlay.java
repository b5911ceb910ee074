/*
 * Gson model holding only an id. parse and toJson convert it to and from its JSON string.
 */
package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "free_play" object, stored under FREE_PLAY.
 */
public class FreePlay {

    @SerializedName("id")
    private int id;

    /**
     * Gson returns null for an empty string and throws JsonSyntaxException on malformed text.
     */
    public static FreePlay parse(String json) {
        return new Gson().fromJson(json, FreePlay.class);
    }

    public static String toJson(FreePlay freePlay) {
        return new Gson().toJson(freePlay);
    }

    public int getId() {
        return id;
    }
}
