package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface InterstitialListener {

    void onAdLoaded(boolean z);

    void onAdClicked();

    void onAdDismissed();

    void onAdClosed();

    void onAdFailed(ErrorCode errorCode, String str);

    void onAdInfo(String str, String str2);
}
