/*
 * The ad platform's adapter classes, reached by name from ProxyAdapterFactory: the Xiaomi
 * mediation adapters and their init proxy. Splash, plain native and float icon have none.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.adapter;

import com.android.sns.sdk.AdSdkMiInitializer;
import com.android.sns.sdk.CustomProxyProvider;
import com.android.sns.sdk.InterstitialAdapter;
import com.android.sns.sdk.MiBannerAdapter;
import com.android.sns.sdk.MiNativeTemplateAdapter;
import com.android.sns.sdk.MiRewardVideoAdapter;
import com.android.sns.sdk.MiVideoInterstitialAdapter;

/**
 * Every method returns a fixed class and none keeps state, so the one shared instance gives the
 * same answer on every call.
 */
public class CustomProxyClassHolder implements CustomProxyProvider {

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final CustomProxyClassHolder INSTANCE = new CustomProxyClassHolder();

    private CustomProxyClassHolder() {
    }

    /**
     * The return type is the provider interface, so callers use only the methods it declares.
     */
    public static CustomProxyProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> getCustomBannerProxyClass() {
        return MiBannerAdapter.class;
    }

    @Override
    public Class<?> getCustomInterstitialProxyClass() {
        // The plain interstitial maps to InterstitialAdapter, while the video interstitial below
        // has its own Mi adapter class.
        return InterstitialAdapter.class;
    }

    @Override
    public Class<?> getCustomVideoInterstitialProxyClass() {
        return MiVideoInterstitialAdapter.class;
    }

    @Override
    public Class<?> getCustomSplashProxyClass() {
        // A null return marks a kind with no adapter class, so a caller has to check for null
        // before using the result.
        return null;
    }

    @Override
    public Class<?> getCustomRewardVideoProxyClass() {
        return MiRewardVideoAdapter.class;
    }

    @Override
    public Class<?> getCustomNativeProxyClass() {
        return null;
    }

    @Override
    public Class<?> getCustomTemplateNativeProxyClass() {
        return MiNativeTemplateAdapter.class;
    }

    @Override
    public Class<?> getCustomFloatIconProxyClass() {
        return null;
    }

    @Override
    public Class<?> getCustomInitProxyClass() {
        return AdSdkMiInitializer.class;
    }
}
