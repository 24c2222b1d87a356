/*
 * Gives the adapter classes of one ad platform, one per channel use form; null where the platform
 * has none.
 */
package com.android.sns.sdk;

public interface CustomProxyProvider {

    Class<?> getCustomBannerProxyClass();

    Class<?> getCustomInterstitialProxyClass();

    Class<?> getCustomVideoInterstitialProxyClass();

    Class<?> getCustomSplashProxyClass();

    Class<?> getCustomRewardVideoProxyClass();

    Class<?> getCustomNativeProxyClass();

    Class<?> getCustomTemplateNativeProxyClass();

    Class<?> getCustomFloatIconProxyClass();

    Class<?> getCustomInitProxyClass();
}
