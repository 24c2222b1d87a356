package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;

/**
 * Fetches the law texts (privacy policy, user agreement, age appropriateness) from the law server
 * and keeps each in files/proto/<name>, marked in prefs "imp" under its name.
 */
public class LawLoader {

    public interface LoadCallback {
        /** The text is in the cached config (GlobalEntryHolder.getLaw). */
        void onResult(boolean success);

        /** The text is, or is not, in its file. */
        void onFileCache(boolean all);
    }

    private static final String[] NAMES = {"privacy", "proto", "appropriate"};

    public static void preloadAll(final Context context) {
        SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
            @Override
            public void run() {
                for (String name : NAMES) {
                    download(context, name);
                }
            }
        });
    }

    public static void loadLaw(final Context context, final String name, final LoadCallback callback) {
        if (StringUtil.isNotEmptyString(GlobalEntryHolder.getInstance().getLaw(name))) {
            callback.onResult(true);
            return;
        }
        SDKTaskManager.getInstance().executeWorkTask(new Runnable() {
            @Override
            public void run() {
                callback.onFileCache(isCachedInFile(context, name) || download(context, name));
            }
        });
    }

    public static boolean isCachedInFile(Context context, String name) {
        return PrefsUtil.getBoolean(context, "imp", name) && new File(context.getFilesDir() + "/proto", name).exists();
    }

    /** No user-behaviour build of this SDK is known, so the preload rule for splash/native stays on. */
    public static boolean isUBA() {
        return false;
    }

    private static boolean download(Context context, String name) {
        HttpResponse response = HttpRequestHandler.getInstance().request(context,
                new HttpRequest(ApiUrls.buildProtoUrl(name), HttpRequest.METHOD_GET));
        if (response == null || response.getCode() != ErrorCode.HTTP_OK) {
            return false;
        }
        File dir = new File(context.getFilesDir() + "/proto");
        dir.mkdirs();
        StreamUtil.copyStreamToFile(new java.io.ByteArrayInputStream(response.getBody().getBytes(java.nio.charset.StandardCharsets.UTF_8)), new File(dir, name));
        PrefsUtil.putBoolean(context, "imp", name, true);
        return true;
    }
}
