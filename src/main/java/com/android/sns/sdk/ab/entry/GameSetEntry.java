/*
 * Parses a game-set object into its id, an x/y position read as integers (0 when missing) and the
 * answer text returned by callbackInfo, which defaults to "1,0,0". Because it shares
 * IBaseMessageEntry with AdvertEntry, SDKResponseEntry.getMessageEntry can return either type.
 */
package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * A game-set entry (e.g. the age icon 701): JSON keys id, x, y (pixels), callbackInfo.
 */
public class GameSetEntry implements IBaseMessageEntry {

    private String id;
    private int positionX;
    private int positionY;
    private String callbackInfo;

    public GameSetEntry(JSONObject json) {
        id = json.optString("id");
        positionX = json.optInt("x");
        positionY = json.optInt("y");
        callbackInfo = json.optString("callbackInfo", "1,0,0");
    }

    @Override
    public String getID() {
        return id;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    @Override
    public String callbackInfo() {
        return callbackInfo;
    }
}
