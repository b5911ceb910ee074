/*
 * Holds the nested metadata object of a BrainTreeItem, mapped by Gson from the JSON keys named in
 * the annotations. Expiration month and year and the last-four value are kept as strings, so a
 * value such as "05" keeps its leading zero. The last_updated value is parsed as an int. Accessors
 * only copy fields, and toString prints the JSON key names.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class Metadata {

    @SerializedName("expiration_year")
    private String expirationYear;

    /**
     * Gson reads this with its int adapter, so a fractional value or one outside the int range
     * makes parsing fail with an exception instead of being truncated.
     */
    @SerializedName("last_updated")
    private int lastUpdated;

    @SerializedName("last_4")
    private String last4;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("expiration_month")
    private String expirationMonth;

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public void setLastUpdated(int lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getLastUpdated() {
        return lastUpdated;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getLast4() {
        return last4;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    @Override
    public String toString() {
        return
                "Metadata{" +
                        "expiration_year = '" + expirationYear + '\'' +
                        ",last_updated = '" + lastUpdated + '\'' +
                        ",last_4 = '" + last4 + '\'' +
                        ",image_url = '" + imageUrl + '\'' +
                        ",expiration_month = '" + expirationMonth + '\'' +
                        "}";
    }
}
