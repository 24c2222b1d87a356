package com.android.sns.sdk;

/**
 * The type of the optional channel OAA proxy that OaaProxyLoader loads by name.
 */
public interface ApplicationInitializer {
}
