/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the native template loader for one
 * position id. load answers on the main thread with a MMTemplateAd when the SDK is initialised and the
 * position id is known, and with an MMAdError otherwise.
 */
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {

    private final Activity activity;
    private final String positionId;

    public interface TemplateAdListener {

        void onTemplateAdLoaded(List<MMTemplateAd> list);

        void onTemplateAdLoadError(MMAdError error);
    }

    public MMAdTemplate(Activity activity, String positionId) {
        this.activity = activity;
        this.positionId = positionId;
        MimoAdService.log("new MMAdTemplate(" + positionId + ")");
    }

    public void onCreate() {
        MimoAdService.log("MMAdTemplate.onCreate " + positionId);
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        MimoAdService.log("MMAdTemplate.load " + positionId + " " + config);
        MimoAdService.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = MimoAdService.checkLoad(positionId);
                if (error != null) {
                    MimoAdService.log("MMAdTemplate.load " + positionId + " -> onTemplateAdLoadError " + error);
                    listener.onTemplateAdLoadError(error);
                    return;
                }
                List<MMTemplateAd> list = new ArrayList<MMTemplateAd>();
                list.add(new MMTemplateAd(positionId, config));
                MimoAdService.log("MMAdTemplate.load " + positionId + " -> onTemplateAdLoaded");
                listener.onTemplateAdLoaded(list);
            }
        });
    }
}
