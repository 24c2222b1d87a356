/*
 * Single-method callback that signals some work has completed.
 */
package com.android.sns.sdk;

public interface VoidCallback {
    void onComplete();
}
