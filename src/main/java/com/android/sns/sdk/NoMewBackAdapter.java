/*
 * Adapters whose ads never launch the back-to-game ad (MultiSourceAd.triggerBackGameAd).
 */
package com.android.sns.sdk;

public interface NoMewBackAdapter {
}
