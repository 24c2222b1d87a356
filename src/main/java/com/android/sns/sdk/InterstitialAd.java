/*
 * Specializes MultiSourceAd for full-screen interstitials. On exposure it first hands itself to
 * each ExitAdCallback listener, then lets the base class notify the rest. It adds special rules
 * for the SEC_50_INTERSTITIAL message id and for channel use forms 104 and 108, and defers every
 * other case to the base class.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

public class InterstitialAd extends MultiSourceAd {

    public InterstitialAd(Context context, AdvertEntry advert, ConfigEntry config) {
        super(context, advert, config);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void notifyAdExposed() {
        // Null entries are skipped. Each ExitAdCallback receives the advert id and this ad before
        // super sends the general exposure notification.
        for (ActivityListener listener : listeners) {
            if (listener == null) continue;
            if (listener instanceof ExitAdCallback) {
                ExitAdCallback exitAd = (ExitAdCallback) listener;
                String id = advert.getID();
                exitAd.onExitAdReady(id, this);
            }
        }
        super.notifyAdExposed();
    }


    @Override
    public boolean hasRequestInterval() {
        // The SEC_50_INTERSTITIAL id always counts as having a request interval, whatever the base
        // class would say.
        if (advert.getID().equals(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
            return true;
        }
        return super.hasRequestInterval();
    }

    @Override
    public void openProxyIfNeeded() {
        super.openProxyIfNeeded();
        // After the base class runs, this opens the proxy on both the preload channel and the
        // ready channel if they exist and are not yet opened, using the current activity.
        if (requestedAdapter != null && !requestedAdapter.isProxyOpened()) {
            requestedAdapter.openProxy(currentActivity);
        }

        if (activeChannel != null && !activeChannel.isProxyOpened()) {
            activeChannel.openProxy(currentActivity);
        }
    }

    @Override
    public boolean isPreloadable(BaseAdapter adapter) {
        if (adapter != null && adapter.getChannelEntry() != null) {
            int useForm = adapter.getChannelEntry().getChannelUseForm();
            // For use forms 104 and 108, preloading is allowed only when LawLoader.isUBA() is
            // false. Adapters without a channel entry fall through to the base rule.
            if (104 == useForm || 108 == useForm) {
                return !LawLoader.isUBA();
            }
        }
        return super.isPreloadable(adapter);
    }

    @Override
    public int getAdjustedInterval(int interval) {
        // Example: an interval of 0 for the SEC_50_INTERSTITIAL id returns 50, while an interval
        // of 30, or any other id, goes to the base class.
        if (interval == 0 && advert.getID().equalsIgnoreCase(MessageTranslator.DefiniteMsg.SEC_50_INTERSTITIAL.getMessageID())) {
            return 50;
        }
        return super.getAdjustedInterval(interval);
    }
}
