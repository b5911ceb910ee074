package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "inventory" object: the guesses left per tier (Items) and the points earned.
 */
public class Inventory extends Items {

    @SerializedName("points")
    private int points;

    @SerializedName("reward_points")
    private int rewardPoints;

    public static Inventory parse(String json) {
        return new Gson().fromJson(json, Inventory.class);
    }

    public static String toJson(Inventory inventory) {
        return new Gson().toJson(inventory);
    }

    public int getPoints() {
        return points;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }
}
