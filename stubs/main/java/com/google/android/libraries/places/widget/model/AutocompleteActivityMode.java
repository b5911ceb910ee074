/*
 * Stand-in for the Google Places picker display mode (no served version fits the app); the app
 * uses the full-screen picker only.
 */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN
}
