/*
 * Load result of an adapter requested for bidding (BiddingPlatformLoader).
 */
package com.android.sns.sdk;

import com.android.sns.sdk.plugs.ad.ErrorCode;

public interface AdapterCallback {

    void onLoadSuccess(BaseAdapter adapter, String source, String name);

    void onLoadFailed(BaseAdapter adapter, ErrorCode errorCode, String key);
}
