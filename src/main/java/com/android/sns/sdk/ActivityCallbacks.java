/*
 * Activity lifecycle listener registered with ActivityLifecycleDispatcher. The dispatcher calls
 * the short names (onCreate, onStart, ...); each passes on to the onActivityX name that the ad
 * classes override.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityCallbacks {

    /**
     * Each short name only forwards to its onActivity counterpart, so a subclass that overrides a
     * short name without calling super keeps the matching onActivity method from running.
     */
    public void onCreate(Activity activity, Bundle bundle) {
        onActivityCreated(activity, bundle);
    }

    public void onStart(Activity activity) {
        onActivityStarted(activity);
    }

    public void onResume(Activity activity) {
        onActivityResumed(activity);
    }

    public void onPause(Activity activity) {
        onActivityPaused(activity);
    }

    public void onStop(Activity activity) {
        onActivityStopped(activity);
    }

    public void onSaveState(Activity activity, Bundle bundle) {
        onActivitySaveInstanceState(activity, bundle);
    }

    public void onDestroy(Activity activity) {
        onActivityDestroyed(activity);
    }

    /**
     * The onActivity methods are empty by default, so a subclass overrides only the events it
     * cares about and ignores the rest.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
