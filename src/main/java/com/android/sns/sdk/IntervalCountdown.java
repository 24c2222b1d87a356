/*
 * Runs a countdown on the main thread's Handler, calling onTick at a fixed interval and onFinish
 * once time runs out, with pause and resume. start records the stop time and posts the first
 * message. Each message then recomputes the time left from the clock, so ticks follow real time
 * rather than a count of intervals. Paused time is summed and added back to the time left, and all
 * state changes and both callbacks run under the instance lock.
 */
package com.android.sns.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalCountdown {

    private final long mMillisInFuture;
    private final long mCountdownInterval;

    private long mStopTimeInFuture;
    /**
     * Sum of pause spans since start. Example: a length of 10000 started at t=0, paused at 3000
     * and resumed at 5000 gives 2000, so at 5000 the time left is 10000-5000+2000 = 7000.
     */
    private long mPauseInterval;
    private long mLastPauseTime;

    private boolean mPaused = false;
    private boolean mCancelled = false;
    private boolean mStarted = false;

    public IntervalCountdown(long millisInFuture, final long countdownInterval) {
        mMillisInFuture =  millisInFuture;
        mCountdownInterval = countdownInterval;
    }

    public abstract void onTick(long millisUntilFinished);
    public abstract void onFinish();

    public final synchronized void cancel() {
        mCancelled = true;
        mStarted = false;
        mPaused = false;
        mHandler.removeMessages(MSG);
    }

    /**
     * The queued message is left in place; when it arrives, handleMessage sees mPaused and drops
     * it, and resume removes it if it is still queued and posts a fresh one.
     */
    public final synchronized IntervalCountdown pause() {
        if (mStarted) {
            mPaused = true;
            mLastPauseTime = SystemClock.elapsedRealtime();
        }
        return this;
    }

    public final synchronized IntervalCountdown resume() {
        if (mPaused) {
            mPaused = false;
            long currentTime = SystemClock.elapsedRealtime();
            // total paused time extends the stop time
            mPauseInterval += currentTime-mLastPauseTime;
            mHandler.removeMessages(MSG);
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }

    public final synchronized IntervalCountdown start() {
        if (mStarted) {
            return this;
        }
        mPauseInterval = 0;
        mCancelled = false;
        mStarted = true;
        // A zero or negative length finishes at once, synchronously inside start, with no tick.
        if (mMillisInFuture <= 0) {
            mStarted = false;
            mPauseInterval = 0;
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private static final int MSG = 1;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Holding the same lock as cancel, pause and resume keeps those calls from
            // interleaving with a tick or with onFinish.
            synchronized (IntervalCountdown.this) {
                if (mCancelled) return;
                if (mPaused) return;
                long millisLeft = mStopTimeInFuture-SystemClock.elapsedRealtime()+mPauseInterval;
                if (millisLeft <= 0) {
                    mStarted = false;
                    mPauseInterval = 0;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // take into account user's onTick taking time to
                    // execute
                    long delay = SystemClock.elapsedRealtime() - lastTickStart;
                    // With an interval of 1000: if onTick took 200 ms, the next tick comes in 800.
                    // If it took 2500, adding 1000 twice yields 500, so missed ticks are skipped
                    // rather than fired late. Under one interval left, the wait is the time left
                    // minus onTick's cost, floored at 0.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - delay;
                        if (delay < 0)
                            delay = 0;
                    } else {
                        delay = mCountdownInterval - delay;
                        while (delay < 0)
                            delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
