/*
 * Fixed build constants describing a release build with debug output switched off.
 */
package com.android.sns.sdk;

public final class BuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.android.sns.sdk.net";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
