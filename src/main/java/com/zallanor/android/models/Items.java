/*
 * Holds gold, silver and bronze counts read by Gson from JSON; they are read-only because the
 * class has no setters.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class Items {

    @SerializedName("gold")
    private int gold;

    @SerializedName("silver")
    private int silver;

    @SerializedName("bronze")
    private int bronze;

    public int getGold() {
        return gold;
    }

    public int getSilver() {
        return silver;
    }

    public int getBronze() {
        return bronze;
    }

    /**
     * Returns the first positive count in the order gold, silver, bronze, and otherwise returns
     * bronze even when it is zero. For example, gold 0, silver 3, bronze 5 gives 3.
     */
    private int  getValue() {
        if (gold > 0)
            return gold;
        else if (silver > 0) {
            return silver;
        }else{
            return  bronze;
        }

    }

    @Override
    public String toString() {
        return
                "Items{" +
                        "gold = '" + gold + '\'' +
                        ",silver = '" + silver + '\'' +
                        ",bronze = '" + bronze + '\'' +
                        "}";
    }
}
