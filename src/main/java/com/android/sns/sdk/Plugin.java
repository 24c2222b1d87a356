/*
 * A plugin controller that follows the application's start: onApplicationCreate when the
 * Application is created, onActivityStart when an activity starts. LoginController (the login
 * channel) and AdController (the ad channel) are the plugins PluginCtrlManager hands out.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

public interface Plugin {

    void onApplicationCreate(Application app);

    void onActivityStart(Activity activity);
}
