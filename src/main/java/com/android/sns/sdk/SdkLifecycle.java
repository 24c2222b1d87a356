/*
 * Init proxy of an ad platform (built by ProxyAdapterFactory / BiddingAdapterFactory).
 */
package com.android.sns.sdk;

import android.app.Application;
import android.content.Context;

public interface SdkLifecycle {

    void attachBaseContext(Context context);

    void initCustomApplication(Application application);

    void initSdk(Context context);
}
