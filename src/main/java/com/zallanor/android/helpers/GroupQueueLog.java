package com.zallanor.android.helpers;

import android.util.Log;

import com.zallanor.android.GroupQueueApp;

/**
 * Log wrapper that writes only while GroupQueueApp.DEBUG is on. A null message is logged as
 * "null".
 */
public class GroupQueueLog {

    public static void d(String tag, String message) {
        if (GroupQueueApp.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (GroupQueueApp.DEBUG) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (GroupQueueApp.DEBUG) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (GroupQueueApp.DEBUG) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
