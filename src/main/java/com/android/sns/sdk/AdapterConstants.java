/*
 * Holds fixed build constants: the package name, a release build type and debuggable switched off.
 */
package com.android.sns.sdk;

public final class AdapterConstants {
    public static final String packageName = "com.example.migameadapter";
    public static final String buildType = "release";
    public static final boolean debuggable = false;
}
