/*
 * Empty interface declaring no methods, so implementing it adds only the type itself.
 */
package com.android.sns.sdk;

public interface Marker {
}
