/*
 * Advert variant with extra filtering on top of BaseAdvert: it always reports a request interval
 * and never opens a proxy.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class RestrictedAdvert extends BaseAdvert {
    public RestrictedAdvert(Context context, AdvertEntry advEntry, ConfigEntry config) {
        super(context, advEntry, config);
    }

    @Override
    public boolean isEnabled() {
        // ID 为 103 的广告不启用
        if (advert != null && advert.getID().equalsIgnoreCase("103")) {
            return false;
        } else return super.isEnabled();
    }

    @Override
    public boolean isChannelExcluded(ChannelEntry channel) {
        if (channel != null) {
            int chAp = channel.getChannelNewAp();
            // 过滤接入编号为 113、104 的渠道
            if (chAp == 113 || chAp == 104) {
                return true;
            }
        }
        return super.isChannelExcluded(channel);
    }

    @Override
    public boolean hasRequestInterval() {
        return true;
    }

    /**
     * Empty, so no proxy opens for this advert type.
     */
    @Override
    public void openProxyIfNeeded() {

    }

}
