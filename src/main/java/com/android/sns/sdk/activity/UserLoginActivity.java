/*
 * The SDK's own login screen, opened by LoginController when the channel switches do not sign the
 * player in directly. It shows the game's name and a login button; the button runs the channel
 * login on this screen and closes it. A result that the channel's sign-in returns to this screen
 * goes to LoginController.onChannelActivityResult.
 */
package com.android.sns.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sns.sdk.LoginController;

public class UserLoginActivity extends Activity {
    private static final String TAG = "UserLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        title.setText(getApplicationInfo().loadLabel(getPackageManager()));
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginController.getInstance().channelLogin(UserLoginActivity.this, null);
                finish();
            }
        });
        root.addView(login);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginController.getInstance().onChannelActivityResult(this, requestCode, resultCode, data);
    }
}
