/*
 * Static facade over the game message path for the SDK's own game-facing views (ClickableAdView,
 * CommentStarDialog, CoverView): each call is sent as the game would send it, through
 * GameMessageDispatcher, so the registered receivers do the work. LISTENER is the ad listener that
 * MultiSourceAd attaches (read reflectively when Constants.DECOMPOSE is on); it forwards each ad
 * event to the game as "adId_event_detail".
 */
package com.android.sns.sdk.decompose;

import com.android.sns.sdk.ActivityListener;
import com.android.sns.sdk.GameMessageDispatcher;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.plugs.ad.ErrorCode;

public final class SNSGameApi {
    private static final String TAG = "SNSGameApi";

    /**
     * Forwards ad events to the game.
     */
    public static Object LISTENER = new ActivityListener() {
        @Override
        public void onAdLoaded(String msgID) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "loaded", "");
        }

        @Override
        public void onAdRewarded(String msgID, String reward) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "rewarded", reward);
        }

        @Override
        public void onAdShown(String msgID) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "shown", "");
        }

        @Override
        public void onAdClicked(String msgID, int errorCode) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "clicked", String.valueOf(errorCode));
        }

        @Override
        public void onAdClosed(String msgID, int errorCode) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "closed", String.valueOf(errorCode));
        }

        @Override
        public void onAdFailed(String msgID, ErrorCode errorCode) {
            GameMessageDispatcher.getInstance().sendMessage(msgID, "failed", String.valueOf(errorCode));
        }
    };

    private SNSGameApi() {
    }

    /**
     * Shows the ad of this id (the AdvertMessageReceiver takes it).
     */
    public static void showAd(String id) {
        GameMessageDispatcher.getInstance().dispatchMessage(id, "", "");
    }

    /**
     * True when the answer for this id is on ("1" as its first field).
     */
    public static boolean getIdState(String id) {
        String result = GameMessageDispatcher.getInstance().dispatchForResult(id, "", "");
        return result != null && "1".equals(result.split(",")[0].trim());
    }

    public static void showPrivacyDialog() {
        GameMessageDispatcher.getInstance().dispatchMessage(
                MessageTranslator.DefiniteMsg.TOAST_PRIVACY_POLICY.getMessageID(), "", "");
    }

    public static void showAboutDialog() {
        GameMessageDispatcher.getInstance().dispatchMessage(
                MessageTranslator.DefiniteMsg.TOAST_ABOUT_INFO.getMessageID(), "", "");
    }

    public static void showMoreGame() {
        GameMessageDispatcher.getInstance().dispatchMessage(
                MessageTranslator.DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID(), "", "");
    }

    public static void jumpToChannelStore() {
        GameMessageDispatcher.getInstance().dispatchMessage(
                MessageTranslator.DefiniteMsg.LINK_STORE_COMMENT.getMessageID(), "", "");
    }

    /**
     * Tells the game that the player gave the five-star comment (the comment message's id).
     */
    public static void notifyGame5StarComment() {
        GameMessageDispatcher.getInstance().sendMessageId(
                MessageTranslator.DefiniteMsg.TOAST_FULL_STAR_COMMENT.getMessageID());
    }
}
