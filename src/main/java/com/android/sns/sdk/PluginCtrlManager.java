/*
 * Maps a plugin name, ignoring case, to the SDK's singleton controller, binding the remote
 * controller for the ad and login plugins on every lookup; unknown or null names give null.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.constant.GlobalConstants;

public class PluginCtrlManager {
    private static final String TAG = "PluginCtrlManager";

    public static final String ADVERT_PLUGIN;

    static {
        // AD_CONTROLLER copies this value, so this block must stay above it; static initializers
        // run in textual order.
        ADVERT_PLUGIN = GlobalConstants.ADVERT_PLUGIN_REMOTE;
    }

    public static final String LOGIN_PLUGIN;

    static {
        LOGIN_PLUGIN = GlobalConstants.LOGIN_PLUGIN_REMOTE;
    }

    /**
     * The ad plugin under the name AdManager reads; the same plugin as ADVERT_PLUGIN.
     */
    public static final String AD_CONTROLLER = ADVERT_PLUGIN;

    /**
     * The plugin that takes each config response (GlobalConfigManager).
     */
    public static final String CONFIG_PLUGIN = ConfigPlugin.class.getName();

    public static final <T extends Plugin> Plugin getPlugin(String pluginName) {

        if (ADVERT_PLUGIN.equalsIgnoreCase(pluginName)) {
            AdController.getInstance().bindRemoteCtrl();
            return AdController.getInstance();
        }
        if (LOGIN_PLUGIN.equalsIgnoreCase(pluginName)) {
            LoginController.getInstance().bindRemoteController();
            return LoginController.getInstance();
        }
        if (CONFIG_PLUGIN.equalsIgnoreCase(pluginName)) {
            return ConfigPlugin.getInstance();
        }
        return null;
    }
}
