/*
 * Declares a class with no members, so it holds no state and no behaviour.
 */
package com.android.sns.sdk;

public class EmptyMarker2 {
}
