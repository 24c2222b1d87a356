/*
 * Declares an empty marker interface with no methods.
 */
package com.android.sns.sdk;

public interface MarkerInterface {
}
