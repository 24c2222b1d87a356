/*
 * Runs the SDK's startup sequence from an Application's onCreate: crash handler, context manager,
 * native libraries, then a UUID (main process only) and network setup. It ends with two progress
 * reports. ContextManager must be initialized before those reports, which read the application
 * context from it.
 */
package com.android.sns.sdk;

import android.app.Application;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.oaid.OAIDHelper;

/**
 * Initializes the SDK for an application.
 */
public class SdkApplicationCtrl {
    private static final String TAG = "SnsBaseApplicationCtrl";

    public void onCreate(Application application) {
        SnsCrashHandler.getInstance().init(application.getApplicationContext());
        ContextManager.getInstance().init(application);
        initLibraries();
        String tag = "application create..." + MainProcessChecker.isMainProcess(application);
        // Other processes skip UUID setup but still run every other step.
        if (MainProcessChecker.isMainProcess(application)) {
            IdManager.initUuid(application.getApplicationContext());
        }

        ServerUrlHolder.initNetwork();

        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "checkURL...");
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), "加载so...");
    }

    public void initLibraries() {
        NativeLoader.loadLibrary("baselibs-lib");
        OAIDHelper.initLibrary();
    }
}
