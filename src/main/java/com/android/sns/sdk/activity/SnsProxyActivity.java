/*
 * Activity that hosts an ad outside the game screen. Started with the extras where / state / ext
 * (IntentLauncher.startProxyActivity):
 * - where "game": state is a splash message id; that ad is requested and shown here, and the
 *   activity finishes when it is dismissed or fails;
 * - where "splashAsRewardVideo": MultiSourceAd hands its proxy adapter over through setAdapter,
 *   which is loaded here; MultiSourceAd shows it here and calls finishProxy when it is done;
 * - any other source (the back-to-game launch) has nothing to show and finishes.
 */
package com.android.sns.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.sns.sdk.ActivityListener;
import com.android.sns.sdk.AdController;
import com.android.sns.sdk.BaseAdapter;
import com.android.sns.sdk.IntentLauncher;
import com.android.sns.sdk.MultiSourceAd;
import com.android.sns.sdk.plugs.ad.ErrorCode;

public class SnsProxyActivity extends Activity {

    public static final String WHERE_GAME = "game";
    public static final String WHERE_PROXY_ADAPTER = "splashAsRewardVideo";

    private BaseAdapter adapter;
    private MultiSourceAd splashAd;
    private final ActivityListener splashListener = new ActivityListener() {
        @Override
        public void onAdFailed(String id, ErrorCode errorCode) {
            finishProxy();
        }

        @Override
        public void onAdClosed(String id, int code) {
            finishProxy();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String where = getIntent().getStringExtra(IntentLauncher.EXTRA_WHERE);
        String state = getIntent().getStringExtra(IntentLauncher.EXTRA_STATE);
        if (WHERE_GAME.equals(where)) {
            showSplash(state);
        } else if (!WHERE_PROXY_ADAPTER.equals(where)) {
            finishProxy();
        }
    }

    private void showSplash(String id) {
        splashAd = AdController.getInstance().findAd(id);
        if (splashAd == null) {
            finishProxy();
            return;
        }
        splashAd.setListener(splashListener);
        splashAd.reset();
        if (!splashAd.showExitDialog(this)) {
            finishProxy();
            return;
        }
        splashAd.onStart(this);
    }

    /**
     * Loads the proxy adapter of MultiSourceAd on this activity.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.request(this);
        }
    }

    public void finishProxy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (splashAd != null) {
            splashAd.setCallbackListener(splashListener);
            splashAd = null;
        }
        adapter = null;
        super.onDestroy();
    }
}
