/*
 * Adapts the Xiaomi mediation reward video SDK to the BaseAdapter contract. loadAd checks channel
 * setup, builds an MMAdRewardVideo with a fixed 1080x1920 config and starts a load whose callbacks
 * go to a RewardListener. A successful load stores the returned MMRewardVideoAd and sets adLoaded,
 * and together these make isAdReady true. show then attaches a fresh RewardListener for playback
 * events and plays the ad; clicks, rewards, completion, skips and closes are forwarded through the
 * inherited notify/dispatch calls, while errors are mapped to ErrorCode values. Closing destroys
 * and clears the held ad, so loadAd must run again before the next show.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 小米激励视频
 */

public class MiRewardVideoAdapter extends BaseAdapter implements RewardVideoAdapter {

    private final String tag = "MiRewardVideoAdapter";

    /**
     * The ad delivered by a successful load; null before any load, from the start of each new
     * loadAd, and after the ad closes or onDestroy.
     */
    private MMRewardVideoAd rewardAd;
    /**
     * Loader created anew by each loadAd call, so only the latest request's instance is kept.
     */
    private MMAdRewardVideo rewardVideo;
    /**
     * Set only in onRewardVideoAdLoaded and reset at the start of each loadAd.
     */
    private boolean adLoaded = false;

    public MiRewardVideoAdapter(Activity activity, ChannelEntry entry) {
        super(activity, entry);
    }

    @Override
    public void mewTrigger() {
        onStart();
    }

    @Override
    public boolean isAdReady() {
        // Both checks are needed: onAdClosed clears rewardAd but leaves adLoaded true, so the flag
        // alone would report a closed ad as ready.
        return rewardAd != null && adLoaded;
    }

    @Override
    public void show(Activity activity, int orientation) {
        String posId = entry.getSNSPlacementID();

        // Does nothing when no ad has loaded or the last one was closed; callers should check
        // isAdReady first.
        if (rewardAd != null) {
            RewardListener listener = new RewardListener();
            // The listener must be in place before showAd so shown, reward and close events reach
            // this adapter.
            rewardAd.setInteractionListener(listener);

            rewardAd.showAd(activity);
        }
    }

