/*
 * Declares four String accessors for an app: secret, channel, name and version.
 */
package com.android.sns.sdk;

public interface AppInfo {
    String secret();

    String channel();

    String name();

    String version();
}
