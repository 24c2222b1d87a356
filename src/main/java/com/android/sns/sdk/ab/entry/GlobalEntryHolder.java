package com.android.sns.sdk.ab.entry;

import com.android.sns.sdk.PrefsUtil;
import com.android.sns.sdk.base.manager.ContextManager;

/**
 * Holds the SDK's process-wide state: the cached config answer, init-done and new-game flags.
 */
public class GlobalEntryHolder {

    private static final GlobalEntryHolder INSTANCE = new GlobalEntryHolder();

    private volatile SDKResponseEntry responseCache;
    private volatile boolean sdkInitDone = false;
    private volatile boolean newGame = false;

    private GlobalEntryHolder() {
    }

    public static GlobalEntryHolder getInstance() {
        return INSTANCE;
    }

    public SDKResponseEntry getResponseCache() {
        return responseCache;
    }

    public void cacheConfig(SDKResponseEntry entry) {
        responseCache = entry;
    }

    public boolean isSdkInitDone() {
        return sdkInitDone;
    }

    public void setSdkInitDone(boolean done) {
        sdkInitDone = done;
    }

    public boolean isNewGame() {
        return newGame;
    }

    public void setIsNewGame(boolean isNewGame) {
        newGame = isNewGame;
    }

    /** 1 when the config says a third-party login handles the channel SDK. */
    public int useThirdLogin() {
        return responseCache == null ? 0 : responseCache.getThirdLogin();
    }

    /** A law text from the cached config, or null. */
    public String getLaw(String name) {
        return responseCache == null ? null : responseCache.getLaw(name);
    }

    /** Stores this launch's time (prefs "imp"/"lt"). */
    public void saveLaunchTime() {
        PrefsUtil.putLong(ContextManager.getInstance().getApplicationContext(), "imp", "lt", System.currentTimeMillis());
    }
}
