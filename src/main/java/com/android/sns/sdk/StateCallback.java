package com.android.sns.sdk;

public interface StateCallback {
    public void onComplete();

    public void onResult(boolean isSuccess);
}
