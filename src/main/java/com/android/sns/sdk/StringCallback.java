/*
 * Callback contract for a string result, a cancellation, or a failure with a model string.
 */
package com.android.sns.sdk;

public interface StringCallback {

    void onSuccess(String result);

    void onCancel(String model);

    void onFailure(String exception, String model);

}
