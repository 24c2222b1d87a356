/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded banner. show puts a
 * plain view of the requested view size into the banner container of the load's MMAdConfig (if
 * one was set) and tells the listener it shows; click() and close() are the user's tap and close.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;

public class MMBannerAd extends ShownAd {

    private final MMAdConfig config;
    private AdBannerActionListener listener;

    public interface AdBannerActionListener {

        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(String positionId, MMAdConfig config) {
        super("MMBannerAd", positionId);
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        MimoAdService.log("MMBannerAd.show " + positionId);
        this.listener = listener;
        if (isDestroyed()) {
            MimoAdService.log("MMBannerAd " + positionId + " -> onAdRenderFail: destroyed");
            listener.onAdRenderFail(MimoAdService.ERROR_RENDER_DESTROYED, "banner destroyed");
            return;
        }
        putOnScreen(hasView() || config.getBannerContainer() == null ? null
                : MimoAdService.addAdView(config.getBannerContainer(), "mimo banner " + positionId,
                        config.viewWidth, config.viewHeight));
        MimoAdService.log("MMBannerAd " + positionId + " -> onAdShow");
        listener.onAdShow();
    }

    public void destroy() {
        destroyAd("destroy");
    }

    @Override
    public void click() {
        if (onScreen("click")) {
            listener.onAdClicked();
        }
    }

    @Override
    public void close() {
        if (onScreen("close")) {
            takeOffScreen();
            listener.onAdDismissed();
        }
    }
}
