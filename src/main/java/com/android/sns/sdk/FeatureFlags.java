/*
 * Holds numeric switch keys and checks them through AdSwitch, using the application context from
 * ContextManager. The channel counts as enabled when either the primary or the tertiary key is on.
 */
package com.android.sns.sdk;

import android.content.Context;

import com.android.sns.sdk.base.manager.ContextManager;

public class FeatureFlags {
    public final static String secondaryFlag = "9606";
    public final static String primaryFlag = "9487";
    public final static String tertiaryFlag = "9564";
    public final static String adFlag = "9489";
    public final static String videoFlag = "9600";

    public static boolean isAdEnabled() {
        return AdSwitch.isEnabled(ContextManager.getInstance().getApplicationContext(), adFlag);
    }

    public static boolean isChannelEnabled() {
        Context appContext = ContextManager.getInstance().getApplicationContext();
        // Short-circuits, so tertiaryFlag is queried only when primaryFlag is off.
        return AdSwitch.isEnabled(appContext, primaryFlag) || AdSwitch.isEnabled(appContext, tertiaryFlag);
    }
}
