/*
 * Starts the mediation ad SDK through MiMoNewSdk, using the app id and debug flag from the "mi"
 * asset properties. attachBaseContext does the work. It skips when useThirdLogin returns 1 or
 * MiChannelConfig already reports initialisation. initCustomApplication loads the madblibs-lib
 * native library, and initSdk does nothing. MiInitListener records the outcome in MiChannelConfig
 * and reports an event whose text shows whether the context was the activity named by
 * UNITY_ACTIVITY_NAME.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.constants.BaseJniConstants;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.util.StringUtil;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class AdSdkMiInitializer implements SdkLifecycle {

    private final String logTag = "MiInitProxy";

    public static final String LIB_NAME = "madblibs-lib";

    /**
     * Read by MiInitListener when the result arrives, so it holds the value from the latest
     * attachBaseContext call.
     */
    private boolean isSecondInit = false;

    @Override
    public void attachBaseContext(Context context) {

        if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
            return;
        }

        if (MiChannelConfig.getInstance().isInitialized()) {
            return;
        }

        if (context != null) {
            if (context instanceof Activity) {
                //判断是否为主要Activity，是则视为二次初始化
                isSecondInit = ((Activity) context).getClass().getName().equalsIgnoreCase(BaseJniConstants.UNITY_ACTIVITY_NAME);
            }
        }

        AssetProperties properties = AssetProperties.getInstanceFor("mi");

        if (properties != null) {
            String appId = properties.getProperty("id");
            // Any value other than "true" in any case, including a missing one, means non-debug.
            boolean isDebug = "true".equalsIgnoreCase(properties.getProperty("debug"));
            // Without an app id nothing is initialised and no event is reported.
            if (StringUtil.isNotEmptyString(appId)) {
                context.getPackageName();
                // The SDK receives the application context, while the listener keeps the given
                // context for reporting.
                MiMoNewSdk.init(context.getApplicationContext(), appId, AdSwitch.getAppName(context), new MIMOAdSdkConfig.Builder()
                        .setDebug(isDebug).build(), new MiInitListener(context));
            }
        }
    }

    @Override
    public void initCustomApplication(Application application) {
        System.loadLibrary(LIB_NAME);
    }

    @Override
    public void initSdk(Context context) {

    }

    public class MiInitListener implements IMediationConfigInitListener {

        public Context context;

        public MiInitListener(Context context) {
            this.context = context;
        }

        @Override
        public void onFailed(int code) {
            MiChannelConfig.getInstance().setInitialized(false);
            // Clearing the flag lets a later attachBaseContext retry. The event text ends with the
            // failure code; for example, code 3 gives "初始化失败3".
            ProgressReport.reportCustomEventNewPoint(context, (isSecondInit ? "二次初始化失败" : "初始化失败") + code);

        }

        @Override
        public void onSuccess() {
            // Once set, attachBaseContext returns early on later calls.
            MiChannelConfig.getInstance().setInitialized(true);
            ProgressReport.reportCustomEventNewPoint(context, isSecondInit ? "二次初始化成功" : "初始化成功");
        }
    }

}
