/*
 * Adapters whose ads load inside SnsProxyActivity (MultiSourceAd.openProxyActivity).
 */
package com.android.sns.sdk;

public interface ProxyAdapter {
}
