/*
 * One ad as the exit-ad flow sees it: listeners, load (request) and show.
 */
package com.android.sns.sdk;

import android.app.Activity;

public interface AdUnit {

    void addListener(ActivityListener listener);

    void removeListener(ActivityListener listener);

    /**
     * Requests the ad; with active true the pooled (preloaded) ads may be used for it.
     */
    void load(Activity activity, boolean active);

    /**
     * Shows the ad once it is loaded.
     */
    void show(Activity activity);
}
