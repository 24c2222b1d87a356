/*
 * State switches of an ad.
 */
package com.android.sns.sdk;

public interface ToggleController {

    /**
     * Lets the next request use pooled (preloaded) ads.
     */
    void reset();

    boolean isActive();

    /**
     * True when the loaded ad can be shown.
     */
    boolean isAvailable();

    boolean isPreloadCapable();

    /**
     * True keeps a loaded channel for showing instead of moving it to the preload pool.
     */
    void setEnabled(boolean enabled);

    /**
     * Cancels the auto-request countdown.
     */
    void pauseCountDown();

    /**
     * True for ads that cover the whole screen.
     */
    default boolean isFullScreen() {
        return false;
    }
}
