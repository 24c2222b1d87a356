/*
 * Default pick strategy. After a click (mewAndCoolDown) the player is taken back to the game
 * through the ad's back(true) trigger when the back-to-game trigger is on in the config; the
 * trigger waits a cool-down and is dropped by cancelAutoTrigger. A shown ad (pick) schedules
 * nothing.
 */
package com.android.sns.sdk.ab.strategy;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.BaseAdapter;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.base.task.SDKTaskManager;

public class AdPickStrategy implements IAdPickStrategy {

    /**
     * Cool-down before the back trigger, in ms.
     */
    private static final long COOL_DOWN = 1000L;

    private volatile Runnable pending;

    @Override
    public void cancelAutoTrigger() {
        pending = null;
    }

    @Override
    public void mewAndCoolDown(Activity activity, ConfigEntry config, AdvertEntry advert, String posId,
                               final MewTLListener listener) {
        if (listener == null || config == null || !config.isBGAMewTriggerEnable()) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                    listener.back(true);
                }
            }
        };
        pending = task;
        SDKTaskManager.getInstance().postDelayed(task, COOL_DOWN);
    }

    @Override
    public void pick(Context context, BaseAdapter adapter, ConfigEntry config, AdvertEntry advert, String posId) {
    }
}
