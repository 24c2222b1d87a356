/*
 * Routes game messages to registered AdDataSource listeners and forwards outgoing messages to
 * UnitySender. Each incoming call carries an id and two extras. An extra equal to "strNull" in any
 * case becomes an empty string before MessageTranslator builds a GameMessage. dispatchMessage
 * queues one MessageDelivery per listener on MsgDeliverQueue. dispatchForResult and
 * dispatchForArray ask the listeners directly, in registration order, and return the first usable
 * answer or a fallback. The listener list lives in the single instance from getInstance and is
 * appended to by addListener.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MsgDeliverQueue;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.ArrayList;

/**
 * 消息分发中心.
 */
public final class GameMessageDispatcher {
    /**
     * Log打印的Tag标识.
     * {@link #logTag}.
     */
    private static final String logTag = "GameMsgDispatch";
    /**
     * 默认返回结果.
     * {@link #defaultResult}.
     */
    private static final String defaultResult = "0,0,0";

    /*
     * listeners
     */
    private ArrayList<AdDataSource> listeners = new ArrayList<AdDataSource>();

    // private constructor
    private GameMessageDispatcher() {
    }

    // singleton
    public static class SingletonHolder {
        /**
         * Created on the first getInstance call, when the JVM initializes the holder class, so no
         * explicit locking is needed.
         */
        private static volatile GameMessageDispatcher instance = new GameMessageDispatcher();

        private SingletonHolder() {
        }

        public static GameMessageDispatcher getInstance() {
            return instance;
        }
    }

    public static GameMessageDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Adds the listener.
     *
     * @param l
     *          the l
     */
    public void addListener(AdDataSource l) {
        // Duplicates are skipped through contains, which uses AdDataSource equality, so
        // registering the same listener twice still gives one delivery per message.
        if (listeners != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * 分发游戏消息.
     *
     * @param id
     *               命令ID
     * @param param
     *               扩展1
     * @param reserved
     *               扩展2
     */
    public void dispatchMessage(final String id, String param, String reserved) {
        // The marker "strNull", in any case, is mapped to "" so that the translator and listeners
        // see an empty extra instead of the marker text.
        if (StringUtil.isNotEmptyString(param) && "strNull".equalsIgnoreCase(param)) {
            param = "";
        }

        if (StringUtil.isNotEmptyString(reserved) && "strNull".equalsIgnoreCase(reserved)) {
            reserved = "";
        }

        String logMessage = "receiver game message " + id;

        if (StringUtil.isNotEmptyString(param)) {
            logMessage = "receiver message extra 1 " + param;
        }

        if (StringUtil.isNotEmptyString(reserved)) {
            logMessage = "receiver message extra 2 " + reserved;
        }

        // 重构数据
        // One GameMessage is built per call and shared by every queued delivery.
        GameMessage msg = MessageTranslator.translate(id, param, reserved);

        if (msg instanceof MessageTranslator.FrameMessage) {

            if (!StringUtil.isNotEmptyString(param)) {
                logMessage = id + "挖框缺失参数 1...";
            }

            if (!StringUtil.isNotEmptyString(reserved)) {
                logMessage = id + "挖框缺失参数 2...";
            }
        }

        // Send message to all listeners
        for (AdDataSource l : listeners) {
            // Each listener gets its own MessageDelivery added to MsgDeliverQueue instead of being
            // called here. With no listeners, nothing is queued.
            MessageDelivery message = new MessageDelivery(msg, l);
            MsgDeliverQueue.getInstance().add(message);
        }
    }

    /**
     * 分发游戏消息并返回结果.
     *
     * @param id
     *               命令ID
     * @param param
     *               扩展1
     * @param reserved
     *               扩展2
     * @return 第一个非空结果, 否则为默认结果
     */
    public String dispatchForResult(String id, String param, String reserved) {
        String logMessage = "receiver game message for result " + id;

        if (StringUtil.isNotEmptyString(param) && "strNull".equalsIgnoreCase(param)) {
            param = "";
        }

        if (StringUtil.isNotEmptyString(reserved) && "strNull".equalsIgnoreCase(reserved)) {
            reserved = "";
        }

        if (StringUtil.isNotEmptyString(param)) {
            logMessage = "receiver message extra for result  " + param;
        }

        if (StringUtil.isNotEmptyString(reserved)) {
            logMessage = "receiver message extra for result  " + reserved;
        }

        // Built from the extras after the strNull mapping, so listeners never see the marker.
        GameMessage msg = MessageTranslator.translate(id, param, reserved);

        for (AdDataSource l : listeners) {
            // Listeners are asked in registration order, and the first non-empty answer wins. For
            // example, if the first returns "" and the second "1,2,3", then "1,2,3" is returned
            // and no later listener is asked.
            String result = l.getResult(msg);

            if (StringUtil.isNotEmptyString(result)) {
                logMessage = " return message to " + id + " result is " + result;
                return result;
            }
        }

        logMessage = " return message to " + id + " result is " + defaultResult;

        // With no listeners, or only empty answers, the caller receives "0,0,0".
        return defaultResult;
    }

    /**
     * 分发游戏消息并返回数组结果.
     *
     * @param id
     *               命令ID
     * @param param
     *               扩展1
     * @param reserved
     *               扩展2
     * @return 第一个非空结果, 否则为空数组
     */
    public String[] dispatchForArray(String id, String param, String reserved) {
        if (StringUtil.isNotEmptyString(param) && "strNull".equalsIgnoreCase(param)) {
            param = "";
        }

        if (StringUtil.isNotEmptyString(reserved) && "strNull".equalsIgnoreCase(reserved)) {
            reserved = "";
        }

        GameMessage msg = MessageTranslator.translate(id, param, reserved);

        for (AdDataSource l : listeners) {
            String[] result = l.getArrayResult(msg);

            // Only null counts as no answer, so a listener returning an empty array stops the
            // search and that empty array is returned.
            if (result != null) {
                return result;
            }
        }

        // A fresh empty array is returned when no listener answers, never null.
        return new String[0];
    }

    /**
     * Send raw message.
     *
     * @param id
     *               the id
     */
    public void sendRawMessage(String id) {
        // This and the following send and post methods forward their arguments directly to
        // UnitySender, without using the listeners or the strNull mapping.
        UnitySender.sendToUnityCompany(id);
    }

    /**
     * Send a bare message id (an advert id or a DefiniteMsg id) to the same method as
     * sendRawMessage.
     *
     * @param id
     *               the id
     */
    public void sendMessageId(String id) {
        UnitySender.sendToUnityCompany(id);
    }

    /**
     * Send message with extra.
     *
     * @param id
     *               the id
     * @param extra
     *               the extra
     */
    public void sendMessageWithExtra(String id, String extra) {
        UnitySender.sendToUnityMethod(id, extra);
    }

    /**
     * Send message only.
     *
     * @param id
     *               the id
     */
    public void sendMessageOnly(String id) {
        UnitySender.sendToUnity(id);
    }

    /**
     * Send message.
     *
     * @param id
     *               the id
     * @param param
     *               新增参数1
     * @param extra
     *               新增参数2
     */
    public void sendMessage(String id, String param, String extra) {
        UnitySender.sendToUnityNewMethod(id, param, extra);
    }

    /**
     * Post message.
     *
     * @param unityCall
     *                      the unity call
     * @param method
     *                      the method
     * @param param
     *                      the param
     */
    public void postMessage(String unityCall, String method, String param) {
        UnitySender.invokeUnityPlayer(unityCall, method, param);
    }

}
