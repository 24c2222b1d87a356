package com.android.sns.sdk.base.net;

/**
 * The outcome of a request: HTTP_OK, or the reason it failed.
 */
public enum ErrorCode {
    HTTP_OK, EMPTY_RESPONSE, NO_CONTENT, HTTP_ERROR, NETWORK_ERROR, INVALID_PARAMS, NO_NETWORK, UNSUPPORTED_METHOD
}
