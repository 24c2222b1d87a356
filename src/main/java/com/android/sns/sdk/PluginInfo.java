/*
 * The payload of one game message: the message id (channel name), its numeric value (channel
 * type, -1 when the id is not a number) and the two extras "GameMSG1"/"GameMSG2". One instance is
 * built per dispatch and shared by every delivery of that message; cancel marks the message
 * itself as cancelled (for example when the game withdraws a pending ad show).
 */
package com.android.sns.sdk;

import android.os.Bundle;

/**
 * 游戏消息数据.
 */
public class PluginInfo {
    public static final String EXTRA_1 = "GameMSG1";
    public static final String EXTRA_2 = "GameMSG2";

    private final String channelName;
    private final int channelType;
    private final Bundle extras = new Bundle();
    private volatile boolean cancelled = false;

    public PluginInfo(String channelName, String param, String reserved) {
        this.channelName = channelName;
        this.channelType = toChannelType(channelName);
        extras.putString(EXTRA_1, param);
        extras.putString(EXTRA_2, reserved);
    }

    /**
     * The numeric value of the id, or -1 when the id is not a number.
     */
    public static int toChannelType(String id) {
        if (id == null) {
            return -1;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + channelName + ", type=" + channelType
                + ", " + EXTRA_1 + "=" + extras.getString(EXTRA_1)
                + ", " + EXTRA_2 + "=" + extras.getString(EXTRA_2)
                + (cancelled ? ", cancelled" : "") + "}";
    }
}
