/*
 * Fetches a string from a source by wrapping it in a DOWNLOAD HttpRequest, running a
 * ConfigFetchTask through SDKTaskManager's work executor, and reporting the outcome through
 * DownloadCallback.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.entry.NormalStringEntry;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

public class DownloadHelper {

    public interface DownloadCallback {
        void onMessage(String content);

        void onError(ErrorCode code);
    }

    public static void downloadMessage(Context context, String url, DownloadCallback cb) {
        // 生成请求的任务
        HttpRequest request = buildRequest(url);
        // 执行网络请求
        ConfigFetchTask task = new ConfigFetchTask(context, request)
                .setCallback(new ResultCallback<NormalStringEntry>() {
                    @Override
                    public void onResult(NormalStringEntry content, ErrorCode errorCode) {
                        // With a null DownloadCallback the task still runs, but its result is
                        // discarded.
                        if (cb != null) {
                            // A null entry or an empty message counts as failure, and the task's
                            // ErrorCode is passed on as given.
                            if (content != null && StringUtil.isNotEmptyString(content.getMessage())) {
                                cb.onMessage(content.getMessage());
                            } else {
                                cb.onError(errorCode);
                            }
                        }
                    }
                });
        SDKTaskManager.getInstance().executeWorkTask(task);
    }

    private static HttpRequest buildRequest(String url) {
        return new HttpRequest(url, HttpRequest.METHOD_DOWNLOAD);
    }

}
