/*
 * Ad listener that is also told when an exit ad unit is ready.
 */
package com.android.sns.sdk;

public interface ExitAdCallback extends ActivityListener {

    void onExitAdReady(String msgID, AdUnit ad);
}
