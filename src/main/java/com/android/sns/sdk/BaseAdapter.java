/*
 * One ad channel (one ad platform format) as MultiSourceAd and the bidding code use it. The
 * platform adapters extend it and override the step names they use: loading (request -> load ->
 * loadAd), showing (show -> showAd), readiness (isAdLoaded / isAdReady / isLoaded), closing
 * (onCreateActivity -> destroyAd / destroyBanner / detach -> destroy / onDestroy) and refreshing
 * (refresh -> mewTrigger). Results go back through the notify helpers to the MultiSourceAd
 * callback (setCallback(ChannelCallback)) and to the bidding callback (setCallback(AdapterCallback)).
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.BtnLocEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.ViewLocEntry;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.android.sns.sdk.plugs.ad.view.SnsFrameView;

public abstract class BaseAdapter {

    /**
     * The channel this adapter serves; channelEntry and entry are the same object.
     */
    protected ChannelEntry channelEntry;
    protected ChannelEntry entry;
    /**
     * Activity the adapter was built with.
     */
    protected Activity hostActivity;
    /**
     * The ad view's content container given by setViewAndStyle; bannerContainer and container are
     * the same view.
     */
    protected ViewGroup bannerContainer;
    protected FrameLayout container;
    protected int inflateStyle;
    protected SnsFrameView frameView;
    protected ViewLocEntry viewLoc;
    protected BtnLocEntry btnLoc;
    protected AdvertEntry advert;
    protected ConfigEntry config;
    protected RewardVideoListener rewardListener;
    /**
     * Bid price given by the pool / bidding; tpPerC is the channel's configured one.
     */
    protected int perC;
    protected Object tpPerC;
    private boolean proxyOpened = false;

    private MultiSourceAd.ChannelCallback channelCallback;
    private AdapterCallback adapterCallback;

    public BaseAdapter(Activity activity, ChannelEntry channelEntry) {
        this.hostActivity = activity;
        this.channelEntry = channelEntry;
        this.entry = channelEntry;
    }

    public ChannelEntry getChannelEntry() {
        return channelEntry;
    }

    public void setCallback(MultiSourceAd.ChannelCallback callback) {
        this.channelCallback = callback;
    }

    public void setCallback(AdapterCallback callback) {
        this.adapterCallback = callback;
    }

    // ---- loading ----

    public void request(Activity activity) {
        load(activity);
    }

    public void load(Activity activity) {
        loadAd(activity);
    }

    public void loadAd(Activity activity) {
    }

    // ---- showing ----

    public void show(Activity activity, int style) {
        showAd(activity, style);
    }

    public void showAd(Activity activity, int style) {
    }

    public boolean canShow() {
        return isReady();
    }

    public View createView(Activity activity, int style) {
        return null;
    }

    // ---- readiness ----

    public boolean isReady() {
        return isAdLoaded() || isAdReady() || isLoaded();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    // ---- closing ----

    /**
     * Closes the ad: removes its views and releases the platform ad.
     */
    public void onCreateActivity(Activity activity) {
        destroyAd(activity);
        destroyBanner(activity);
        detach(activity);
        onDestroy(activity);
    }

    public void destroyAd(Activity activity) {
    }

    public void destroyBanner(Activity activity) {
    }

    public void detach(Activity activity) {
        destroy(activity);
    }

    public void destroy(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void clearContainer(Activity activity) {
    }

    // ---- refresh / lifecycle ----

    public void refresh() {
        mewTrigger();
    }

    public void mewTrigger() {
    }

    public void handleTrigger() {
    }

    public void onRefresh() {
    }

    public boolean canRefresh() {
        return false;
    }

    public boolean canReload() {
        return false;
    }

    public void onStart(Activity activity) {
        onStart();
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onPause(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void prepare(Activity activity) {
    }

    // ---- kind ----

    public boolean isNativeSource() {
        return false;
    }

    public boolean isAutoShow() {
        return false;
    }

    public boolean supportsPreload() {
        return false;
    }

    public boolean isPreloadable() {
        return false;
    }

    // ---- settings from MultiSourceAd ----

    public void setLocations(ViewLocEntry viewLoc, BtnLocEntry btnLoc) {
        this.viewLoc = viewLoc;
        this.btnLoc = btnLoc;
    }

    public void setViewAndStyle(FrameLayout contentView, int style) {
        this.container = contentView;
        this.bannerContainer = contentView;
        this.inflateStyle = style;
    }

    public void setFrameView(SnsFrameView frameView) {
        this.frameView = frameView;
    }

    public void setTpPerC(Object tpPerC) {
        this.tpPerC = tpPerC;
    }

    public void setPerC(int perC) {
        this.perC = perC;
    }

    public void setEntries(AdvertEntry advert, ConfigEntry config) {
        this.advert = advert;
        this.config = config;
    }

    public void setListener(RewardVideoListener listener) {
        this.rewardListener = listener;
    }

    public boolean isProxyOpened() {
        return proxyOpened;
    }

    /**
     * Shows the loaded ad on the given (proxy) activity.
     */
    public void openProxy(Activity activity) {
        proxyOpened = true;
        show(activity, 0);
    }

    // ---- results: loaded ----

    protected void notifyAdLoaded(String title, String desc) {
        if (channelCallback != null) {
            channelCallback.onAdInfo(title, desc);
        }
        if (adapterCallback != null) {
            adapterCallback.onLoadSuccess(this, title, desc);
        }
    }

    protected void notifyLoadFinished(String title, String desc) {
        notifyAdLoaded(title, desc);
    }

    protected void sendResult(String title, String desc) {
        notifyAdLoaded(title, desc);
    }

    /**
     * A null code means the load succeeded.
     */
    protected void reportRawError(ErrorCode errorCode, String key) {
        if (errorCode == null) {
            notifyAdLoaded(null, key);
        } else {
            notifyAdFailed(errorCode, key);
        }
    }

    // ---- results: failed ----

    protected void notifyAdFailed(ErrorCode errorCode, String key) {
        if (channelCallback != null) {
            channelCallback.onAdFailed(errorCode, key);
        }
        if (adapterCallback != null) {
            adapterCallback.onLoadFailed(this, errorCode, key);
        }
    }

    protected void onError(ErrorCode errorCode, String key) {
        notifyAdFailed(errorCode, key);
    }

    protected void reportError(ErrorCode errorCode, String key) {
        notifyAdFailed(errorCode, key);
    }

    protected void sendError(ErrorCode errorCode, String key) {
        notifyAdFailed(errorCode, key);
    }

    // ---- results: shown (ChannelCallback.onAdClosed is its exposure callback) ----

    protected void notifyAdShown() {
        if (channelCallback != null) {
            channelCallback.onAdClosed();
        }
    }

    protected void isShowable() {
        notifyAdShown();
    }

    protected void isShowing() {
        notifyAdShown();
    }

    // ---- results: clicked ----

    protected void notifyAdClicked() {
        if (channelCallback != null) {
            channelCallback.onAdClicked();
        }
    }

    protected void notifyClicked() {
        notifyAdClicked();
    }

    // ---- results: closed ----

    protected void notifyAdClosed() {
        if (channelCallback != null) {
            channelCallback.onAdDismissed();
        }
    }

    protected void notifyDismissed() {
        notifyAdClosed();
    }

    protected void notifyAdDismissed() {
        notifyAdClosed();
    }

    protected void dispatchClosed() {
        notifyAdClosed();
    }

    // ---- results: video ----

    protected void dispatchReward() {
        if (channelCallback != null) {
            channelCallback.onClose();
        }
    }

    protected void dispatchVideoComplete() {
        if (channelCallback != null) {
            channelCallback.onReady();
        }
    }

    protected void onVideoSkipped(long ms) {
        if (channelCallback != null) {
            channelCallback.onSchedule(ms);
        }
    }
}
