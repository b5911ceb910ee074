package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * An error handed to GroupQueueResponseListener.onError. Built by the request service, or parsed
 * by Gson from a reply's "error" object.
 */
public class ErrorModel {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public ErrorModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Callers show this text to the user, so it is the message alone.
     */
    @Override
    public String toString() {
        return message;
    }
}
