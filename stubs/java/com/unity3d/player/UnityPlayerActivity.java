/*
 * Stand-in for the Unity game activity (com.unity3d.player.UnityPlayerActivity): on create it
 * initialises the SDK as the game does (SnsSdkController.init) and prints the init and block
 * results; a deeplink it was opened with goes to the passive deeplink report, and activity
 * results go to the login channel.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.sns.sdk.DeeplinkLauncher;
import com.android.sns.sdk.LoginController;
import com.android.sns.sdk.SnsSdkController;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        System.out.println("[UnityPlayerActivity] onCreate " + getIntent());
        SnsSdkController.getInstance().init(this, new SnsSdkController.InitCallback() {
            @Override
            public void onInitResult(boolean success) {
                System.out.println("[UnityPlayerActivity] onInitResult " + success);
            }

            @Override
            public void onBlockResult(boolean success) {
                System.out.println("[UnityPlayerActivity] onBlockResult " + success);
            }
        });
        Uri data = getIntent() != null ? getIntent().getData() : null;
        if (data != null) {
            DeeplinkLauncher.reportPassiveDeeplink(this, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("[UnityPlayerActivity] onActivityResult " + requestCode + " " + resultCode);
        LoginController.getInstance().onChannelActivityResult(this, requestCode, resultCode, data);
    }
}
