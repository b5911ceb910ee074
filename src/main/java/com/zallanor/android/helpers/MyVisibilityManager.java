package com.zallanor.android.helpers;

/**
 * Remembers whether the screen that set the flag is in the foreground (set true on resume and
 * false on pause).
 */
public class MyVisibilityManager {

    private static boolean isVisible = false;

    public static void setIsVisible(boolean visible) {
        isVisible = visible;
    }

    public static boolean isVisible() {
        return isVisible;
    }
}
