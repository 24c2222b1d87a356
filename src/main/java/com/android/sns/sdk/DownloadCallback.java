package com.android.sns.sdk;

public interface DownloadCallback {
    void onStart();
    void onStateChanged(boolean succeeded);
    void onFinish();
    void onSuccess();
    void onFailure(String reason);
}
