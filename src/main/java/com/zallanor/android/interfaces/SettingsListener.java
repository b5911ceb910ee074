/*
 * One no-argument callback, onSettingsClick, for implementers to handle a settings click.
 */
package com.zallanor.android.interfaces;

public interface SettingsListener {
    void onSettingsClick();
}
