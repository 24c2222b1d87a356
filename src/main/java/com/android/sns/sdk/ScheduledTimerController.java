/*
 * Drives a periodic TickTask on a java.util.Timer and lets callers pause, resume and cancel it
 * through the singleton. schedule cancels the previous task and timer, then creates new ones.
 * The other methods act only on the latest task and do nothing before the first schedule.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.util.TimerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledTimerController extends ScheduledTaskBase {

    public static ScheduledTimerController getInstance() {
        return TimerControllerHolder.getInstance();
    }

    public static class TickTask extends TimerTask {

        private int tickCount = 0;
        private volatile boolean paused;
        private TimerUtil.TickListener listener;

        private TickTask() {
        }

        /**
         * Each run blocks its timer thread for at least one second and keeps sleeping while
         * paused, so pausing stalls later runs. tickCount advances once per run. The listener
         * hears tick 0 on the first run, then every 15th run from 15 to 180, which is 13 calls in
         * all.
         */
        @Override
        public void run() {
            if (tickCount == 0 && listener != null) {
                listener.onTick(tickCount);
            }
            do {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (paused);

            if (tickCount % 15 == 0 && tickCount != 0 && tickCount <= 180) {
                if (listener != null) {
                    listener.onTick(tickCount);
                }
            }
            tickCount++;
        }

        private void setListener(TimerUtil.TickListener listener) {
            this.listener = listener;
        }

        private void resume() {
            paused = false;
        }

        private void pause() {
            paused = true;
        }

        public static void resumeTask(TickTask tickTask) {
            tickTask.resume();
        }

        public static void pauseTask(TickTask tickTask) {
            tickTask.pause();
        }

        public static void attachListener(TickTask tickTask, TimerUtil.TickListener listener) {
            tickTask.setListener(listener);
        }

    }

    private TickTask task;

    @Override
    public void pause() {
        if (task != null) {
            TickTask.pauseTask(task);
        }
    }

    @Override
    public void resume() {
        if (task != null) {
            TickTask.resumeTask(task);
        }
    }

    @Override
    public void schedule(TimerUtil.TickListener l, long delay, long period) {
        cancel();
        task = new TickTask();
        TickTask.attachListener(task, l);

        // 创建计时器控制计时器线程的中止
        timer = new Timer();
        // 设置计时任务，延迟启动，周期执行
        timer.schedule(task, delay, period);
    }

    private ScheduledTimerController() {
    }

    /**
     * Cancels the TimerTask and its Timer, whose thread then ends.
     */
    @Override
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public static class TimerControllerHolder {
        private static volatile ScheduledTimerController instance = new ScheduledTimerController();

        private TimerControllerHolder() {
        }

        public static ScheduledTimerController getInstance() {
            return instance;
        }
    }


}
