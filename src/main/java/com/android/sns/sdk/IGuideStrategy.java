/*
 * Guide strategy handed to banner (type 0) and native (type 1) ads by AdStrategyManager.
 */
package com.android.sns.sdk;

public interface IGuideStrategy {
}
