/*
 * Wraps System.loadLibrary to load a named native library; cannot be instantiated.
 */
package com.android.sns.sdk;

public final class NativeLoader {
    private NativeLoader() {
    }

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
