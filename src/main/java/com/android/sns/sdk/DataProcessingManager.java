/*
 * Runs launch-time bookkeeping in a fixed order. init starts a once-per-second tick report, stores
 * the first install time and decides whether this launch is on a new day. On a new day it clears a
 * set of daily preference groups. It then increments the stored launch count and ties the timer to
 * activity resume and pause. The new-day result lives in the shared flag TimerUtil.isNewDay and
 * the launch time in lastLaunchTime.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.TimerUtil;

/**
 * 启动时保存本地数据
 */
public class DataProcessingManager {
    private static String TAG = "StartDataProessingManager";
    /**
     * Set to the current time each time checkNewDay runs; stays 0 until init has been called.
     */
    private static long lastLaunchTime;
    /**
     * Acts only when isNewDay is already true, so it must run after checkNewDay sets the flag.
     */
    private static void clearDailyPrefsIfNewDay() {
        if (TimerUtil.isNewDay) {
            // 重置那天数据
            PrefsUtil.clearAllPrefs(ContextManager.getInstance().getApplicationContext(),
                    "pcsp",
                    "ajcsp",
                    "fcsp",
                    "hcsp",
                    "icp",
                    "atcsp",
                    "baw"
            );
        }
    }

    public static long getLastLaunchTime() {
        return lastLaunchTime;
    }

    private static void checkNewDay() {
        lastLaunchTime = System.currentTimeMillis();
        // On a new day the load date is saved first, then the flag is set, so that
        // clearDailyPrefsIfNewDay sees true and clears the daily groups.
        if(TimerUtil.isSameDay(ContextManager.getInstance().getApplicationContext())){
            TimerUtil.isNewDay = false;
        } else{
            PrefsUtil.saveLoadDate(ContextManager.getInstance().getApplicationContext());
            TimerUtil.isNewDay = true;
            clearDailyPrefsIfNewDay();
        }
    }

    public static void init() {
        // The tick timer is scheduled before the lifecycle callbacks exist, so it runs until the
        // first activity pause.
        startReportTimer();
        recordFirstInstallTime();
        checkNewDay();
        recordLaunchCount();
        // 在 Activity 生命周期回调中恢复或暂停计时
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.ActivityLifecycleAdapter() {
            @Override
            public void onActivityResume(Activity activity) {
                super.onActivityResume(activity);
                // The resume and pause callbacks resume and pause the shared timer.
                // 恢复计时
                ScheduledTimerController.getInstance().resume();
            }

            @Override
            public void onActivityPause(Activity activity) {
                super.onActivityPause(activity);
                // 暂停计时
                ScheduledTimerController.getInstance().pause();
            }
        });
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "保存启动信息完成...");
    }

    public static String getTag() {
        return TAG;
    }

    private static void startReportTimer() {
        // 每秒上报一次计时打点
        ScheduledTimerController.getInstance().schedule(new TimerUtil.TickListener() {
            @Override
            public void onTick(int count) {
                // Tick 0 reports "Timer_Log_Reporting" with no suffix; tick 3 reports
                // "Timer_Log_Reporting_3".
                String countStr = count == 0 ? "" : ("_" + count);
                ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "Timer_Log_Reporting" + countStr);
            }
        }, 0L, 1000L);
    }

    /**
     * 统计启动次数
     */
    private static void recordLaunchCount() {
        // The count starts from 0 when nothing is stored, so the first launch stores 1 under
        // "aalt".
        int totalCount = PrefsUtil.getInt(ContextManager.getInstance().getApplicationContext(), "imp", "aalt", 0);
        totalCount ++;
        PrefsUtil.putInt(ContextManager.getInstance().getApplicationContext(), "imp", "aalt", totalCount);
        GlobalEntryHolder.getInstance().saveLaunchTime();
    }

    private static void recordFirstInstallTime() {
        long fi = PrefsUtil.getLong(ContextManager.getInstance().getApplicationContext(), "imp", "fi", 0L);
        // A stored 0 means no install time yet; any later launch keeps the first value.
        if (fi == 0L) {
            PrefsUtil.putLong(ContextManager.getInstance().getApplicationContext(), "imp", "fi", System.currentTimeMillis());
        }
    }

}
