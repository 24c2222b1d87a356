/*
 * An immutable code/body pair: the constructor serves HTTP_OK results and error(status), and each
 * other factory pairs one ErrorCode with a null body.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

/**
 * What HttpRequestHandler gives back: a code and, on HTTP_OK, the body (or the downloaded file's path).
 */
public class HttpResponse {

    private final ErrorCode code;
    /**
     * Null from every factory except error; for HTTP_OK it holds whatever text or file path the
     * constructor was given.
     */
    private final String body;

    public HttpResponse(ErrorCode code, String body) {
        this.code = code;
        this.body = body;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public static HttpResponse emptyResponse() {
        return new HttpResponse(ErrorCode.EMPTY_RESPONSE, null);
    }

    public static HttpResponse noContent() {
        return new HttpResponse(ErrorCode.NO_CONTENT, null);
    }

    /**
     * The only failure factory that keeps text: the status string goes into body, so callers must
     * check getCode before treating body as content.
     */
    public static HttpResponse error(String status) {
        return new HttpResponse(ErrorCode.HTTP_ERROR, status);
    }

    public static HttpResponse networkError() {
        return new HttpResponse(ErrorCode.NETWORK_ERROR, null);
    }

    public static HttpResponse invalidParams() {
        return new HttpResponse(ErrorCode.INVALID_PARAMS, null);
    }

    public static HttpResponse noNetwork() {
        return new HttpResponse(ErrorCode.NO_NETWORK, null);
    }

    public static HttpResponse unsupportedMethod() {
        return new HttpResponse(ErrorCode.UNSUPPORTED_METHOD, null);
    }
}