    @Override
    public void onStart() {
        // empty
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK ad only if one is still held, since onAdClosed may already have
        // destroyed and nulled it.
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }
    }

    @Override
    public void loadAd(Activity activity) {
        String text = "mi load new reward video..." + entry.getSNSPlacementID();
        String text2 = "小米请求新激励视频 " + entry.getSNSPlacementID();

        // Cleared first so isAdReady reports false from the moment a new request begins, including
        // when the checks below fail and return early.
        adLoaded = false;

        // The shared Xiaomi channel config must be initialized before any request; otherwise the
        // failure is reported and nothing is loaded.
        if (!MiChannelConfig.getInstance().isInitialized()) {
            ErrorCode code = ErrorCode.CUSTOM_INIT_ERROR;
            reportError(code, RequestUrlBuilder.formatKey(code.getCode(), code.getMsg()));
            return;
        }
        if (entry == null || !StringUtil.isNotEmptyString(entry.getChannelPosID())) {
            ErrorCode code = ErrorCode.SDK_CHANNEL_ID_EMPTY;
            reportError(code, RequestUrlBuilder.formatKey(code.getCode(), code.getMsg()));
            return;
        }

        String channelId = entry.getChannelPosID();

        // Releases the previous request's ad and discards its loader before a new loader is
        // created for this channel position id.
        onDestroy(activity);
        rewardVideo = null;
        rewardAd = null;
        rewardVideo = new MMAdRewardVideo(activity, channelId);

        // onCreate is called on the new loader before it is configured and loaded.
        rewardVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        // Fixed portrait-sized dimensions are requested in every case; only videoOrientation below
        // follows the screen.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1;
        // The reward video is hosted by the inherited hostActivity, which need not be the activity
        // passed to loadAd.
        adConfig.setRewardVideoActivity(hostActivity);
        // For example, a device held in landscape at load time gets ORIENTATION_HORIZONTAL.
        boolean isPortrait = ScreenUtil.isPortrait(activity);
        if (isPortrait) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }
        // This listener instance receives the load callbacks; show installs a separate instance
        // for playback events.
        rewardVideo.load(adConfig, new RewardListener());
    }

    @Override
    public void setListener(RewardVideoListener listener) {
        super.setListener(listener);
    }

    /**
     * Implements both the load listener and the interaction listener so one class handles all SDK
     * callbacks; as an inner class it writes the enclosing adapter's rewardAd and adLoaded.
     */
    public class RewardListener implements MMRewardVideoAd.RewardVideoAdInteractionListener
            ,MMAdRewardVideo.RewardVideoAdListener
    {

        private RewardListener() {
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            notifyAdClicked();
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            String text = "小米激励视频关闭..." + entry.getSNSPlacementID();

            // Closing is dispatched before the ad is destroyed, and clearing rewardAd keeps
            // isAdReady false until the next load completes.
            dispatchClosed();
            if (rewardAd != null) {
                rewardAd.destroy();
                rewardAd = null;
            }
        }

        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
            String text = "小米激励视频error..." + entry.getSNSPlacementID();

            // Code -100 maps to CUSTOM_NO_FILL; -300 maps to CUSTOM_ID_NOT_MATCH when
            // externalErrorCode contains 40019 and to CUSTOM_INTERNAL_ERROR otherwise; any other
            // code maps to CUSTOM_INTERNAL_ERROR.
            int code = mmAdError.errorCode;
            if (code == -100) {
                reportError(ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatKey(code, formatErrorMessage(mmAdError)));
            } else if (code == -300) {
                if (mmAdError.externalErrorCode.contains("40019")) {
                    reportError(ErrorCode.CUSTOM_ID_NOT_MATCH, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatErrorMessage(mmAdError)));
                } else {
                    reportError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatKey(mmAdError.errorCode, formatErrorMessage(mmAdError)));
                }
            } else {
                reportError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatKey(code, formatErrorMessage(mmAdError)));
            }
        }

        @Override
        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
            String text = "小米激励视频下发奖励..." + entry.getSNSPlacementID();
            dispatchReward();
        }

        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            String text = "小米激励视频展示..." + entry.getSNSPlacementID();
            isShowing();
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            String text = "小米激励视频播放完成..." + entry.getSNSPlacementID();

            dispatchVideoComplete();
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            onVideoSkipped(0L);
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            String text = "mi video error : " + mmAdError.errorMessage;

            // Load failures use a simpler mapping than onAdError: only -100 becomes
            // CUSTOM_NO_FILL, and the message joins errorMessage and externalErrorCode with "
            // inner ".
            int errorCode = mmAdError.errorCode;
            if (errorCode == -100) {
                reportError(ErrorCode.CUSTOM_NO_FILL, RequestUrlBuilder.formatKey(errorCode, mmAdError.errorMessage + " inner " + mmAdError.externalErrorCode));
            } else {
                reportError(ErrorCode.CUSTOM_INTERNAL_ERROR, RequestUrlBuilder.formatKey(errorCode, mmAdError.errorMessage + " inner " + mmAdError.externalErrorCode));
            }
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            String text = "mi video done " + entry.getSNSPlacementID();
            if (mmRewardVideoAd != null) {
                adLoaded = true;
                rewardAd = mmRewardVideoAd;
                // Success is signalled by calling reportRawError with a null code and a null
                // message.
                reportRawError(null, null);
            } else {
                ErrorCode code = ErrorCode.CUSTOM_NO_FILL;
                reportError(code, RequestUrlBuilder.formatKey(code.getCode(), code.getMsg()));
            }
        }
    }

    /**
     * Joins errorMessage and externalErrorCode with a space, turns each " | " into one space and
     * trims; for example "no ad" and "1 | 2" give "no ad 1 2", and a null error gives an empty
     * string.
     */
    private String formatErrorMessage(MMAdError mmAdError) {
        String errorMessage = "";
        if (mmAdError != null) {
            errorMessage = mmAdError.errorMessage + " " + mmAdError.externalErrorCode;
            if (errorMessage.contains("|")) {
                errorMessage = errorMessage.replace(" | ", " ");
            }
            errorMessage = errorMessage.trim();
        }
        return errorMessage;
    }

    @Override
    public boolean isPreloadable() {
        // Reports that ads from this adapter cannot be preloaded.
        return false;
    }
}
