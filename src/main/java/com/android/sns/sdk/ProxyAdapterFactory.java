/*
 * Creates ad adapters and an init lifecycle object from classes supplied by a CustomProxyProvider.
 * The provider is fetched on each call by invoking a static getInstance on a holder class named by
 * string. The channel's use form decides which provider class to instantiate, and the adapter is
 * built reflectively through an Activity and ChannelEntry constructor. Any step that finds nothing
 * yields null.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;

public final class ProxyAdapterFactory {
    final private String factoryName = "ProviderFactory";
    final private String holderClassName = "com.android.sns.sdk.remote.plugs.ad.proxy.adapter.CustomProxyClassHolder";

    public static class SingletonHolder {
        private static volatile ProxyAdapterFactory instance = new ProxyAdapterFactory();

        private SingletonHolder() {
        }

        public static ProxyAdapterFactory getInstance() {
            return instance;
        }
    }

    private ProxyAdapterFactory() {
    }

    public static ProxyAdapterFactory getInstance() {
        return ProxyAdapterFactory.SingletonHolder.getInstance();
    }

    /**
     * Returns null when no provider is found. The selected class needs a constructor taking an
     * Activity and a ChannelEntry. A NumberFormatException is printed and turned into a null
     * result.
     */
    public BaseAdapter createAdapter(Activity activity, ChannelEntry channelEntry) {
        CustomProxyProvider proxyHolder = getProxyHolder();
        if (proxyHolder != null) {
            try {
                Class<?> clazz = selectProxyClass(proxyHolder, channelEntry);
                return (BaseAdapter) ReflectHelper.createInstanceByClass(clazz, new Class[]{Activity.class, ChannelEntry.class}, new Object[]{activity, channelEntry});
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    // Maps the channel's use form to the matching custom proxy class
    private Class<?> selectProxyClass(CustomProxyProvider provider, ChannelEntry entry) {
        // Use forms 106 to 109 share the native proxy class. Form 111 and any unlisted form return
        // null, and that null is then passed to createInstanceByClass.
        switch (entry.getChannelUseForm()) {
            case 101:
                return provider.getCustomBannerProxyClass();
            case 102:
                return provider.getCustomInterstitialProxyClass();
            case 103:
                return provider.getCustomVideoInterstitialProxyClass();
            case 104:
                return provider.getCustomSplashProxyClass();
            case 105:
                return provider.getCustomRewardVideoProxyClass();
            case 106:
            case 107:
            case 108:
            case 109:
                return provider.getCustomNativeProxyClass();
            case 110:
                return provider.getCustomTemplateNativeProxyClass();
            case 112:
                return provider.getCustomFloatIconProxyClass();
        }
        return null;
    }

    /**
     * Not cached, so every call repeats the reflective static call. The result is cast, so the
     * holder must return a CustomProxyProvider or null.
     */
    public CustomProxyProvider getProxyHolder() {
        return (CustomProxyProvider) ReflectHelper.Static.invokeMethodWithReturn(holderClassName, "getInstance");
    }


    /**
     * Builds the init proxy through a no-argument constructor. It returns null if either the
     * provider or its init class is missing.
     */
    public SdkLifecycle createCustomInitProxy() {
        CustomProxyProvider provider = getProxyHolder();
        if (provider != null) {
            Class<?> clazz = provider.getCustomInitProxyClass();
            if (clazz != null) {
                return (SdkLifecycle) ReflectHelper.createInstanceByClass(clazz, new Class[]{}, new Object[]{});
            }
        }
        return null;
    }
}
