package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.util.StringUtil;

/**
 * The server's base address, and the "code|message" key that ad failures are reported under.
 */
public class RequestUrlBuilder {

    public static String formatKey(int code, String msg) {
        return code + "|" + msg;
    }

    public static String buildBaseUrl(Context context) {
        return StringUtil.buildRequestURL("");
    }
}
