package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an item of "products". checked is the on-screen selection and is never read
 * from or written to JSON.
 */
public class PaymentProduct {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private double amount;

    private transient boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
