/*
 * Static helpers for ad lifecycle. showSplashAd takes the FIRST_SPLASH ad from the ad-controller
 * plugin and shows it; destroyAd tears an ad down and notifies a listener.
 */
package com.android.sns.sdk;

import android.app.Activity;

import com.android.sns.sdk.base.msg.MessageTranslator;

public class AdManager {

    private static final String TAG = "AdManager";

    public static void destroyAd(BaseAdvert ad, ActivityListener listener) {
        if (ad != null) {
            // destroy runs before the listener is notified; a null ad is ignored.
            ad.destroy();
            ad.onDestroyed(listener);
        }
    }

    public static BaseAdvert showSplashAd(Activity activity, ActivityListener listener) {
        // 取出开屏广告并展示
        AdController adController = (AdController) PluginCtrlManager.getPlugin(PluginCtrlManager.ADVERT_PLUGIN);
        if (adController != null) {
            BaseAdvert result = adController.getAd(MessageTranslator.DefiniteMsg.FIRST_SPLASH.getMessageID());
            // Returns null when the plugin is missing or holds no splash ad; otherwise the
            // listener is attached before show and start so it sees both.
            if (result != null) {
                result.setListener(listener);
                result.show(activity, true);
                result.start(activity);
                return result;
            }
        }
        return null;
    }
}
