/*
 * Triggers raised by the ad views and strategies towards the ad that owns them.
 */
package com.android.sns.sdk.ab.listener;

public interface MewTLListener {

    /**
     * A view asked to refresh the shown ad (counted against the ADC limit).
     */
    void adjustMew();

    /**
     * Back to the game: launch the back-to-game ad; true when raised by a trigger, false when manual.
     */
    void back(boolean require);

    /**
     * The close control was tapped: close the ad.
     */
    void rcDismiss();

    /**
     * The ad was hovered over (counted against the hover limit).
     */
    void hoverMew();

    /**
     * Forced click trigger (counted against the fc limit).
     */
    void fcMew();
}
