/*
 * Listener of one ad's events. It carries two sets of names: the one MultiSourceAd fires
 * (onAdExposed, onAdShown(id,style), onAdClosed(id,posId), onAdReward) and the one ExitAdManager
 * listens to (onAdShown(id), onAdClicked, onAdClosed(id,int), onAdRewarded). Every method has a
 * default, and each of MultiSourceAd's events is passed on to the other set, by what it means:
 * MultiSourceAd reports a click through onAdClosed(id, posId) and a dismissal through
 * onAdShown(id, style).
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface ActivityListener {

    default void onAdLoaded(String id) {
    }

    default void onAdFailed(String id, ErrorCode errorCode) {
    }

    /**
     * Fired by MultiSourceAd when the ad was clicked.
     */
    default void onAdClosed(String id, String channelPosId) {
        onAdClicked(id, 0);
    }

    /**
     * Fired by MultiSourceAd when the ad went on screen.
     */
    default void onAdExposed(String id, int style) {
        onAdShown(id);
    }

    /**
     * Fired by MultiSourceAd when the ad was dismissed.
     */
    default void onAdShown(String id, int style) {
        onAdClosed(id, style);
    }

    default void onAdReward(String id) {
        onAdRewarded(id, id);
    }

    default void onAdRewarded(String id, String reward) {
    }

    default void onAdShown(String id) {
    }

    default void onAdClicked(String id, int code) {
    }

    default void onAdClosed(String id, int code) {
    }
}
