/*
 * The ad plugin. bindRemoteCtrl binds the ad side (AdvertController, the SdkBridge) and registers
 * the AdvertMessageReceiver with the game message dispatcher, once. The app and activity lifecycle
 * go to the bridge, which initialises the ad platform through its init proxy; the config answer
 * goes to handleResponse. The receiver's commands are carried out on the ads the bridge built.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;

public final class AdController implements Plugin {

    private static final AdController INSTANCE = new AdController();

    /**
     * Set once by bindRemoteCtrl; every call is a no-op while it is null.
     */
    private volatile SdkBridge bridge;
    private AdvertMessageReceiver receiver;

    private AdController() {
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the bridge and registers the message receiver; later calls return at once.
     */
    public void bindRemoteCtrl() {
        synchronized (this) {
            if (bridge != null) {
                return;
            }
            bridge = AdvertController.getInstance();
            receiver = new AdvertMessageReceiver(this);
            GameMessageDispatcher.getInstance().addListener(receiver);
        }
    }

    @Override
    public void onApplicationCreate(Application app) {
        if (bridge != null) {
            bridge.onAppInit(app);
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        if (bridge != null) {
            bridge.onActivityStart(activity);
            bridge.init(activity);
        }
    }

    /**
     * The config answer: the bridge builds the ads from it.
     */
    public void dispatchResponse(SDKResponseEntry response) {
        if (bridge != null && response != null) {
            bridge.handleResponse(response);
        }
    }

    /**
     * The ad built for this id, or null.
     */
    public MultiSourceAd findAd(String id) {
        if (bridge != null) {
            return bridge.findAd(id);
        }
        return null;
    }

    public BaseAdvert getAd(String id) {
        MultiSourceAd ad = findAd(id);
        if (ad instanceof BaseAdvert) {
            return (BaseAdvert) ad;
        }
        return null;
    }

    public void showAd(String id) {
        if (bridge != null) {
            bridge.showAd(id);
        }
    }

    /**
     * disappear true hides the ad; false requests and shows it.
     */
    public void setAdVisible(String id, boolean disappear) {
        if (bridge == null) {
            return;
        }
        if (disappear) {
            hideAd(id);
        } else {
            bridge.setAdEnabled(id, true);
        }
    }

    public void onPosterClick(String id) {
        if (bridge != null) {
            bridge.sendUnityMessage(id);
        }
    }

    /**
     * Closes the ad of this id on the game activity.
     */
    public void hideAd(String id) {
        final MultiSourceAd ad = findAd(id);
        Activity activity = ContextManager.getInstance().getGameActivity();
        if (ad != null && activity != null) {
            ad.onCreateActivity(activity);
        }
    }

    /**
     * Sends the ad's state JSON to the game under GET_AND_RE.
     */
    public void queryAdState(String id) {
        MultiSourceAd ad = findAd(id);
        if (ad != null) {
            GameMessageDispatcher.getInstance().sendMessage(
                    MessageTranslator.DefiniteMsg.GET_AND_RE.getMessageID(), ad.getStateJson(), id);
        }
    }

    /**
     * A game message for an ad: the message's extras set the ad's layout, then the ad is requested
     * on the game activity and shown once it has loaded. Without such an ad the game gets
     * ADVERT_FAIL.
     */
    public void showAdWithCallback(String chID, MessageDelivery delivery) {
        MultiSourceAd ad = findAd(chID);
        Activity activity = ContextManager.getInstance().getGameActivity();
        if (ad == null || activity == null) {
            GameMessageDispatcher.getInstance()
                    .sendRawMessage(MessageTranslator.DefiniteMsg.ADVERT_FAIL.getMessageID());
            return;
        }
        ad.setAdListener(delivery);
        ad.reset();
        ad.showExitDialog(activity);
        ad.onStart(activity);
    }
}
