/*
 * Implements DialogListener with empty methods, for callers that must pass a listener but ignore
 * every download event.
 */
package com.android.sns.sdk;

public class NoOpListener implements DialogListener {
    @Override
    public void onStart() {}

    @Override
    public void onFinish() {}

    @Override
    public void onSuccess() {}

    @Override
    public void onFailure(String e) {}

    @Override
    public void onStateChanged(boolean isShow) {}
}
