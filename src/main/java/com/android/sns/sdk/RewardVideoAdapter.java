/*
 * Marker of the reward video adapter.
 */
package com.android.sns.sdk;

public interface RewardVideoAdapter {
}
