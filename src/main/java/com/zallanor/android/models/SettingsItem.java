package com.zallanor.android.models;

/**
 * One row of a plain text list (settings menu, rules of play).
 */
public class SettingsItem {

    private String itemsName;

    public SettingsItem(String itemsName) {
        this.itemsName = itemsName;
    }

    public String getItemsName() {
        return itemsName;
    }
}
