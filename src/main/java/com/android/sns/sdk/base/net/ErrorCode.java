package com.android.sns.sdk.base.net;

/**
 * The outcome of a request: HTTP_OK, or the reason it failed (an HTTP status as text, no network...).
 */
public class ErrorCode {

    public static final ErrorCode HTTP_OK = new ErrorCode("200");
    public static final ErrorCode EMPTY_RESPONSE = new ErrorCode("empty");
    public static final ErrorCode NO_CONTENT = new ErrorCode("204");
    public static final ErrorCode NETWORK_ERROR = new ErrorCode("network");
    public static final ErrorCode INVALID_PARAMS = new ErrorCode("params");
    public static final ErrorCode NO_NETWORK = new ErrorCode("nonet");
    public static final ErrorCode UNSUPPORTED_METHOD = new ErrorCode("method");

    private final String code;

    public ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorCode && code.equals(((ErrorCode) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
