package com.android.sns.sdk.base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sns.sdk.VoidCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the SDK runs its work: network and file tasks on a worker pool, delayed and keyed tasks
 * on the main looper.
 */
public class SDKTaskManager {

    private static final SDKTaskManager INSTANCE = new SDKTaskManager();

    private final ExecutorService workExecutor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof VoidCallback) {
                ((VoidCallback) msg.obj).onComplete();
            }
        }
    };

    public static SDKTaskManager getInstance() {
        return INSTANCE;
    }

    public void executeWorkTask(Runnable task) {
        workExecutor.execute(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Delivers the task on the main looper after the delay, under the given key; a later message
     * with the same key replaces one still waiting.
     */
    public void postMessage(int what, VoidCallback task, long delayMillis) {
        mainHandler.removeMessages(what);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(what, task), delayMillis);
    }
}
