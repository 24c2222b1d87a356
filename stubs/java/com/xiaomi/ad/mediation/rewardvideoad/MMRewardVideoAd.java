/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): a loaded reward video. showAd
 * puts a plain full-screen view over the activity's content and tells the interaction listener it
 * shows; click(), close(), completeVideo() and skipVideo() are the user's. completeVideo() marks the
 * video watched to its end; close() then grants the reward: the listener hears video complete and
 * reward before the close. Closed before the end, only the close is heard.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.ShownAd;
import com.xiaomi.ad.mediation.internal.VideoAd;

public class MMRewardVideoAd extends ShownAd implements VideoAd {

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private boolean completed = false;

    public interface RewardVideoAdInteractionListener {

        void onAdShown(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    MMRewardVideoAd(String positionId, MMAdConfig config, Activity activity) {
        super("MMRewardVideoAd", positionId);
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        MimoAdService.log("MMRewardVideoAd.setInteractionListener " + positionId);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        MimoAdService.log("MMRewardVideoAd.showAd " + positionId + " orientation=" + config.videoOrientation);
        if (isDestroyed()) {
            MimoAdService.log("MMRewardVideoAd " + positionId + " -> onAdError: destroyed");
            if (listener != null) {
                listener.onAdError(this, new MMAdError(MimoAdService.ERROR_RENDER_DESTROYED, "reward video destroyed", ""));
            }
            return;
        }
        putOnScreen(hasView() ? null : MimoAdService.addFullScreenView(activity, "mimo reward video " + positionId));
        completed = false;
        MimoAdService.log("MMRewardVideoAd " + positionId + " -> onAdShown");
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void destroy() {
        destroyAd("destroy");
    }

    @Override
    public void click() {
        if (onScreen("click") && listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void completeVideo() {
        if (onScreen("completeVideo")) {
            completed = true;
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
        if (listener == null) {
            MimoAdService.log("MMRewardVideoAd.close " + positionId + ": no interaction listener");
            return;
        }
        if (completed) {
            MMAdReward reward = new MMAdReward(config.rewardCount);
            MimoAdService.log("MMRewardVideoAd.close " + positionId + " -> onAdVideoComplete, onAdReward " + reward);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, reward);
        }
        MimoAdService.log("MMRewardVideoAd.close " + positionId + " -> onAdClosed");
        listener.onAdClosed(this);
    }
}
