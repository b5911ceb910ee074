/*
 * Stand-in for the Google Places SDK entry point (no served version fits the app). It keeps the
 * API key the app passes; the stand-in place picker (widget.Autocomplete) refuses to build its
 * intent before this was called, as the app's comment expects.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String sApiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API key must not be empty");
        }
        sApiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return sApiKey != null;
    }
}
