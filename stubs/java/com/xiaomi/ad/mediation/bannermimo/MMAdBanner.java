/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the banner loader for one
 * position id. load answers on the main thread with one MMBannerAd when the SDK is initialised and
 * the position id is known, and with an MMAdError otherwise.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner {

    private final Activity activity;
    private final String positionId;

    public interface BannerAdListener {

        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Activity activity, String positionId) {
        this.activity = activity;
        this.positionId = positionId;
        MimoAdService.log("new MMAdBanner(" + positionId + ")");
    }

    public void onCreate() {
        MimoAdService.log("MMAdBanner.onCreate " + positionId);
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MimoAdService.log("MMAdBanner.load " + positionId + " " + config);
        MimoAdService.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = MimoAdService.checkLoad(positionId);
                if (error != null) {
                    MimoAdService.log("MMAdBanner.load " + positionId + " -> onBannerAdLoadError " + error);
                    listener.onBannerAdLoadError(error);
                    return;
                }
                List<MMBannerAd> list = new ArrayList<MMBannerAd>();
                list.add(new MMBannerAd(positionId, config));
                MimoAdService.log("MMAdBanner.load " + positionId + " -> onBannerAdLoaded (1 banner)");
                listener.onBannerAdLoaded(list);
            }
        });
    }
}
