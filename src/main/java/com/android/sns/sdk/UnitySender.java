/*
 * Sends string messages to the Unity side by reflectively calling a static method of the Unity
 * player class named in BaseJniConstants, passing it a target class name, a method name and the
 * message. Each public helper either picks a method name or builds the message, then passes the
 * result to invokeUnityPlayer. The private constructor keeps the class from being instantiated.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.ref.ReflectHelper;

/**
 * Unity消息接口汇总
 */
public class UnitySender {

    private static final String TAG = "com.android.sns.sdk.oOOo0o0o";

    private UnitySender() {
        // empty
    }

    public static void sendToUnityNewMethod(String msgId, String channelName, String exMsg) {
        // The three parts are joined with underscores; for example msgId 1001, channel mi and
        // exMsg ok give 1001_mi_ok.
        String unityMsg = String.format("%s_%s_%s", msgId, channelName, exMsg);
        invokeUnityPlayer(BaseJniConstants.UNITY_RECEIVER_OBJECT_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME_NEW, unityMsg);
    }

    public static void sendToUnity(String msg) {
        invokeUnityPlayer(BaseJniConstants.UNITY_RECEIVER_OBJECT_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME, msg);
    }

    public static void sendToUnityCompany(String msg) {
        invokeUnityPlayer(BaseJniConstants.UNITY_RECEIVER_OBJECT_NAME, BaseJniConstants.UNITY_DEAL_METHOD_NAME_COMPANY, msg);
    }

    public static void sendToUnityMethod(String method, String msg) {
        invokeUnityPlayer(BaseJniConstants.UNITY_RECEIVER_OBJECT_NAME, method, msg);
    }

    /**
     * 动态调用Unity框架
     *
     * @param gameObject  类名
     * @param methodName 方法名
     * @param msg        消息
     */
    public static void invokeUnityPlayer(String gameObject, String methodName, String msg) {
        // The parameter type array must list three String types so the reflective lookup finds the
        // static method that takes class name, method name and message.
        ReflectHelper.Static.invokeMethod(BaseJniConstants.UNITY_PLAYER_CLASS, BaseJniConstants.UNITY_PLAYER_METHOD_NAME,
                new Class[]{String.class, String.class, String.class},
                gameObject, methodName, msg);
    }
}
