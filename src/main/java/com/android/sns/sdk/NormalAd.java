/*
 * Ad of exposure style 8: MultiSourceAd's default behaviour.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

/**
 * Overrides nothing, so all behaviour comes from BaseAdvert; RewardVideoAd, by contrast, changes
 * isRewardMode and isFullScreen.
 */
public class NormalAd extends BaseAdvert {

    public NormalAd(Context context, AdvertEntry advert, ConfigEntry config) {
        super(context, advert, config);
    }
}
