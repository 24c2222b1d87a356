package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * A strategy entry (e.g. 2001 deeplink quick app): JSON keys id, packageName, dailyLimit (launches a
 * day, 1 when absent).
 */
public class StrategyEntry {

    private String id;
    private String packageName;
    private int dailyLimit;

    public StrategyEntry(JSONObject json) {
        id = json.optString("id");
        packageName = json.optString("packageName");
        dailyLimit = json.optInt("dailyLimit", 1);
    }

    public String getID() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    @Override
    public String toString() {
        return "StrategyEntry{" + id + ", " + packageName + "}";
    }
}
