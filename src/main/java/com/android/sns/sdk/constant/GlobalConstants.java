package com.android.sns.sdk.constant;

/**
 * Plugin class names and the law/age server addresses (encoded with StandardBase64Util, as ApiUrls
 * decodes them).
 */
public class GlobalConstants {

    public static final String LOGIN_PLUGIN_REMOTE = "com.android.sns.sdk.plugs.remote.ChannelLoginRemote";

    public static final String ADVERT_PLUGIN_REMOTE = "com.android.sns.sdk.AdController";

    public static final String REQ_LAW_HOST = "aHR0cDovL2xvY2FsaG9zdDoxODA4MC9sYXcv";

    public static final String REQ_PROTO_QUERY = "P3R5cGU9cHJvdG8=";

    public static final String REQ_PRIVACY_QUERY = "P3R5cGU9cHJpdmFjeQ==";

    public static final String REQ_AGE_HOST = "aHR0cDovL2xvY2FsaG9zdDoxODA4MC9hZ2Uv";

    /** AfuiReporter's helper class and keys; nothing in this SDK reports through it. */
    public static final String KEY_HELPER_CLASS = "";
    public static final String KEY_ME = "";
    public static final String KEY_OB = "";
    public static final String KEY_OT = "";
    public static final String KEY_RE = "";
    public static final String KEY_VE = "";
}
