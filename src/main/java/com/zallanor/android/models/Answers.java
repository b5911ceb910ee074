package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one answer option of a trivia question.
 */
public class Answers {

    @SerializedName("id")
    private int id;

    /**
     * The button text.
     */
    @SerializedName("value")
    private String value;

    /**
     * "incorrect" marks a wrong answer.
     */
    @SerializedName("status")
    private String status;

    /**
     * "answer" for a choice shown as a button, "timeout" for the entry used when time runs out.
     */
    @SerializedName("category")
    private String category;

    @SerializedName("video")
    private Video video;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getStatus() {
        return status;
    }

    public String getCategory() {
        return category;
    }

    public Video getVideo() {
        return video;
    }
}
