/*
 * Listener handed to a reward video adapter through BaseAdapter.setListener.
 */
package com.android.sns.sdk;

public interface RewardVideoListener {
}
