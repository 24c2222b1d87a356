package com.android.sns.sdk.base.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.android.sns.sdk.IntervalCountdown;
import com.android.sns.sdk.PrefsUtil;

/**
 * Count-downs on the main looper, delayed calls and the new-day check.
 */
public class TimerUtil {

    /**
     * Set by DataProcessingManager's launch check: true when this launch is the first of the day.
     */
    public static boolean isNewDay = false;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface CountDownFinish {
        void onFinish();
    }

    /**
     * The tick callback of the SDK's timers (TimerScheduler, ScheduledTimerController).
     */
    public interface TickListener {
        void onTick(int count);
    }

    /**
     * True when the load date saved by PrefsUtil.saveLoadDate is today.
     */
    public static boolean isSameDay(Context context) {
        return StringUtil.formatDate().equals(PrefsUtil.getLoadDate(context));
    }

    /**
     * A count-down of the given length that calls finish at its end; the caller starts it.
     */
    public static CountDownTimer getCountDownTimer(long millis, final CountDownFinish finish) {
        return new CountDownTimer(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish.onFinish();
            }
        };
    }

    /**
     * Calls finish on the main looper after the delay.
     */
    public static void postInvokeDelay(final CountDownFinish finish, long delayMillis) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish.onFinish();
            }
        }, delayMillis);
    }

    /**
     * A pausable count-down (the project's IntervalCountdown) that calls finish at its end.
     */
    public static IntervalCountdown getPauseAbleCountDown(long millis, final CountDownFinish finish) {
        return new IntervalCountdown(millis, millis) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finish.onFinish();
            }
        };
    }
}
