/*
 * How an SnsAdView lays out its content: whether the close button is shown over the ad.
 */
package com.android.sns.sdk.ab.strategy;

public interface IAdViewStrategy {

    boolean showCloseButton();
}
