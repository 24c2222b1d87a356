/*
 * Parses the global config object. globalAdEnable defaults to true when absent, while
 * bgaMewTriggerEnable and bgwEnable default to false and the two intervals to 0.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * The global config: JSON keys globalAdEnable, blockRequestInterval (s), bgaMewTriggerEnable,
 * bgwEnable, loginTS (s).
 */
public class ConfigEntry {

    private boolean globalAdEnable;
    private int blockRequestInterval;
    private boolean bgaMewTriggerEnable;
    private boolean bgwEnable;
    private int loginTS;

    public ConfigEntry(JSONObject json) {
        globalAdEnable = json.optBoolean("globalAdEnable", true);
        blockRequestInterval = json.optInt("blockRequestInterval");
        // AdPickStrategy.mewAndCoolDown schedules nothing unless this flag is true.
        bgaMewTriggerEnable = json.optBoolean("bgaMewTriggerEnable");
        bgwEnable = json.optBoolean("bgwEnable");
        loginTS = json.optInt("loginTS");
    }

    public boolean isGlobalAdEnable() {
        return globalAdEnable;
    }

    public int getBlockRequestInterval() {
        return blockRequestInterval;
    }

    public boolean isBGAMewTriggerEnable() {
        return bgaMewTriggerEnable;
    }

    public boolean isBGWEnable() {
        return bgwEnable;
    }

    public int getLoginTS() {
        return loginTS;
    }
}
