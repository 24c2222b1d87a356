/*
 * Builds plugin-supplied ad objects by reflection. A plugin name is formatted into a fixed class
 * path, and that class's static getInstance is invoked to get a CustomProxyProvider. The provider
 * then hands back the Class to instantiate: createAdapter uses it to produce a ChannelAd for an ad
 * style, and createInitProxy uses it to produce the SdkLifecycle that initialises the same plugin.
 * The factory keeps no state and is an eager singleton held in a nested holder class.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.ref.ReflectHelper;

/**
 * 此类的作用：获取客户端的广告代理
 */
public class BiddingAdapterFactory {

    public static BiddingAdapterFactory getInstance() {
        return BiddingAdapterFactoryHolder.getInstance();
    }

    public static class BiddingAdapterFactoryHolder {
        private static volatile BiddingAdapterFactory instance = new BiddingAdapterFactory();

        private BiddingAdapterFactoryHolder() {
        }

        public static BiddingAdapterFactory getInstance() {
            return instance;
        }
    }

    private final String adapterName = "BiddingAdapterFactory";
    /**
     * The %s slot takes the plugin name, so name "demo" resolves to
     * com.android.sns.sdk.remote.plugs.bidding.demo.adapter.proxy.CustomProxyClassHolder.
     */
    private final String proxyClassTemplate = "com.android.sns.sdk.remote.plugs.bidding.%s.adapter.proxy.CustomProxyClassHolder";

    private BiddingAdapterFactory() {
    }

    /**
     * 创建一个客户端的广告
     */
    public ChannelAd createAdapter(Activity activity, String name, int adStyle, ChannelEntry entry) {
        // Returns null when the holder yields no provider, when the style has no proxy class, or
        // when a NumberFormatException is caught. Otherwise the instance comes from a constructor
        // that takes (Activity, ChannelEntry) in that order.
        String holderClassName = String.format(proxyClassTemplate, name);
        // 从各个插件里查找客户端的广告
        CustomProxyProvider provider = (CustomProxyProvider) ReflectHelper.Static.invokeMethodWithReturn(holderClassName, "getInstance");
        if (provider != null) {
            // 反射出客户端广告实现类
            try {
                Class<?> proxyImplClass = selectProxyClass(provider, adStyle);
                if (proxyImplClass != null) {
                    // 实例化
                    return (ChannelAd) ReflectHelper.createInstanceByClass(proxyImplClass, new Class[]{Activity.class, ChannelEntry.class}, new Object[]{activity, entry});
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 这个代理是用来初始化 客户端的广告
     */
    public SdkLifecycle createInitProxy(String name) {
        // Uses the same holder lookup as createAdapter, but the init proxy class is instantiated
        // through its no-argument constructor.
        String holderClassName = String.format(proxyClassTemplate, name);
        CustomProxyProvider provider = (CustomProxyProvider) ReflectHelper.Static.invokeMethodWithReturn(holderClassName, "getInstance");
        if (provider != null) {
            Class<?> proxyClass = provider.getCustomInitProxyClass();
            if (proxyClass != null) {
                return (SdkLifecycle) ReflectHelper.createInstanceByClass(proxyClass, new Class[]{}, new Object[]{});
            }
        }
        return null;
    }

    /**
     * Only style 111 (BiddingController.BiddingType.MODE_NATIVE) maps to a class, the provider's
     * native proxy. Every other style gives null, which makes createAdapter return null.
     */
    private Class<?> selectProxyClass(CustomProxyProvider provider, int adStyle) {
        switch (adStyle) {
            case BiddingController.BiddingType.MODE_NATIVE:
                return provider.getCustomNativeProxyClass();
            default:
                return null;
        }
    }
}
