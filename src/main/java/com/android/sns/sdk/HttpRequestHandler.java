/*
 * Sends HTTP requests for the SDK and turns each outcome into an HttpResponse. request() checks
 * that the network is available and then picks get, post or download from the request's method
 * name. get and post share openConnection for timeouts and headers. On a 200 status they read the
 * body and pass it through decodeResponse unless request.isRawResponse() is true. The exceptions
 * they catch become networkError, and a null request or a URL rejected by isNotEmptyString becomes
 * invalidParams. download instead streams the body into a file in the cache directory and returns
 * that file's path.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Holds only constant strings, so one shared instance, obtained through getInstance, serves all
 * callers.
 */
public class HttpRequestHandler {

    /** Get 请求. */
    private final String getMethod = "GET";
    /** Post 请求. */
    private final String postMethod = "POST";
    /** Download 请求. */
    private final String downloadMethod = "DOWNLOAD";
    /** HTTP 响应头. */
    private final String locationHeader = "Location";
    /** 最多跟随的重定向次数. */
    private final int maxRedirects = 20;

    /** The class name. */
    private final String className = this.getClass().getName();

    // private constructor
    private HttpRequestHandler() {
    }

    // singleton

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does on the first
         * getInstance call, so construction is lazy without explicit locking.
         */
        private static volatile HttpRequestHandler instance = new
                HttpRequestHandler();

        private SingletonHolder() {
        }

        public static HttpRequestHandler getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to the holder so that callers never need the private constructor.
     */
    public static HttpRequestHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 用于处理Get请求.
     *
     * @param context
     *                  Context { @link: android.content.Context}
     * @param request
     *                  {@link HttpRequest}
     * @return {@link HttpResponse}
     */
    public HttpResponse get(Context context, HttpRequest request) {
        // A null request or a URL rejected by isNotEmptyString skips all network work and falls
        // through to invalidParams at the end.
        if (request != null && StringUtil.isNotEmptyString(request.getUrl())) {
            // Log request

            request.logRequest();

            HttpURLConnection connection = null;
            // Declared outside the try so the StringIndexOutOfBoundsException handler can report
            // the raw body. It stays empty unless the body was read and isRawResponse() returned
            // false.
            String rawBody = "";
            try {
                connection = openConnection(request, getMethod);
                // connect() and getResponseCode() send the configured request and read the status.
                // Any I/O failure or timeout lands in the catch blocks below.
                connection.connect();
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String res = StreamUtil.readString(connection.getInputStream());

                    // Decode the response unless the request flag is set
                    if (!request.isRawResponse()) {
                        rawBody = res;
                        // decodeResponse declares StringIndexOutOfBoundsException for malformed
                        // input; the handler below reports it together with the raw body saved in
                        // rawBody.
                        res = decodeResponse(res);
                    }

                    // A body that decodes to empty becomes emptyResponse rather than an OK result
                    // with no data.
                    if (StringUtil.isNotEmptyString(res)) {
                        String get = "get " + res;
                        return new HttpResponse(ErrorCode.HTTP_OK, res);
                    } else {
                        return HttpResponse.emptyResponse();
                    }
                }
                // 301 or 302
                else if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
                        && request.redirectCount++ < maxRedirects) {
                    // 得到重定位的地址
                    String location = connection.getHeaderField(locationHeader);
                    // 重新设置request的url属性 (a relative location is taken against this URL)
                    request.setUrl(new URL(connection.getURL(), location).toString());
                    // Redirects are followed by hand because openConnection disables automatic
                    // following. The same request object is reused with its URL replaced, and this
                    // connection is disconnected only after the nested call returns. Past
                    // maxRedirects (a cycle) the 301 or 302 is returned as an error below.
                    return get(context, request);

                }
                // 204
                else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    return HttpResponse.noContent();
                } else {
                    // Any other status is passed as its decimal text, e.g. a 404 becomes
                    // error("404").
                    return HttpResponse.error("" + responseCode);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                if (request != null) {
                    String reqURL = request.getUrl();
                    String name = request.getBody();
                    // Sent as a custom OUTOFINDEX event carrying the URL, the request name and the
                    // undecoded body, then falls through to networkError like the other caught
                    // failures.
                    ProgressReport.reportCustomEvent(context, "OUTOFINDEX", " url " + reqURL
                            + " req " + name + " resp " + rawBody);
                }
            } finally {
                // Close connection
                if (connection != null) {
                    // Runs on every path, including the returns inside try, so each opened
                    // connection is released.
                    connection.disconnect();
                }
            }

