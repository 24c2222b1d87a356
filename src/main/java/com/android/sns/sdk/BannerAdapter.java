/*
 * Marker of banner adapters.
 */
package com.android.sns.sdk;

public interface BannerAdapter {
}
