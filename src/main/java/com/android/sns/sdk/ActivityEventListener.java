/*
 * Declares a handler that receives an Activity, plus registration of a Completion callback with a
 * single onComplete method.
 */
package com.android.sns.sdk;

import android.app.Activity;

public interface ActivityEventListener {
    public void addCompletionListener(Completion completion);
    public void handleActivity(Activity activity);
    interface Completion {
        public void onComplete();
    }
}