            // Reached only after one of the catch blocks above handled an exception.
            return HttpResponse.networkError();
        }

        return HttpResponse.invalidParams();
    }

    /**
     * 用于处理POST请求.
     *
     * @param context
     *                    Context { @link: android.content.Context}
     * @param request
     *                    {@link HttpRequest}
     * @return {@link HttpResponse}
     */
    public HttpResponse post(Context context, HttpRequest request) {
        // Kept outside the try so the StringIndexOutOfBoundsException handler can include the raw
        // body in its report.
        String rawBody = "";
        if (request != null && StringUtil.isNotEmptyString(request.getUrl())) {
            // Log request

            request.logRequest();

            HttpURLConnection connection = null;
            OutputStream out = null;
            try {
                connection = openConnection(request, postMethod);
                connection.setDoOutput(true);

                out = connection.getOutputStream();
                // The request name, encoded as UTF-8 bytes, is the POST body and is written before
                // the status is read.
                out.write(request.getBody().getBytes("UTF-8"));

                connection.connect();

                int responseCode = connection.getResponseCode();

                // POST has no redirect branch, so 301 and 302 reach the error branch with their
                // code.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String res = StreamUtil.readString(connection.getInputStream());

                    // Decode the response unless the request flag is set
                    if (!request.isRawResponse()) {
                        rawBody = res;
                        res = decodeResponse(res);
                    }

                    if (StringUtil.isNotEmptyString(res)) {
                        return new HttpResponse(ErrorCode.HTTP_OK, res);
                    } else {
                        return HttpResponse.emptyResponse();
                    }

                } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                    return HttpResponse.noContent();
                } else {
                    return HttpResponse.error("" + responseCode);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();

            } catch (SocketTimeoutException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                if (request != null) {
                    String reqURL = request.getUrl();
                    String name = request.getBody();
                    ProgressReport.reportCustomEvent(context, "OUTOFINDEX", " url " + reqURL
                            + " req " + name + " resp " + rawBody);
                }
            } finally {
                // Close stream and connection
                if (connection != null) {
                    // Disconnects first and then closes the output stream. A failure while closing
                    // is only printed, so it cannot replace the response already being returned.
                    connection.disconnect();
                }

                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }

            // Reached only when one of the catch blocks above handled an exception.
            return HttpResponse.networkError();
        }

        return HttpResponse.invalidParams();
    }

    /**
     * Send request base on request's method.
     *
     * @param context
     *                    the context
     * @param request
     *                    the request
     * @return the http response
     */
    public HttpResponse request(Context context, HttpRequest request) {
        // Determine whether phone has network connection
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Availability is checked before the method name, so an offline device gets noNetwork
            // even for an unsupported method.
            return HttpResponse.noNetwork();
        }

        // Determine request method

        // Get request
        if (getMethod.equalsIgnoreCase(request.getMethod())) {
            return get(context, request);
        }
        // Post request
        else if (postMethod.equalsIgnoreCase(request.getMethod())) {
            return post(context, request);
        }
        // Download request
        else if (downloadMethod.equalsIgnoreCase(request.getMethod())) {
            return download(context, request);
        } else {
            // Any other name, including null, yields unsupportedMethod.
            return HttpResponse.unsupportedMethod();
        }
    }

    /**
     * Builds an HttpURLConnection for get and post but does not connect it; the caller triggers
     * the connection.
     */
    private HttpURLConnection openConnection(HttpRequest request, String requestMethod) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both connect and read give up after 5000 ms, which surfaces in the callers as a timeout
        // exception.
        conn.setConnectTimeout(NetConstants.CONNECT_TIMEOUT);
        conn.setReadTimeout(5000);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "Application/json");
        conn.setRequestProperty("Accept-CharSet", "UTF-8");


        // Applied after the defaults, so a request header with the same key, such as Content-Type,
        // replaces the default value.
        applyHeaders(conn, request.getHeaders());

        conn.setRequestMethod(requestMethod);
        // Turned off so that get sees 301 and 302 itself and follows the Location header.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    /**
     * Copies each entry onto the connection with setRequestProperty, which replaces any earlier
     * value for that key. A null or empty map leaves the connection unchanged.
     */
    private void applyHeaders(HttpURLConnection httpConnection, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                httpConnection.setRequestProperty(key, value);
            }
        }
    }

    /**
     * 用于处理下载请求.
     *
     * @param context
     *                    the context
     * @param request
     *                    the request
     * @return the http response
     */
    public HttpResponse download(Context context, HttpRequest request) {
        if (request != null && StringUtil.isNotEmptyString(request.getUrl())) {
            try {
                // Open connection
                URL url = new URL(request.getUrl());
                // Uses a plain URLConnection rather than openConnection, so request headers, the
                // JSON content type and the redirect setting are not applied here.
                URLConnection conn = url.openConnection();

                // Set connection parameter
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(NetConstants.CONNECT_TIMEOUT);
                conn.setRequestProperty("Charset", "UTF-8");

                InputStream inputStream = conn.getInputStream();

                // Save stream to file
                String fileName = CryptoUtil.md5Hex(request.getUrl());
                // The file name is the MD5 hex of the URL, so the same URL maps to the same path
                // under cacheDir/temp.
                String tmpFilePath = context.getCacheDir() + "/temp/" + fileName;
                StreamUtil.saveToFile(inputStream, tmpFilePath);

                // On success the response body is the local file path, not the downloaded content.
                return new HttpResponse(ErrorCode.HTTP_OK, tmpFilePath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only after a MalformedURLException or IOException was caught above.
            return HttpResponse.networkError();
        }

        return HttpResponse.invalidParams();
    }

    /**
     * 通过URLDecoder.decode()接口解码返回结果.
     *
     * @param s
     *              需要解码的字符串
     * @return 解码后的字符串
     */
    private String decodeResponse(String s) throws StringIndexOutOfBoundsException {
        // Decodes in two stages: Base64AltUtil.decode first, then URL-decoding as UTF-8. For
        // example, decoded text "a%20b+c" becomes "a b c". Empty input and an
        // UnsupportedEncodingException both yield an empty string.
        if (StringUtil.isNotEmptyString(s)) {
            String result = Base64AltUtil.decode(s);

            try {
                return URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
