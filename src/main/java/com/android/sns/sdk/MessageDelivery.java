/*
 * One queued delivery of a game message to one receiver. GameMessageDispatcher builds one per
 * registered receiver and MsgDeliverQueue runs it: the receiver's handle runs only while this
 * delivery is not cancelled and the receiver's isValid accepts the payload. Cancelling a delivery
 * affects only this receiver's delivery, never the shared payload or the other deliveries.
 */
package com.android.sns.sdk;

/**
 * 消息投递.
 */
public class MessageDelivery implements Runnable {
    private final GameMessage payload;
    private final AdDataSource receiver;
    private volatile boolean cancelled = false;

    public MessageDelivery(GameMessage payload, AdDataSource receiver) {
        this.payload = payload;
        this.receiver = receiver;
    }

    public GameMessage getPayload() {
        return payload;
    }

    public AdDataSource getReceiver() {
        return receiver;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * True while this delivery has not been cancelled (and the game has not cancelled the message).
     */
    public boolean isScheduled() {
        return !cancelled && (payload == null || !payload.isCancelled());
    }

    @Override
    public void run() {
        if (receiver != null && isScheduled() && receiver.isValid(payload)) {
            receiver.handle(this);
        }
    }

    @Override
    public String toString() {
        return "MessageDelivery{" + payload + " -> " + (receiver == null ? null : receiver.getClass().getSimpleName())
                + (cancelled ? ", cancelled" : "") + "}";
    }
}
