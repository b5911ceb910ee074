/*
 * Holds one item parsed by Gson from a JSON object, using the keys given in the SerializedName
 * annotations, with a nested Metadata object parsed the same way. Getters and setters only move
 * field values. A key missing from the JSON leaves its field at the Java default: false, null or
 * 0.
 */
package com.zallanor.android.models;

import com.google.gson.annotations.SerializedName;

public class BrainTreeItem {

    /**
     * The JSON key is "default", which is a Java keyword and cannot be a field name, so the field
     * has a different name.
     */
    @SerializedName("default")
    private boolean jsonMemberDefault;

    @SerializedName("metadata")
    private Metadata metadata;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("id")
    private int id;

    public void setJsonMemberDefault(boolean jsonMemberDefault) {
        this.jsonMemberDefault = jsonMemberDefault;
    }

    public boolean isJsonMemberDefault() {
        return jsonMemberDefault;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Prints the JSON key names rather than the field names, and embeds the Metadata's own
     * toString, or "null" when it is absent.
     */
    @Override
    public String toString() {
        return
                "BrainTreeItem{" +
                        "default = '" + jsonMemberDefault + '\'' +
                        ",metadata = '" + metadata + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",id = '" + id + '\'' +
                        "}";
    }


}
