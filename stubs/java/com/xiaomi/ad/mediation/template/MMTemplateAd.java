/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded native template ad.
 * showAd puts a plain view into the template container of the load's MMAdConfig (if one was set)
 * and tells the listener it rendered and shows; click() and close() are the user's tap and close.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;

public class MMTemplateAd implements ShownAd {

    private final String positionId;
    private final MMAdConfig config;
    private TemplateAdInteractionListener listener;
    private View adView;
    private boolean showing = false;
    private boolean destroyed = false;

    public interface TemplateAdInteractionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFailed();

        void onAdLoaded();

        void onError(MMAdError error);
    }

    MMTemplateAd(String positionId, MMAdConfig config) {
        this.positionId = positionId;
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        MimoAdService.log("MMTemplateAd.showAd " + positionId);
        this.listener = listener;
        if (destroyed) {
            MimoAdService.log("MMTemplateAd " + positionId + " -> onAdRenderFailed: destroyed");
            listener.onAdRenderFailed();
            return;
        }
        if (adView == null && config.getTemplateContainer() != null) {
            adView = MimoAdService.addAdView(config.getTemplateContainer(), "mimo template " + positionId, 0, 0);
        }
        showing = true;
        MimoAdService.setShown(this);
        MimoAdService.log("MMTemplateAd " + positionId + " -> onAdLoaded, onAdShow");
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        MimoAdService.log("MMTemplateAd.destroy " + positionId);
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
            MimoAdService.log("MMTemplateAd.click " + positionId + " ignored: not on screen");
            return;
        }
        MimoAdService.log("MMTemplateAd.click " + positionId + " -> onAdClicked");
        listener.onAdClicked();
    }

    @Override
    public void close() {
        if (!showing) {
            MimoAdService.log("MMTemplateAd.close " + positionId + " ignored: not on screen");
            return;
        }
        showing = false;
        MimoAdService.removeAdView(adView);
        adView = null;
        MimoAdService.setGone(this);
        MimoAdService.log("MMTemplateAd.close " + positionId + " -> onAdDismissed");
        listener.onAdDismissed();
    }
}
