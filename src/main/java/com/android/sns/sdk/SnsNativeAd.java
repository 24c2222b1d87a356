/*
 * Native poster (exposure style 7); guide strategy 1. The game's poster click
 * (U3D_CTRL_POSTER_CLICK) reaches handleUnityMessage.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.manager.ContextManager;

public class SnsNativeAd extends BaseAdvert {

    private final IGuideStrategy guideStrategy;

    public SnsNativeAd(Context context, AdvertEntry advert, ConfigEntry config, IGuideStrategy guideStrategy) {
        super(context, advert, config);
        this.guideStrategy = guideStrategy;
    }

    /**
     * The game clicked its poster: unless a native ad is already loaded (and so on screen or about
     * to be), a new one is requested and shown when it loads.
     */
    public void handleUnityMessage() {
        Activity activity = currentActivity;
        if (activity == null) {
            activity = ContextManager.getInstance().getGameActivity();
        }
        if (activity == null) {
            return;
        }
        if (!isAvailable()) {
            showExitDialog(activity);
            onStart(activity);
        }
    }
}
