/*
 * Builds per-advert statistic keys and forwards advert exposure events to GameMessageDispatcher.
 * An advert's exposure style number is first mapped to a three-digit style code. For style codes
 * 205 and 203, certain action codes also send a bare message id to the game. That happens before
 * the general message that carries the advert id, the style code and the action.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class ExposureStatHelper {
    private static final String STYLE_CODE_200 = "200";
    private static final String STYLE_CODE_201 = "201";
    private static final String STYLE_CODE_202 = "202";
    private static final String STYLE_CODE_203 = "203";
    private static final String STYLE_CODE_204 = "204";
    private static final String STYLE_CODE_205 = "205";
    private static final String STYLE_CODE_210 = "210";
    public static final String ACTION_CODE_1 = "1";
    public static final String ACTION_CODE_2 = "2";
    public static final String ACTION_CODE_3 = "3";
    public static final String ACTION_CODE_4 = "4";
    public static final String ACTION_CODE_5 = "5";
    public static final String ACTION_CODE_6 = "6";
    public static final String ACTION_CODE_7 = "7";

    /**
     * The key is the advert id padded to four digits, then the exposure style, then the
     * CryptoUtil.md5Hex16 digest of that prefix plus each channel's position id and old ap plus
     * the current time. For example, id 7 with style 3 gives the prefix "00073". A null advert
     * returns null.
     */
    public static String buildStatKey(AdvertEntry advertEntry) {
        StringBuilder sb = new StringBuilder();
        if (advertEntry != null) {
            sb.append(String.format("%04d", Integer.valueOf(advertEntry.getID()))).append(advertEntry.getExposureStyle());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(String.format("%04d", Integer.valueOf(advertEntry.getID()))).append(advertEntry.getExposureStyle()).append("|");
            if (advertEntry.getChannelList() != null && advertEntry.getChannelList().size() > 0) {
                for (ChannelEntry channelEntry : advertEntry.getChannelList()) {
                    sb2.append(channelEntry.getChannelPosID()).append("_").append(channelEntry.getChannelOldAp()).append("|");
                }
            }
            // Appending the current time in milliseconds makes the hashed text differ from call to
            // call, so repeated keys for the same advert normally differ.
            sb2.append(System.currentTimeMillis());
            return sb.append(CryptoUtil.md5Hex16(sb2.toString())).toString();
        }
        return null;
    }

    /**
     * Does nothing for a null advert, and action strings are compared ignoring case. Example:
     * style 4 maps to "205". With action "5" the advert id is sent alone, and with action "3" the
     * SDK_RESUME_GAME message id is sent. In every case the combined message still follows.
     */
    public static void reportExposure(String action, AdvertEntry advertEntry) {
        if (advertEntry != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("返回游戏的回调 ");
            sb.append(advertEntry);
            String styleCode = mapStyleCode(advertEntry.getExposureStyle());
            if (styleCode.equalsIgnoreCase(STYLE_CODE_205)) {
                if (action.equalsIgnoreCase(ACTION_CODE_5)) {
                    GameMessageDispatcher.getInstance().sendMessageId(advertEntry.getID());
                }
                if (action.equalsIgnoreCase(ACTION_CODE_3)) {
                    GameMessageDispatcher.getInstance().sendMessageId(MessageTranslator.DefiniteMsg.SDK_RESUME_GAME.getMessageID());
                }
            }
            // For style code 203, only action "3" sends the advert id on its own.
            if (styleCode.equalsIgnoreCase(STYLE_CODE_203) && action.equalsIgnoreCase(ACTION_CODE_3)) {
                GameMessageDispatcher.getInstance().sendMessageId(advertEntry.getID());
            }
            GameMessageDispatcher.getInstance().sendMessage(advertEntry.getID(), styleCode, action);
        }
    }

    /**
     * Styles 2 and 6 both map to "201". Any number not listed, including 0 and negatives, maps to
     * "200", and "204" is never returned.
     */
    private static String mapStyleCode(int exposureStyle) {
        switch (exposureStyle) {
            case 3:
                return STYLE_CODE_203;
            case 4:
                return STYLE_CODE_205;
            case 6:
                return STYLE_CODE_201;
            case 7:
                return STYLE_CODE_210;
            case 1:
                return STYLE_CODE_202;
            case 2:
                return STYLE_CODE_201;
            default:
                return STYLE_CODE_200;
        }
    }
}
