/*
 * Holds the URL Gson reads from the JSON key "url"; it is null when that key is missing.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("url") String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
