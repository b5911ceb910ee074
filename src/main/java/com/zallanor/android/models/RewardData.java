/*
 * Gson model of one reward. Each field is filled from the JSON key of the same name and is only
 * read through getters.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an item of "rewards".
 */
public class RewardData {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * Reward points needed to request it.
     */
    @SerializedName("points")
    private int points;

    /**
     * Copied as sent; an absent key leaves 0.
     */
    @SerializedName("quantity")
    private int quantity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPoints() {
        return points;
    }

    public int getQuantity() {
        return quantity;
    }
}
