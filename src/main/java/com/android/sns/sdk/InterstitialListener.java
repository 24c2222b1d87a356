/*
 * Declares callbacks for an interstitial ad's load, click, dismiss, close and failure events and
 * its title and description.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface InterstitialListener {

    void onAdLoaded(boolean isCache);

    void onAdClicked();

    void onAdDismissed();

    void onAdClosed();

    void onAdFailed(ErrorCode errorCode, String key);

    void onAdInfo(String title, String desc);
}
