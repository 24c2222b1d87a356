/*
 * A singleton TimerScheduler that runs one repeating java.util.Timer task. Each tick raises a
 * counter and passes it to a listener. schedule cancels the previous Timer and builds a new task
 * and Timer on each call; cancel stops the Timer only while the task is marked running.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.util.TimerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler extends ScheduledTaskBase {

    private TimerScheduler() {
    }

    public static TimerScheduler getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holds the task from the latest schedule call; cancel reads its running flag.
     */
    private CountingTask timerTask;

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, so every getInstance call returns the same
         * object.
         */
        private static volatile TimerScheduler instance = new TimerScheduler();

        private SingletonHolder() {
        }

        public static TimerScheduler getInstance() {
            return instance;
        }
    }

    @Override
    public void schedule(TimerUtil.TickListener listener, long delayTime, long period) {
        // A java.util.Timer cannot take new tasks once cancelled, so each schedule cancels the
        // previous one and creates a fresh Timer and task with the count reset to 0.
        cancel();
        timerTask = new CountingTask();
        CountingTask.setCallback(timerTask, listener);
        timerTask.setRunning(true);
        timer = new Timer();
        timer.schedule(timerTask, delayTime, period);
    }

    @Override
    public void cancel() {
        // Cancelling twice, or before any schedule, does nothing because running is false then.
        if (timerTask != null && timerTask.isRunning()) {
            if (timer != null) {
                timer.cancel();
                timerTask.setRunning(false);
            }
        }
    }

    public static class CountingTask extends TimerTask {
        private int count;
        private TimerUtil.TickListener callback;
        private boolean running;

        private CountingTask() {
            this.running = false;
            this.count = 0;
        }

        public static void setCallback(CountingTask countingTask, TimerUtil.TickListener callback) {
            countingTask.assignCallback(callback);
        }

        @Override
        public void run() {
            // The counter is raised before the callback, so the first tick passes 1, not 0.
            int current = ++count;
            if (callback != null) {
                callback.onTick(current);
            }
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        private void assignCallback(TimerUtil.TickListener callback) {
            this.callback = callback;
        }
    }
}
