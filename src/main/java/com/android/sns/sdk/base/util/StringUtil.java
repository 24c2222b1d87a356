package com.android.sns.sdk.base.util;

import com.android.sns.sdk.ServerUrlHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers: the empty check used everywhere, request URLs on the picked server, dates.
 */
public class StringUtil {

    public static boolean isNotEmptyString(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * The server URL that ServerUrlHolder picked, followed by the given path.
     */
    public static String buildRequestURL(String path) {
        if (ServerUrlHolder.serverUrl == null) {
            ServerUrlHolder.pickServerUrl();
        }
        String host = ServerUrlHolder.serverUrl;
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String formatDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
