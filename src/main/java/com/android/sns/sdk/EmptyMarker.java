/*
 * Declares no members, so implementing it only tags a class.
 */
package com.android.sns.sdk;

public interface EmptyMarker {
}
