/*
 * Declares an empty interface with no methods to implement.
 */
package com.android.sns.sdk;

public interface Marker3 {
}
