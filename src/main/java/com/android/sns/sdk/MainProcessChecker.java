/*
 * Finds this process among the running app processes by pid and compares its process name with the
 * package name.
 */
package com.android.sns.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Whether this process is the application's main process (its name is the package name).
 */
public class MainProcessChecker {

    /**
     * Answers true whenever the check cannot be made: no ActivityManager, no process list, or no
     * entry with this pid.
     */
    public static boolean isMainProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return application.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
