/*
 * Turns a game message (id and two extras) into the GameMessage the receivers read, and names the
 * fixed message ids in DefiniteMsg. The GameMessage kind follows the id: 270-299 reward videos
 * (VideoAdvertMsg), 200-269 interstitials (PresetAdvertMsg), the banners 104/126 (FixedAdvertMsg),
 * the splash family 10-14 (BuiltInAdvertMsg), other 101-199 ids are native frame ads placed by the
 * game's rect extras (FrameMessage); every other id gives a plain GameMessage. Ids are compared
 * ignoring case.
 */
package com.android.sns.sdk.base.msg;

import com.android.sns.sdk.GameMessage;

/**
 * 游戏消息转换.
 */
public final class MessageTranslator {

    private MessageTranslator() {
    }

    /**
     * 固定的消息ID.
     */
    public enum DefiniteMsg {
        SDK_INIT("800"),
        SDK_INIT_SUCCESS("801"),
        POST_GAME_POINT("802"),
        GET_CHANNEL_ID("803"),
        GET_APP_COMPANY_ID("804"),
        GET_LOGO_URL_ARRAY("805"),
        CUSTOMER_SERVICE("806"),
        COMPENSATE_ORDER("807"),
        CONVERT_CODE("808"),
        SDK_RESUME_GAME("809"),
        ADVERT_FAIL("810"),
        PRIVACY_POLICY_CHECK_CTRL("400"),
        VISIBLE_GAME_AGE_GRADE_ICON("701"),
        INVISIBLE_GAME_AGE_GRADE_ICON("702"),
        TOAST_PRIVACY_POLICY("703"),
        TOAST_PROTO_POLICY("704"),
        TOAST_ABOUT_INFO("705"),
        CHANNEL_LOGIN("500"),
        MORE_RECOMMEND_GAME("902"),
        NOT_GAME_CENTER_START("903"),
        APP_RECOMMEND_BTN_ID("904"),
        LINK_STORE_COMMENT("905"),
        TOAST_FULL_STAR_COMMENT("906"),
        EXIT_GAME("1000"),
        RETURN_FORM_FIRST_SCENE("1007"),
        RETURN_FORM_NORMAL_SCENE("1008"),
        FIRST_SPLASH("10"),
        SEC_SPLASH("11"),
        AUTO_WAKE_UP("12"),
        SCREEN_REST("13"),
        SPLASH_IN_GAMING("14"),
        BOTTOM_BANNER_ON("104"),
        TOP_BANNER_ON("126"),
        INTERSTITIAL_NEXT_SCENE("200"),
        INTERSTITIAL_LOADING_SCENE("201"),
        INTERSTITIAL_CANCEL_PAYMENT("202"),
        INTERSTITIAL_SCENE_PASS("203"),
        INTERSTITIAL_SCENE_PASS_FAIL("204"),
        INTERSTITIAL_SELECT_SCENE("205"),
        INTERSTITIAL_RESERVE_01("206"),
        INTERSTITIAL_RESERVE_02("207"),
        INTERSTITIAL_RESERVE_03("208"),
        INTERSTITIAL_GIVE_UP_REBORN("209"),
        INTERSTITIAL_GAME_SUMMARY("210"),
        INTERSTITIAL_MAIN_SCENE_107("211"),
        INTERSTITIAL_MAIN_SCENE_120("212"),
        INTERSTITIAL_GAME_PAUSE_105("213"),
        INTERSTITIAL_GAME_PAUSE_121("214"),
        SEC_50_INTERSTITIAL("215"),
        INTERSTITIAL_EXIT_GAME("216"),
        INVISIBLE_BANNER_VIEW("601"),
        INVISIBLE_POSTER_VIEW("602"),
        U3D_CTRL_POSTER_CLICK("603"),
        U3D_CTRL_POSTER_CLOSE("604"),
        GET_AND_RE("605"),
        CLOSE_NATIVE_FRAME_ADVERT("606"),
        STRATEGY_DEEPLINK_QUICK_APP("2001");

        private final String messageID;

        DefiniteMsg(String messageID) {
            this.messageID = messageID;
        }

        public String getMessageID() {
            return messageID;
        }
    }

    /**
     * 挖框广告: the game passes the view rect and button rect JSON as the two extras.
     */
    public static class FrameMessage extends GameMessage {
        public FrameMessage(String id, String param, String reserved) {
            super(id, param, reserved);
        }
    }

    /**
     * 激励视频 (ids 270-299).
     */
    public static class VideoAdvertMsg extends GameMessage {
        public VideoAdvertMsg(String id, String param, String reserved) {
            super(id, param, reserved);
        }
    }

    /**
     * 插屏 (ids 200-269).
     */
    public static class PresetAdvertMsg extends GameMessage {
        public PresetAdvertMsg(String id, String param, String reserved) {
            super(id, param, reserved);
        }
    }

    /**
     * Banners at a fixed position (ids 104 and 126).
     */
    public static class FixedAdvertMsg extends GameMessage {
        public FixedAdvertMsg(String id, String param, String reserved) {
            super(id, param, reserved);
        }
    }

    /**
     * 开屏 family shown by the SDK itself (ids 10-14).
     */
    public static class BuiltInAdvertMsg extends GameMessage {
        public BuiltInAdvertMsg(String id, String param, String reserved) {
            super(id, param, reserved);
        }
    }

    /**
     * Builds the payload for a game message; never null.
     */
    public static GameMessage translate(String id, String param, String reserved) {
        int type = GameMessage.toNumericId(id);
        if (type >= 270 && type < 300) {
            return new VideoAdvertMsg(id, param, reserved);
        }
        if (type >= 200 && type < 270) {
            return new PresetAdvertMsg(id, param, reserved);
        }
        if (type == 104 || type == 126) {
            return new FixedAdvertMsg(id, param, reserved);
        }
        if (type >= 10 && type <= 14) {
            return new BuiltInAdvertMsg(id, param, reserved);
        }
        if (type > 100 && type < 200) {
            return new FrameMessage(id, param, reserved);
        }
        return new GameMessage(id, param, reserved);
    }

    public static boolean isDefiniteMsg(String id) {
        return toDefiniteMsg(id) != null;
    }

    /**
     * The DefiniteMsg whose id equals the given one ignoring case, or null.
     */
    public static DefiniteMsg toDefiniteMsg(String id) {
        if (id == null) {
            return null;
        }
        String key = id.trim();
        for (DefiniteMsg msg : DefiniteMsg.values()) {
            if (msg.getMessageID().equalsIgnoreCase(key)) {
                return msg;
            }
        }
        return null;
    }
}
