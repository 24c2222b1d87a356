/*
 * Listener the channel plugin's login takes for the login's state. Every caller passes null
 * (LoginController.checkAndLogin), so it declares nothing yet.
 */
package com.android.sns.sdk;

public interface AdStateListener {
}
