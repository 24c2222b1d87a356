/*
 * Stand-in for the channel login plugin (the class GlobalConstants.LOGIN_PLUGIN_REMOTE names):
 * stub() gives a plain sign-in ChannelPlugin that prints each call and answers through the
 * callback it is given. Its channel init (on application create) and each sign-in answer
 * onResult(false), i.e. "do not block the game"; it does not handle exit itself, so channelExit
 * answers false and the SDK shows its own exit dialog.
 */
package com.android.sns.sdk.plugs.remote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.sns.sdk.AdStateListener;
import com.android.sns.sdk.ChannelPlugin;
import com.android.sns.sdk.IRemoteProxyCallback;
import com.android.sns.sdk.ab.entry.ConfigEntry;

public class ChannelLoginRemote implements IRemoteCtrlStub {

    private final ChannelPlugin plugin = new SignInPlugin();

    public ChannelLoginRemote() {
        System.out.println("[ChannelLoginRemote] created");
    }

    @Override
    public Object stub() {
        System.out.println("[ChannelLoginRemote] stub");
        return plugin;
    }

    static final class SignInPlugin implements ChannelPlugin {
        private IRemoteProxyCallback callback;
        private int logins = 0;
        private String user;

        private static void print(String s) {
            System.out.println("[ChannelLoginRemote] " + s);
        }

        private static String name(Activity activity) {
            return activity == null ? "null" : activity.getClass().getSimpleName();
        }

        @Override
        public void setCallback(IRemoteProxyCallback callback) {
            print("setCallback");
            this.callback = callback;
        }

        @Override
        public String getVersion() {
            return "1.0";
        }

        @Override
        public void onApplicationCreate(Application app) {
            print("onApplicationCreate " + (app == null ? null : app.getPackageName()));
            // channel init done: the game need not be blocked
            if (callback != null) {
                callback.onResult(false);
            }
        }

        @Override
        public void onActivityStart(Activity activity) {
            print("onActivityStart " + name(activity));
        }

        @Override
        public void channelLogin(Activity activity, AdStateListener listener) {
            logins++;
            user = "player-" + logins;
            print("channelLogin " + name(activity) + " -> signed in as " + user);
            if (callback != null) {
                callback.onResult(false);
            }
        }

        @Override
        public void channelLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            print("channelLoginActivityResult " + name(activity) + " " + requestCode + " " + resultCode);
        }

        @Override
        public void initLoginPluginCtrl(ConfigEntry config) {
            print("initLoginPluginCtrl " + config);
        }

        @Override
        public void channelComment(Activity activity) {
            print("channelComment " + name(activity));
        }

        @Override
        public void toGameCenter(Activity activity) {
            print("toGameCenter " + name(activity));
        }

        @Override
        public void toChannelAppStore(Activity activity) {
            print("toChannelAppStore " + name(activity));
        }

        @Override
        public void showMoreRecommend(Activity activity) {
            print("showMoreRecommend " + name(activity));
        }

        @Override
        public boolean channelExit(Activity activity) {
            print("channelExit " + name(activity) + " -> not handled");
            return false;
        }
    }
}
