/*
 * Reward video (exposure style 4): requested without the protect / interval / probability checks,
 * a "loading" toast when asked again too soon, and the reward reported on the channel's reward
 * callback.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class RewardVideoAd extends BaseAdvert {

    public RewardVideoAd(Context context, AdvertEntry advert, ConfigEntry config) {
        super(context, advert, config);
    }

    @Override
    public boolean isRewardMode() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
