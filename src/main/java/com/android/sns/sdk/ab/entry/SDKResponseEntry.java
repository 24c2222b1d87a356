/*
 * Turns the raw config answer into typed entries: the raw text goes to the base class, and parse
 * fills the fields from the JSON object. Once parse has run, each list getter returns a list,
 * empty when its key is missing, never null. The lookups by id scan those lists. getMessageEntry
 * checks adverts first and game sets second, and that is how a game message id finds the answer
 * text it is given.
 */
package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.base.net.BaseStringEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The server's config answer ("adconf"). JSON keys: globalConfig (ConfigEntry), adverts
 * (AdvertEntry list), gameSets (GameSetEntry list), strategies (StrategyEntry list), acc
 * (ACCEntry), bidPlatforms (BiddingPlatformEntry list), preload (ChannelEntry list), law
 * (object name → text), thirdLogin (int), callbackInfo.
 */
public class SDKResponseEntry extends BaseStringEntry {

    private ConfigEntry globalConfig;
    private ArrayList<AdvertEntry> globalAdvertList;
    private ArrayList<GameSetEntry> gameSetList;
    private ArrayList<StrategyEntry> strategyList;
    private ArrayList<BiddingPlatformEntry> bidPlatformList;
    private ArrayList<ChannelEntry> preLoadEntryList;
    private ACCEntry accEntry;
    private JSONObject law;
    private int thirdLogin;
    private String callbackInfo;

    public SDKResponseEntry(String raw) {
        super(raw);
    }

    @Override
    protected void parse(JSONObject json) {
        // The lists are created here rather than at declaration, so a second parse on the same
        // object replaces the earlier results instead of adding to them.
        globalAdvertList = new ArrayList<AdvertEntry>();
        gameSetList = new ArrayList<GameSetEntry>();
        strategyList = new ArrayList<StrategyEntry>();
        bidPlatformList = new ArrayList<BiddingPlatformEntry>();
        preLoadEntryList = new ArrayList<ChannelEntry>();
        JSONObject cfg = json.optJSONObject("globalConfig");
        // A missing globalConfig or acc object leaves the field null, so callers of
        // getGlobalConfig and getAccEntry must check for null.
        globalConfig = cfg == null ? null : new ConfigEntry(cfg);
        JSONObject acc = json.optJSONObject("acc");
        accEntry = acc == null ? null : new ACCEntry(acc);
        JSONArray arr = json.optJSONArray("adverts");
        // The loop condition tests arr for null, so a missing or non-array key skips the loop.
        // Non-object elements are skipped too, so the list can be shorter than the array. The four
        // loops below follow the same pattern.
        for (int i = 0; arr != null && i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                globalAdvertList.add(new AdvertEntry(arr.optJSONObject(i)));
            }
        }
        arr = json.optJSONArray("gameSets");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                gameSetList.add(new GameSetEntry(arr.optJSONObject(i)));
            }
        }
        arr = json.optJSONArray("strategies");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                strategyList.add(new StrategyEntry(arr.optJSONObject(i)));
            }
        }
        arr = json.optJSONArray("bidPlatforms");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                bidPlatformList.add(new BiddingPlatformEntry(arr.optJSONObject(i)));
            }
        }
        arr = json.optJSONArray("preload");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            if (arr.optJSONObject(i) != null) {
                preLoadEntryList.add(new ChannelEntry(arr.optJSONObject(i)));
            }
        }
        // The law object is kept as raw JSON, and each text is read only when getLaw asks for it.
        law = json.optJSONObject("law");
        thirdLogin = json.optInt("thirdLogin");
        // This default of "0,0,0" differs from the "1,0,0" default of the advert and game-set
        // entries.
        callbackInfo = json.optString("callbackInfo", "0,0,0");
    }

    public ConfigEntry getGlobalConfig() {
        return globalConfig;
    }

    public ArrayList<AdvertEntry> getGlobalAdvertList() {
        return globalAdvertList;
    }

    public ArrayList<BiddingPlatformEntry> getBidPlatformList() {
        return bidPlatformList;
    }

    public ArrayList<ChannelEntry> getPreLoadEntryList() {
        return preLoadEntryList;
    }

    public ACCEntry getAccEntry() {
        return accEntry;
    }

    public AdvertEntry getAdvertEntry(String id) {
        // This is a linear scan that returns the first match, so with duplicate ids the earlier
        // array element wins. Entry ids come from optString and are never null, so equals is
        // always safe to call, and a null id simply finds nothing. getGameSetEntry and
        // getStrategyEntry work the same way.
        for (AdvertEntry e : globalAdvertList) {
            if (e.getID().equals(id)) {
                return e;
            }
        }
        return null;
    }

    public GameSetEntry getGameSetEntry(String id) {
        for (GameSetEntry e : gameSetList) {
            if (e.getID().equals(id)) {
                return e;
            }
        }
        return null;
    }

    public StrategyEntry getStrategyEntry(String id) {
        for (StrategyEntry e : strategyList) {
            if (e.getID().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The advert or game-set entry answering message id id, or null. */
    public IBaseMessageEntry getMessageEntry(String id) {
        // Adverts take priority: an id that matches both an advert and a game set returns the
        // advert.
        AdvertEntry advert = getAdvertEntry(id);
        if (advert != null) {
            return advert;
        }
        return getGameSetEntry(id);
    }

    /** A law text by name (privacy, proto, appropriate), or null. */
    public String getLaw(String name) {
        // The null fallback makes a missing name return null. A value that is not a string is
        // returned as its text form.
        return law == null ? null : law.optString(name, null);
    }

    public int getThirdLogin() {
        return thirdLogin;
    }

    public String callbackInfo() {
        return callbackInfo;
    }
}
