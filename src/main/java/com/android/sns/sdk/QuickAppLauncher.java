/*
 * Runs the deeplink/quick-app strategy (message id 2001) for DeeplinkQuickAppStrategyManager:
 * initStrategy takes the strategy when the launcher is created, applyStrategy accepts an entry that
 * names a target package while no launch is in progress, isUnderDailyLimit checks today's launch
 * count (kept in the "imp" preferences) against the entry's daily limit, and startStrategy opens
 * the target's deeplink through DeeplinkLauncher, counts it and reports the end to the callback.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuickAppLauncher {
    private static final String TAG = "QuickAppLauncher";
    private static final String PREFS = "imp";
    private static final String KEY_DAY = "dqa_day";
    private static final String KEY_COUNT = "dqa_count";

    public interface LaunchCallback {
        void onFinished();
    }

    private LaunchCallback callback;
    private StrategyEntry strategy;
    /**
     * Set by startStrategy and cleared by refreshStrategyState; no new launch while it is set.
     */
    private volatile boolean launching = false;

    public QuickAppLauncher() {
    }

    public void setCallback(LaunchCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void refreshStrategyState() {
        launching = false;
    }

    /**
     * Takes the strategy of the first response that carries it, starting from a clean state.
     */
    public void initStrategy(StrategyEntry entry) {
        this.strategy = entry;
        refreshStrategyState();
    }

    public boolean applyStrategy(StrategyEntry entry) {
        if (entry == null || launching || TextUtils.isEmpty(entry.getPackageName())) {
            return false;
        }
        this.strategy = entry;
        return true;
    }

    /**
     * Today's launches against the strategy's daily limit (at least one a day).
     */
    public boolean isUnderDailyLimit() {
        int limit = strategy != null ? strategy.getDailyLimit() : 0;
        if (limit <= 0) {
            limit = 1;
        }
        return todayCount(context()) < limit;
    }

    public void startStrategy(StrategyEntry entry) {
        launching = true;
        Context context = context();
        int count = todayCount(context);
        PrefsUtil.putString(context, PREFS, KEY_DAY, today());
        PrefsUtil.putInt(context, PREFS, KEY_COUNT, count + 1);
        DeeplinkLauncher.launchDeeplink(entry.getPackageName(),
                Integer.parseInt(MessageTranslator.DefiniteMsg.STRATEGY_DEEPLINK_QUICK_APP.getMessageID()));
        if (callback != null) {
            callback.onFinished();
        }
    }

    private int todayCount(Context context) {
        if (!today().equals(PrefsUtil.getString(context, PREFS, KEY_DAY, ""))) {
            return 0;
        }
        return PrefsUtil.getInt(context, PREFS, KEY_COUNT, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static Context context() {
        return ContextManager.getInstance().getApplicationContext();
    }
}
