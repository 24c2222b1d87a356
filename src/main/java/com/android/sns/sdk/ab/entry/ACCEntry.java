package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * The ACC entry: JSON key ukl (the copy text KouLingManager's handler uses).
 */
public class ACCEntry {

    private String ukl;

    public ACCEntry(JSONObject json) {
        ukl = json.optString("ukl");
    }

    public String getUkl() {
        return ukl;
    }
}
