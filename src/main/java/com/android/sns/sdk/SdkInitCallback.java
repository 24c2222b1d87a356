/*
 * Init result callback; each method returns a boolean to its caller.
 */
package com.android.sns.sdk;

public interface SdkInitCallback {

    boolean onSuccess();

    boolean onFailure();
}
