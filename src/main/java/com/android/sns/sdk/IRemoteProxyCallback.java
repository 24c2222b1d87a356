/*
 * Callback the channel plugin answers through: onResult carries its "block the game" flag after
 * its init, onComplete tells that the game may end (exit done).
 */
package com.android.sns.sdk;

public interface IRemoteProxyCallback {
    public void onComplete();

    public void onResult(boolean isSuccess);
}
