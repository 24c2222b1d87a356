package com.android.sns.sdk;

/**
 * The tick callback of the SDK's timers (TimerScheduler, ScheduledTimerController).
 */
public class TimerUtil2 {

    public interface TickListener {
        void onTick(int count);
    }
}
