/*
 * Counts app launches and adds up foreground time per day in the "system" preferences, holding the
 * current foreground start time in one shared instance. markForegroundStart opens a foreground
 * span, getForegroundTime folds the elapsed time into the stored daily total, and onBackground
 * forces a final save and then closes the span.
 */
package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

public class AppSessionTracker {
    private static final String TAG = "SystemUtil";
    /**
     * Start of the unsaved foreground span in epoch milliseconds; 0 means no span is open.
     */
    private long foregroundStartTime = 0;

    private AppSessionTracker() {
    }

    public static AppSessionTracker getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class lets the JVM create the instance lazily and only once, on the first
     * getInstance call.
     */
    public static class SingletonHolder{
        private static final AppSessionTracker INSTANCE = new AppSessionTracker();

        private SingletonHolder(){
        }

        public static AppSessionTracker getInstance(){
            return INSTANCE;
        }
    }

    private String launchCountKey() {
        // Keys include DateUtil.getToday(), so each day's count and duration are kept under
        // separate keys.
        return "system_launch_count_" + DateUtil.getToday();
    }

    private String foregroundDurationKey() {
        return "system_Foreground_duration_" + DateUtil.getToday();
    }

    public void markForegroundStart() {
        // Repeated calls keep the first start time until onBackground resets it to 0.
        if (foregroundStartTime == 0) {
            foregroundStartTime = System.currentTimeMillis();
        }
        String str = "settingForegroundStartTime " + foregroundStartTime;
    }

    public void saveLaunchCount(Context context) {
        String launchCountKey = launchCountKey();
        int count = PrefsUtil.getInt(context, "system", launchCountKey, 0);
        PrefsUtil.putInt(context, "system", launchCountKey, count + 1);
        String str = "saveLaunchCount " + (count + 1);
    }

    public void onBackground(Context context) {
        String str = "settingBackgroundTime " + System.currentTimeMillis();
        getForegroundTime(context, true);
        foregroundStartTime = 0;
    }

    public int getLaunchCount(Context context) {
        int count = PrefsUtil.getInt(context, "system", launchCountKey(), 0);
        // A missing count is returned as 1 and stored, so the first query of the day also records
        // a launch.
        if (count == 0) {
            count = 1;
            saveLaunchCount(context);
        }
        String str = "getLaunchCount " + count;
        return count;
    }

    public long getForegroundTime(Context context, boolean force) {
        long time = 0;
        long storedDuration = PrefsUtil.getLong(context, "system", foregroundDurationKey(), 0);
        long foregroundDuration = storedDuration;
        long startTime = this.foregroundStartTime;
        // Only the main process with an open span adds time; the application context must be an
        // Application for this cast.
        if (MainProcessChecker.isMainProcess((Application) context.getApplicationContext()) && startTime > 0) {
            if (DateUtil.isSameDay(startTime)) {
                // A span for which DateUtil.isSameDay(startTime) is false adds nothing, leaving
                // only the stored total.
                time = System.currentTimeMillis() - startTime;
            }
            foregroundDuration += time;
            // persist at most every 10 seconds unless forced
            if (System.currentTimeMillis() - startTime > 10000 || force) {
                // Moving the start to now after a save stops later calls from adding the same span
                // twice: stored 5000 with a start 12000 ms ago returns and saves 17000, while a
                // span under 10 s returns the sum unsaved. A forced save leaves the start alone
                // because onBackground clears it right after.
                if (!force) {
                    this.foregroundStartTime = System.currentTimeMillis();
                }
                PrefsUtil.putLong(context, "system", foregroundDurationKey(), foregroundDuration);
            }
        }
        return foregroundDuration;
    }
}
