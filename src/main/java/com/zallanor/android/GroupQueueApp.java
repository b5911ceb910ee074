/*
 * Keeps the signed-in session's data in static fields that every screen shares for the life of the
 * process, and backs each field with a SharedPrefManager preference so the data outlives the
 * process. Getters read lazily: while a cached field is null they reload it from its preference
 * key, parsing JSON for the model types. Setters replace the cached value and write it back as
 * JSON in the same call. onCreate sets the DEBUG flag from a string resource. attachBaseContext
 * installs MultiDex before onCreate runs.
 */
package com.zallanor.android;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.zallanor.android.managers.SharedPrefManager;
import com.zallanor.android.models.Award;
import com.zallanor.android.models.Channel;
import com.zallanor.android.models.Inventory;
import com.zallanor.android.models.Participant;
import com.zallanor.android.models.User;
import com.zallanor.android.models.host.Host;

public class GroupQueueApp extends MultiDexApplication {
    private static final String TAG = GroupQueueApp.class.getSimpleName();

    /**
     * Stays true until onCreate replaces it, so any code that reads it before then sees debug
     * mode.
     */
    public static boolean DEBUG = true;

    /**
     * Null in each of these static caches means "not loaded", so the matching getter reads storage
     * again on every call until it gets a non-null value.
     */
    private static String email;
    private static Channel channel;
    private static User user;

    private static String authToken;

    /**
     * Instance state, unlike the static caches; only callers of setCurrentActivity keep it
     * current.
     */
    private Activity mCurrentActivity = null;

    private static Inventory inventory;
    private static Participant participant;
    private static Award award;
    private static Host host;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Debug mode is on unless the environment resource is "0"
        DEBUG = !"0".equals(this.getString(R.string.environment));
        // The Stetho debug bridge runs only in debug mode, never in production.
        if (DEBUG) {
            Stetho.initializeWithDefaults(this);
        }
    }

    /**
     * No setter for the token appears here, so this lazy read of the "AUTH_TOKEN" preference is
     * the only way the cache gets filled.
     */
    public static String getAuthToken(Context context) {
        if (authToken == null) {
            authToken = SharedPrefManager.getInstance(context).getPreferenceDefNull("AUTH_TOKEN");
        }
        return authToken;
    }

    public static String getEmail(Context context) {
        if (email == null) {
            email = SharedPrefManager.getInstance(context).getPreferenceDefNull("LOGGED_IN_EMAIL");
        }

        return email;
    }

    /**
     * Serializes with a fresh Gson instance directly, while the other setters go through each
     * model's own toJson.
     */
    public static void setHost(Context context, Host mhost) {
        host = mhost;
        SharedPrefManager.getInstance(context).setPreference("LOGGED_IN_HOST_DATA", new Gson().toJson(host));
    }

    public static Host getHost(Context context) {
        if (host == null) {
            host = Host.parse(SharedPrefManager.getInstance(context).getPreference("LOGGED_IN_HOST_DATA"));
        }
        return host;
    }

    public static void setUser(Context context, User muser) {
        user = muser;
        SharedPrefManager.getInstance(context).setPreference("LOGGED_IN_USER_DATA", User.toJson(user));
    }

    public static User getUser(Context context) {
        if (user == null) {
            user = User.parse(SharedPrefManager.getInstance(context).getPreference("LOGGED_IN_USER_DATA"));
        }
        return user;
    }

    public static void setChannelData(Context context, Channel channeldata) {
        channel = channeldata;
        SharedPrefManager.getInstance(context).setPreference("LOGGED_IN_USER_CHANNEL_DATA", Channel.toJson(channel));
    }

    public static Channel getChannelData(Context context) {
        if (channel == null) {
            channel = Channel.parse(SharedPrefManager.getInstance(context).getPreference("LOGGED_IN_USER_CHANNEL_DATA"));
        }
        return channel;
    }

    public static void setInventoryData(Context context, Inventory inventorydata) {
        inventory = inventorydata;
        SharedPrefManager.getInstance(context).setPreference("LOGGED_IN_USER_INVENTORY_DATA", Inventory.toJson(inventory));
    }

    public static Inventory getInventoryData(Context context) {
        if (inventory == null) {
            inventory = Inventory.parse(SharedPrefManager.getInstance(context).getPreference("LOGGED_IN_USER_INVENTORY_DATA"));
        }
        return inventory;
    }

    public static void setParticipantData(Context context, Participant participantdata) {
        participant = participantdata;
        SharedPrefManager.getInstance(context).setPreference("LOGGED_IN_USER_PARTICIPANT_DATA", Participant.toJson(participant));
    }

    public static Participant getParticipantData(Context context) {
        if (participant == null) {
            participant = Participant.parse(SharedPrefManager.getInstance(context).getPreference("LOGGED_IN_USER_PARTICIPANT_DATA"));
        }
        return participant;
    }

    /**
     * The award object is stored as JSON under the "AWARD_COUNT" key, and getAward reads it back
     * from that same key.
     */
    public static void setAward(Context context, Award awardData) {
        award = awardData;
        SharedPrefManager.getInstance(context).setPreference("AWARD_COUNT", Award.toJson(award));
    }

    public static Award getAward(Context context) {
        if (award == null) {
            award = Award.parse(SharedPrefManager.getInstance(context).getPreference("AWARD_COUNT"));
        }
        return award;
    }

    /**
     * Resets only the token, email, user, channel and inventory caches, and leaves participant,
     * award and host as they are. It does not touch stored preferences, so the next getter call
     * reloads any value that is still stored.
     */
    public static void clearAll() {
        authToken = null;
        email = null;
        user = null;
        channel = null;
        inventory = null;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
