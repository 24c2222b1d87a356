package com.android.sns.sdk;

/**
 * The codec name under which callers reach the project's Base64Util2.
 */
public class CodecUtil {

    public static String base64Decode(String encoded) {
        return Base64Util2.decode(encoded);
    }
}
