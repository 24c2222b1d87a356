/*
 * View helpers shared by the SDK's screens and ad views.
 */
package com.android.sns.sdk.base.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {

    private ViewUtil() {}

    /**
     * Detaches the view from its parent, so it can be added to another layout. The removal runs
     * on the activity's UI thread: at once when called there, posted otherwise; without an
     * activity it runs on the calling thread. A null or unattached view is left alone.
     */
    public static void removeFromParent(Activity activity, final View view) {
        if (view == null) {
            return;
        }
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        };
        if (activity != null) {
            activity.runOnUiThread(remove);
        } else {
            remove.run();
        }
    }
}
