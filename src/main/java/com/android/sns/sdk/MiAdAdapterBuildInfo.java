/*
 * Compile-time constants for the package name, build type and debug flag.
 */
package com.android.sns.sdk;

public final class MiAdAdapterBuildInfo {
    public static final String packageName = "com.example.miadadapter";
    public static final String buildType = "release";
    public static final boolean isDebug = false;
}
