/*
 * Entry class of a remote plugin: built by name with a no-arg constructor, its stub() returns the
 * plugin object itself (for the login channel, a ChannelPlugin).
 */
package com.android.sns.sdk.plugs.remote;

public interface IRemoteCtrlStub {

    Object stub();
}
