/*
 * Default view strategy: the ad view carries a close button.
 */
package com.android.sns.sdk.ab.strategy;

public class AdViewStrategy implements IAdViewStrategy {

    @Override
    public boolean showCloseButton() {
        return true;
    }
}
