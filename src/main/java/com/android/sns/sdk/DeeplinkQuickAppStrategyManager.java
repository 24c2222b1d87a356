/*
 * Keeps one shared QuickAppLauncher and decides, from the deeplink/quick-app strategy entry in a
 * server response, whether to start that strategy. handleDeeplinkStrategy returns true only after
 * the launcher has accepted the entry, found that the daily limit still has room and started the
 * strategy. release resets the launcher's strategy state once a launcher exists.
 */
package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.base.msg.MessageTranslator;

/**
 * Deeplink/快应用拉取策略管理器
 */
public class DeeplinkQuickAppStrategyManager {
    private static final String TAG = "DeeplinkQuickAppStrategyManager";

    /**
     * Created on the first response that carries the strategy entry and kept afterwards; until
     * then it is null and release does nothing.
     */
    private QuickAppLauncher launcher;

    /**
     * Singleton instance holder.
     */
    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialized, which happens on the first getInstance
         * call.
         */
        private static volatile DeeplinkQuickAppStrategyManager INSTANCE = new DeeplinkQuickAppStrategyManager();

        private SingletonHolder() {
        }

        public static DeeplinkQuickAppStrategyManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Singleton instance.
     *
     * @return DeeplinkQuickAppStrategyManager instance.
     */
    public static final DeeplinkQuickAppStrategyManager getInstance() {
        return DeeplinkQuickAppStrategyManager.SingletonHolder.getInstance();
    }

    private DeeplinkQuickAppStrategyManager() {
    }

    /**
     * 重置策略状态
     */
    public void release() {
        if (launcher != null) {
            launcher.refreshStrategyState();
        }
    }

    public boolean handleDeeplinkStrategy(SDKResponseEntry sdkResponseEntry,
                                          ConfigEntry localConfig) {
        return applyDeeplinkStrategy(sdkResponseEntry, localConfig);
    }

    private boolean applyDeeplinkStrategy(SDKResponseEntry sdkResponseEntry, ConfigEntry localConfig) {
        if (sdkResponseEntry == null) {
            return false;
        }

        // The entry is looked up by the STRATEGY_DEEPLINK_QUICK_APP message id; a response without
        // it makes the method return false.
        StrategyEntry entry = sdkResponseEntry.getStrategyEntry(MessageTranslator.DefiniteMsg.STRATEGY_DEEPLINK_QUICK_APP.getMessageID());

        if (entry == null) {
            return false;
        }

        if (launcher == null) {
            launcher = new QuickAppLauncher();
            // When the launcher reports it has finished, it drops this callback and resets its
            // strategy state.
            launcher.setCallback(new QuickAppLauncher.LaunchCallback() {
                @Override
                public void onFinished() {
                    launcher.clearCallback();
                    launcher.refreshStrategyState();
                }
            });
            // initStrategy runs only when the launcher is first created; later responses go straight
            // to the checks below.
            launcher.initStrategy(entry);
        }

        // Order matters: applyStrategy must accept the entry and the daily limit must still have
        // room before startStrategy runs; if either check fails, the method returns false and the
        // strategy is not started.
        if (!launcher.applyStrategy(entry)) {
            return false;
        }

        if (!launcher.isUnderDailyLimit()) {
            return false;
        }

        launcher.startStrategy(entry);
        return true;
    }

}
