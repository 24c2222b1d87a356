/*
 * Callbacks for a dialog's start, state change, finish, success and failure.
 */
package com.android.sns.sdk;

public interface DialogListener {
    void onStart();
    void onStateChanged(boolean succeeded);
    void onFinish();
    void onSuccess();
    void onFailure(String reason);
}
