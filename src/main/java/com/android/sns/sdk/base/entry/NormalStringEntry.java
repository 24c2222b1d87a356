/*
 * Keeps a server answer as its raw body text; the base constructor still parses that body as JSON,
 * and parse ignores it.
 */
package com.android.sns.sdk.base.entry;

import com.android.sns.sdk.base.net.BaseStringEntry;

import org.json.JSONObject;

/**
 * A response body kept as plain text.
 */
public class NormalStringEntry extends BaseStringEntry {

    public NormalStringEntry(String raw) {
        super(raw);
    }

    @Override
    protected void parse(JSONObject json) {
    }

    public String getMessage() {
        return raw;
    }
}
