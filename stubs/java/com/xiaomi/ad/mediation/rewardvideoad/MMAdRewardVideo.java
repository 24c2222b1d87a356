/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the reward video loader for one
 * position id. load answers on the main thread with a MMRewardVideoAd when the SDK is initialised and the
 * position id is known, and with an MMAdError otherwise.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;

public class MMAdRewardVideo {

    private final Activity activity;
    private final String positionId;

    public interface RewardVideoAdListener {

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Activity activity, String positionId) {
        this.activity = activity;
        this.positionId = positionId;
        MimoAdService.log("new MMAdRewardVideo(" + positionId + ")");
    }

    public void onCreate() {
        MimoAdService.log("MMAdRewardVideo.onCreate " + positionId);
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        MimoAdService.log("MMAdRewardVideo.load " + positionId + " " + config);
        MimoAdService.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = MimoAdService.checkLoad(positionId);
                if (error != null) {
                    MimoAdService.log("MMAdRewardVideo.load " + positionId + " -> onRewardVideoAdLoadError " + error);
                    listener.onRewardVideoAdLoadError(error);
                    return;
                }
                MMRewardVideoAd ad = new MMRewardVideoAd(positionId, config, activity);
                MimoAdService.log("MMAdRewardVideo.load " + positionId + " -> onRewardVideoAdLoaded");
                listener.onRewardVideoAdLoaded(ad);
            }
        });
    }
}
