/*
 * The login channel plugin that LoginController drives (created by reflection from
 * GlobalConstants.LOGIN_PLUGIN_REMOTE, see IRemoteCtrlStub). It follows the application's start,
 * signs the player in, opens the channel's store, game center, recommendations and comment page,
 * and answers exit requests; it reports back through the IRemoteProxyCallback set on it.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.ab.entry.ConfigEntry;

public interface ChannelPlugin {

    void setCallback(IRemoteProxyCallback callback);

    String getVersion();

    void onApplicationCreate(Application app);

    void onActivityStart(Activity activity);

    void channelLogin(Activity activity, AdStateListener listener);

    void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Hands the plugin the global config of the server response.
     */
    void initLoginPluginCtrl(ConfigEntry config);

    void channelComment(Activity activity);

    void toGameCenter(Activity activity);

    void toChannelAppStore(Activity activity);

    void showMoreRecommend(Activity activity);

    /**
     * @return true when the plugin handles the exit itself; false lets the SDK show its exit dialog
     */
    boolean channelExit(Activity activity);
}
