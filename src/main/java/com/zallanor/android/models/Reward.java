/*
 * Wraps the list Gson reads from the JSON key "rewards"; the list stays null when that key is
 * absent.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Reward {

    @SerializedName("rewards")
    ArrayList<RewardData> rewardsList;

    public ArrayList<RewardData> getRewardsList() {
        return rewardsList;
    }

    public void setRewardsList(ArrayList<RewardData> rewardsList) {
        this.rewardsList = rewardsList;
    }


}
