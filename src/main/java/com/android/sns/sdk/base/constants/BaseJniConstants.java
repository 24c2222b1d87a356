package com.android.sns.sdk.base.constants;

/**
 * Names the SDK reaches by reflection (the Unity player and the game's message receiver) and the
 * server addresses. The servers come from the system property "sns.server" (comma-separated),
 * else this machine's server replacement.
 */
public class BaseJniConstants {

    public static final String UNITY_ACTIVITY_NAME = "com.unity3d.player.UnityPlayerActivity";

    public static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";

    public static final String UNITY_PLAYER_METHOD_NAME = "UnitySendMessage";

    /** The game object that receives the SDK's messages. */
    public static final String UNITY_RECEIVER_OBJECT_NAME = "SnsSdkReceiver";

    public static final String UNITY_DEAL_METHOD_NAME = "OnSdkMessage";

    public static final String UNITY_DEAL_METHOD_NAME_NEW = "OnSdkMessageNew";

    public static final String UNITY_DEAL_METHOD_NAME_COMPANY = "OnCompanyInfo";

    public static final String HEADER_CONTENT_ENCODING = "UTF-8";

    /** ServerUrlHolder picks one of the first three. */
    public static final String[] SERVER_URLS = serverUrls();

    private static String[] serverUrls() {
        String[] urls = System.getProperty("sns.server", "http://localhost:18080").split(",");
        return new String[]{urls[0], urls[1 % urls.length], urls[2 % urls.length]};
    }
}
