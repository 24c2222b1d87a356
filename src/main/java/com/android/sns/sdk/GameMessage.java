/*
 * The payload of one game message: the message id, its numeric value (-1 when the id
 * is not a number) and the two extras "GameMSG1"/"GameMSG2". One instance is
 * built per dispatch and shared by every delivery of that message; cancel marks the message
 * itself as cancelled (for example when the game withdraws a pending ad show).
 */
package com.android.sns.sdk;

import android.os.Bundle;

/**
 * 游戏消息数据.
 */
public class GameMessage {
    public static final String EXTRA_1 = "GameMSG1";
    public static final String EXTRA_2 = "GameMSG2";

    private final String messageId;
    private final int numericId;
    private final Bundle extras = new Bundle();
    private volatile boolean cancelled = false;

    public GameMessage(String messageId, String param, String reserved) {
        this.messageId = messageId;
        this.numericId = toNumericId(messageId);
        extras.putString(EXTRA_1, param);
        extras.putString(EXTRA_2, reserved);
    }

    /**
     * The numeric value of the id, or -1 when the id is not a number.
     */
    public static int toNumericId(String id) {
        if (id == null) {
            return -1;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNumericId() {
        return numericId;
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
        return getClass().getSimpleName() + "{id=" + messageId + ", type=" + numericId
                + ", " + EXTRA_1 + "=" + extras.getString(EXTRA_1)
                + ", " + EXTRA_2 + "=" + extras.getString(EXTRA_2)
                + (cancelled ? ", cancelled" : "") + "}";
    }
}
