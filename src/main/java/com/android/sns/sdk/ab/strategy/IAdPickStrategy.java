/*
 * What happens after an ad was shown (pick) or clicked (mewAndCoolDown): the strategy may raise
 * triggers on the ad's MewTLListener later on; cancelAutoTrigger drops the pending ones.
 */
package com.android.sns.sdk.ab.strategy;

import android.app.Activity;
import android.content.Context;

import com.android.sns.sdk.BaseAdapter;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

public interface IAdPickStrategy {

    void cancelAutoTrigger();

    void mewAndCoolDown(Activity activity, ConfigEntry config, AdvertEntry advert, String posId, MewTLListener listener);

    void pick(Context context, BaseAdapter adapter, ConfigEntry config, AdvertEntry advert, String posId);
}
