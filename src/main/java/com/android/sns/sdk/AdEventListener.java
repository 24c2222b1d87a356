/*
 * Marker of adapters that render their own native view.
 */
package com.android.sns.sdk;

public interface AdEventListener {
}
