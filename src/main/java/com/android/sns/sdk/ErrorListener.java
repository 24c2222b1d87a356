/*
 * Declares a callback that receives an ErrorCode, a message and a key on failure.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface ErrorListener {

    void onError(ErrorCode errorCode, String errorMessage, String key);
}
