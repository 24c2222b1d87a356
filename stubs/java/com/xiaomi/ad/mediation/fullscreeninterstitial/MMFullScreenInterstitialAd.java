/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded full-screen
 * interstitial. showAd puts a plain full-screen view over the activity's content and tells the
 * interaction listener it shows; click(), close(), completeVideo() and skipVideo() are the user's.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;
import com.xiaomi.ad.mediation.internal.VideoAd;

public class MMFullScreenInterstitialAd extends ShownAd implements VideoAd {

    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd(String positionId, MMAdConfig config, Activity activity) {
        super("MMFullScreenInterstitialAd", positionId);
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        MimoAdService.log("MMFullScreenInterstitialAd.setInteractionListener " + positionId);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        MimoAdService.log("MMFullScreenInterstitialAd.showAd " + positionId + " orientation=" + config.videoOrientation);
        if (isDestroyed()) {
            MimoAdService.log("MMFullScreenInterstitialAd " + positionId + " -> onAdRenderFail: destroyed");
            if (listener != null) {
                listener.onAdRenderFail(this, MimoAdService.ERROR_RENDER_DESTROYED, "interstitial destroyed");
            }
            return;
        }
        putOnScreen(hasView() ? null : MimoAdService.addFullScreenView(activity, "mimo interstitial " + positionId));
        MimoAdService.log("MMFullScreenInterstitialAd " + positionId + " -> onAdShown");
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void onDestroy() {
        destroyAd("onDestroy");
    }

    @Override
    public void click() {
        if (onScreen("click") && listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void completeVideo() {
        if (onScreen("completeVideo") && listener != null) {
            listener.onAdVideoComplete(this);
        }
    }

    @Override
    public void skipVideo() {
        if (onScreen("skipVideo") && listener != null) {
            listener.onAdVideoSkipped(this);
        }
    }

    @Override
    public void close() {
        if (!onScreen("close")) {
            return;
        }
        takeOffScreen();
        MimoAdService.log("MMFullScreenInterstitialAd.close " + positionId + " -> onAdClosed");
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }
}
