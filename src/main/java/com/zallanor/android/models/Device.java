package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "device" object. An absent id reads as 0.
 */
public class Device {

    @SerializedName("id")
    private int id;

    public static Device parse(String json) {
        return new Gson().fromJson(json, Device.class);
    }

    public int getId() {
        return id;
    }
}
