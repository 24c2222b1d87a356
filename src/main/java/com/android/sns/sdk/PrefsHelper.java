package com.android.sns.sdk;

import android.content.Context;

import java.util.Set;

/**
 * PrefsHelper2 with the names the ad and id code call, and its own store ("sns") for the ids.
 */
public class PrefsHelper extends PrefsHelper2 {

    public static String getString(Context context, String key) {
        return getString2(context, "sns", key, "");
    }

    public static void putString(Context context, String key, String value) {
        putString(context, "sns", key, value);
    }

    public static Set<String> getStringSet(Context context, String prefsName, String key) {
        return getStringSet2(context, prefsName, key);
    }

    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        return getLong2(context, prefsName, key, defaultValue);
    }
}
