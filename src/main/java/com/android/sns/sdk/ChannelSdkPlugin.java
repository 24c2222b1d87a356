/*
 * An ad as the controller and the game messages drive it. The names are the ad's own:
 * showExitDialog requests an ad, onStart shows it once loaded, onCreateActivity closes it,
 * onResume stops the refresh loop (game side), setListener / setCallbackListener add and remove a
 * listener. The AdUnit names are given on top of them.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

public interface ChannelSdkPlugin extends AdUnit, ToggleController {

    void onRestart();

    void onNewIntent();

    /**
     * Sets the container the ad view is put in.
     */
    void showBanner(FrameLayout container);

    /**
     * Requests a new ad; fromTry is given by the refresh loop.
     */
    boolean showExitDialog(Activity activity, boolean... fromTry);

    void onCreate(Activity activity);

    /**
     * Closes the shown ad.
     */
    void onCreateActivity(Activity activity);

    void setListener(ActivityListener listener);

    void onResume();

    void onDestroy();

    void setAdListener(MessageDelivery delivery);

    String callbackInfo();

    String getStateJson();

    /**
     * Shows the ad as soon as it is loaded.
     */
    void onStart(Activity activity);

    void setCallbackListener(ActivityListener listener);

    @Override
    default void addListener(ActivityListener listener) {
        setListener(listener);
    }

    @Override
    default void removeListener(ActivityListener listener) {
        setCallbackListener(listener);
    }

    @Override
    default void load(Activity activity, boolean active) {
        if (active) {
            reset();
        }
        showExitDialog(activity);
    }

    @Override
    default void show(Activity activity) {
        onStart(activity);
    }
}
