package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * A strategy entry (e.g. 2001 deeplink quick app): JSON keys id, packageName.
 */
public class StrategyEntry {

    private String id;
    private String packageName;

    public StrategyEntry(JSONObject json) {
        id = json.optString("id");
        packageName = json.optString("packageName");
    }

    public String getID() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "StrategyEntry{" + id + ", " + packageName + "}";
    }
}
