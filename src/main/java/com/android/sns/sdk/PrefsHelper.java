package com.android.sns.sdk;

import android.content.Context;

/**
 * PrefsUtil with its own store ("sns") for the ids.
 */
public class PrefsHelper extends PrefsUtil {

    public static String getString(Context context, String key) {
        return getString(context, "sns", key, "");
    }

    public static void putString(Context context, String key, String value) {
        putString(context, "sns", key, value);
    }
}
