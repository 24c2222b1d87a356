/*
 * Keeps one exit-game interstitial ad, fetched from AdFactory under the INTERSTITIAL_EXIT_GAME
 * message id. showExitAd attaches the shared closeListener, loads the ad with the given activity
 * and shows it on the game activity from ContextManager. The listener detaches itself when the ad
 * closes or fails, and releaseExitAd detaches it on request.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.plugs.ad.ErrorCode;

public class ExitAdManager {

    public static class InstanceHolder {
        /**
         * Created eagerly when the holder class loads, so every getInstance call returns this same
         * object.
         */
        private static volatile ExitAdManager instance = new ExitAdManager();

        private InstanceHolder() {

        }

        public static ExitAdManager getInstance() {
            return instance;
        }
    }

    private ExitAdManager() {

    }

    public static final ExitAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void showExitAd(Activity activity) {
        String msgID = MessageTranslator.DefiniteMsg.INTERSTITIAL_EXIT_GAME.getMessageID();
        AdFactory factory = AdFactory.getInstance();
        // Replaced on each call; when the factory returns null, nothing is loaded or shown and the
        // field is left null.
        exitAd = factory.getAd(msgID);
        if (exitAd != null) {
            exitAd.addListener(closeListener);
            exitAd.load(activity, true);
            exitAd.show(ContextManager.getInstance().getGameActivity());
        }
    }

    private AdUnit exitAd;

    /**
     * A single listener shared across shows; its callbacks act on whatever exitAd currently holds.
     */
    private ActivityListener closeListener = new CloseAdListener();

    public class CloseAdListener implements ActivityListener {

        private static final String LOG_TAG = "CloseAdListener";

        private CloseAdListener() {

        }

        @Override
        public void onAdLoaded(String msgID) {

        }

        @Override
        public void onAdRewarded(String msgID, String reward) {

        }

        @Override
        public void onAdShown(String msgID) {

        }

        @Override
        public void onAdClicked(String msgID, int errorCode) {

        }

        @Override
        public void onAdClosed(String msgID, int errorCode) {
            // Detaching on close keeps a later show from firing this listener twice.
            exitAd.removeListener(this);
        }

        @Override
        public void onAdFailed(String msgID, ErrorCode errorCode) {
            exitAd.removeListener(this);
        }
    }

    public void releaseExitAd() {
        if (exitAd != null){
            exitAd.removeListener(closeListener);
        }
    }
}
