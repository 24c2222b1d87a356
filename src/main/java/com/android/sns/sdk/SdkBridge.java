/*
 * The ad side as AdController drives it (AdvertController implements it).
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

public interface SdkBridge {

    /**
     * Application-level and activity-level hooks, matching the two calls Plugin receives from
     * PluginManager.
     */
    void onAppInit(Application application);

    void onActivityStart(Activity activity);

    void init(Context context);

    /**
     * Takes a config response, the same SDKResponseEntry type ConfigPlugin.dispatchResponse
     * receives.
     */
    void handleResponse(SDKResponseEntry response);

    /**
     * Look-up, showing, removal and switching of one ad all key on the same placement id string.
     */
    MultiSourceAd findAd(String placementId);

    void showAd(String placementId);

    void removeAd(String placementId);

    void setAdEnabled(String placementId, boolean isShow);

    void sendUnityMessage(String placementId);

    String getName();
}
