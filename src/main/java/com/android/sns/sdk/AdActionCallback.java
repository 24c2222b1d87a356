/*
 * Declares the events a caller receives about an ad: loading and readiness, errors and failures, a
 * scheduled delay, and hiding or closing.
 */
package com.android.sns.sdk;

/**
 * 广告动作回调
 */
public interface AdActionCallback {

    public void onHide();

    public void onClose();


    public void onReady();

    public void onError(String message);


    public void onSchedule(long delay);


    public void onLoad();
    public void onFail();

}
