/*
 * Singleton that starts the SDK. init keeps the application context, registers the caller's
 * InitCallback with GlobalConfigManager, requests the OAID, loads plugins, reports device info and
 * preloads LawLoader data. Config loading waits up to 5 seconds for the OAID: a delayed
 * main-looper message races the OAID callback, and only the first of the two calls
 * loadConfig(false). setContext separately registers an SdkMessageReceiver with
 * GameMessageDispatcher.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.oaid.OAIDHelper;

/**
 * 总的控制器，主要是 init 初始化时候放在此处进行统一调用
 */

public class SnsSdkController {

    private static final String TAG = "SnsSDKCtrl";

    /**
     * 初始化完成之后的回调
     */
    public interface InitCallback {
        void onInitResult(boolean success);

        void onBlockResult(boolean block);
    }

    private Context appContext;
    private SdkMessageReceiver messageReceiver;
    /**
     * The what code of the timeout message sent in requestOaid and matched in handleMessage.
     */
    private final int oaidTimeoutWhat = 1;


    /**
     * Set when the timeout fires; once it is true, a late OAID result does not load the config a
     * second time.
     */
    private boolean timeoutReached = false;


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == oaidTimeoutWhat) {
                timeoutReached = true;

                GlobalConfigManager.getInstance().loadConfig(false);
            }

        }
    };

    private SnsSdkController() {
    }

    /**
     * Needs a non-null context; only its application context is kept.
     */
    public void init(final Context context, final InitCallback callback) {
        this.appContext = context.getApplicationContext();
        initSdk(context, callback);
    }

    public static class SingletonHolder {

        private static volatile SnsSdkController INSTANCE = new SnsSdkController();

        private SingletonHolder() {
        }

        public static SnsSdkController getInstance() {
            return INSTANCE;
        }

    }

    public static SnsSdkController getInstance() {

        return SingletonHolder.getInstance();
    }


    /**
     * Stores the given context as it is, and each call adds another new SdkMessageReceiver to
     * GameMessageDispatcher.
     */
    public void setContext(Context context) {

        appContext = context;
        messageReceiver = new SdkMessageReceiver(context);
        GameMessageDispatcher.getInstance().addListener(messageReceiver);
    }


    private void initSdk(final Context context, final SnsSdkController.InitCallback callback) {


        GlobalConfigManager.getInstance().setListener(callback);

        requestOaid();


        PluginManager.loadPluginsWithCallback(new BooleanResultRegistrar.BooleanResultListener() {
            @Override
            public void onBooleanResult(boolean result) {

                GlobalConfigManager.getInstance().setFlags(true, result);

                String cacheLog = "init ch callback block or not...." + GlobalEntryHolder.getInstance().getResponseCache();

                // onBlockResult is delivered only when a config response is already cached;
                // otherwise this path does not call the callback.
                if (GlobalEntryHolder.getInstance().getResponseCache() != null) {

                    callback.onBlockResult(result);
                }

            }
        });


        new DeviceInfoReporter().reportDeviceInfo(context);

        LawLoader.preloadAll(appContext);
    }


    private void requestOaid() {

        // A 5000 ms timeout on the main looper; if the OAID has not arrived by then, handleMessage
        // loads the config without it.
        handler.sendEmptyMessageDelayed(oaidTimeoutWhat, 5000);

        OAIDHelper.initOAID(appContext, new OAIDHelper.IOaidUpdate() {
            @Override
            public void update(String id) {

                if (handler != null) {
                    // Removing the pending timeout leaves the OAID path as the only one that loads
                    // the config.
                    if (handler.hasMessages(oaidTimeoutWhat)) {

                        handler.removeMessages(oaidTimeoutWhat);
                    }
                }

                if (!timeoutReached) {

                    GlobalConfigManager.getInstance().loadConfig(false);
                }
            }
        });
    }
}
