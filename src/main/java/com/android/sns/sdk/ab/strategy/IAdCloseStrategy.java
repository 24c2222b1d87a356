/*
 * How the close control of a frame view closes its ad.
 */
package com.android.sns.sdk.ab.strategy;

import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;

public interface IAdCloseStrategy {

    void setAdClose(ConfigEntry config, AdvertEntry advert, ImageView closeView, MewTLListener listener);
}
