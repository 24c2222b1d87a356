/*
 * FIFO queue of game message deliveries. GameMessageDispatcher adds one MessageDelivery per
 * receiver; a single worker thread (off the Unity and UI threads) takes them in order and runs
 * each, so a receiver's handle runs only while its delivery is not cancelled and its isValid
 * accepts the payload. push puts a delivery at the head; removeAt drops a pending one.
 */
package com.android.sns.sdk.base.msg;

import com.android.sns.sdk.MessageDelivery;
import com.android.sns.sdk.ValueStore;

import java.util.LinkedList;

/**
 * 消息投递队列.
 */
public final class MsgDeliverQueue implements ValueStore<MessageDelivery> {
    private static final String TAG = "MsgDeliverQueue";

    private final LinkedList<MessageDelivery> pending = new LinkedList<MessageDelivery>();
    private Thread worker;
    /**
     * The delivery the worker is running now, counted by size until it returns.
     */
    private MessageDelivery running;

    private MsgDeliverQueue() {
    }

    private static class SingletonHolder {
        private static final MsgDeliverQueue INSTANCE = new MsgDeliverQueue();
    }

    public static MsgDeliverQueue getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void add(MessageDelivery delivery) {
        if (delivery == null) {
            return;
        }
        synchronized (pending) {
            pending.addLast(delivery);
            startWorker();
            pending.notifyAll();
        }
    }

    @Override
    public void push(MessageDelivery delivery) {
        if (delivery == null) {
            return;
        }
        synchronized (pending) {
            pending.addFirst(delivery);
            startWorker();
            pending.notifyAll();
        }
    }

    @Override
    public void removeAt(int index) {
        synchronized (pending) {
            if (index >= 0 && index < pending.size()) {
                pending.remove(index);
            }
        }
    }

    /**
     * Number of deliveries still waiting or running; 0 once the queue is idle.
     */
    @Override
    public int size() {
        synchronized (pending) {
            return pending.size() + (running != null ? 1 : 0);
        }
    }

    // called with the lock held
    private void startWorker() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "sns-msg-deliver");
        worker.setDaemon(true);
        worker.start();
    }

    private void loop() {
        while (true) {
            MessageDelivery next;
            synchronized (pending) {
                while (pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                next = pending.removeFirst();
                running = next;
            }
            try {
                next.run();
            } catch (Throwable t) {
                // one receiver's failure must not stop the queue
                t.printStackTrace();
            } finally {
                synchronized (pending) {
                    running = null;
                }
            }
        }
    }
}
