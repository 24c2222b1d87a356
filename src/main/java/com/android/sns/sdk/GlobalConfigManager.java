/*
 * Fetches the SDK's global configuration and passes it on. loadConfig asks GlobalConfigRequester
 * for the config. On a non-null result it hands the cached response in GlobalEntryHolder to the
 * config and advert plugins, then sets up the copy handler from advert entry "1003" and the ACC
 * ukl value. Full, non-init loads also report the wake-float state and then call the InitCallback
 * listener, with a blocking callback gated by the setFlags values. ensureInitialized starts an
 * init-only load when no cached response exists. It uses requested so concurrent callers start
 * only one request.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.ab.entry.ACCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ErrorCode;
import com.android.sns.sdk.base.net.ProgressReport;

//全局配置类
public class GlobalConfigManager {

    private static final String TAG = "GlobalConfigManager";

    private Context context;

    //解决线程同步，只请求一次问题
    private volatile boolean requested = false;

    /**
     * Set on every response and never cleared within this class.
     */
    private boolean responseReceived = false;

    private SnsSdkController.InitCallback listener;

    /**
     * Set only through setFlags; blockResultReceived gates onBlockResult, and blockGame is the value
     * passed to it.
     */
    private boolean blockResultReceived = false;
    private boolean blockGame = false;

    public static class SingletonHolder {
        private static volatile GlobalConfigManager instance = new GlobalConfigManager();

        private SingletonHolder() {
        }

        public static GlobalConfigManager getInstance() {
            return instance;
        }
    }

    private GlobalConfigManager() {
        // May be null if ContextManager has no context yet; loadConfig then falls back to
        // SnsApplication.
        context = ContextManager.getInstance().getApplicationContext();
    }

    public static GlobalConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    //外部可以传入回调监听
    public void setListener(SnsSdkController.InitCallback l) {
        listener = l;
    }

    public void setFlags(boolean blockResultReceived, boolean blockGame) {
        this.blockResultReceived = blockResultReceived;
        this.blockGame = blockGame;
    }

    /**
     * @param isInitConfig 标记是否为初始化配置接口
     */
    //外部调用的初始化配置方法
    public synchronized void loadConfig(final boolean isInitConfig) {
        // Uses the same monitor as ensureInitialized, so its check-and-set of requested cannot
        // interleave with this.
        requested = true;
        if (context == null) {
            context = SnsApplication.getInstance().getAppContext();
        }
        GlobalConfigRequester.requestGlobalConfig(context, isInitConfig, new ResultCallback<SDKResponseEntry>() {
            @Override
            public void onResult(SDKResponseEntry data, ErrorCode errorCode) {
                // Runs whether or not data arrived; resetting requested lets a later
                // ensureInitialized request again.
                requested = false;
                responseReceived = true;
                boolean initial = false;
                if (data != null) {
                    initial = true;

                    // Order matters: the config plugin, then the ad dispatcher, then the copy
                    // handler all read the cache that GlobalEntryHolder holds at this point.
                    notifyResponseCache();

                    notifyAdDispatcher();
                    updateAdvertStatus();

                    //初始化配置接口不需要此下逻辑
                    if (isInitConfig) {
                        // Init-only loads stop here, skipping the wake-float report and all
                        // listener callbacks.
                        return;
                    }

                    reportWakeFloat(data);
                }

                //初始化配置接口不需要此下逻辑
                if (isInitConfig) {
                    // Also stops init-only loads that got no data, so listeners hear only about
                    // full loads.
                    return;
                }

                //初始化回调
                if (listener != null) {
                    // initial is true exactly when data was non-null.
                    listener.onInitResult(initial);
                }
                //阻塞回调
                if (responseReceived && blockResultReceived && listener != null) {
                    // responseReceived is always true here, so onBlockResult depends only on blockResultReceived
                    // and a listener being set.
                    listener.onBlockResult(blockGame);
                }
            }
        });
    }

    private void notifyResponseCache() {
        ((ConfigPlugin) PluginCtrlManager.getPlugin(PluginCtrlManager.CONFIG_PLUGIN)).dispatchResponse(GlobalEntryHolder.getInstance().getResponseCache());
    }

    private void notifyAdDispatcher() {
        ((AdController) PluginCtrlManager.getPlugin(PluginCtrlManager.ADVERT_PLUGIN)).dispatchResponse(GlobalEntryHolder.getInstance().getResponseCache());
    }

    private void updateAdvertStatus() {
        SDKResponseEntry sdkConfig = GlobalEntryHolder.getInstance().getResponseCache();
        if (sdkConfig != null) {
            AdvertEntry entry = sdkConfig.getAdvertEntry("1003");
            ACCEntry acc = sdkConfig.getAccEntry();
            String ukl = "";
            if (acc != null) {
                ukl = acc.getUkl();
            }
            // ukl stays "" when no ACC entry exists; entry is passed as returned, possibly null.
            KouLingManager.getCopyHandler().init(context, entry, ukl);
        }
    }

    //尚无缓存配置时请求一次
    public void ensureInitialized() {
        // Unsynchronised fast path; once a cached response exists, no lock is taken.
        if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
            return;
        }
        synchronized (this) {
            if (!requested) {
                requested = true;
                loadConfig(true);
            }
        }
    }

    private void reportWakeFloat(SDKResponseEntry data) {
        String action;

        if (null != data.getGlobalConfig() && data.getGlobalConfig().isBGWEnable()) {
            action = "ON";
        } else {
            action = "OFF";
        }

        String permission;

        if (!PermissionUtil.canDrawOverlays(context)) {
            permission = "OFF";
        } else {
            permission = "ON";
        }

        // For example, BGW enabled but overlay permission missing gives "wake_float_ON_OFF".
        String wakeFloat = String.format("wake_float_%s_%s", action, permission);
        ProgressReport.reportCustomEventNewPoint(context, wakeFloat);
    }
}
