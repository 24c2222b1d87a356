/*
 * Splash ad: requested without the protect / interval / probability checks (MultiSourceAd.requestAdFor).
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class SplashVideoAd extends BaseAdvert {

    public SplashVideoAd(Context context, AdvertEntry advert, ConfigEntry config) {
        super(context, advert, config);
    }
}
