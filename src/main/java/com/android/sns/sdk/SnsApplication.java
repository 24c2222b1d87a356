package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

/**
 * The game's Application (named in the manifest). It runs the SDK's start-up, registers the SDK's
 * receiver of game messages, starts the launch bookkeeping and follows the foreground time.
 */
public class SnsApplication extends Application {

    /** Set when a channel login should run again on the next CHANNEL_LOGIN. */
    public static boolean loginPending = false;

    private static SnsApplication instance;

    public static SnsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new SdkApplicationCtrl().onCreate(this);
        SnsSdkController.getInstance().setContext(this);
        DataProcessingManager.init();
        AppSessionTracker.getInstance().saveLaunchCount(this);
        ContextManager.getInstance().registerActivityLifecycleCallbacks(new ContextManager.ActivityLifecycleAdapter() {
            @Override
            public void onActivityResume(Activity activity) {
                AppSessionTracker.getInstance().markForegroundStart();
            }

            @Override
            public void onActivityPause(Activity activity) {
                AppSessionTracker.getInstance().onBackground(SnsApplication.this);
            }
        });
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    /** Closes the game: the activity on top of it, if any, then the game's activity. */
    public void finishGameActivities() {
        Activity active = ContextManager.getInstance().getActiveActivity();
        Activity game = ContextManager.getInstance().getGameActivity();
        if (active != null && active != game) {
            active.finish();
        }
        if (game != null) {
            game.finish();
        }
    }
}
