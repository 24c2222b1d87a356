/*
 * Adapts a Xiaomi mediation full-screen interstitial to BaseAdapter. loadAd checks initialization
 * and the channel position ID, creates the interstitial and starts a load whose result arrives on
 * the single AdListener. A successful load stores the ad, sets adReady and registers the same
 * listener for clicks, shows and closes, which are forwarded to the base notify methods. showAd
 * works only between that load callback and the close or destroy that clears adReady, so callers
 * must load and wait before showing.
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

public class MiVideoInterstitialAdapter extends BaseAdapter implements Callback {
    private final String TAG = "MiVideoInterstitialAdapter";
    /**
     * One listener instance serves as both the load listener and the interaction listener.
     */
    private final AdListener adListener = new AdListener();
    private MMAdFullScreenInterstitial interstitialAd;
    private MMFullScreenInterstitialAd fullScreenAd;
    /**
     * True only while a loaded ad is held and has not been closed or destroyed.
     */
    private boolean adReady = false;

    public MiVideoInterstitialAdapter(Activity activity, ChannelEntry channelEntry) {
        super(activity, channelEntry);
    }

    @Override
    public void loadAd(Activity activity) {
        if (!MiChannelConfig.getInstance().isInitialized()) {
            ErrorCode customInitError = ErrorCode.CUSTOM_INIT_ERROR;
            onError(customInitError, RequestUrlBuilder.formatKey(customInitError.getCode(), customInitError.getMsg()));
            return;
        }
        // Cleared before a new request so showAd refuses until the new load callback arrives.
        adReady = false;
        if (channelEntry == null || !StringUtil.isNotEmptyString(channelEntry.getChannelPosID())) {
            ErrorCode sdkChannelIdEmpty = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            onError(sdkChannelIdEmpty, RequestUrlBuilder.formatKey(sdkChannelIdEmpty.getCode(), sdkChannelIdEmpty.getMsg()));
            return;
        }
        this.interstitialAd = new MMAdFullScreenInterstitial(activity, this.channelEntry.getChannelPosID());
        // onCreate is called on each new interstitial object before load.
        this.interstitialAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Requests portrait 1080x1920 images and views with deeplink support, and hands the
        // activity over through setInsertActivity.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(activity);
        this.interstitialAd.load(adConfig, this.adListener);
    }

    /**
     * Joins the message and external code, turns " | " into a single space and trims: "no ad" with
     * "x | y" gives "no ad x y", and a null error gives an empty string.
     */
    private String formatError(MMAdError error) {
        if (error != null) {
            String str = error.errorMessage + " " + error.externalErrorCode;
            str = str.contains("|") ? str.replace(" | ", " ") : str;
            return str.trim();
        }
        return "";
    }

    @Override
    public void mewTrigger() {
        handleTrigger();
    }

    @Override
    public boolean isAdReady() {
        return adReady;
    }

    @Override
    public void showAd(Activity activity, int i) {
        // Does nothing when no ad has loaded or the loaded one was already closed.
        if (this.fullScreenAd == null || !this.adReady) {
            return;
        }
        this.fullScreenAd.showAd(activity);
    }

    @Override
    public void destroy(Activity activity) {
        // Releases the held ad and resets readiness; a second call does nothing because the field
        // is then null.
        if (this.fullScreenAd != null) {
            this.fullScreenAd.onDestroy();
            this.fullScreenAd = null;
            this.adReady = false;
        }
    }

    @Override
    public void handleTrigger() {
    }

    @Override
    public void prepare(Activity activity) {
    }

    @Override
    public boolean supportsPreload() {
        return false;
    }

    public class AdListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
        private AdListener() {
        }

        @Override
        public void onAdClicked(MMFullScreenInterstitialAd ad) {
            MiVideoInterstitialAdapter.this.notifyAdClicked();
        }

        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
        }

        @Override
        public void onAdClosed(MMFullScreenInterstitialAd ad) {
            // Closing ends readiness, so the same ad cannot be shown again without a new load.
            MiVideoInterstitialAdapter.this.adReady = false;
            MiVideoInterstitialAdapter.this.notifyAdClosed();
        }

        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message) {
            MiVideoInterstitialAdapter.this.onError(ErrorCode.CUSTOM_RENDER_ERROR, RequestUrlBuilder.formatKey(code, message));
        }

        @Override
        public void onAdShown(MMFullScreenInterstitialAd ad) {
            MiVideoInterstitialAdapter.this.notifyAdShown();
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // Maps load errors: -100 to no fill; -300 to an ID mismatch when the external code
            // contains "40019", otherwise to an internal error; every other code to an internal
            // error. The error must be non-null, since its fields are read directly.
            int i = error.errorCode;
            if (i == -100) {
                                onError(ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatKey(i, formatError(error)));
            } else if (i == -300) {
                if (error.externalErrorCode.contains("40019")) {
                                        onError(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                } else {
                                        onError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatKey(error.errorCode, formatError(error)));
                }
            } else {
                                onError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatKey(i, formatError(error)));
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad is reported as no fill instead of marking the adapter ready.
            if (ad != null) {
                MiVideoInterstitialAdapter.this.adReady = true;
                MiVideoInterstitialAdapter.this.fullScreenAd = ad;
                // Registering the interaction listener routes later clicks, shows and closes of
                // this ad to the notify methods.
                MiVideoInterstitialAdapter.this.fullScreenAd.setInteractionListener(MiVideoInterstitialAdapter.this.adListener);
                MiVideoInterstitialAdapter.this.notifyAdLoaded(null, null);
                return;
            }
            ErrorCode errorCode = ErrorCode.CUSTOM_NO_FILL;
            onError(errorCode, RequestUrlBuilder.formatKey(errorCode.getCode(), errorCode.getMsg()));
        }
    }
}
