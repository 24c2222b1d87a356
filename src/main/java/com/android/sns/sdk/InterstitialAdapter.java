/*
 * Wraps the mediation SDK's full-screen interstitial as a BaseAdapter. loadAd checks platform init
 * and the channel position id, then configures a 1080x1920 ad in the current screen orientation
 * and loads it with one shared FullScreenAdListener. That listener stores the loaded ad, sets
 * adLoaded, and forwards shown, closed, clicked and failure events to the base notify methods.
 * showAd displays only after a successful load. Each failure is reported with an ErrorCode plus a
 * key built from a code and a message, and refresh and pause do nothing.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialAdapter extends BaseAdapter implements EmptyMarker {
    private final String tag = "MiInterstitialAdapter";
    private final FullScreenAdListener adListener;
    /**
     * Set by the load callback and cleared at the start of each loadAd, on close and by destroyAd.
     */
    private boolean adLoaded = false;
    private MMAdFullScreenInterstitial interstitialAd;
    /**
     * Holds the ad handed to the load callback; showAd acts on it, destroyAd releases and clears it.
     */
    private MMFullScreenInterstitialAd fullScreenAd;

    public InterstitialAdapter(Activity aActivity, ChannelEntry aEntry) {
        super(aActivity, aEntry);
        adListener = new FullScreenAdListener();
    }

    /**
     * Delegates to onRefresh, which does nothing.
     */
    @Override
    public void mewTrigger() {
        onRefresh();
    }

    @Override
    public boolean isAdLoaded() {
        return this.adLoaded;
    }

    /**
     * Does nothing until a load has succeeded.
     */
    @Override
    public void showAd(final Activity aActivity, final int aType) {
        // 显示
        if (fullScreenAd != null && adLoaded) {
            fullScreenAd.showAd(aActivity);
        }
    }

    @Override
    public void destroyAd(final Activity activity) {
        if (fullScreenAd != null) {
            fullScreenAd.onDestroy();
            fullScreenAd = null;
            adLoaded = false;
        }
    }

    @Override
    public void loadAd(final Activity aActivity) {
        // Cleared first, so showAd can't show an earlier ad while the new load is pending.
        adLoaded = false;
        // Without platform init no request is made, and failure is reported at once with
        // CUSTOM_INIT_ERROR.
        if (!MiChannelConfig.getInstance().isInitialized()) {
            // 广告平台尚未初始化
            final ErrorCode aErrorCode = ErrorCode.CUSTOM_INIT_ERROR;
            notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(aErrorCode.getCode(), aErrorCode.getMsg()));
        } else {
            if (channelEntry != null && StringUtil.isNotEmptyString(channelEntry.getChannelPosID())) {
                // A new loader is created on each call, bound to the position id from the channel
                // entry.
                interstitialAd = new MMAdFullScreenInterstitial(aActivity, channelEntry.getChannelPosID());
                interstitialAd.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // Image and view sizes are fixed at portrait dimensions; only videoOrientation
                // follows the actual screen.
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;
                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;
                adConfig.setInsertActivity(aActivity);
                if (ScreenUtil.isPortrait(aActivity)) {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                } else {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                }
                // Results arrive on adListener, in either onFullScreenInterstitialAdLoaded or
                // onFullScreenInterstitialAdLoadError.
                interstitialAd.load(adConfig, adListener);
            } else {
                // A null entry or an empty position id fails with SDK_CHANNEL_ID_EMPTY.
                final ErrorCode aErrorCode = ErrorCode.SDK_CHANNEL_ID_EMPTY;
                notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(aErrorCode.getCode(), aErrorCode.getMsg()));
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean canRefresh() {
        // Always false, matching the empty onRefresh.
        return false;
    }

    @Override
    public void onActivityPause(final Activity aActivity) {

    }

    /**
     * Joins errorMessage and externalErrorCode with a space, turns each " | " into a single space,
     * then trims; null gives an empty string. Example: message "no ad | fill" with code "x" gives
     * "no ad fill x". A "|" without spaces around it is kept.
     */
    private String formatError(MMAdError error) {
        if (error != null) {
            String msg = error.errorMessage + " " + error.externalErrorCode;
            if (msg.contains("|")) {
                msg = msg.replace(" | ", " ");
            }
            return msg.trim();
        }
        return "";
    }

    /**
     * Serves as both the load listener and the interaction listener; the same instance is
     * installed on the loaded ad.
     */
    public class FullScreenAdListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
            MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
        private FullScreenAdListener() {}

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad in the success callback is reported as CUSTOM_NO_FILL.
            if (ad != null) {
                adLoaded = true;
                fullScreenAd = ad;
                // adListener is this same object, so show, close and click events come back here.
                fullScreenAd.setInteractionListener(adListener);
                notifyAdLoaded(null, null);
            } else {
                final ErrorCode aErrorCode = ErrorCode.CUSTOM_NO_FILL;
                notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(aErrorCode.getCode(), aErrorCode.getMsg()));
            }
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd ad) {
            // 展示
            notifyAdShown();
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            // 广告关闭
            adLoaded = false;
            notifyAdClosed();
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd ad) {
            // 广告被点击
            notifyAdClicked();
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
            // 渲染失败
            final ErrorCode aErrorCode = ErrorCode.CUSTOM_RENDER_ERROR;
            // The key carries the SDK's own code and message, not those of the ErrorCode.
            notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(code, message));
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            final ErrorCode aErrorCode;
            // -100 maps to CUSTOM_NO_FILL, and -300 maps to CUSTOM_ID_NOT_MATCH when
            // externalErrorCode contains "40019", otherwise to CUSTOM_INTERNAL_ERROR. Any other
            // code is CUSTOM_INTERNAL_ERROR, and each key carries the SDK code plus the
            // formatError text.
            switch (mmAdError.errorCode) {
                case -100: {
                    // 没有广告
                    aErrorCode = ErrorCode.CUSTOM_NO_FILL;
                    notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatError(mmAdError)));
                    break;
                }
                case -300: {
                    if (mmAdError.externalErrorCode.contains("40019")) {
                        // 广告id不匹配
                        aErrorCode = ErrorCode.CUSTOM_ID_NOT_MATCH;
                        notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatError(mmAdError)));
                    } else {
                        aErrorCode = ErrorCode.CUSTOM_INTERNAL_ERROR;
                        notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatError(mmAdError)));
                    }
                    break;
                }
                default: {
                    aErrorCode = ErrorCode.CUSTOM_INTERNAL_ERROR;
                    notifyAdFailed(aErrorCode, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatError(mmAdError)));
                }
            }
        }
    }
}
