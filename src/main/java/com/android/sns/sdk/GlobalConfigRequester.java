/*
 * Requests the remote config and applies it before handing it to the caller. requestGlobalConfig
 * reports a request point, builds a POST to the "adconf" URL with the encoded config params as
 * headers, and runs it as a ConfigFetchTask on the SDK work queue. The task's callback either
 * caches a parsed result and marks init done, or reports the error code, then forwards to the
 * caller.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

public class GlobalConfigRequester {

    private static final String TAG = "RequestGlobalConfig";

    public static void requestGlobalConfig(final Context context, boolean isInitConfig, final ResultCallback<SDKResponseEntry> callback) {
        // The point is "reqCfgRE" for an init request and "reqCfgIM" otherwise.
        ProgressReport.reportCustomEventNewPoint(context, "reqCfg" + (isInitConfig ? "RE" : "IM"));
        HttpRequest configRequest = new HttpRequest(StringUtil.buildRequestURL("adconf"), HttpRequest.METHOD_POST);
        configRequest.addHeaders(AdParamsBuilder.encodeParams(AdParamsBuilder.buildConfigParams(context)));
        configRequest.setBody("adconf");
        ConfigFetchTask sdkTask = new ConfigFetchTask(context, configRequest).setCallback(new ResultCallback<SDKResponseEntry>() {
            @Override
            public void onResult(SDKResponseEntry result, ErrorCode errorCode) {
                String responseResultTip = "response config result " + errorCode.name();
                if (result != null) {

                    ProgressReport.reportCustomEventNewPoint(context, "cfgParsed");
                    GlobalEntryHolder.getInstance().setSdkInitDone(true);
                    GlobalEntryHolder.getInstance().cacheConfig(result);
                    GameEventTracker.getInstance().reportConfigLoaded();
                } else {
                    ProgressReport.reportCustomEventNewPoint(context, "cfgParse" + errorCode.name());
                }
                // The caller's callback runs after caching in both branches, so it finds the new
                // config already stored; a null callback is allowed.
                if (callback != null) {
                    callback.onResult(result, errorCode);
                }
            }
        });
        SDKTaskManager.getInstance().executeWorkTask(sdkTask);
    }
}
