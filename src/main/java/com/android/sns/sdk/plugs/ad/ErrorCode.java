/*
 * Result codes of the ad layer: SDK_* are decided by the SDK itself before or between channel
 * requests, CUSTOM_* come from a channel adapter. getMsg is the short text that goes into the
 * "code|message" report key.
 */
package com.android.sns.sdk.plugs.ad;

public enum ErrorCode {
    SDK_IN_PROTECTED(1001, "in protect time"),
    SDK_REQ_FREQUENT(1002, "request too frequent"),
    SDK_ALL_PIPE_FAILED(1003, "all channels failed"),
    SDK_EMPTY_ADVERT(1004, "empty advert"),
    SDK_AD_DISABLE(1005, "advert disabled"),
    SDK_CHANNEL_ID_EMPTY(1006, "channel position id empty"),
    CUSTOM_ID_IGNORE(2001, "position id ignored"),
    CUSTOM_ID_NOT_MATCH(2002, "position id not match"),
    CUSTOM_HIGH_ECPM(2003, "high ecpm"),
    CUSTOM_LOW_ECPM(2004, "low ecpm"),
    CUSTOM_NORMAL_ECPM(2005, "normal ecpm"),
    CUSTOM_INIT_ERROR(2006, "channel sdk not initialized"),
    CUSTOM_NO_FILL(2007, "no fill"),
    CUSTOM_RENDER_ERROR(2008, "render error"),
    CUSTOM_INTERNAL_ERROR(2009, "internal error");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
