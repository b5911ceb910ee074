package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "participant" object: a member's place in a channel.
 */
public class Participant {

    @SerializedName("id")
    private int id;

    public static Participant parse(String json) {
        return new Gson().fromJson(json, Participant.class);
    }

    public static String toJson(Participant participant) {
        return new Gson().toJson(participant);
    }

    public int getId() {
        return id;
    }
}
