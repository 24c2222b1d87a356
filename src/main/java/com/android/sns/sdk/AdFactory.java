/*
 * Gives the ad built for a message id (the ads AdController's bridge built from the config).
 */
package com.android.sns.sdk;

public class AdFactory {

    private static final AdFactory INSTANCE = new AdFactory();

    private AdFactory() {
    }

    public static AdFactory getInstance() {
        return INSTANCE;
    }

    public AdUnit getAd(String id) {
        return AdController.getInstance().findAd(id);
    }
}
