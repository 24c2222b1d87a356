/*
 * Base class holding a shared Timer field and empty scheduling hooks that subclasses override.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.util.TimerUtil;

import java.util.Timer;

public abstract class ScheduledTaskBase {

    public Timer timer;

    public void pause() {
    }

    public void resume() {
    }

    public void cancel() {
    }

    public void schedule(TimerUtil.TickListener listener, long delay, long period) {
    }

}
