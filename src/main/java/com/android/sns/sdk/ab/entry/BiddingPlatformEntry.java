/*
 * Parses a bidding platform into its name and a map from each key of the channels object to the
 * ChannelEntry built from that key's value. Keys whose value is not an object are dropped, and a
 * missing channels object leaves the map empty.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A bidding platform: JSON keys name, channels (object keyed by request type).
 */
public class BiddingPlatformEntry {

    private String platformName;
    private final Map<String, ChannelEntry> channelEntryMap = new HashMap<String, ChannelEntry>();

    public BiddingPlatformEntry(JSONObject json) {
        platformName = json.optString("name");
        JSONObject channels = json.optJSONObject("channels");
        if (channels != null) {
            Iterator<String> keys = channels.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject ch = channels.optJSONObject(key);
                if (ch != null) {
                    channelEntryMap.put(key, new ChannelEntry(ch));
                }
            }
        }
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * The map itself is returned, not a copy, so changes a caller makes to it are kept.
     */
    public Map<String, ChannelEntry> getChannelEntryMap() {
        return channelEntryMap;
    }
}
