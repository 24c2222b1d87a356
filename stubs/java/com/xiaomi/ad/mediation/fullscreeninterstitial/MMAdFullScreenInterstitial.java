/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the full-screen interstitial loader for one
 * position id. load answers on the main thread with a MMFullScreenInterstitialAd when the SDK is initialised and the
 * position id is known, and with an MMAdError otherwise.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;

public class MMAdFullScreenInterstitial {

    private final Activity activity;
    private final String positionId;

    public interface FullScreenInterstitialAdListener {

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Activity activity, String positionId) {
        this.activity = activity;
        this.positionId = positionId;
        MimoAdService.log("new MMAdFullScreenInterstitial(" + positionId + ")");
    }

    public void onCreate() {
        MimoAdService.log("MMAdFullScreenInterstitial.onCreate " + positionId);
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MimoAdService.log("MMAdFullScreenInterstitial.load " + positionId + " " + config);
        MimoAdService.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = MimoAdService.checkLoad(positionId);
                if (error != null) {
                    MimoAdService.log("MMAdFullScreenInterstitial.load " + positionId + " -> onFullScreenInterstitialAdLoadError " + error);
                    listener.onFullScreenInterstitialAdLoadError(error);
                    return;
                }
                MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd(positionId, config, activity);
                MimoAdService.log("MMAdFullScreenInterstitial.load " + positionId + " -> onFullScreenInterstitialAdLoaded");
                listener.onFullScreenInterstitialAdLoaded(ad);
            }
        });
    }
}
