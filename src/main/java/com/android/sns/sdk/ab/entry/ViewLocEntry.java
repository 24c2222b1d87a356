package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * A rectangle sent by the game as JSON text (keys as ViewRectScaler reads them); the parsed
 * object is kept for the ad views.
 */
public class ViewLocEntry {

    private JSONObject json;

    public ViewLocEntry(String text) {
        try {
            json = new JSONObject(text == null ? "{}" : text);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public JSONObject getJson() {
        return json;
    }
}
