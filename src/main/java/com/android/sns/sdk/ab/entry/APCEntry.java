package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * An APC entry, handed to AbstractAdController's hooks: JSON key id.
 */
public class APCEntry {

    private String id;

    public APCEntry(JSONObject json) {
        id = json.optString("id");
    }

    public String getID() {
        return id;
    }
}
