/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded full-screen
 * interstitial. showAd puts a plain full-screen view over the activity's content and tells the
 * interaction listener it shows; click(), close(), completeVideo() and skipVideo() are the user's.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.VideoAd;

public class MMFullScreenInterstitialAd implements VideoAd {

    private final String positionId;
    private final MMAdConfig config;
    private FullScreenInterstitialAdInteractionListener listener;
    private View adView;
    private boolean showing = false;
    private boolean destroyed = false;

    public interface FullScreenInterstitialAdInteractionListener {

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    MMFullScreenInterstitialAd(String positionId, MMAdConfig config, Activity activity) {
        this.positionId = positionId;
        this.config = config;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        MimoAdService.log("MMFullScreenInterstitialAd.setInteractionListener " + positionId);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        MimoAdService.log("MMFullScreenInterstitialAd.showAd " + positionId + " orientation=" + config.videoOrientation);
        if (destroyed) {
            MimoAdService.log("MMFullScreenInterstitialAd " + positionId + " -> onAdRenderFail: destroyed");
            if (listener != null) {
                listener.onAdRenderFail(this, MimoAdService.ERROR_RENDER_DESTROYED, "interstitial destroyed");
            }
            return;
        }
        if (adView == null) {
            adView = MimoAdService.addFullScreenView(activity, "mimo interstitial " + positionId);
        }
        showing = true;
        MimoAdService.setShown(this);
        MimoAdService.log("MMFullScreenInterstitialAd " + positionId + " -> onAdShown");
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void onDestroy() {
        MimoAdService.log("MMFullScreenInterstitialAd.onDestroy " + positionId);
        destroyed = true;
        showing = false;
        MimoAdService.removeAdView(adView);
        adView = null;
        MimoAdService.setGone(this);
    }

    @Override
    public String getPositionId() {
        return positionId;
    }

    private boolean onScreen(String action) {
        if (!showing) {
            MimoAdService.log("MMFullScreenInterstitialAd." + action + " " + positionId + " ignored: not on screen");
            return false;
        }
        MimoAdService.log("MMFullScreenInterstitialAd." + action + " " + positionId);
        return listener != null;
    }

    @Override
    public void click() {
        if (onScreen("click")) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void completeVideo() {
        if (onScreen("completeVideo")) {
            listener.onAdVideoComplete(this);
        }
    }

    @Override
    public void skipVideo() {
        if (onScreen("skipVideo")) {
            listener.onAdVideoSkipped(this);
        }
    }

    @Override
    public void close() {
        if (!showing) {
            onScreen("close");
            return;
        }
        showing = false;
        MimoAdService.removeAdView(adView);
        adView = null;
        MimoAdService.setGone(this);
        MimoAdService.log("MMFullScreenInterstitialAd.close " + positionId + " -> onAdClosed");
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }
}
