/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): the SDK's start. init marks
 * the stand-in ad service initialised and answers on the main thread through the listener passed;
 * without an app id it fails with INIT_ERROR_NO_APP_ID.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.MimoAdService;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    /** Failure code when init gets no app id. */
    public static final int INIT_ERROR_NO_APP_ID = 1;

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MimoAdService.log("MiMoNewSdk.init appId=" + appId + " appName=" + appName
                + " debug=" + (config != null && config.isDebug())
                + " package=" + (context != null ? context.getPackageName() : null));
        final boolean ok = appId != null && appId.trim().length() > 0;
        if (ok) {
            MimoAdService.setInitialized(true);
        }
        MimoAdService.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    MimoAdService.log("MiMoNewSdk.init -> onSuccess");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    MimoAdService.log("MiMoNewSdk.init -> onFailed(" + INIT_ERROR_NO_APP_ID + "): no app id");
                    if (listener != null) {
                        listener.onFailed(INIT_ERROR_NO_APP_ID);
                    }
                }
            }
        });
    }
}
