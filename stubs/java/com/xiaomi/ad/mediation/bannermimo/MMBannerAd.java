/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded banner. show puts a
 * plain view of the requested view size into the banner container of the load's MMAdConfig (if
 * one was set) and tells the listener it shows; click() and close() are the user's tap and close.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;

public class MMBannerAd implements ShownAd {

    private final String positionId;
    private final MMAdConfig config;
    private AdBannerActionListener listener;
    private View adView;
    private boolean showing = false;
    private boolean destroyed = false;

    public interface AdBannerActionListener {

        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(String positionId, MMAdConfig config) {
        this.positionId = positionId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        MimoAdService.log("MMBannerAd.show " + positionId);
        this.listener = listener;
        if (destroyed) {
            MimoAdService.log("MMBannerAd " + positionId + " -> onAdRenderFail: destroyed");
            listener.onAdRenderFail(MimoAdService.ERROR_RENDER_DESTROYED, "banner destroyed");
            return;
        }
        if (adView == null && config.getBannerContainer() != null) {
            adView = MimoAdService.addAdView(config.getBannerContainer(), "mimo banner " + positionId,
                    config.viewWidth, config.viewHeight);
        }
        showing = true;
        MimoAdService.setShown(this);
        MimoAdService.log("MMBannerAd " + positionId + " -> onAdShow");
        listener.onAdShow();
    }

    public void destroy() {
        MimoAdService.log("MMBannerAd.destroy " + positionId);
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

    @Override
    public void click() {
        if (!showing) {
            MimoAdService.log("MMBannerAd.click " + positionId + " ignored: not on screen");
            return;
        }
        MimoAdService.log("MMBannerAd.click " + positionId + " -> onAdClicked");
        listener.onAdClicked();
    }

    @Override
    public void close() {
        if (!showing) {
            MimoAdService.log("MMBannerAd.close " + positionId + " ignored: not on screen");
            return;
        }
        showing = false;
        MimoAdService.removeAdView(adView);
        adView = null;
        MimoAdService.setGone(this);
        MimoAdService.log("MMBannerAd.close " + positionId + " -> onAdDismissed");
        listener.onAdDismissed();
    }
}
