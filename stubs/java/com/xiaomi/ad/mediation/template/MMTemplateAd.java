/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded native template ad.
 * showAd puts a plain view into the template container of the load's MMAdConfig (if one was set)
 * and tells the listener it rendered and shows; click() and close() are the user's tap and close.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;

public class MMTemplateAd extends ShownAd {

    private final MMAdConfig config;
    private TemplateAdInteractionListener listener;

    public interface TemplateAdInteractionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoaded();

        void onError(MMAdError error);
    }

    MMTemplateAd(String positionId, MMAdConfig config) {
        super("MMTemplateAd", positionId);
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        MimoAdService.log("MMTemplateAd.showAd " + positionId);
        this.listener = listener;
        if (isDestroyed()) {
            MimoAdService.log("MMTemplateAd " + positionId + " -> onAdRenderFailed: destroyed");
            listener.onAdRenderFailed();
            return;
        }
        putOnScreen(hasView() || config.getTemplateContainer() == null ? null
                : MimoAdService.addAdView(config.getTemplateContainer(), "mimo template " + positionId, 0, 0));
        MimoAdService.log("MMTemplateAd " + positionId + " -> onAdLoaded, onAdShow");
        listener.onAdLoaded();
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
