package com.zallanor.android.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "user" object. It is also what LOGGED_IN_USER_DATA stores.
 */
public class User {

    @SerializedName("email")
    private String email;

    /**
     * Sent back unchanged in the Authorization header.
     */
    @SerializedName("token")
    private String token;

    /**
     * "user" for a member, "host" for a host.
     */
    @SerializedName("role")
    private String role;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("full_name")
    private String completeName;

    @SerializedName("photo")
    private String photo;

    @SerializedName("device")
    private Device device;

    /**
     * Returns null for an empty string, which is what an unset preference holds.
     */
    public static User parse(String json) {
        return new Gson().fromJson(json, User.class);
    }

    public static String toJson(User user) {
        return new Gson().toJson(user);
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getRole() {
        return role;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompleteName() {
        return completeName;
    }

    public String getPhoto() {
        return photo;
    }

    public Device getDevice() {
        return device;
    }
}
