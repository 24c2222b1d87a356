/*
 * Each report is built as a flat JSON object of string pairs plus the device uuid, and POSTed to
 * the report URL on the worker pool. The caller never waits for the answer and receives no result
 * or error.
 */
package com.android.sns.sdk.base.net;

import android.content.Context;

import com.android.sns.sdk.HttpRequest;
import com.android.sns.sdk.HttpRequestHandler;
import com.android.sns.sdk.IdManager;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the SDK's progress points, custom events and ad events to the server's "report" path, one
 * JSON body a report, on the worker pool.
 */
public class ProgressReport {

    public static void reportCustomEventNewPoint(Context context, String point) {
        reportCustomEvent(context, "point", point);
    }

    public static void reportCustomEvent(Context context, String event, String value) {
        post(context, new String[]{"event", event, "value", value});
    }

    public static void reportAdEvent(Context context, String appId, String posId, String channel, String eventType, String oldEventType) {
        post(context, new String[]{"event", "ad", "appId", appId, "posId", posId, "channel", channel,
                "type", eventType, "oldType", oldEventType});
    }

    public static void reportAdEventWithBid(Context context, String appId, String posId, String channel, String eventType, String oldEventType, int ecpm) {
        // The ecpm is sent as a decimal string; for example, 120 becomes "120".
        post(context, new String[]{"event", "ad", "appId", appId, "posId", posId, "channel", channel,
                "type", eventType, "oldType", oldEventType, "ecpm", "" + ecpm});
    }

    private static void post(final Context context, String[] pairs) {
        // With no context nothing is built or sent, since both the uuid lookup and the request
        // take the context.
        if (context == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // pairs alternates key and value, so an odd-length array would fail on i + 1; with
            // org.json, putting a null value removes that key, so the key is left out.
            for (int i = 0; i < pairs.length; i += 2) {
                body.put(pairs[i], pairs[i + 1]);
            }
            body.put("uuid", IdManager.getUuid(context));
        } catch (JSONException e) {
            // If a put throws, the pairs added so far are still sent.
            e.printStackTrace();
        }
        final HttpRequest request = new HttpRequest(StringUtil.buildRequestURL("report"), HttpRequest.METHOD_POST);
        request.setBody(body.toString());
        // The body is fixed on the calling thread; only the network call runs on the pool.
        SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
            @Override
            public void run() {
                HttpRequestHandler.getInstance().request(context, request);
            }
        });
    }
}
