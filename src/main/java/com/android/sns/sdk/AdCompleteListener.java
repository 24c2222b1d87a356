/*
 * Callback with a single no-argument method and no result data.
 */
package com.android.sns.sdk;

public interface AdCompleteListener {
    void onComplete();
}
