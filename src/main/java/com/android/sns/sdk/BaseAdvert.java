/*
 * MultiSourceAd under the names the splash and ad-manager code use: show(activity, active)
 * requests, start shows, destroy / onDestroyed release. isEnabled follows the advert's switch.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public abstract class BaseAdvert extends MultiSourceAd {

    public BaseAdvert(Context context, AdvertEntry advert, ConfigEntry config) {
        super(context, advert, config);
    }

    public boolean isEnabled() {
        return advert != null && advert.isAdEnable();
    }

    public void show(Activity activity, boolean active) {
        load(activity, active);
    }

    public void start(Activity activity) {
        onStart(activity);
    }

    public void destroy() {
        onDestroy();
    }

    public void onDestroyed(ActivityListener listener) {
        setCallbackListener(listener);
    }
}
