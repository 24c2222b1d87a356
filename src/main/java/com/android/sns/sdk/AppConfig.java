/*
 * Compile-time build constants: an adapter package name, a debug flag set to false, and the
 * release build type.
 */
package com.android.sns.sdk;

public final class AppConfig {

    public static final String ADAPTER_PACKAGE = "com.example.snsdecomposeadapter";
    /**
     * Whether the generated APK is debuggable.
     */
    public static final boolean DEBUG = false;

    /**
     * The build type for the generated APK.
     */
    public static final String BUILD_TYPE = "release";


}
