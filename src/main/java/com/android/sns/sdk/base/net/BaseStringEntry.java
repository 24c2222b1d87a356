package com.android.sns.sdk.base.net;

import org.json.JSONObject;

/**
 * Base of every model built from a server answer. ReflectHelper.getEntryInstance creates the
 * subclass named by a ResultCallback's type argument through its (String) constructor; the body
 * is parsed as a JSON object and handed to parse.
 */
public abstract class BaseStringEntry {

    protected final String raw;

    public BaseStringEntry(String raw) {
        this.raw = raw;
        JSONObject json = null;
        try {
            json = raw == null ? new JSONObject() : new JSONObject(raw);
        } catch (Exception e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        parse(json);
    }

    protected abstract void parse(JSONObject json);

    public String getRaw() {
        return raw;
    }
}
