/*
 * Stand-in for the Xiaomi ad mediation SDK (com.xiaomi.ad.mediation): what a user can do with an
 * ad on screen, and the on-screen state that every stand-in ad object shares (its view, whether it
 * shows, whether it was destroyed), so a host can take MimoAdService.getLastShownAd() and act on
 * it as the user would.
 */
package com.xiaomi.ad.mediation.internal;

import android.view.View;

public abstract class ShownAd {

    protected final String positionId;
    private final String name;
    private View adView;
    private boolean showing = false;
    private boolean destroyed = false;

    protected ShownAd(String name, String positionId) {
        this.name = name;
        this.positionId = positionId;
    }

    /** The position id the ad was loaded for. */
    public String getPositionId() {
        return positionId;
    }

    /** The user taps the ad: the interaction listener hears the click. */
    public abstract void click();

    /** The user closes the ad: it leaves the screen and the interaction listener hears the close. */
    public abstract void close();

    protected boolean isDestroyed() {
        return destroyed;
    }

    protected boolean hasView() {
        return adView != null;
    }

    /** The ad shows, in the given view when it has none yet; it becomes the ad on screen. */
    protected void putOnScreen(View view) {
        if (adView == null) {
            adView = view;
        }
        showing = true;
        MimoAdService.setShown(this);
    }

    /** Logs the user's action; false, logged as ignored, when the ad is not on screen. */
    protected boolean onScreen(String action) {
        if (!showing) {
            MimoAdService.log(name + "." + action + " " + positionId + " ignored: not on screen");
            return false;
        }
        MimoAdService.log(name + "." + action + " " + positionId);
        return true;
    }

    /** Takes the ad off the screen: its view goes and it is no longer the ad on screen. */
    protected void takeOffScreen() {
        showing = false;
        MimoAdService.removeAdView(adView);
        adView = null;
        MimoAdService.setGone(this);
    }

    /** The SDK's destroy call under its own name: the ad goes and cannot show again. */
    protected void destroyAd(String call) {
        MimoAdService.log(name + "." + call + " " + positionId);
        destroyed = true;
        takeOffScreen();
    }
}
