package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "inventory" object: the guesses left per tier and the points earned.
 */
public class Inventory {

    @SerializedName("gold")
    private int gold;

    @SerializedName("silver")
    private int silver;

    @SerializedName("bronze")
    private int bronze;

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

    public int getGold() {
        return gold;
    }

    public int getSilver() {
        return silver;
    }

    public int getBronze() {
        return bronze;
    }

    public int getPoints() {
        return points;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }
}
