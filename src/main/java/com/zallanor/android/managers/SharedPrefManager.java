package com.zallanor.android.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single store of the app's key/value settings, over one SharedPreferences file.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "group_queue_preferences";

    private static SharedPrefManager instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Any context will do; the application context is kept.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPrefManager(appContext);
        }
        return instance;
    }

    public void setPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setPreference(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key is unset, so callers can call equals on the result.
     */
    public String getPreference(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Returns null when the key is unset.
     */
    public String getPreferenceDefNull(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns 0 when the key is unset.
     */
    public int getIntPreference(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Removes every stored value, as on logout.
     */
    public void clearPreference() {
        preferences.edit().clear().apply();
    }
}
