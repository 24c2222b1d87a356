package com.android.sns.sdk;

import org.json.JSONObject;

/**
 * JSON look-ups that tolerate a null object or a missing key and give the default instead.
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static double getDouble(JSONObject json, String key, double def) {
        return json == null ? def : json.optDouble(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /**
     * A new object from JSON text; an empty object when the text does not parse.
     */
    public static JSONObject parseJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * An object with keys[i] set to values[i].
     */
    public static JSONObject toJsonObject(String[] keys, String[] values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            try {
                json.put(keys[i], values[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
