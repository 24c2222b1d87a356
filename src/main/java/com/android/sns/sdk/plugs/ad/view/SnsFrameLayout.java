/*
 * FrameLayout that knows the activity it is attached to.
 */
package com.android.sns.sdk.plugs.ad.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class SnsFrameLayout extends FrameLayout {

    protected Activity attachedActivity;

    public SnsFrameLayout(Context context) {
        super(context);
    }

    public void attachActivity(Activity activity) {
        this.attachedActivity = activity;
    }

    /**
     * Hides the view and forgets the activity.
     */
    public void detachActivity(Activity activity) {
        if (activity != null && attachedActivity != null && activity != attachedActivity) {
            return;
        }
        setVisibility(GONE);
        attachedActivity = null;
    }
}
