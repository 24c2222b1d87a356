/*
 * Sends one custom progress event, "sdk2_config" with value "loaded", through ProgressReport using
 * the application context from ContextManager; one shared instance serves every caller.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;

/**
 * Reports the game's milestones to the server.
 */
public class GameEventTracker {

    private static final GameEventTracker INSTANCE = new GameEventTracker();

    public static GameEventTracker getInstance() {
        return INSTANCE;
    }

    public void reportConfigLoaded() {
        ProgressReport.reportCustomEvent(ContextManager.getInstance().getApplicationContext(), "sdk2_config", "loaded");
    }
}
