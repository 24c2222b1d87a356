package com.android.sns.sdk;

import com.android.sns.sdk.constant.GlobalConstants;

public class PluginManager2 {
    private static final String TAG = "PluginCtrlManager";

    public static final String ADVERT_PLUGIN;

    static {
        ADVERT_PLUGIN = GlobalConstants.ADVERT_PLUGIN_REMOTE;
    }

    public static final String LOGIN_PLUGIN;

    static {
        LOGIN_PLUGIN = GlobalConstants.LOGIN_PLUGIN_REMOTE;
    }

    public static final <T extends Plugin> Plugin getPlugin(String pluginName) {

        if (ADVERT_PLUGIN.equalsIgnoreCase(pluginName)) {
            AdController.getInstance().bindRemoteCtrl();
            return AdController.getInstance();
        }
        if (LOGIN_PLUGIN.equalsIgnoreCase(pluginName)) {
            LoginController.getInstance().bindRemoteController();
            return LoginController.getInstance();
        }
        return null;
    }
}
