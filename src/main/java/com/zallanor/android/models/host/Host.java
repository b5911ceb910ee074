package com.zallanor.android.models.host;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the logged-in host, stored under LOGGED_IN_HOST_DATA.
 */
public class Host {

    @SerializedName(value = "user_id", alternate = "id")
    private int userId;

    public static Host parse(String json) {
        return new Gson().fromJson(json, Host.class);
    }

    public int getUserId() {
        return userId;
    }
}
