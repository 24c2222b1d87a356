/*
 * Fixed build flags: release build type, package name, debug off.
 */
package com.android.sns.sdk;

public final class SnsBuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String PACKAGE_NAME = "com.android.sns";
    public static final boolean DEBUG = false;
}
