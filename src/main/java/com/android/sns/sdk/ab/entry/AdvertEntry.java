/*
 * Parses one advert object from the config answer into fields that are set once in the
 * constructor, with defaults for missing keys. Both request probabilities default to 100,
 * callbackInfo defaults to "1,0,0", the advert counts as enabled when adEnable is absent, and
 * every other field becomes 0 or the empty string. The channel list keeps the order of the JSON
 * array. getChannelList returns the list itself, so a change made by one caller is seen by every
 * later reader.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * One advert of the config: JSON keys id, exposureStyle, adEnable, channels (ordered waterfall),
 * requestInterval, invokeDelay, repeatExposureInterval (s), requestProbability,
 * afterProtectReqProbability (%), protectTime (ms), adcLimit, protectClickLimit,
 * adStyleDistributed, callbackInfo.
 */
public class AdvertEntry implements IBaseMessageEntry {

    private String id;
    private int exposureStyle;
    private boolean adEnable;
    private final LinkedList<ChannelEntry> channelList = new LinkedList<ChannelEntry>();
    private int requestInterval;
    private int invokeDelay;
    private int repeatExposureInterval;
    private int requestProbability;
    private int afterProtectReqProbability;
    private int protectTime;
    private int adcLimit;
    private int protectClickLimit;
    private int adStyleDistributed;
    private String callbackInfo;

    public AdvertEntry(JSONObject json) {
        id = json.optString("id");
        exposureStyle = json.optInt("exposureStyle");
        // The fallback is true, so only an explicit false disables an advert whose key is present;
        // a missing key leaves it enabled.
        adEnable = json.optBoolean("adEnable", true);
        JSONArray channels = json.optJSONArray("channels");
        // A missing or non-array channels key leaves the list empty rather than null. Elements
        // that are not objects are skipped, so list positions can differ from array positions: for
        // example [{...}, 5, {...}] gives two channels, at indices 0 and 1.
        if (channels != null) {
            for (int i = 0; i < channels.length(); i++) {
                JSONObject ch = channels.optJSONObject(i);
                if (ch != null) {
                    channelList.add(new ChannelEntry(ch));
                }
            }
        }
        requestInterval = json.optInt("requestInterval");
        invokeDelay = json.optInt("invokeDelay");
        repeatExposureInterval = json.optInt("repeatExposureInterval");
        // A missing probability becomes 100, which Frequency.getChance treats as always true. A
        // present 0 becomes never.
        requestProbability = json.optInt("requestProbability", 100);
        afterProtectReqProbability = json.optInt("afterProtectReqProbability", 100);
        protectTime = json.optInt("protectTime");
        adcLimit = json.optInt("adcLimit");
        protectClickLimit = json.optInt("protectClickLimit");
        adStyleDistributed = json.optInt("adStyleDistributed");
        // This default of "1,0,0" differs from the "0,0,0" that SDKResponseEntry uses for its own
        // callbackInfo.
        callbackInfo = json.optString("callbackInfo", "1,0,0");
    }

    @Override
    public String getID() {
        return id;
    }

    public int getExposureStyle() {
        return exposureStyle;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public LinkedList<ChannelEntry> getChannelList() {
        return channelList;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public int getInvokeDelay() {
        return invokeDelay;
    }

    public int getRepeatExposureInterval() {
        return repeatExposureInterval;
    }

    public int getRequestProbability() {
        return requestProbability;
    }

    public int getAfterProtectReqProbability() {
        return afterProtectReqProbability;
    }

    public int getProtectTime() {
        return protectTime;
    }

    public int getADCLimit() {
        return adcLimit;
    }

    public int getProtectClickLimit() {
        return protectClickLimit;
    }

    public int getAdStyleDistributed() {
        return adStyleDistributed;
    }

    @Override
    public String callbackInfo() {
        return callbackInfo;
    }

    @Override
    public String toString() {
        return "AdvertEntry{" + id + ", style " + exposureStyle + ", " + channelList + "}";
    }
}
