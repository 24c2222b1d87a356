/*
 * Plain holder for one HTTP request: its URL, a method string fixed at construction, an optional
 * body, enabled and rawResponse flags, and a header map. Every instance starts with a
 * Content-Encoding header, which the header setters can merge into or replace.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.constants.BaseJniConstants;

public class HttpRequest {

    public final static String METHOD_GET = "GET";

    public final static String METHOD_DOWNLOAD = "DOWNLOAD";

    public final static String METHOD_POST = "POST";

    private final String TAG = "HttpRequest";

    private boolean rawResponse = false;

    private final String method;

    private String url;

    private String body;

    private boolean enabled = false;

    /** Redirects that HttpRequestHandler.get has followed for this request. */
    int redirectCount = 0;

    private ArrayMap<String, String> headers = new ArrayMap<String, String>();


    /**
     * 构造一个HttpRequest请求
     *
     * @param url    请求地址
     * @param method 请求类型
     */
    public HttpRequest(String url, String method) {
        this.url = url;
        this.method = method;
        // Seeds the default Content-Encoding header, so every request carries it unless setHeaders
        // later replaces the map contents.
        headers.put("Content-Encoding", BaseJniConstants.HEADER_CONTENT_ENCODING);
    }


    /**
     * 获取当前请求支持的header
     *
     * @return 返回header的KEY/VALUE
     */
    public ArrayMap<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Merges into the existing headers; a key already present, including Content-Encoding, takes
     * the new value.
     */
    public void addHeaders(ArrayMap<String, String> headers) {
        if (this.headers != null) {
            this.headers.putAll(headers);
        }
    }


    public void logRequest() {
        String message = String.format("%s url %s", method, url);
    }

    public boolean isRawResponse() {
        return rawResponse;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Clears the map first, so the default Content-Encoding header is dropped unless the new map
     * supplies it again.
     */
    public void setHeaders(ArrayMap<String, String> headers) {
        if (this.headers != null) {
            this.headers.clear();
            this.headers.putAll(headers);
        }
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRawResponse(boolean rawResponse) {
        this.rawResponse = rawResponse;
    }
}
