/*
 * Keeps the SDK's ad placements and routes host calls to them. The lifecycle calls come in order:
 * onAppInit stores the application context and runs the plugin init proxy, and onActivityStart
 * records the activity. handleResponse then builds one MultiSourceAd per configured entry, indexes
 * each by placement ID and by category, and starts bidding, preloading and limit setup. Later,
 * showAd, removeAd, setAdEnabled and sendUnityMessage look placements up in those maps and act on
 * the game activity taken from ContextManager.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.limit.LimitManager;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

public class AdvertController implements SdkBridge {

    public static AdvertController getInstance() {
        return AdvertControllerHolder.getInstance();
    }

    public static class AdvertControllerHolder {
        private static volatile AdvertController instance = new AdvertController();

        private AdvertControllerHolder() {
        }

        public static AdvertController getInstance() {
            return instance;
        }
    }

    private String tag = "AdvertCtrl";

    /**
     * Every registered placement, keyed by its ID string. The three maps below hold the same
     * objects for IDs in the banner, interstitial and reward groups.
     */
    private final ArrayMap<String, MultiSourceAd> advertsById = new ArrayMap<>();
    private final ArrayMap<String, MultiSourceAd> bannerAdverts = new ArrayMap<>();
    private final ArrayMap<String, MultiSourceAd> interstitialAdverts = new ArrayMap<>();
    private final ArrayMap<String, MultiSourceAd> rewardAdverts = new ArrayMap<>();
    /**
     * Set in handleResponse before any ad is built, because each new ad receives it.
     */
    private ConfigEntry globalConfig;
    /**
     * Set by onActivityStart and passed to bidding and preloading in handleResponse, so it is
     * still null there if no activity has started.
     */
    private Activity currentActivity;
    /**
     * Set by onAppInit; createAdvert builds nothing while it is null.
     */
    private Context appContext;

    private AdvertController() {

    }

    @Override
    public void onAppInit(Application application) {
        appContext = application.getApplicationContext();
        String message = "init application " + application;
        SdkLifecycle proxy = ProxyAdapterFactory.getInstance().createCustomInitProxy();
        if (proxy != null) {
            proxy.initCustomApplication(application);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        currentActivity = activity;
        SdkLifecycle proxy = ProxyAdapterFactory.getInstance().createCustomInitProxy();
        if (proxy != null) {
            proxy.attachBaseContext(activity);
        }
    }

    /**
     * The parameter is not used; the plugin SDK is initialised with the application context stored
     * by onAppInit.
     */
    @Override
    public void init(Context unityActivity) {
        SdkLifecycle proxy = ProxyAdapterFactory.getInstance().createCustomInitProxy();
        if (proxy != null) {
            proxy.initSdk(appContext);
        }
    }

    /**
     * The global config is stored before registerAdverts so that each ad receives it. Entry "99"
     * is loaded directly, on top of the preload list, before loading starts.
     */
    @Override
    public void handleResponse(SDKResponseEntry responseModel) {
        this.globalConfig = responseModel.getGlobalConfig();
        registerAdverts(responseModel.getGlobalAdvertList());

        BiddingController.getInstance().initPlatforms(currentActivity, responseModel.getBidPlatformList());
        // 处理预加载的广告
        PreloadManager.getInstance().loadPreloadEntries(currentActivity, responseModel.getPreLoadEntryList());
        PreloadManager.getInstance().loadAdvert(currentActivity, responseModel.getAdvertEntry("99"));
        PreloadManager.getInstance().startLoading();
        // 处理广告限制
        LimitManager.getInstance().initAdLimited(responseModel);
    }


    private void registerAdverts(ArrayList<AdvertEntry> resourceList) {

        /**
         * 对资源进行 分类
         */
        if (resourceList != null && resourceList.size() > 0) {
            for (AdvertEntry entry : resourceList) {
                MultiSourceAd ad = createAdvert(entry);
                advertsById.put(entry.getID(), ad);
                // 主要对特殊广告位进行缓存
                int adId = Integer.valueOf(entry.getID());
                if (adId < 270 && adId >= 200) {
                    interstitialAdverts.put(entry.getID(), ad);
                } else if (adId < 300 && adId >= 270) {
                    rewardAdverts.put(entry.getID(), ad);
                }
                if (entry.getID().equalsIgnoreCase("104") || entry.getID().equalsIgnoreCase("126")) {
                    bannerAdverts.put(entry.getID(), ad);
                }
            }
        }
    }

    /**
     * Picks the ad class from the exposure style: 1 is a banner with guide strategy 0, 2 and 6 are
     * restricted, 3 is interstitial, 4 is reward video, 7 is native with guide strategy 1, and 8
     * is normal. Any other style, or a missing appContext, gives null, and that null is still
     * stored under the ID.
     */
    private MultiSourceAd createAdvert(AdvertEntry entry) {
        if (appContext != null) {
            switch (entry.getExposureStyle()) {
                case 1:
                    IGuideStrategy bannerGuideStrategy = AdStrategyManager.getInstance().createGuideStrategy(0);
                    return new SnsBannerAd(appContext, entry, globalConfig, bannerGuideStrategy);
                case 2:
                case 6:
                    return new RestrictedAdvert(appContext, entry, globalConfig);
                case 3:
                    return new InterstitialAd(appContext, entry, globalConfig);
                case 4:
                    return new RewardVideoAd(appContext, entry, globalConfig);
                case 7:
                    IGuideStrategy nativeGuideStrategy = AdStrategyManager.getInstance().createGuideStrategy(1);
                    return new SnsNativeAd(appContext, entry, globalConfig, nativeGuideStrategy);
                case 8:
                    return new NormalAd(appContext, entry, globalConfig);
            }
        }
        return null;
    }

    /**
     * Returns the already-registered instance rather than a new one, so repeated calls share its
     * state; an unknown ID gives null.
     */
    @Override
    public MultiSourceAd findAd(String placementId) {
        if (advertsById != null && advertsById.containsKey(placementId)) {
            return advertsById.get(placementId);
        }
        return null;
    }

    /**
     * The category codes here are 1 for banners, 7 for interstitials and 8 for rewards; they
     * differ from the exposure-style codes in createAdvert. Any other code yields null.
     */
    private Collection<MultiSourceAd> getAdvertsByType(int adType) {
        if (adType == 1) {
            return bannerAdverts.values();
        } else if (adType == 7) {
            return interstitialAdverts.values();
        } else if (adType == 8) {
            return rewardAdverts.values();
        }
        return null;
    }

    /**
     * A non-empty ID resets and re-requests that placement; an empty or null ID does the same for
     * every cached interstitial.
     */
    @Override
    public void showAd(String placementId) {
        if (StringUtil.isNotEmptyString(placementId)) {
            MultiSourceAd ad = findAd(placementId);
            if (ad != null) {
                ad.reset();
                ad.showExitDialog(ContextManager.getInstance().getGameActivity());
            }
        } else {
            // 如果不传参数获取到插屏
            Collection<MultiSourceAd> ads = getAdvertsByType(7);
            if (ads != null && ads.size() > 0) {
                for (MultiSourceAd ad : ads) {
                    if (ad != null) {
                        ad.reset();
                        ad.showExitDialog(ContextManager.getInstance().getGameActivity());
                    }
                }
            }
        }
    }

    /**
     * Runs the same reset and re-request as showAd, except that an empty ID targets the cached
     * banners instead of the interstitials.
     */
    @Override
    public void removeAd(String placementId) {
        if (StringUtil.isNotEmptyString(placementId)) {
            MultiSourceAd ad = findAd(placementId);
            if (ad != null) {
                ad.reset();
                ad.showExitDialog(ContextManager.getInstance().getGameActivity());
            }
        } else {
            // 如果不传参数获取到banner
            Collection<MultiSourceAd> ads = getAdvertsByType(1);
            if (ads != null && ads.size() > 0) {
                for (MultiSourceAd ad : ads) {
                    if (ad != null) {
                        ad.reset();
                        ad.showExitDialog(ContextManager.getInstance().getGameActivity());
                    }
                }
            }
        }

    }

    /**
     * The work is posted to the UI thread and skipped when the game activity is null or finishing.
     * There the ad is always re-requested, and it is shown only when isShow is true. An empty ID
     * does nothing.
     */
    @Override
    public void setAdEnabled(String placementId, boolean isShow) {
        if (StringUtil.isNotEmptyString(placementId)) {
            MultiSourceAd ad = findAd(placementId);
            if (ad != null) {
                Activity activity = ContextManager.getInstance().getGameActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.showExitDialog(activity);
                            if (isShow) {
                                ad.onStart(activity);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Only placements built as SnsNativeAd (exposure style 7) react; other placements and unknown
     * IDs are ignored.
     */
    @Override
    public void sendUnityMessage(String placementId) {
        if (StringUtil.isNotEmptyString(placementId)) {
            MultiSourceAd ad = findAd(placementId);
            if (ad != null && ad instanceof SnsNativeAd) {
                ((SnsNativeAd) ad).handleUnityMessage();
            }
        }
    }

    /**
     * Returns a fixed version string rather than a name.
     */
    @Override
    public String getName() {
        return "1.0.0";
    }

}
