/*
 * Banner (exposure style 1), shown in the ad view over the game; guide strategy 0.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class SnsBannerAd extends BaseAdvert {

    private final IGuideStrategy guideStrategy;

    public SnsBannerAd(Context context, AdvertEntry advert, ConfigEntry config, IGuideStrategy guideStrategy) {
        super(context, advert, config);
        this.guideStrategy = guideStrategy;
    }
}
