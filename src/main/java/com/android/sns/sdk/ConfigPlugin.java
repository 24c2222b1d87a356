/*
 * The plugin that takes each config response GlobalConfigManager receives and hands it to the
 * parts that depend on it: the login channel plugin gets the global config
 * (LoginController.initLoginPlugin), and the deeplink/quick-app strategy (id 2001) is applied
 * (DeeplinkQuickAppStrategyManager.handleDeeplinkStrategy).
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

import com.android.sns.sdk.ab.entry.SDKResponseEntry;

public final class ConfigPlugin implements Plugin {
    private static final String TAG = "ConfigPlugin";

    private static final ConfigPlugin INSTANCE = new ConfigPlugin();

    private ConfigPlugin() {
    }

    public static ConfigPlugin getInstance() {
        return INSTANCE;
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onActivityStart(Activity activity) {
    }

    /**
     * Called with the cached response each time a config arrives.
     */
    public void dispatchResponse(SDKResponseEntry response) {
        if (response == null) {
            return;
        }
        LoginController.getInstance().initLoginPlugin(response);
        DeeplinkQuickAppStrategyManager.getInstance().handleDeeplinkStrategy(response, response.getGlobalConfig());
    }
}
