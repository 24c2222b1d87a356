/*
 * Loads an ApplicationInitializer implementation by class name through reflection and returns a
 * new instance. It returns null when the class is absent or cannot be instantiated. A missing
 * class is only logged as a warning, since some channels run without it.
 */
package com.android.sns.sdk;

import android.util.Log;

public final class OaaProxyLoader {
    private static final String TAG = "OAA";
    private static final String PROXY_CLASS_NAME = "com.android.sns.sdk.remote.plugs.oaa.OAAProxyImpl";

    public static ApplicationInitializer loadOaaProxy() {
        Log.e(TAG, "bind remote impl...");
        try {
            Class<?> clazz = Class.forName(PROXY_CLASS_NAME);
            return (ApplicationInitializer) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "channel plugs DON'T need oaa");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
