/*
 * Reports that the game asked for the channel login while the secondary or ad switch is on
 * (LoginController.checkAndLogin), as a progress event of the application.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

public final class AnalyticsReporter {
    private static final String EVENT_LOGIN = "channel_login";

    private AnalyticsReporter() {
    }

    public static void report() {
        ProgressReport.reportCustomEventNewPoint(ContextManager.getInstance().getApplicationContext(), EVENT_LOGIN);
    }
}
