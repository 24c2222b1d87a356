/*
 * Banner ad adapter over the MMAdBanner mediation library. loadAd clears any previous banner,
 * checks channel initialization and the position id, then requests a banner into bannerContainer.
 * The shared BannerListener receives both the load result and later show, click and dismiss
 * events. A loaded banner is kept in bannerAd and marks loaded true so showAd can display it.
 * Failures are mapped to ErrorCode values and passed to reportError.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * MiMo banner
 */
public class MiBannerAdapter extends BaseAdapter implements BannerAdapter {
    private final String TAG = "MiBannerAdapter";
    private MMAdBanner mmAdBanner;
    private MMBannerAd bannerAd;
    /**
     * Reset to false at the start of every load and by destroyBanner, and set true only when a
     * non-empty banner list arrives.
     */
    private boolean loaded;
    /**
     * One listener instance serves both loading and showing, so load and display callbacks all
     * arrive through the same object.
     */
    private final BannerListener listener = new BannerListener();

    @Override
    public void mewTrigger() {
    }

    public MiBannerAdapter(Activity ctx, ChannelEntry entry) {
        super(ctx, entry);
    }

    @Override
    public void onPause() {

    }

    /**
     * Shows nothing until a banner has loaded; the ctx and slotId arguments are not used.
     */
    @Override
    public void showAd(Activity ctx, int slotId) {
        if (bannerAd != null) {
            bannerAd.show(listener);
        }
    }

    @Override
    public boolean canReload() {
        return true;
    }

    /**
     * The work is posted to the UI thread because it removes views. It may therefore run after
     * this method returns, including when loadAd calls it.
     */
    @Override
    public void destroyBanner(Activity ctx) {
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.removeAllViews();
                if (null != bannerAd) {
                    bannerAd.destroy();
                    bannerAd = null;
                    loaded = false;
                }
            }
        });

    }

    @Override
    public void loadAd(Activity ctx) {
        // Clears the previous banner before a new request, so the container never holds two
        // banners.
        destroyBanner(ctx);
        loaded = false;
        // These error exits return before any MMAdBanner is created, so loaded stays false.
        if (!MiChannelConfig.getInstance().isInitialized()) {
            ErrorCode errorCode = ErrorCode.CUSTOM_INIT_ERROR;
            reportError(errorCode, RequestUrlBuilder.formatKey(errorCode.getCode(), errorCode.getMsg()));
            return;
        }
        if (channelEntry == null || !StringUtil.isNotEmptyString(channelEntry.getChannelPosID())) {
            ErrorCode errorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            reportError(errorCode, RequestUrlBuilder.formatKey(errorCode.getCode(), errorCode.getMsg()));
            return;
        }
        // onCreate is called on each newly created MMAdBanner before it is loaded.
        mmAdBanner = new MMAdBanner(ctx, channelEntry.getChannelPosID());
        mmAdBanner.onCreate();
        MMAdConfig adSetting = new MMAdConfig();
        adSetting.supportDeeplink = true;

        // Requests a 640x320 image and a 360x54 banner view. The container and host activity tell
        // the library where to render.
        adSetting.imageWidth = 640;
        adSetting.imageHeight = 320;

        adSetting.viewWidth = 360;
        adSetting.viewHeight = 54;

        adSetting.setBannerContainer(bannerContainer);
        adSetting.setBannerActivity(hostActivity);

        mmAdBanner.load(adSetting, listener);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    public class BannerListener implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {
        private BannerListener() {
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }

        @Override
        public void onAdDismissed() {
            notifyDismissed();
        }

        @Override
        public void onAdShow() {
            MiBannerAdapter.this.isShowable();
        }

        @Override
        public void onAdRenderFail(int errorCode, String errorMsg) {
            reportError(ErrorCode.CUSTOM_RENDER_ERROR, RequestUrlBuilder.formatKey(errorCode, errorMsg));
        }

        @Override
        public void onBannerAdLoaded(List<MMBannerAd> list) {
            // Only the first banner in the list is kept, and a null or empty list is reported as
            // no fill.
            if (list != null && list.size() > 0) {
                bannerAd = list.get(0);
                loaded = true;
                notifyLoadFinished(null, null);
            } else {
                ErrorCode errorCode = ErrorCode.CUSTOM_NO_FILL;
                reportError(errorCode, RequestUrlBuilder.formatKey(errorCode.getCode(), errorCode.getMsg()));
            }
        }

        @Override
        public void onBannerAdLoadError(MMAdError error) {
            // Error -100 becomes no fill. Error -300 becomes an id mismatch when the external code
            // contains "40019", and an internal error otherwise. Any other code is treated as an
            // internal error. Unlike the pre-load checks, these keys carry the library's own code
            // and message.
            switch (error.errorCode) {
                case -100:
                    ErrorCode errorCode = ErrorCode.CUSTOM_NO_FILL;
                    reportError(errorCode, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    break;
                case -300:
                    if (error.externalErrorCode.contains("40019")) {
                        ErrorCode errCode = ErrorCode.CUSTOM_ID_NOT_MATCH;
                        reportError(errCode, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    } else {
                        ErrorCode errCode = ErrorCode.CUSTOM_INTERNAL_ERROR;
                        reportError(errCode, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    }
                    break;

                default:
                    ErrorCode errCode = ErrorCode.CUSTOM_INTERNAL_ERROR;
                    reportError(errCode, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                    break;

            }
        }
    }

    /**
     * Joins the message and the external code with a space, replaces " | " with a single space,
     * and trims the result. For example, message "no ad | x" with code "40019" becomes "no ad x
     * 40019". A null error gives an empty string.
     */
    private String formatError(MMAdError error) {
        if (error != null) {
            String errorMsg = error.errorMessage + " " + error.externalErrorCode;
            if (errorMsg.contains("|")) {
                errorMsg = errorMsg.replace(" | ", " ");
            }
            return errorMsg.trim();
        }
        return "";
    }

    /**
     * Removes views immediately on the calling thread rather than posting the work like
     * destroyBanner does, so callers should already be on the UI thread.
     */
    @Override
    public void clearContainer(Activity ctx) {
        bannerContainer.removeAllViews();
    }

}
