/*
 * Runnable that performs one HTTP request through HttpRequestHandler on whatever thread runs it,
 * then hands the outcome to an optional ResultCallback. setCallback returns the task itself so it
 * can be chained before the task is submitted.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.net.BaseStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.ref.ReflectHelper;

public class ConfigFetchTask implements Runnable {

    private Context context;
    private final HttpRequest request;
    private ResultCallback callback;

    public ConfigFetchTask(Context context, HttpRequest request) {
        this.context = context;
        this.request = request;
    }


    public ConfigFetchTask setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        // On HTTP_OK the body is turned into a model object reflectively, guided by the callback.
        // Otherwise the callback receives null along with the response code.
        HttpResponse response = HttpRequestHandler.getInstance().request(context, request);

        if (callback != null) {
            if (response != null && ErrorCode.HTTP_OK.equals(response.getCode())) {
                Object dataModel = ReflectHelper.getEntryInstance(callback, response.getBody());
                callback.onResult((BaseStringEntry) dataModel, response.getCode());
            } else {
                callback.onResult(null, response.getCode());
            }
        }
    }
}
