/*
 * Puts a given text on the system clipboard for an enabled advert entry: the shared CopyHandler
 * checks its inputs, then posts the clipboard write as a task through SDKTaskManager with zero
 * delay.
 */
package com.android.sns.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

/**
 * The copy code ("kouling"): when advert "1003" is enabled, the ACC entry's text is put on the
 * clipboard.
 */
public class KouLingManager {

    private static final CopyHandler COPY_HANDLER = new CopyHandler();

    public static CopyHandler getCopyHandler() {
        return COPY_HANDLER;
    }

    public static class CopyHandler {

        /**
         * Does nothing when context or entry is null, the entry is disabled, or ukl is empty; the
         * clip is labelled "ukl" and holds ukl as plain text.
         */
        public void init(final Context context, AdvertEntry entry, final String ukl) {
            if (context == null || entry == null || !entry.isAdEnable() || !StringUtil.isNotEmptyString(ukl)) {
                return;
            }
            SDKTaskManager.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("ukl", ukl));
                }
            }, 0);
        }
    }
}
