/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): what a user can do with an
 * ad on screen. Every stand-in ad object implements it, so a host can take
 * MimoAdService.getLastShownAd() and act on it as the user would.
 */
package com.xiaomi.ad.mediation.internal;

public interface ShownAd {

    /** The position id the ad was loaded for. */
    String getPositionId();

    /** The user taps the ad: the interaction listener hears the click. */
    void click();

    /** The user closes the ad: it leaves the screen and the interaction listener hears the close. */
    void close();
}
